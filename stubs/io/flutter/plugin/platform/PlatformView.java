// Stand-in for the Flutter engine's io.flutter.plugin.platform.PlatformView: an Android view embedded in the Flutter UI.
package io.flutter.plugin.platform;

import android.view.View;

public interface PlatformView {
    View getView();

    void dispose();
}
