package app.prefs;

import android.database.CursorWindow;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import java.util.List;
import java.util.Map;

/**
 * Binder interface of the shared preferences service (PrefsService), as the AIDL compiler would
 * generate it: Stub is the service side, Stub.asInterface gives the local object in the service's
 * process and a Proxy elsewhere.
 */
public interface AppContextHolder extends IInterface {
    boolean getBoolean(String prefName, String key, boolean defValue) throws RemoteException;

    int getInt(String prefName, String key, int defValue) throws RemoteException;

    long getLong(String prefName, String key, long defValue) throws RemoteException;

    float getFloat(String prefName, String key, float defValue) throws RemoteException;

    String getString(String prefName, String key, String defValue) throws RemoteException;

    List getStringList(String prefName, String key) throws RemoteException;

    boolean contains(String prefName, String key) throws RemoteException;

    CursorWindow readAllAsWindow(String prefName) throws RemoteException;

    void putBoolean(String prefName, String key, boolean value) throws RemoteException;

    void putInt(String prefName, String key, int value) throws RemoteException;

    void putLong(String prefName, String key, long value) throws RemoteException;

    void putFloat(String prefName, String key, float value) throws RemoteException;

    void putString(String prefName, String key, String value) throws RemoteException;

    void putStringList(String prefName, String key, List value) throws RemoteException;

    void putStringMap(String prefName, Map map) throws RemoteException;

    void putBundle(String prefName, Bundle values) throws RemoteException;

    void remove(String prefName, String key) throws RemoteException;

    void clear(String prefName) throws RemoteException;

    void registerListener(String prefName, String key, PrefsCallback callback) throws RemoteException;

    void unregisterListener(String prefName, String key, PrefsCallback callback) throws RemoteException;

    void registerFileListener(String prefName, PrefsCallback callback) throws RemoteException;

    void unregisterFileListener(String prefName, PrefsCallback callback) throws RemoteException;

    abstract class Stub extends Binder implements AppContextHolder {
        private static final String DESCRIPTOR = "app.prefs.AppContextHolder";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static AppContextHolder asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof AppContextHolder) {
                return (AppContextHolder) local;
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
            if (code < FIRST_CALL_TRANSACTION || code > FIRST_CALL_TRANSACTION + 21) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            switch (code - FIRST_CALL_TRANSACTION) {
                case 0: {
                    boolean result = getBoolean(data.readString(), data.readString(), data.readInt() != 0);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case 1: {
                    int result = getInt(data.readString(), data.readString(), data.readInt());
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case 2: {
                    long result = getLong(data.readString(), data.readString(), data.readLong());
                    reply.writeNoException();
                    reply.writeLong(result);
                    return true;
                }
                case 3: {
                    float result = getFloat(data.readString(), data.readString(), data.readFloat());
                    reply.writeNoException();
                    reply.writeFloat(result);
                    return true;
                }
                case 4: {
                    String result = getString(data.readString(), data.readString(), data.readString());
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case 5: {
                    List result = getStringList(data.readString(), data.readString());
                    reply.writeNoException();
                    reply.writeList(result);
                    return true;
                }
                case 6: {
                    boolean result = contains(data.readString(), data.readString());
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case 7: {
                    CursorWindow result = readAllAsWindow(data.readString());
                    reply.writeNoException();
                    if (result != null) {
                        reply.writeInt(1);
                        result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case 8: {
                    putBoolean(data.readString(), data.readString(), data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                }
                case 9: {
                    putInt(data.readString(), data.readString(), data.readInt());
                    reply.writeNoException();
                    return true;
                }
                case 10: {
                    putLong(data.readString(), data.readString(), data.readLong());
                    reply.writeNoException();
                    return true;
                }
                case 11: {
                    putFloat(data.readString(), data.readString(), data.readFloat());
                    reply.writeNoException();
                    return true;
                }
                case 12: {
                    putString(data.readString(), data.readString(), data.readString());
                    reply.writeNoException();
                    return true;
                }
                case 13: {
                    putStringList(data.readString(), data.readString(), data.readArrayList(getClass().getClassLoader()));
                    reply.writeNoException();
                    return true;
                }
                case 14: {
                    putStringMap(data.readString(), data.readHashMap(getClass().getClassLoader()));
                    reply.writeNoException();
                    return true;
                }
                case 15: {
                    putBundle(data.readString(), data.readBundle(getClass().getClassLoader()));
                    reply.writeNoException();
                    return true;
                }
                case 16: {
                    remove(data.readString(), data.readString());
                    reply.writeNoException();
                    return true;
                }
                case 17: {
                    clear(data.readString());
                    reply.writeNoException();
                    return true;
                }
                case 18: {
                    registerListener(data.readString(), data.readString(), PrefsCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case 19: {
                    unregisterListener(data.readString(), data.readString(), PrefsCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case 20: {
                    registerFileListener(data.readString(), PrefsCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case 21: {
                    unregisterFileListener(data.readString(), PrefsCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /** Writes one call's arguments after the interface token. */
        interface Args {
            void write(Parcel data);
        }

        /** Reads one call's result after the reply's exception header. */
        interface Result<T> {
            T read(Parcel reply);
        }

        /**
         * One proxy call, as every generated proxy method makes it: interface token, arguments,
         * transact, then (unless one-way) the exception header and the result; both parcels recycled.
         */
        static <T> T transact(IBinder remote, String descriptor, int code, int flags, Args args, Result<T> result) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = flags == IBinder.FLAG_ONEWAY ? null : Parcel.obtain();
            try {
                data.writeInterfaceToken(descriptor);
                args.write(data);
                remote.transact(code, data, reply, flags);
                if (reply == null) {
                    return null;
                }
                reply.readException();
                return result == null ? null : result.read(reply);
            } finally {
                if (reply != null) {
                    reply.recycle();
                }
                data.recycle();
            }
        }

        private static class Proxy implements AppContextHolder {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public boolean getBoolean(String prefName, String key, boolean defValue) throws RemoteException {
                return transact(remote, DESCRIPTOR, FIRST_CALL_TRANSACTION + 0, 0, d -> {
                    d.writeString(prefName);
                    d.writeString(key);
                    d.writeInt(defValue ? 1 : 0);
                }, r -> r.readInt() != 0);
            }

            @Override
            public int getInt(String prefName, String key, int defValue) throws RemoteException {
                return transact(remote, DESCRIPTOR, FIRST_CALL_TRANSACTION + 1, 0, d -> {
                    d.writeString(prefName);
                    d.writeString(key);
                    d.writeInt(defValue);
                }, Parcel::readInt);
            }

            @Override
            public long getLong(String prefName, String key, long defValue) throws RemoteException {
                return transact(remote, DESCRIPTOR, FIRST_CALL_TRANSACTION + 2, 0, d -> {
                    d.writeString(prefName);
                    d.writeString(key);
                    d.writeLong(defValue);
                }, Parcel::readLong);
            }

            @Override
            public float getFloat(String prefName, String key, float defValue) throws RemoteException {
                return transact(remote, DESCRIPTOR, FIRST_CALL_TRANSACTION + 3, 0, d -> {
                    d.writeString(prefName);
                    d.writeString(key);
                    d.writeFloat(defValue);
                }, Parcel::readFloat);
            }

            @Override
            public String getString(String prefName, String key, String defValue) throws RemoteException {
                return transact(remote, DESCRIPTOR, FIRST_CALL_TRANSACTION + 4, 0, d -> {
                    d.writeString(prefName);
                    d.writeString(key);
                    d.writeString(defValue);
                }, Parcel::readString);
            }

            @Override
            public List getStringList(String prefName, String key) throws RemoteException {
                return transact(remote, DESCRIPTOR, FIRST_CALL_TRANSACTION + 5, 0, d -> {
                    d.writeString(prefName);
                    d.writeString(key);
                }, r -> r.readArrayList(getClass().getClassLoader()));
            }

            @Override
            public boolean contains(String prefName, String key) throws RemoteException {
                return transact(remote, DESCRIPTOR, FIRST_CALL_TRANSACTION + 6, 0, d -> {
                    d.writeString(prefName);
                    d.writeString(key);
                }, r -> r.readInt() != 0);
            }

            @Override
            public CursorWindow readAllAsWindow(String prefName) throws RemoteException {
                return transact(remote, DESCRIPTOR, FIRST_CALL_TRANSACTION + 7, 0, d -> {
                    d.writeString(prefName);
                }, r -> r.readInt() != 0 ? CursorWindow.CREATOR.createFromParcel(r) : null);
            }

            @Override
            public void putBoolean(String prefName, String key, boolean value) throws RemoteException {
                transact(remote, DESCRIPTOR, FIRST_CALL_TRANSACTION + 8, 0, d -> {
                    d.writeString(prefName);
                    d.writeString(key);
                    d.writeInt(value ? 1 : 0);
                }, null);
            }

            @Override
            public void putInt(String prefName, String key, int value) throws RemoteException {
                transact(remote, DESCRIPTOR, FIRST_CALL_TRANSACTION + 9, 0, d -> {
                    d.writeString(prefName);
                    d.writeString(key);
                    d.writeInt(value);
                }, null);
            }

            @Override
            public void putLong(String prefName, String key, long value) throws RemoteException {
                transact(remote, DESCRIPTOR, FIRST_CALL_TRANSACTION + 10, 0, d -> {
                    d.writeString(prefName);
                    d.writeString(key);
                    d.writeLong(value);
                }, null);
            }

            @Override
            public void putFloat(String prefName, String key, float value) throws RemoteException {
                transact(remote, DESCRIPTOR, FIRST_CALL_TRANSACTION + 11, 0, d -> {
                    d.writeString(prefName);
                    d.writeString(key);
                    d.writeFloat(value);
                }, null);
            }

            @Override
            public void putString(String prefName, String key, String value) throws RemoteException {
                transact(remote, DESCRIPTOR, FIRST_CALL_TRANSACTION + 12, 0, d -> {
                    d.writeString(prefName);
                    d.writeString(key);
                    d.writeString(value);
                }, null);
            }

            @Override
            public void putStringList(String prefName, String key, List value) throws RemoteException {
                transact(remote, DESCRIPTOR, FIRST_CALL_TRANSACTION + 13, 0, d -> {
                    d.writeString(prefName);
                    d.writeString(key);
                    d.writeList(value);
                }, null);
            }

            @Override
            public void putStringMap(String prefName, Map map) throws RemoteException {
                transact(remote, DESCRIPTOR, FIRST_CALL_TRANSACTION + 14, 0, d -> {
                    d.writeString(prefName);
                    d.writeMap(map);
                }, null);
            }

            @Override
            public void putBundle(String prefName, Bundle values) throws RemoteException {
                transact(remote, DESCRIPTOR, FIRST_CALL_TRANSACTION + 15, 0, d -> {
                    d.writeString(prefName);
                    d.writeBundle(values);
                }, null);
            }

            @Override
            public void remove(String prefName, String key) throws RemoteException {
                transact(remote, DESCRIPTOR, FIRST_CALL_TRANSACTION + 16, 0, d -> {
                    d.writeString(prefName);
                    d.writeString(key);
                }, null);
            }

            @Override
            public void clear(String prefName) throws RemoteException {
                transact(remote, DESCRIPTOR, FIRST_CALL_TRANSACTION + 17, 0, d -> {
                    d.writeString(prefName);
                }, null);
            }

            @Override
            public void registerListener(String prefName, String key, PrefsCallback callback) throws RemoteException {
                transact(remote, DESCRIPTOR, FIRST_CALL_TRANSACTION + 18, 0, d -> {
                    d.writeString(prefName);
                    d.writeString(key);
                    d.writeStrongBinder(callback == null ? null : callback.asBinder());
                }, null);
            }

            @Override
            public void unregisterListener(String prefName, String key, PrefsCallback callback) throws RemoteException {
                transact(remote, DESCRIPTOR, FIRST_CALL_TRANSACTION + 19, 0, d -> {
                    d.writeString(prefName);
                    d.writeString(key);
                    d.writeStrongBinder(callback == null ? null : callback.asBinder());
                }, null);
            }

            @Override
            public void registerFileListener(String prefName, PrefsCallback callback) throws RemoteException {
                transact(remote, DESCRIPTOR, FIRST_CALL_TRANSACTION + 20, 0, d -> {
                    d.writeString(prefName);
                    d.writeStrongBinder(callback == null ? null : callback.asBinder());
                }, null);
            }

            @Override
            public void unregisterFileListener(String prefName, PrefsCallback callback) throws RemoteException {
                transact(remote, DESCRIPTOR, FIRST_CALL_TRANSACTION + 21, 0, d -> {
                    d.writeString(prefName);
                    d.writeStrongBinder(callback == null ? null : callback.asBinder());
                }, null);
            }
        }
    }
}
