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
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(prefName);
                    data.writeString(key);
                    data.writeInt(defValue ? 1 : 0);
                    remote.transact(FIRST_CALL_TRANSACTION + 0, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getInt(String prefName, String key, int defValue) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(prefName);
                    data.writeString(key);
                    data.writeInt(defValue);
                    remote.transact(FIRST_CALL_TRANSACTION + 1, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public long getLong(String prefName, String key, long defValue) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(prefName);
                    data.writeString(key);
                    data.writeLong(defValue);
                    remote.transact(FIRST_CALL_TRANSACTION + 2, data, reply, 0);
                    reply.readException();
                    return reply.readLong();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public float getFloat(String prefName, String key, float defValue) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(prefName);
                    data.writeString(key);
                    data.writeFloat(defValue);
                    remote.transact(FIRST_CALL_TRANSACTION + 3, data, reply, 0);
                    reply.readException();
                    return reply.readFloat();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getString(String prefName, String key, String defValue) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(prefName);
                    data.writeString(key);
                    data.writeString(defValue);
                    remote.transact(FIRST_CALL_TRANSACTION + 4, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public List getStringList(String prefName, String key) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(prefName);
                    data.writeString(key);
                    remote.transact(FIRST_CALL_TRANSACTION + 5, data, reply, 0);
                    reply.readException();
                    return reply.readArrayList(getClass().getClassLoader());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean contains(String prefName, String key) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(prefName);
                    data.writeString(key);
                    remote.transact(FIRST_CALL_TRANSACTION + 6, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public CursorWindow readAllAsWindow(String prefName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(prefName);
                    remote.transact(FIRST_CALL_TRANSACTION + 7, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0 ? CursorWindow.CREATOR.createFromParcel(reply) : null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void putBoolean(String prefName, String key, boolean value) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(prefName);
                    data.writeString(key);
                    data.writeInt(value ? 1 : 0);
                    remote.transact(FIRST_CALL_TRANSACTION + 8, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void putInt(String prefName, String key, int value) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(prefName);
                    data.writeString(key);
                    data.writeInt(value);
                    remote.transact(FIRST_CALL_TRANSACTION + 9, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void putLong(String prefName, String key, long value) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(prefName);
                    data.writeString(key);
                    data.writeLong(value);
                    remote.transact(FIRST_CALL_TRANSACTION + 10, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void putFloat(String prefName, String key, float value) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(prefName);
                    data.writeString(key);
                    data.writeFloat(value);
                    remote.transact(FIRST_CALL_TRANSACTION + 11, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void putString(String prefName, String key, String value) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(prefName);
                    data.writeString(key);
                    data.writeString(value);
                    remote.transact(FIRST_CALL_TRANSACTION + 12, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void putStringList(String prefName, String key, List value) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(prefName);
                    data.writeString(key);
                    data.writeList(value);
                    remote.transact(FIRST_CALL_TRANSACTION + 13, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void putStringMap(String prefName, Map map) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(prefName);
                    data.writeMap(map);
                    remote.transact(FIRST_CALL_TRANSACTION + 14, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void putBundle(String prefName, Bundle values) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(prefName);
                    data.writeBundle(values);
                    remote.transact(FIRST_CALL_TRANSACTION + 15, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void remove(String prefName, String key) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(prefName);
                    data.writeString(key);
                    remote.transact(FIRST_CALL_TRANSACTION + 16, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void clear(String prefName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(prefName);
                    remote.transact(FIRST_CALL_TRANSACTION + 17, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void registerListener(String prefName, String key, PrefsCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(prefName);
                    data.writeString(key);
                    data.writeStrongBinder(callback == null ? null : callback.asBinder());
                    remote.transact(FIRST_CALL_TRANSACTION + 18, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void unregisterListener(String prefName, String key, PrefsCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(prefName);
                    data.writeString(key);
                    data.writeStrongBinder(callback == null ? null : callback.asBinder());
                    remote.transact(FIRST_CALL_TRANSACTION + 19, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void registerFileListener(String prefName, PrefsCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(prefName);
                    data.writeStrongBinder(callback == null ? null : callback.asBinder());
                    remote.transact(FIRST_CALL_TRANSACTION + 20, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void unregisterFileListener(String prefName, PrefsCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(prefName);
                    data.writeStrongBinder(callback == null ? null : callback.asBinder());
                    remote.transact(FIRST_CALL_TRANSACTION + 21, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
