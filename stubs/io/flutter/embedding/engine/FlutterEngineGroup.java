// Stand-in for the Flutter engine's io.flutter.embedding.engine.FlutterEngineGroup (engines sharing one Dart VM).
package io.flutter.embedding.engine;

import android.content.Context;

public class FlutterEngineGroup {
    public FlutterEngineGroup(Context context) {
    }

    public FlutterEngine createAndRunDefaultEngine(Context context) {
        return new FlutterEngine(context);
    }
}
