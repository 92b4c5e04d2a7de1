// Stand-in for the Flutter engine's io.flutter.embedding.android.FlutterActivity: makes a FlutterEngine, lets the
// subclass configure it (register plugins), attaches it to this activity and shows an empty view where Flutter's
// surface would be; on destroy the subclass cleans up and the engine is destroyed.
package io.flutter.embedding.android;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import io.flutter.embedding.engine.FlutterEngine;

public class FlutterActivity extends Activity {
    private FlutterEngine flutterEngine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        flutterEngine = new FlutterEngine(this);
        configureFlutterEngine(flutterEngine);
        flutterEngine.getActivityControlSurface().attachToActivity(this);
        setContentView(new FrameLayout(this));
    }

    @Override
    protected void onDestroy() {
        if (flutterEngine != null) {
            flutterEngine.getActivityControlSurface().detachFromActivity();
            cleanUpFlutterEngine(flutterEngine);
            flutterEngine.destroy();
            flutterEngine = null;
        }
        super.onDestroy();
    }

    public FlutterEngine getFlutterEngine() {
        return flutterEngine;
    }

    public void configureFlutterEngine(FlutterEngine flutterEngine) {
    }

    public void cleanUpFlutterEngine(FlutterEngine flutterEngine) {
    }
}
