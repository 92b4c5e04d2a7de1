/*
 * Binder-side implementation of AppContextHolder that serves preference files for the process
 * holding it, passing every read and write to PrefsUtil on the application context. Its
 * constructor sets the static ready flag, which PrefsClient.getAllPrefs checks to skip the binder.
 * Change listeners are kept per file plus key as PrefsChangeRelay objects. Each relay is
 * registered with SharedPreferences and forwards change events to a RemoteCallbackList of
 * PrefsCallback. Registration and removal always run on the main looper via handler, and
 * readAllAsWindow sends a whole file as one marshalled Bundle blob.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.CursorWindow;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteCallbackList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PrefsService extends AppContextHolder.Stub {
    /**
     * Set to true by any construction and never reset in this class.
     */
    static boolean ready;
    private final Context context;
    private Handler handler;
    /**
     * Maps prefName+key to its relay. A file-wide listener has a null key, so "settings"+null
     * becomes "settingsnull". The map is only touched on the main looper.
     */
    private final HashMap listeners = new HashMap();
    PrefsService(Context context) {
        Context applicationContext;
        applicationContext = context.getApplicationContext();
        if (applicationContext == null){
            applicationContext = context;
        }
        this.context = applicationContext;
        ready = true;
        handler = new Handler(Looper.getMainLooper());
    }

/**
 * beginBroadcast is used here as a count of the callbacks that remain. At zero, the relay is
 * detached from SharedPreferences and dropped from the map. It must be paired with
 * finishBroadcast, because RemoteCallbackList rejects a new beginBroadcast while one is still
 * open.
 */
private final void removeListener(String prefName,String key, PrefsCallback CallBack){
     if (CallBack!=null){
        String fullKey = prefName+key;
        PrefsChangeRelay listener = (PrefsChangeRelay) listeners.get(fullKey);
         if (listener != null) {
             listener.callbacks.unregister(CallBack);
             if (listener.callbacks.beginBroadcast() == 0) {
                 context.getSharedPreferences(prefName,0).unregisterOnSharedPreferenceChangeListener(listener);
                 listeners.remove(fullKey);
             }
             listener.callbacks.finishBroadcast();  // Always finish!
         }
     }
}
    /**
     * A call from any thread other than main is posted to the main looper, so all access to
     * listeners happens on a single thread.
     */
    private  final void removeListenerOnMain(String prefName,String key,PrefsCallback CallBack){
        if (Looper.myLooper() == Looper.getMainLooper()) {
            removeListener(prefName,key,CallBack);
        } else {
            handler.post(()-> removeListener(prefName,key,CallBack));
        }
    }
    private  final void addListenerOnMain(String prefName,String key, PrefsCallback CallBack) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            addListener(prefName,key,CallBack);
        } else {
            handler.post(()-> addListener(prefName,key,CallBack));
        }
    }

    /**
     * A relay is reused for a repeated file and key. Keeping it in listeners supplies the strong
     * reference that SharedPreferences listener registration does not hold.
     */
    private final void addListener(String prefName,String key, PrefsCallback CallBack) {
        if (CallBack != null) {
            String fullKey = prefName+key;
            PrefsChangeRelay listener = (PrefsChangeRelay) listeners.get(fullKey);
            if (listener == null) {
                listener = new PrefsChangeRelay(prefName,key);
                listeners.put(fullKey,listener);
            }
            context.getSharedPreferences(prefName,0).registerOnSharedPreferenceChangeListener(listener);
            listener.callbacks.register(CallBack);
        }
    }

    @Override
    public void putFloat(String prefName, String key, float value) {
        PrefsUtil.putFloat(context,prefName,key,value);
    }

    @Override
    public void putStringMap(String prefName, Map map) {
        PrefsUtil.putStringMap(context,prefName,map);
    }

    @Override
    public CursorWindow readAllAsWindow(String prefName) {
        Map map = PrefsUtil.getAll2(context, prefName);
        if (map != null && !map.isEmpty()) {
            Bundle bundle = new Bundle();
            for (Map.Entry<String, Object> entry : (Set<Map.Entry<String, Object>>) map.entrySet()) {
                String key = entry.getKey();
                Object value = entry.getValue();
                if (value != null && key != null) {
                    if (value instanceof String) {
                        bundle.putString(key, (String) value);
                    } else if (value instanceof Integer) {
                        bundle.putInt(key, (Integer) value);
                    } else if (value instanceof Long) {
                        bundle.putLong(key, (Long) value);
                    } else if (value instanceof Float) {
                        bundle.putFloat(key, (Float) value);
                    } else if (value instanceof Boolean) {
                        bundle.putBoolean(key, (Boolean) value);
                    }else  if (value instanceof List){
                        List <String> vals = (List<String>) value;
                        bundle.putStringArrayList(key,new ArrayList<>(vals));
                    } else if (value instanceof Set) {
                        List <String> vals = new ArrayList<>();
                        vals.addAll((Set<String>) value);
                        bundle.putStringArrayList(key,new ArrayList<>(vals));
                    } // else ignore unsupported values
                }
            }
            // Marshals the Bundle to bytes and stores them as a blob in the single allocated row,
            // column 0, which is where PrefsClient reads them.
            Parcel parcel = Parcel.obtain();
            bundle.writeToParcel(parcel, 0);
            byte[] data = parcel.marshall();
            parcel.recycle();
            CursorWindow window = new CursorWindow("c");
            window.setNumColumns(1);
            window.allocRow();
            window.putBlob(data, 0, 0);
            return window;
        }
        return null;
    }


    @Override
    public void putLong(String prefName, String key, long value) {
        PrefsUtil.putLong(context, prefName, key, value);
    }

    @Override
    public void registerListener(String prefName,String key, PrefsCallback CallBack) {
        addListenerOnMain(prefName,key,CallBack);
    }

    @Override
    public void clear(String prefName) {
        PrefsUtil.clear(context,prefName);
    }

    @Override
    public int getInt(String prefName,String key, int defValue) {
        return PrefsUtil.getInt3(context, prefName, key, defValue);
    }

    @Override
    public void unregisterListener(String prefName, String key, PrefsCallback CallBack) {
        removeListenerOnMain(prefName,key,CallBack);
    }

    @Override
    public void remove(String prefName, String key) {
        PrefsUtil.remove(context,prefName,key);
    }

    @Override
    public float getFloat(String prefName, String key, float defValue) {
        return PrefsUtil.getFloat2(context, prefName, key, defValue);
    }

    @Override
    public boolean getBoolean(String prefName, String key, boolean defValue) {
        return PrefsUtil.getBoolean3(context, prefName, key, defValue);
    }

    /**
     * A null key makes the relay fire for every key in the file.
     */
    @Override
    public void unregisterFileListener(String prefName, PrefsCallback callback) {
        removeListenerOnMain(prefName,null,callback);
    }

    @Override
    public void putString(String prefName, String key, String value) {
        PrefsUtil.putString(context, prefName, key,value);
    }


    @Override
    public void putBundle(String prefName, Bundle vals) {
        PrefsUtil.putBundle(context, prefName, vals);
    }

    @Override
    public void putInt(String prefName, String key, int value) {
        PrefsUtil.putInt(context, prefName, key, value);
    }

    /**
     * The list is copied into a HashSet, so duplicates collapse and order is lost. For example,
     * ["b","a","b"] is stored as {"a","b"}.
     */
    @Override
    public void putStringList(String prefName, String key, List value) {
        Set<String> set = new HashSet<String>();
        set.addAll((List<String>)value);
        PrefsUtil.putStringSet(context, prefName, key,set);
    }

    @Override
    public String getString(String prefName, String key, String defValue) {
       return PrefsUtil.getString3(context,prefName,key,defValue);
    }

    @Override
    public List getStringList(String prefName, String key) {
        // Returns null for an absent or empty set, which matches PrefsClient's local fallback.
        Set <String> items = PrefsUtil.getStringSet2(context,prefName,key);
        if (items != null && !items.isEmpty()) {
            List <String> vals = new ArrayList<>();
            vals.addAll(items);
            return vals;
        }
        return null;
    }

    @Override
    public boolean contains(String prefName, String key) {
        return PrefsUtil.contains2(context,prefName,key);
    }

    @Override
    public void putBoolean(String prefName, String key, boolean value) {
        PrefsUtil.putBoolean(context, prefName, key, value);
    }

    @Override
    public void registerFileListener(String prefName, PrefsCallback callback) {
        // Registers with a null key, so every change in the file reaches the callback.
        addListenerOnMain(prefName,null,callback);
    }

    @Override
    public long getLong(String prefName, String key, long defValue) {
        return PrefsUtil.getLong3(context, prefName,key,defValue);
    }


    /**
     * Forwards changes from one SharedPreferences file to every remote callback registered for its
     * prefName and key.
     */
    static final class PrefsChangeRelay implements SharedPreferences.OnSharedPreferenceChangeListener {
       final String prefName;
       final String key;
        final RemoteCallbackList callbacks = new RemoteCallbackList();
        public PrefsChangeRelay(String prefName,String key) {
            this.prefName = prefName;
            this.key = key;
        }
        @Override
        public final void onSharedPreferenceChanged(SharedPreferences prefs, String s) {
            // A key-specific relay ignores changes to other keys, while a null key lets every
            // change through.
            if (key !=null && !key.equals(s)) return;
            // Each callback runs inside its own try, so one failing or dead remote callback does
            // not stop delivery to the rest.
            final int N = callbacks.beginBroadcast();
            for(int i=0; i<N; i++) {
                try {
                    ((PrefsCallback)callbacks.getBroadcastItem(i)).onPrefChanged(prefName, s);
                } catch (Exception ignore) {
                }
            }
            callbacks.finishBroadcast();

            // If there are now no listeners registered for this file
            if (N == 0) {
                // Detach this listener
                prefs.unregisterOnSharedPreferenceChangeListener(this);
            }
        }
    }
}
