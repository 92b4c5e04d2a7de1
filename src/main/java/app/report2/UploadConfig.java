/*
 * Holds the upload settings that CrashUploader reads: endpoint, identifiers, version, channel,
 * tag, and the in-memory CrashReport2 source. It can be passed between Android components as a
 * Parcelable. The package-private copy constructor makes per-mode variants by passing packageName
 * through AppUtils.stripModeSuffix.
 */
package app.report2;

import app.crash.handler.CrashReport2;
import app.util.AppUtils;

import android.os.Parcel;
import android.os.Parcelable;

public final class UploadConfig implements Parcelable {
    public String endpoint; //上传地址

    public String token;

    public String packageName;

    public String channel;

    public String version;

    public String deviceId;

    /**
     * transient affects only Java serialization; writeToParcel and the Parcel constructor still
     * carry source.
     */
    public transient CrashReport2 source;

    public String tag;

    public UploadConfig() {
    }

    @Override
    public String toString() {
        return "";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // This field order must match the Parcel constructor exactly. Parcel values are
        // positional, so adding or reordering a field on only one side shifts every later read.
        out.writeString(endpoint);
        out.writeString(token);
        out.writeString(packageName);
        out.writeString(channel);
        out.writeString(version);
        out.writeString(deviceId);
        out.writeString(tag);
        out.writeParcelable(source, flags);
    }

    /**
     * 创建UploadConfig
     *
     * @param origin 被复制的UploadConfig，packageName 按 mode 处理
     */
    UploadConfig(UploadConfig origin, AppUtils.ReportMode mode) {
        endpoint = origin.endpoint;
        token = origin.token;
        // Only packageName varies with mode, and buildRequest signs and names the session with
        // this adjusted value. source is the same object as in origin, not a copy.
        packageName = AppUtils.stripModeSuffix(origin.packageName, mode);
        channel = origin.channel;
        version = origin.version;
        deviceId = origin.deviceId;
        tag = origin.tag;
        source = origin.source;
    }

    protected UploadConfig(Parcel in) {
        endpoint = in.readString();
        token = in.readString();
        packageName = in.readString();
        channel = in.readString();
        version = in.readString();
        deviceId = in.readString();
        tag = in.readString();
        source = in.readParcelable(CrashReport2.class.getClassLoader());
    }

    /**
     * Rebuilds instances through the Parcel constructor.
     */
    public static final Creator<UploadConfig> CREATOR = new Creator<UploadConfig>() {
        @Override
        public UploadConfig createFromParcel(Parcel in) {
            return createConfig(in);
        }

        public UploadConfig createConfig(Parcel in) {
            return new UploadConfig(in);
        }

        @Override
        public UploadConfig[] newArray(int size) {
            return createArray(size);
        }

        public UploadConfig[] createArray(int size) {
            return new UploadConfig[size];
        }
    };
}
