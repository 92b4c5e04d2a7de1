package stats;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import analytics.RetryPolicy;

import app.analytics4.EventManager;

/**
 * The app state taken for a state upload: the common parameters the event listeners collect, and
 * how many tries the upload gets.
 */
public class StatsSnapshot implements Parcelable {
    public final Bundle states;
    public final int maxRetries;

    StatsSnapshot(Bundle states, int maxRetries) {
        this.states = states;
        this.maxRetries = maxRetries;
    }

    public static StatsSnapshot create(RetryPolicy policy) {
        return new StatsSnapshot(EventManager.getInstance().collectBundle(), policy.getMaxRetries());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeBundle(states);
        dest.writeInt(maxRetries);
    }

    public static final Creator<StatsSnapshot> CREATOR = new Creator<StatsSnapshot>() {
        @Override
        public StatsSnapshot createFromParcel(Parcel in) {
            return new StatsSnapshot(in.readBundle(StatsSnapshot.class.getClassLoader()), in.readInt());
        }

        @Override
        public StatsSnapshot[] newArray(int size) {
            return new StatsSnapshot[size];
        }
    };
}
