/*
 * Declares an empty abstract class with no members.
 */
package com.chaos.engine.js;

public abstract class JsCryptoUtils {
}
