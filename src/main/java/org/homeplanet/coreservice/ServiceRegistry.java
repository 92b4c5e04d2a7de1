package org.homeplanet.coreservice;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands out named binder services across the app's processes. A process that hosts services
 * registers a BinderProvider; other processes reach it through ServiceRegistryProvider, the
 * content provider "<package>.coreservice".
 */
public abstract class ServiceRegistry {
    static final String METHOD_GET_SERVICE = "get_service";
    static final String KEY_BINDER = "binder";

    private static final CopyOnWriteArrayList<BinderProvider> providers = new CopyOnWriteArrayList<>();

    public interface BinderProvider {
        IBinder getBinder(Context context, String name);
    }

    public interface BinderConverter<T> {
        T convert(IBinder binder);
    }

    public static void registerProvider(BinderProvider provider) {
        if (provider != null && !providers.contains(provider)) {
            providers.add(provider);
        }
    }

    /** The binder registered in this process under name, or null. */
    static IBinder findLocal(Context context, String name) {
        for (BinderProvider provider : providers) {
            IBinder binder = provider.getBinder(context, name);
            if (binder != null) {
                return binder;
            }
        }
        return null;
    }

    /**
     * Looks the service up in this process first, then through the registry's content provider;
     * null when no process serves it.
     */
    public static <T> T getService(Context context, String name, BinderConverter<T> converter) {
        IBinder binder = findLocal(context, name);
        if (binder == null) {
            try {
                Bundle extras = new Bundle();
                extras.putString("name", name);
                Bundle result = context.getContentResolver().call(ServiceRegistryProvider.uri(context),
                        METHOD_GET_SERVICE, name, extras);
                binder = result == null ? null : result.getBinder(KEY_BINDER);
            } catch (Throwable e) {
                binder = null;
            }
        }
        return binder == null ? null : converter.convert(binder);
    }
}
