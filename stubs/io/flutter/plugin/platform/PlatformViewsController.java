// Stand-in for the Flutter engine's io.flutter.plugin.platform.PlatformViewsController: keeps the view factories and
// makes a view when Dart asks for one of a registered type (createForDart), decoding the creation arguments.
package io.flutter.plugin.platform;

import android.content.Context;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

public class PlatformViewsController {
    private final Map<String, PlatformViewFactory> factories = new HashMap<>();
    private final Map<Integer, PlatformView> views = new HashMap<>();
    private final PlatformViewRegistry registry = (viewTypeId, factory) -> {
        if (factories.containsKey(viewTypeId)) return false;
        factories.put(viewTypeId, factory);
        return true;
    };

    public PlatformViewRegistry getRegistry() {
        return registry;
    }

    /** Dart's "create" request: null when no factory has that view type. */
    public PlatformView createForDart(Context context, String viewType, int viewId, ByteBuffer params) {
        PlatformViewFactory factory = factories.get(viewType);
        if (factory == null) return null;
        Object args = params == null || factory.getCreateArgsCodec() == null ? null : factory.getCreateArgsCodec().decodeMessage(params);
        PlatformView view = factory.create(context, viewId, args);
        views.put(viewId, view);
        return view;
    }

    public void onDetachedFromJNI() {
        for (PlatformView view : views.values()) view.dispose();
        views.clear();
    }
}
