/*
 * Answers Flutter plugin requests for remote configuration values and opens event channels that
 * stream configuration changes. request runs dispatch on the UI-thread executor, and dispatch
 * routes by method name either to typed lookups in the shared config store or to listener
 * registration. Registration builds a channel path from the caller's registerCode, attaches a new
 * stream handler and records the pair in listeners, so removeListener can cancel and detach each
 * one. addListener must have set the messenger before any registration, since every EventChannel
 * is built on it.
 */
package channel;

import android.util.ArrayMap;

import bolts.Task;

import app.channel2.FlutterPlugin;

import app.config3.ConfigAccess;

import java.util.Iterator;
import java.util.Map;

import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.BinaryMessenger;

import app.plugin.PluginBinding;

/**
 * 在线参数插件
 */
public final class CloudMethodHandler implements FlutterPlugin {
    /**
     * Set in addListener and null until then; both register methods create their event channels on
     * it.
     */
    private BinaryMessenger channel;

    /**
     * Maps each registered EventChannel to its stream handler; the register methods fill it and
     * removeListener empties it.
     */
    private final ArrayMap listeners = new ArrayMap();

    /**
     * Top-level lookup that hands the caller's default straight to the store; the long and double
     * variants below work the same way.
     */
    private final int getInt(String key, int defValue) {
        ConfigAccess.Store config = ConfigAccess.store;
        return config.getInt(key, defValue);
    }

    private final long getLong(String key, long defValue) {
        ConfigAccess.Store config = ConfigAccess.store;
        return config.getLong(key, defValue);
    }

    @Override
    public void addListener(PluginBinding.PluginContext binding) {
        channel = binding.getBinaryMessenger();
    }

    private final String registerFileListener(Map map) {
        Object registerCode;
        if (map != null) {
            registerCode = map.get("registerCode");
        } else {
            registerCode = null;
        }
        // A null map, a missing key or a non-Integer registerCode leaves code null, and
        // StringBuilder appends that as the text null, so the path then ends in "/null".
        Integer code = registerCode instanceof Integer ? (Integer) registerCode : null;
        FileUpdateHandler fileUpdateHandler = new FileUpdateHandler();
        // Example: registerCode 3 gives a path ending "registerFileUpdateListener/3", which is
        // returned as the request result.
        String fullChannelPath = (new StringBuilder())
                .append("plugins.flutter.io/pandora_core/cloud/registerFileUpdateListener/").append(code)
                .toString();
        EventChannel eventChannel = new EventChannel(channel, fullChannelPath);
        eventChannel.setStreamHandler(fileUpdateHandler);
        // Recording the pair is what lets removeListener cancel this handler later.
        listeners.put(eventChannel, fileUpdateHandler);
        return fullChannelPath;
    }

    private final String registerAttributeListener(Map map) {
        Object registerCode;
        if (map != null) {
            registerCode = map.get("registerCode");
        } else {
            registerCode = null;
        }
        Integer code = registerCode instanceof Integer ? (Integer) registerCode : null;
        // Same path scheme as registerFileListener, but the handler forwards per-module attribute
        // changes instead of changed keys.
        ModuleUpdateHandler moduleUpdateHandler = new ModuleUpdateHandler();
        String fullChannelPath = (new StringBuilder())
                .append("plugins.flutter.io/pandora_core/cloud/registerAttributeUpdateListener/").append(code)
                .toString();
        EventChannel eventChannel = new EventChannel(channel, fullChannelPath);
        eventChannel.setStreamHandler(moduleUpdateHandler);
        listeners.put(eventChannel, moduleUpdateHandler);
        return fullChannelPath;
    }

    /**
     * File-scoped lookups take a file name as well as a key; the two reads below are the string
     * and long variants.
     */
    private final int getFileInt(String name, String key, int defValue) {
        ConfigAccess.Store config = ConfigAccess.store;
        return config.getIntFor(name, key, defValue);
    }

    private final String getFileString(String name, String key, String defValue) {
        ConfigAccess.Store config = ConfigAccess.store;
        String value = config.getStringValueOr(name, key, defValue);
        // A null from the store is replaced by the default, so this returns null only when the
        // default itself is null.
        if (value == null) {
            value = defValue;
        }
        return value;
    }

    private final long getFileLong(String name, String key, long defValue) {
        ConfigAccess.Store config = ConfigAccess.store;
        return config.getLongValue(name, key, defValue);
    }

    /**
     * Applies the same null-to-default rule as getFileString, for top-level keys.
     */
    private final String getString(String key, String defValue) {
        ConfigAccess.Store config = ConfigAccess.store;
        String value = config.getString(key, defValue);
        if (value == null) {
            value = defValue;
        }
        return value;
    }

    private final double getDouble(String key, double defValue) {
        ConfigAccess.Store config = ConfigAccess.store;
        return config.getDouble(key, defValue);
    }

    /**
     * Unknown method names fall through and return null; a null method name makes the string
     * switch throw NullPointerException.
     */
    private static final Object dispatch(String method, CloudMethodHandler handler, Map args) {
        switch (method) {
            case "registerFileUpdateListener":
                return handler.registerFileListener(args);
            case "getPropCloud":
                return handler.getFileCloudValue(args);
            case "registerAttributeUpdateListener":
                return handler.registerAttributeListener(args);
            case "getCloud":
                return handler.getCloudValue(args);
            default:
                break;
        }

        return null;
    }

    /**
     * The runtime type of defValue chooses both the lookup and the result type: defValue 10
     * (Integer) reads an int, "x" reads a String. A null map, a non-String key, a null default, or
     * a default of any other type such as Boolean returns null.
     */
    private final Object getCloudValue(Map map) {
        if (map == null) {
            return null;
        }
        Object rawKey = map.get("key");
        String key = rawKey instanceof String ? (String) rawKey : null;
        if (key == null) {
            return null;
        }
        Object defValue = map.get("defValue");
        if (defValue == null) {
            return null;
        }
        Object result;
        // Integer is tested before Long, so only values that arrive as Long reach getLong.
        if (defValue instanceof Integer) {
            result = getInt(key, ((Number) defValue).intValue());
        } else if (defValue instanceof String) {
            result = getString(key, (String) defValue);
        } else if (defValue instanceof Double) {
            result = getDouble(key, ((Number) defValue).doubleValue());
        } else {
            if (!(defValue instanceof Long)) {
                return null;
            }

            result = getLong(key, ((Number) defValue).longValue());
        }
        return result;
    }

    /**
     * Works like getCloudValue but within a named file, which must also be a String. There is no
     * Double branch, so a Double default returns null here.
     */
    private final Object getFileCloudValue(Map map) {
        if (map == null) {
            return null;
        }
        Object rawName = map.get("fileName");
        String name = rawName instanceof String ? (String) rawName : null;
        if (name == null) {
            return null;
        }
        Object rawKey = map.get("key");
        String key = rawKey instanceof String ? (String) rawKey : null;
        if (key == null) {
            return null;
        }
        Object defValue = map.get("defValue");
        if (defValue == null) {
            return null;
        }
        Object result;
        if (defValue instanceof Integer) {
            result = getFileInt(name, key, ((Number) defValue).intValue());
        } else if (defValue instanceof String) {
            result = getFileString(name, key, (String) defValue);
        } else {
            if (!(defValue instanceof Long)) {
                return null;
            }

            result = getFileLong(name, key, ((Number) defValue).longValue());
        }
        return result;
    }

    /**
     * Cancels each recorded handler, which clears its listener field so later store callbacks send
     * nothing, then detaches the handler from its channel before the map is emptied.
     */
    @Override
    public void removeListener(PluginBinding.PluginContext binding) {
        Iterator entries = listeners.entrySet().iterator();

        while (entries.hasNext()) {
            Object o = entries.next();

            ((EventChannel.StreamHandler) ((Map.Entry) o).getValue()).onCancel(null);
            ((EventChannel) ((Map.Entry) o).getKey()).setStreamHandler((EventChannel.StreamHandler) null);
        }

        listeners.clear();
    }

    @Override
    public Task request(String string, Map map) {
        CloudMethodHandler handler = this;
        return Task.call(() -> {
            return dispatch(string, handler, map);
        }, Task.UI_THREAD_EXECUTOR);
    }
}
