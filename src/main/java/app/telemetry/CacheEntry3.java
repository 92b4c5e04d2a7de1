/*
 * Holds one cached name/value entry and turns it into ContentValues for a database row. Either
 * constructor fills the fields from a source object plus a caller-supplied key and update time.
 * toContentValues then writes the name, an XOR-encoded UTF-8 copy of the value text, the
 * attribute, the time and the encoded key. Codec provides the reversible byte XOR used for the
 * value, and ParcelablePair carries two strings across a Parcel.
 */
package app.telemetry;

import java.nio.charset.StandardCharsets;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

public final class CacheEntry3 {
    /**
     * Shared Codec instance; the byte argument only selects the public constructor, which
     * delegates to the private one.
     */
    public static final Codec codec = new Codec((byte) 0);
    public String key = "";
    public String keyName = "";
    public String valueText = "";
    public int attribute;
    /**
     * Private, so outside this class it reaches storage only through the "ut" column written by
     * toContentValues.
     */
    private long updateTime;

    public static final class Codec {
        private Codec() {
        }

        public Codec(byte b) {
            this();
        }

        // XORs every byte with a fixed key, in place
        static byte[] xorBytes(byte[] bytes) {
            int length = bytes.length;
            for (int i = 0; i < length; i++) {
                bytes[i] = (byte) (bytes[i] ^ 120);
            }
            return bytes;
        }

        public static String decodeString(byte[] value) {
            // XOR with the same key is its own inverse, so this turns xorBytes output back into
            // text; the caller's array is changed in place, so pass a copy if the bytes are needed
            // afterwards.
            return new String(xorBytes(value), StandardCharsets.UTF_8);
        }
    }

    public static final class ParcelablePair implements Parcelable {
        public static final Creator CREATOR = new Creator((byte) 0);
        public final String first;
        public final String second;

        public static final class Creator implements Parcelable.Creator {
            private Creator() {
            }

            public Creator(byte b) {
                this();
            }

            @Override // android.os.Parcelable.Creator
            public final Object createFromParcel(Parcel parcel) {
                return new ParcelablePair(parcel);
            }

            @Override // android.os.Parcelable.Creator
            public final Object[] newArray(int i) {
                return new ParcelablePair[i];
            }
        }

        public ParcelablePair(String str, String str2) {
            this.first = str;
            this.second = str2;
        }

        public ParcelablePair(Parcel parcel) {
            this(parcel.readString(), parcel.readString());
        }

        @Override // android.os.Parcelable
        public final int describeContents() {
            return 0;
        }

        @Override // android.os.Parcelable
        public final void writeToParcel(Parcel dest, int flags) {
            // Writes first and then second; the Parcel constructor reads in this same order, so
            // the two must change together.
            dest.writeString(this.first);
            dest.writeString(this.second);
        }
    }

    public final ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("k", this.keyName);
        // The stored bytes are the value's UTF-8 form after xorBytes; Codec.decodeString on those
        // bytes gives the text back.
        values.put("v", Codec.xorBytes(this.valueText.getBytes(StandardCharsets.UTF_8)));
        values.put("a", Integer.valueOf(this.attribute));
        values.put("ut", Long.valueOf(this.updateTime));
        ModuleRecord.ModuleCodec moduleCodec = ModuleRecord.CODEC;
        // The key is stored encoded under "m_n", separately from the "k" column, which holds
        // keyName.
        values.put("m_n", ModuleRecord.ModuleCodec.encode(this.key));
        return values;
    }

    @Override // java.lang.Object
    public final String toString() {
        // Returns Object's default class-and-hash form, not the field values.
        return super.toString();
    }

    public CacheEntry3(NameValueTable nameValueTable, String str, long j) {
        // keyName is the table's name with the key appended, e.g. name "cfg" and key "_a" give
        // "cfg_a"; the value is turned into a string and the attribute starts at 0.
        this.keyName = nameValueTable.getName() + str;
        this.valueText = String.valueOf(nameValueTable.getValue());
        this.attribute = 0;
        this.updateTime = j;
        this.key = str;
    }

    public CacheEntry3(EntryView entryView, String str, long j) {
        // Here keyName comes straight from the view with no key suffix, and the attribute takes
        // the view's flag.
        this.keyName = entryView.getName();
        this.valueText = entryView.getValue();
        this.attribute = entryView.getFlag();
        this.updateTime = j;
        this.key = str;
    }
}
