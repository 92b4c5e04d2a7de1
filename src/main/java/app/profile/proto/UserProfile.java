package app.profile.proto;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户资料
 */
public final class UserProfile extends ProtoMessage {
    // required
    public int version = 0;

    // required
    public String name = "";

    // required
    public String email = "";

    // required
    public String phone = "";

    // optional
    public String avatarUrl = "";

    // required
    public String nickname = "";

    // required
    public int gender = 0;

    // required
    public byte[] avatarBytes = null;

    // optional
    public String city = "";

    // optional
    public String country = "";

    // optional
    public Map<String, String> attributes = null;

    // optional
    public String homepage = "";

    // optional
    public long createdAt = 0;

    // optional
    public String updatedAt = "";

    // optional
    public String region = "";

    // optional
    public String language = "";

    // optional
    public long expiresAt = 0;

    // optional
    private String sessionToken = "";

    // optional
    public String deviceId = "";

    // optional
    private String userId = "";

    // optional
    private String tenantId = "";

    // optional
    public String scope = "";

    // optional
    public String locale = "";

    // optional
    private String timezone = "";

    /** {@inheritDoc} */
    @Override
    public final void writeTo(ProtoWriter output) {
        // field #0: version
        output.writeInt(this.version, 0);
        // field #1: name
        output.writeString(this.name, 1);
        // field #2: email
        output.writeString(this.email, 2);
        // field #3: phone
        output.writeString(this.phone, 3);
        // field #4: avatarUrl
        if (this.avatarUrl != null) {
            // An empty string is non-null, so it is still written; only an explicit null omits
            // this optional field.
            output.writeString(this.avatarUrl, 4);
        }
        // field #5: nickname
        output.writeString(this.nickname, 5);
        // field #6: gender
        output.writeInt(this.gender, 6);
        // field #7: avatarBytes
        output.writeBytes(this.avatarBytes, 7);
        // field #8: city
        if (this.city != null) {
            // Same rule as field #4: the "" default is written, only null is skipped.
            output.writeString(this.city, 8);
        }
        // field #9: country
        if (this.country != null) {
            output.writeString(this.country, 9);
        }
        // field #10: attributes
        if (this.attributes != null) {
            // The map starts as null, so field #10 is omitted unless a map was assigned or read.
            output.writeMap(this.attributes, 10);
        }
        // field #11: homepage
        if (this.homepage != null) {
            // Null skips the field; the "" default still goes out.
            output.writeString(this.homepage, 11);
        }
        // field #12: createdAt
        output.writeLong(this.createdAt, 12);
        // field #13: updatedAt
        if (this.updatedAt != null) {
            // updatedAt is a String, unlike the long createdAt and expiresAt, so it is
            // null-checked and skipped when null.
            output.writeString(this.updatedAt, 13);
        }
        // field #14: region
        if (this.region != null) {
            output.writeString(this.region, 14);
        }
        // field #15: language
        if (this.language != null) {
            output.writeString(this.language, 15);
        }
        // field #16: expiresAt
        output.writeLong(this.expiresAt, 16);
        // field #17: sessionToken
        if (this.sessionToken != null) {
            // The private fields (#17, #19, #20, #23) are still serialized and read back like the
            // public ones; only null omits them.
            output.writeString(this.sessionToken, 17);
        }
        // field #18: deviceId
        if (this.deviceId != null) {
            output.writeString(this.deviceId, 18);
        }
        // field #19: userId
        if (this.userId != null) {
            output.writeString(this.userId, 19);
        }
        // field #20: tenantId
        if (this.tenantId != null) {
            output.writeString(this.tenantId, 20);
        }
        // field #21: scope
        if (this.scope != null) {
            output.writeString(this.scope, 21);
        }
        // field #22: locale
        if (this.locale != null) {
            output.writeString(this.locale, 22);
        }
        // field #23: timezone
        if (this.timezone != null) {
            output.writeString(this.timezone, 23);
        }
    }

    /** {@inheritDoc} */
    @Override
    public final void mergeFrom(ProtoReader input) {
        // field #0: version
        this.version = input.readInt(this.version, 0, true);
        // field #1: name
        this.name = input.readString(1, true);
        // field #2: email
        this.email = input.readString(2, true);
        // field #3: phone
        this.phone = input.readString(3, true);
        // field #4: avatarUrl
        this.avatarUrl = input.readString(4, false);
        // field #5: nickname
        this.nickname = input.readString(5, true);
        // field #6: gender
        this.gender = input.readInt(this.gender, 6, true);
        // field #7: avatarBytes
        this.avatarBytes = input.readBytes(7, true);
        // field #8: city
        this.city = input.readString(8, false);
        // field #9: country
        this.country = input.readString(9, false);
        // field #10: attributes
        this.attributes = (Map<String, String>) input.readMap(defaultStrings, 10, false);
        // field #11: homepage
        this.homepage = input.readString(11, false);
        // field #12: createdAt
        this.createdAt = input.readLong(this.createdAt, 12, false);
        // field #13: updatedAt
        this.updatedAt = input.readString(13, false);
        // field #14: region
        this.region = input.readString(14, false);
        // field #15: language
        this.language = input.readString(15, false);
        // field #16: expiresAt
        this.expiresAt = input.readLong(this.expiresAt, 16, false);
        // field #17: sessionToken
        this.sessionToken = input.readString(17, false);
        // field #18: deviceId
        this.deviceId = input.readString(18, false);
        // field #19: userId
        this.userId = input.readString(19, false);
        // field #20: tenantId
        this.tenantId = input.readString(20, false);
        // field #21: scope
        this.scope = input.readString(21, false);
        // field #22: locale
        this.locale = input.readString(22, false);
        // field #23: timezone
        this.timezone = input.readString(23, false);
    }

    /**
     * Never read in this class; field #7 is read with readBytes, which takes no default.
     */
    private static byte[] defaultBytes = new byte[1];
    // template map handed to the reader for field #10
    private static Map<String, String> defaultStrings;

    static {
        // Initialization order: defaultStrings is null until this block runs, so it must complete
        // before any mergeFrom hands it to readMap.
        defaultBytes[0] = 0;
        defaultStrings = new HashMap<>();
        // The template holds one empty key mapped to an empty value; the reader gets it as the
        // default for field #10.
        defaultStrings.put("", "");
    }
}
