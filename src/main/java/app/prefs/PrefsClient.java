/*
 * Static front end for reading and writing named preference files through a binder-backed service
 * that ServiceRegistry resolves under the name "_shared_pref". initialize registers
 * binderProvider, which answers that name with a lazily built, process-wide PrefsService. Every
 * other call fetches the service through getRemoteServiceBinder. Reads fall back to LocalPrefs
 * when the service is null or throws RemoteException or SecurityException. Writes have no local
 * fallback, and the tryPut methods report whether the service accepted the call. getAllPrefs reads
 * SharedPreferences directly once a PrefsService exists in this process; otherwise it unpacks a
 * Bundle sent inside a CursorWindow.
 */
package app.prefs;

import android.content.Context;
import android.database.CursorWindow;
import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;

import org.homeplanet.coreservice.ServiceRegistry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class PrefsClient {

        /**
         * Both the provider and every lookup use this name, so the two must stay equal.
         */
        private static final String PREFS_NAME = "_shared_pref";

        /**
         * Set once by getServiceInstance and then handed to every matching provider request.
         */
        private static PrefsService instance;

        /**
         * Returns null for any name other than PREFS_NAME, so this provider answers only that one
         * lookup.
         */
        private static final ServiceRegistry.BinderProvider binderProvider =  (context, name) -> {
                if (PREFS_NAME.equals(name)){
                    return getServiceInstance(context);
                }
                return null;
        };
        /**
         * Checks instance once without the class lock and again while holding it, so concurrent
         * first callers construct only one PrefsService.
         */
        private static final PrefsService getServiceInstance(Context context) {
           if (instance ==null){
            synchronized(PrefsClient.class) {
                if (instance == null) {
                    // The singleton outlives any single caller, so it is built from the
                    // application context when there is one, and from the given context otherwise.
                    Context appContext = context.getApplicationContext();
                    if (appContext == null) {
                        appContext = context;
                    }

                    instance = new PrefsService(appContext);
                }
            }
          }
          return instance;
        }

    /**
     * The boolean from tryPutInt is dropped, so a write that fails here is silent.
     */
    public static void putInt(Context context, String prefFile, String key, int value) {
        tryPutInt(context,prefFile,key,value);
    }

    /**
     * Asks the service first. A null service, a RemoteException or a SecurityException falls
     * through to LocalPrefs with the same file, key and default.
     */
    public static boolean getBoolean4(Context context, String prefFile, String key, boolean defValue) {

        try {
            AppContextHolder service = getRemoteServiceBinder(context);
            if(service != null) {
                return service.getBoolean(prefFile, key, defValue);
            }
        } catch(RemoteException|SecurityException ignored) {
        }

        return LocalPrefs.getPreferences(context, prefFile).getBoolean(key, defValue);
    }

    /**
     * Delegates and drops tryPutStringList's result.
     */
    public static void putStringList(Context context, String prefFile, String key, List value) {tryPutStringList(context, prefFile, key, value);}

    /**
     * Has no local fallback: when the service is null or the call throws RemoteException, nothing
     * is written.
     */
    public static void putBundle(Context context, String prefFile, Bundle values) {
        try {
            AppContextHolder service = getRemoteServiceBinder(context);
            if (service != null) {
                service.putBundle(prefFile, values);
            }
        } catch(RemoteException ignored) {
        }
    }

    /**
     * Returns true only after service.putInt returns normally. It returns false for a null service
     * or a RemoteException; SecurityException is not caught here and propagates to the caller.
     */
    public static boolean tryPutInt(Context context, String prefFile, String key, int value) {
        try {
            AppContextHolder service = getRemoteService(context);
            if (service != null) {
                service.putInt(prefFile, key, value);
                return true;
            }
        } catch(RemoteException ignored) {
        }

        return false;
    }

    /**
     * If the first lookup yields null, this asks the registry exactly once more, and the result
     * can still be null.
     */
    private static AppContextHolder getRemoteService(Context context) {
        AppContextHolder instance = getRemoteServiceBinder(context);

        if(instance == null) {
            instance = getRemoteServiceBinder(context);
        }

        return instance;
    }

    public static void putLong(Context context, String prefFile, String key, long value) {tryPutLong(context, prefFile,key, value); }

    /**
     * Uses the same service-then-LocalPrefs fallback as getBoolean4.
     */
    public static int getInt4(Context context, String prefFile, String key, int defValue) {

        try {
            AppContextHolder service = getRemoteServiceBinder(context);
            if(service != null) {
                return service.getInt(prefFile, key, defValue);
            }
        } catch(RemoteException|SecurityException ignored) {
        }

        return LocalPrefs.getPreferences(context, prefFile).getInt(key, defValue);
    }

    public static boolean tryPutBoolean(Context context, String prefFile, String key, boolean value) {
        try {
            AppContextHolder service = getRemoteService(context);
            if (service != null) {
                service.putBoolean(prefFile, key, value);
                return true;
            }
        } catch (RemoteException ignored) {
        }

        return false;
    }

    /**
     * Does nothing when the service is unavailable or the call throws RemoteException.
     */
    public static void clearPrefs(Context context, String prefFile) {
        try {
            AppContextHolder service = getRemoteServiceBinder(context);
            if(service != null) {
                service.clear(prefFile);
            }
        } catch(RemoteException ignored) {
        }
    }


    public static List getStringList(Context context,String Preference, String key) {
        try {
            AppContextHolder service = getRemoteServiceBinder(context);
            if(service != null) {
                return service.getStringList(Preference,key);
            }
        } catch(RemoteException|SecurityException ignored) {
        }

        List vals=null;
        Set<String> values =  LocalPrefs.getPreferences(context, Preference).getStringSet(key,null);
        // In the local fallback, an absent or empty set yields null rather than an empty list, and
        // order follows the set's iteration. For example, {"a"} gives ["a"] and {} gives null.
        if (values != null && !values.isEmpty()){
            vals = new ArrayList<String>();
            vals.addAll(values);
        }
        return vals;
    }

    public static void removeKey(Context context, String prefFile, String key) {
        try {
            AppContextHolder service = getRemoteServiceBinder(context);
            if(service != null) {
                service.remove(prefFile, key);
            }
        } catch(RemoteException ignored) {
        }
    }

    /**
     * An alias for getAllPrefs.
     */
    public static Map getAll(Context context, String prefFile) { return getAllPrefs(context, prefFile); }

    public static String getString(Context context, String prefFile, String key, String defValue) { return getString5(context, prefFile, key, defValue); }

    public static void clear(Context context, String prefFile) { clearPrefs(context, prefFile); }

        /**
         * Only registers the provider, and the context argument is unused. The PrefsService itself
         * is created the first time the provider is asked for PREFS_NAME.
         */
        public static void initialize(Context context) {
           ServiceRegistry.registerProvider(binderProvider);

        }

        public static Map getAllPrefs(Context context, String prefFile) {
        // The PrefsService constructor sets ready. In the process that holds the singleton, the
        // file is read straight from the caller's context without going through the binder.
        if (PrefsService.ready){
            return context.getSharedPreferences(prefFile, 0).getAll();
        } else {
            AppContextHolder service = getRemoteServiceBinder(context);
            if(service != null) {
                CursorWindow window = null;
                byte[] data = null;
                try {
                    // The service packs the whole file as one marshalled Bundle in cell (0,0) of a
                    // one-column window, and sends a null window for an empty file.
                    window  = service.readAllAsWindow(prefFile);
                    if (window != null) {
                        data = window.getBlob(0, 0);
                        Bundle bundle = null;
                        if (data != null) {
                            // Rebuilds the Bundle from the bytes. The data position must be
                            // rewound to 0 after unmarshall, because reading would otherwise start
                            // past the data.
                            Parcel parcel = Parcel.obtain();
                            parcel.unmarshall(data, 0, data.length);
                            parcel.setDataPosition(0);
                            bundle = Bundle.CREATOR.createFromParcel(parcel);
                            parcel.recycle();
                        }else {
                            return null;
                        }
                        if (bundle != null) {
                            // Copies the entries into a plain map. String sets arrive as
                            // ArrayList<String>, because the service converted them before
                            // sending.
                            Map <String, Object> items = new HashMap();
                            Set<String> keys = bundle.keySet();
                            if (keys != null) {
                                for (String key:keys) {
                                    items.put(key,bundle.get(key));
                                }
                            } else {
                                return null;
                            }
                           return items;
                        }

                    }
                } catch (RemoteException ignore) {
                } finally {
                    // The finally block closes the window on every path, including the early null
                    // returns and the return of the copied map.
                    if (window != null) {
                        window.close();
                    }
                }
            }
        }

            // Returns null for a missing service, a null window (an empty file on the service
            // side) or a RemoteException.
            return null;
        }

    public static void putBoolean(Context context, String prefFile, String key, boolean value) {
        tryPutBoolean(context,prefFile,key,value);
    }

    public static boolean tryPutLong(Context context, String prefFile, String key, long value) {
        try {
            AppContextHolder service = getRemoteService(context);
            if (service != null) {
                service.putLong(prefFile, key, value);
                return true;
            }
        } catch(RemoteException ignored) {
        }

        return false;
    }


    public static boolean tryPutString(Context context, String prefFile, String key, String value) {
        try {
            AppContextHolder service = getRemoteService(context);
            if (service != null) {
                service.putString(prefFile, key, value);
                return true;
            }
        } catch(RemoteException ignored) {
        }

        return false;
    }

        /**
         * Converts the registry's result through AppContextHolder.Stub.asInterface. The result may
         * be null, which each caller checks before use.
         */
        private static AppContextHolder getRemoteServiceBinder(Context context) {
            return (AppContextHolder) ServiceRegistry.getService(
                    context,
                    PREFS_NAME,
                    iBinder -> AppContextHolder.Stub.asInterface(iBinder)
            );
        }


    public static boolean tryPutStringList(Context context, String prefFile, String key, List value) {
        try {
            AppContextHolder service = getRemoteService(context);
            if (service != null) {
                service.putStringList(prefFile, key, value);
                return true;
            }
        } catch(RemoteException ignored) {
        }

        return false;
    }
    /**
     * Uses the same service-then-LocalPrefs fallback as the other getters, and returns defValue
     * when the key is absent in both.
     */
    public static String getString5(Context context, String prefFile, String key, String defValue) {
        try {
            AppContextHolder service = getRemoteServiceBinder(context);
            if(service != null) {
                return service.getString(prefFile, key, defValue);
            }
        } catch(RemoteException|SecurityException ignored) {
        }

        return LocalPrefs.getPreferences(context, prefFile).getString(key, defValue);
    }

    /**
     * Uses the same service-then-LocalPrefs fallback as getInt4, but for long values.
     */
    public static long getLong4(Context context, String prefFile, String key, long defValue) {

        try {
            AppContextHolder service = getRemoteServiceBinder(context);
            if(service != null) {
                return service.getLong(prefFile, key, defValue);
            }
        } catch(RemoteException|SecurityException ignored) {
        }

        return LocalPrefs.getPreferences(context, prefFile).getLong(key, defValue);
    }
}
