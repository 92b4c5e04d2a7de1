/*
 * Declares an empty abstract class with no members.
 */
package com.zalvevio.permissionhandler;

public abstract class LiilJJlj_2 {

}
