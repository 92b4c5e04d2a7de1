/*
 * Streams per-module attribute changes to a Flutter event sink. onListen takes moduleNames from
 * the arguments, creates a map-change listener held in changeListener, and registers it with the
 * shared store for a copy of those names. Each change is sent as a map with the keys module and
 * updateAttributes, but only while changeListener still refers to that listener. Clearing the
 * field in onCancel, or replacing it in a later onListen, stops the older listener from sending.
 */
package channel;

import android.util.ArrayMap;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import app.bridge.BundleConverter;
import app.config3.ConfigAccess;
import io.flutter.plugin.common.EventChannel;

public final class ModuleUpdateHandler implements EventChannel.StreamHandler {

    private ConfigAccess.MapChangeListener changeListener;

    @Override
    public void onListen(Object arguments, EventChannel.EventSink callback) {
        List modules = null;
        if (arguments instanceof Map) {
            Object result = ((Map) arguments).get("moduleNames");

            if (result instanceof List) {
                modules = (List) result;
            }
        }

        String[] moduleNames;
        if (modules != null) {
            // Any list element that is not a String makes toArray throw ArrayStoreException.
            moduleNames = (String[]) modules.toArray(new String[0]);
        } else {
            moduleNames = null;
        }

        changeListener = new ConfigAccess.MapChangeListener() {
            @Override
            public void onMapChanged(String module, Map attributes) {
                // Sends nothing once changeListener no longer refers to this listener.
                if (getListener(ModuleUpdateHandler.this) == this) {
                    // Example: module "m" with attributes {a=1} is sent as {module=m,
                    // updateAttributes={a=1}}.
                    ArrayMap update = new ArrayMap();
                    update.put("module", module);
                    update.put("updateAttributes", attributes);
                    BundleConverter.sendValue(callback, update);
                }
            }
        };
        ConfigAccess.Store store = ConfigAccess.store;
        ConfigAccess.MapChangeListener listener = changeListener;
        String[] names;
        // Absent or non-list moduleNames still registers the listener, with an empty array.
        if (moduleNames == null) {
            String[] empty = new String[0];
            names = empty;
        } else {
            names = moduleNames;
        }

        String[] namesCopy = Arrays.copyOf(names, names.length);
        store.addMapListener(listener, namesCopy);
    }

    @Override
    public void onCancel(Object arguments) {
        if (changeListener != null) {
            changeListener = null;
        }
    }

    public static final ConfigAccess.MapChangeListener getListener(ModuleUpdateHandler handler) {
        return handler.changeListener;
    }
}
