package com.chaos.engine.js;

public final class R {

    public static final class attr {
        public static int font = 2130903453;
        public static int fontProviderAuthority = 2130903455;
        public static int fontProviderCerts = 2130903456;
        public static int fontProviderFetchStrategy = 2130903457;
        public static int fontProviderFetchTimeout = 2130903458;
        public static int fontProviderPackage = 2130903459;
        public static int fontProviderQuery = 2130903460;
        public static int fontStyle = 2130903462;
        public static int fontWeight = 2130903464;
    }

    public static final class bool {
        public static int abc_action_bar_embed_tabs = 2130968576;
    }

    public static final class color {
        public static int notification_action_color_filter = 2131034343;
        public static int notification_icon_bg_color = 2131034344;
        public static int ripple_material_light = 2131034399;
        public static int secondary_text_default_material_light = 2131034401;
    }

    public static final class dimen {
        public static int compat_button_inset_horizontal_material = 2131099738;
        public static int compat_button_inset_vertical_material = 2131099739;
        public static int compat_button_padding_horizontal_material = 2131099740;
        public static int compat_button_padding_vertical_material = 2131099741;
        public static int compat_control_corner_material = 2131099742;
        public static int notification_action_icon_size = 2131100034;
        public static int notification_action_text_size = 2131100035;
        public static int notification_big_circle_margin = 2131100036;
        public static int notification_content_margin_start = 2131100037;
        public static int notification_large_icon_height = 2131100038;
        public static int notification_large_icon_width = 2131100039;
        public static int notification_main_column_padding_top = 2131100040;
        public static int notification_media_narrow_margin = 2131100041;
        public static int notification_right_icon_size = 2131100042;
        public static int notification_right_side_padding_top = 2131100043;
        public static int notification_small_icon_background_padding = 2131100044;
        public static int notification_small_icon_size_as_large = 2131100045;
        public static int notification_subtext_size = 2131100046;
        public static int notification_top_pad = 2131100047;
        public static int notification_top_pad_large_text = 2131100048;
    }

    public static final class drawable {
        public static int notification_action_background = 2131165386;
        public static int notification_bg = 2131165387;
        public static int notification_bg_low = 2131165388;
        public static int notification_bg_low_normal = 2131165389;
        public static int notification_bg_low_pressed = 2131165390;
        public static int notification_bg_normal = 2131165391;
        public static int notification_bg_normal_pressed = 2131165392;
        public static int notification_icon_background = 2131165393;
        public static int notification_template_icon_bg = 2131165394;
        public static int notification_template_icon_low_bg = 2131165395;
        public static int notification_tile_bg = 2131165396;
        public static int notify_panel_notification_icon_bg = 2131165397;
    }

    public static final class id {
        public static int action_container = 2131230779;
        public static int action_divider = 2131230781;
        public static int action_image = 2131230782;
        public static int action_text = 2131230788;
        public static int actions = 2131230790;
        public static int async = 2131230812;
        public static int blocking = 2131230837;
        public static int chronometer = 2131230877;
        public static int forever = 2131230983;
        public static int icon = 2131231018;
        public static int icon_group = 2131231019;
        public static int info = 2131231043;
        public static int italic = 2131231048;
        public static int line1 = 2131231083;
        public static int line3 = 2131231084;
        public static int normal = 2131231167;
        public static int notification_background = 2131231169;
        public static int notification_main_column = 2131231170;
        public static int notification_main_column_container = 2131231171;
        public static int right_icon = 2131231269;
        public static int right_side = 2131231270;
        public static int text = 2131231366;
        public static int text2 = 2131231367;
        public static int time = 2131231388;
        public static int title = 2131231389;
    }

    public static final class integer {
        public static int status_bar_notification_info_maxnum = 2131296278;
    }

    public static final class layout {
        public static int notification_action = 2131427446;
        public static int notification_action_tombstone = 2131427447;
        public static int notification_template_custom_big = 2131427455;
        public static int notification_template_icon_group = 2131427456;
        public static int notification_template_part_chronometer = 2131427460;
        public static int notification_template_part_time = 2131427461;
    }

    public static final class string {
        public static int status_bar_notification_info_overflow = 2131689701;
    }

    public static final class style {
        public static int TextAppearance_Compat_Notification = 2131755448;
        public static int TextAppearance_Compat_Notification_Info = 2131755449;
        public static int TextAppearance_Compat_Notification_Line2 = 2131755451;
        public static int TextAppearance_Compat_Notification_Time = 2131755454;
        public static int TextAppearance_Compat_Notification_Title = 2131755456;
        public static int Widget_Compat_NotificationActionContainer = 2131755693;
        public static int Widget_Compat_NotificationActionText = 2131755694;
    }

    public static final class styleable {
        public static int[] FontFamily = {2130903455, 2130903456, 2130903457, 2130903458, 2130903459, 2130903460, 2130903461};
        public static int[] FontFamilyFont = {16844082, 16844083, 16844095, 16844143, 16844144, 2130903453, 2130903462, 2130903463, 2130903464, 2130904464};
        public static int FontFamily_fontProviderAuthority = 0;
        public static int FontFamily_fontProviderCerts = 1;
        public static int FontFamily_fontProviderFetchStrategy = 2;
        public static int FontFamily_fontProviderFetchTimeout = 3;
        public static int FontFamily_fontProviderPackage = 4;
        public static int FontFamily_fontProviderQuery = 5;
        public static int FontFamily_fontProviderSystemFontFamily = 6;
        public static int FontFamilyFont_android_font = 0;
        public static int FontFamilyFont_android_fontStyle = 2;
        public static int FontFamilyFont_android_fontVariationSettings = 4;
        public static int FontFamilyFont_android_fontWeight = 1;
        public static int FontFamilyFont_android_ttcIndex = 3;
        public static int FontFamilyFont_font = 5;
        public static int FontFamilyFont_fontStyle = 6;
        public static int FontFamilyFont_fontVariationSettings = 7;
        public static int FontFamilyFont_fontWeight = 8;
        public static int FontFamilyFont_ttcIndex = 9;
    }

    public static final class xml {
        public static int ind_file_paths = 2131886083;
    }
}
