package app.storage2;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.nio.charset.StandardCharsets;

/**
 * One custom record the host logs through Odin.logCustomInfo: a positive type and non-empty text.
 */
public class CacheItem implements Parcelable {
    public final int type;
    public final String data;

    public CacheItem(int type, String data) {
        this.type = type;
        this.data = data;
    }

    public boolean isValid() {
        return type > 0 && !TextUtils.isEmpty(data);
    }

    /**
     * The stored form: "type:text" in UTF-8.
     */
    public byte[] toRecord() {
        return (type + ":" + data).getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(data);
    }

    public static final Creator<CacheItem> CREATOR = new Creator<CacheItem>() {
        @Override
        public CacheItem createFromParcel(Parcel in) {
            return new CacheItem(in.readInt(), in.readString());
        }

        @Override
        public CacheItem[] newArray(int size) {
            return new CacheItem[size];
        }
    };
}
