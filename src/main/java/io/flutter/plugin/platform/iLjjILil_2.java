package io.flutter.plugin.platform;

import io.flutter.plugin.common.MessageCodec;

/**
 * The app's copy of a platform view factory.
 */
public abstract class iLjjILil_2 extends PlatformViewFactory {
  protected iLjjILil_2(MessageCodec<Object> createArgsCodec) {
    super(createArgsCodec);
  }
}
