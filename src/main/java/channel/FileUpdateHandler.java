/*
 * Streams file-scoped configuration changes to a Flutter event sink. onListen reads fileNames from
 * the arguments, creates a key-change listener, keeps it in the listener field and registers it
 * with the shared store for those names. Each callback forwards the changed key only while the
 * field still holds that same listener. Clearing the field in onCancel, or replacing it in a later
 * onListen, therefore stops the older listener from sending.
 */
package channel;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import app.bridge.BundleConverter;
import app.config3.ConfigAccess;
import io.flutter.plugin.common.EventChannel;

/**
 * 文件更新的在线参数处理
 */
public final class FileUpdateHandler implements EventChannel.StreamHandler {
    private ConfigAccess.KeyChangeListener listener;

    @Override
    public void onListen(Object arguments, EventChannel.EventSink callback) {
        Map map;
        if (arguments instanceof Map) {
            map = (Map) arguments;
        } else {
            map = null;
        }

        List list;
        Object files;
        if (map != null) {
            files = map.get("fileNames");
        } else {
            files = null;
        }

        if (files instanceof List) {
            list = (List) files;
        } else {
            list = null;
        }

        String[] fileNames;
        if (list != null) {
            // Any list element that is not a String makes toArray throw ArrayStoreException.
            fileNames = (String[]) list.toArray(new String[0]);
        } else {
            fileNames = null;
        }

        listener = new ConfigAccess.KeyChangeListener() {
            @Override
            public void onKeyChanged(String s) {
                // Sends nothing once listener no longer refers to this listener.
                if (getListener(FileUpdateHandler.this) == this) {
                    BundleConverter.sendValue(callback, s);
                }

            }
        };
        ConfigAccess.Store store = ConfigAccess.store;
        ConfigAccess.KeyChangeListener keyChangeListener = listener;
        String[] names;
        // Missing or non-list fileNames still registers the listener, with an empty name array.
        if (fileNames == null) {
            String[] empty = new String[0];
            names = empty;
        } else {
            names = fileNames;
        }
        store.addKeyListener(keyChangeListener, Arrays.copyOf(names, names.length));
    }

    @Override
    public void onCancel(Object arguments) {
        if (listener != null) {
            listener = null;
        }
    }

    public static final ConfigAccess.KeyChangeListener getListener(FileUpdateHandler handler) {
        return handler.listener;
    }
}
