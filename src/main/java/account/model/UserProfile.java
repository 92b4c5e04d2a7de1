/*
 * Holds a user's nickname and sex, built from a JSON object, passed between components as a
 * Parcelable, and copied with clone. The Parcel constructor and writeToParcel must handle the
 * fields in the same order, nickname then sex, or the values will be read back shifted.
 */
package account.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class UserProfile implements Parcelable, Cloneable {
    public String nickname;
    public int sex;

    public static final Parcelable.Creator<UserProfile> CREATOR = new Parcelable.Creator<UserProfile>() {
        @Override
        public UserProfile[] newArray(int size) {
            return new UserProfile[size];
        }

        @Override
        public UserProfile createFromParcel(Parcel in) {
            return new UserProfile(in);
        }
    };

    public UserProfile() {
    }

    /**
     * Returns null for a null object. When "sex" is missing or not an integer, optString gives a
     * string that parseInt rejects. The exception is swallowed and sex keeps its default of 0.
     */
    public static UserProfile fromJson(JSONObject json) {
        if(json == null) {
            return null;
        }
        UserProfile p = new UserProfile();
        p.nickname = json.optString("nickname");

        try {
            p.sex = Integer.parseInt(json.optString("sex"));
        }
        catch(Exception e) {
        }

        return p;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public UserProfile clone() {
        UserProfile copy = null;
        try {
            copy = (UserProfile) super.clone();
        }
        catch(CloneNotSupportedException e) {
        }

        return copy;
    }

    protected UserProfile(Parcel in) {
        this.nickname = in.readString();
        this.sex = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.nickname);
        dest.writeInt(this.sex);
    }
}
