package constants;

/**
 * Built-in default of the settings JSON that SettingsCache reads when no config value is set.
 */
public abstract class StringTable {
    public static final String text = "";
}
