package activity;

import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;

/**
 * The host activity's lifecycle as a plugin handler (api.UpgradeHandler) follows it.
 */
public interface ActivityAware {
    void onStart(ActivityPluginBinding binding);

    void onPause();

    void onResume();

    void onDetach(ActivityPluginBinding binding);
}
