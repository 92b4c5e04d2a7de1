/*
 * Empty abstract class that declares no fields or methods of its own.
 */
package io.flutter.view;

public abstract class LiilJJlj_2 {
}
