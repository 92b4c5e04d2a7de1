/*
 * Empty abstract class that declares no members of its own.
 */
package io.flutter.plugins.imagepicker;

public abstract class LiilJJlj_2 {
}
