package io.flutter.plugins.webviewflutter;

import io.flutter.plugin.common.BinaryMessenger;

/**
 * Holder of the messenger type the webview plugin's host APIs are given.
 */
public final class ijii1I {
  public interface JLLLLliJ_2 extends BinaryMessenger {
  }

  private ijii1I() {
  }
}
