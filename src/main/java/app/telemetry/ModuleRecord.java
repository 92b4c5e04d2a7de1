package app.telemetry;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

/**
 * One config module as table m_t keeps it: its name (m_n), version (m_i), the time its values
 * were last loaded (l_s_t), its state (c3) and its data (d). Values in table "a" name their module
 * through the codec, which maps a missing module name to the default module.
 */
public final class ModuleRecord {
    /** The module whose values carry no module name (ModuleKeys suffixes its switch keys with it). */
    public static final String defaultName = "module_m_b_a";
    public static final ModuleCodec CODEC = new ModuleCodec();
    public static final Marker defaultMarker = new Marker();

    public String moduleName;
    public int version;
    public long loadTime;
    public int state;
    public String data;

    public ModuleRecord(String moduleName, int version, long loadTime) {
        this.moduleName = ModuleCodec.encode(moduleName);
        this.version = version;
        this.loadTime = loadTime;
    }

    public ModuleRecord(Cursor cursor) {
        this.moduleName = cursor.getString(cursor.getColumnIndex("m_n"));
        this.version = cursor.getInt(cursor.getColumnIndex("m_i"));
        this.loadTime = cursor.getLong(cursor.getColumnIndex("l_s_t"));
        this.state = cursor.getInt(cursor.getColumnIndex("c3"));
        this.data = cursor.getString(cursor.getColumnIndex("d"));
    }

    public static String getDefaultName() {
        return defaultName;
    }

    public ContentValues toValues() {
        ContentValues values = new ContentValues();
        values.put("m_n", moduleName);
        values.put("m_i", version);
        values.put("l_s_t", loadTime);
        values.put("c3", state);
        values.put("d", data);
        return values;
    }

    /** Module-name codec (Java callers). */
    public static final class ModuleCodec {
        public static String encode(String moduleName) {
            return TextUtils.isEmpty(moduleName) ? defaultName : moduleName;
        }
    }

    /** The same codec as an instance (Kotlin callers). */
    public static final class Marker {
        public String encode(String moduleName) {
            return ModuleCodec.encode(moduleName);
        }
    }
}
