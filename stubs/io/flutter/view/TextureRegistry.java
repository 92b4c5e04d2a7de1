// Stand-in for the Flutter engine's io.flutter.view.TextureRegistry (textures shared with Dart); no texture is made here.
package io.flutter.view;

public interface TextureRegistry {
}
