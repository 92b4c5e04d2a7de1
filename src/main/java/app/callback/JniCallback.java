/*
 * Declares a callback that receives the FlutterJNI instance once it is attached.
 */
package app.callback;

import io.flutter.embedding.engine.FlutterJNI;

public interface JniCallback {
    public void onJniAttached(FlutterJNI jni);
}
