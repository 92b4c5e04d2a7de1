package app.image;

import android.os.Parcel;
import android.os.Parcelable;

public class TextPosition implements Parcelable {
    public static final Parcelable.Creator<TextPosition> CREATOR = new Parcelable.Creator<TextPosition>() {
        public TextPosition createFromParcel(Parcel parcel) {
            return new TextPosition(parcel);
        }

        public TextPosition[] newArray(int i) {
            return new TextPosition[i];
        }
    };
    private final String text;
    private final float x;
    private final float y;

    public TextPosition(String str, float f, float f2) {
        this.text = str;
        this.x = f;
        this.y = f2;
    }

    public String getText() {
        return this.text;
    }

    public float getX() {
        return this.x;
    }

    public int describeContents() {
        return 0;
    }

    public float getY() {
        return this.y;
    }

    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.text);
        parcel.writeFloat(this.x);
        parcel.writeFloat(this.y);
    }

    protected TextPosition(Parcel parcel) {
        this.text = parcel.readString();
        this.x = parcel.readFloat();
        this.y = parcel.readFloat();
    }
}
