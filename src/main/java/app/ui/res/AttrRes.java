package app.ui.res;

/**
 * Attribute resource ids kept as mutable static ints, so any code may reassign them at runtime.
 */
public abstract class AttrRes {
    public static int attrLabelText = 2130903043;

    public static int attrIconTint = 2130904087;

    public static int attrTitleBar = 2130903834;

    public static int attrPanelWidth = 2130904127;

    public static int attrPanelHeight = 2130904130;

    public static int attrDividerColor = 2130904132;

    public static int attrButtonStyle = 2130904100;

    public static int attrListPadding = 2130903047;

    public static int attrHeaderStyle = 2130904101;

    public static int attrCardRadius = 2130903842;

    public static int attrShadowColor = 2130904045;

    public static int attrFooterStyle = 2130903055;

    public static int attrInputHint = 2130903871;

    public static int attrSwitchTint = 2130904190;

    public static int attrProgressTint = 2130903940;

    public static int attrCheckBoxStyle = 2130903874;

    /**
     * Lowest id in this table; the others are spread above it.
     */
    public static int attrBaseTheme = 2130903040;

    public static int attrTextSize = 2130903808;

    public static int attrSeparatorStyle = 2130903941;

    public static int attrToolbarStyle = 2130904102;

    public static int attrLogoSize = 2130904129;

    public static int attrHintColor = 2130903807;

    public static int attrAccentColor = 2130904128;

    public static int attrBorderWidth = 2130903846;

    public static int attrRippleColor = 2130903844;
}
