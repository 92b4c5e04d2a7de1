package app.prefs;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder callback told by PrefsService when a watched preference changes, as the AIDL compiler
 * would generate it.
 */
public interface PrefsCallback extends IInterface {
    void onPrefChanged(String prefName, String key) throws RemoteException;

    abstract class Stub extends Binder implements PrefsCallback {
        private static final String DESCRIPTOR = "app.prefs.PrefsCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static PrefsCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof PrefsCallback) {
                return (PrefsCallback) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            if (code == FIRST_CALL_TRANSACTION) {
                data.enforceInterface(DESCRIPTOR);
                onPrefChanged(data.readString(), data.readString());
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements PrefsCallback {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onPrefChanged(String prefName, String key) throws RemoteException {
                AppContextHolder.Stub.transact(remote, DESCRIPTOR, FIRST_CALL_TRANSACTION, IBinder.FLAG_ONEWAY, d -> {
                    d.writeString(prefName);
                    d.writeString(key);
                }, null);
            }
        }
    }
}
