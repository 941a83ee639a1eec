package com.alipay.sdk;

/**
 * Fields are public static int but not final, so they are not compile-time constants and cannot be
 * used as switch case labels.
 */
public final class R {
    /**
     * The nested classes hold only static fields, and their private constructors stop them from
     * being instantiated.
     */
    private R() {
    }

    /**
     * The styleable arrays below repeat these values. For example, alpha 2130903080 is also
     * ColorStateListItem[2].
     */
    public static final class attr {
        public static int alpha = 2130903080;
        public static int font = 2130903396;
        public static int fontProviderAuthority = 2130903398;
        public static int fontProviderCerts = 2130903399;
        public static int fontProviderFetchStrategy = 2130903400;
        public static int fontProviderFetchTimeout = 2130903401;
        public static int fontProviderPackage = 2130903402;
        public static int fontProviderQuery = 2130903403;
        public static int fontStyle = 2130903404;
        public static int fontVariationSettings = 2130903405;
        public static int fontWeight = 2130903406;
        public static int ttcIndex = 2130903894;

        private attr() {
        }
    }

    public static final class color {
        public static int notification_action_color_filter = 2131034297;
        public static int notification_icon_bg_color = 2131034298;
        public static int ripple_material_light = 2131034310;
        public static int secondary_text_default_material_light = 2131034312;

        private color() {
        }
    }

    public static final class dimen {
        public static int compat_button_inset_horizontal_material = 2131099739;
        public static int compat_button_inset_vertical_material = 2131099740;
        public static int compat_button_padding_horizontal_material = 2131099741;
        public static int compat_button_padding_vertical_material = 2131099742;
        public static int compat_control_corner_material = 2131099743;
        public static int compat_notification_large_icon_max_height = 2131099744;
        public static int compat_notification_large_icon_max_width = 2131099745;
        public static int notification_action_icon_size = 2131100021;
        public static int notification_action_text_size = 2131100022;
        public static int notification_big_circle_margin = 2131100023;
        public static int notification_content_margin_start = 2131100024;
        public static int notification_large_icon_height = 2131100025;
        public static int notification_large_icon_width = 2131100026;
        public static int notification_main_column_padding_top = 2131100027;
        public static int notification_media_narrow_margin = 2131100028;
        public static int notification_right_icon_size = 2131100029;
        public static int notification_right_side_padding_top = 2131100030;
        public static int notification_small_icon_background_padding = 2131100031;
        public static int notification_small_icon_size_as_large = 2131100032;
        public static int notification_subtext_size = 2131100033;
        public static int notification_top_pad = 2131100034;
        public static int notification_top_pad_large_text = 2131100035;

        private dimen() {
        }
    }

    public static final class drawable {
        public static int notification_action_background = 2131165350;
        public static int notification_bg = 2131165351;
        public static int notification_bg_low = 2131165352;
        public static int notification_bg_low_normal = 2131165353;
        public static int notification_bg_low_pressed = 2131165354;
        public static int notification_bg_normal = 2131165355;
        public static int notification_bg_normal_pressed = 2131165356;
        public static int notification_icon_background = 2131165357;
        public static int notification_template_icon_bg = 2131165358;
        public static int notification_template_icon_low_bg = 2131165359;
        public static int notification_tile_bg = 2131165360;
        public static int notify_panel_notification_icon_bg = 2131165361;

        private drawable() {
        }
    }

    public static final class id {
        public static int action_container = 2131230775;
        public static int action_divider = 2131230777;
        public static int action_image = 2131230778;
        public static int action_text = 2131230784;
        public static int actions = 2131230785;
        public static int async = 2131230795;
        public static int blocking = 2131230822;
        public static int chronometer = 2131230839;
        public static int forever = 2131230904;
        public static int icon = 2131230919;
        public static int icon_group = 2131230920;
        public static int info = 2131230926;
        public static int italic = 2131230929;
        public static int line1 = 2131230939;
        public static int line3 = 2131230940;
        public static int normal = 2131231005;
        public static int notification_background = 2131231006;
        public static int notification_main_column = 2131231007;
        public static int notification_main_column_container = 2131231008;
        public static int right_icon = 2131231041;
        public static int right_side = 2131231042;
        public static int tag_transition_group = 2131231106;
        public static int tag_unhandled_key_event_manager = 2131231107;
        public static int tag_unhandled_key_listeners = 2131231108;
        public static int text = 2131231113;
        public static int text2 = 2131231114;
        public static int time = 2131231130;
        public static int title = 2131231131;

        private id() {
        }
    }

    /**
     * Holds a single id.
     */
    public static final class integer {
        public static int status_bar_notification_info_maxnum = 2131296276;

        private integer() {
        }
    }

    public static final class layout {
        public static int notification_action = 2131427423;
        public static int notification_action_tombstone = 2131427424;
        public static int notification_template_custom_big = 2131427425;
        public static int notification_template_icon_group = 2131427426;
        public static int notification_template_part_chronometer = 2131427427;
        public static int notification_template_part_time = 2131427428;

        private layout() {
        }
    }

    public static final class string {
        public static int alipay_standard_sdk_loading = 2131689504;
        public static int alipay_standard_sdk_loading_go_auth = 2131689505;
        public static int alipay_standard_sdk_loading_go_pay = 2131689506;
        public static int status_bar_notification_info_overflow = 2131689639;

        private string() {
        }
    }

    public static final class style {
        public static int TextAppearance_Compat_Notification = 2131755360;
        public static int TextAppearance_Compat_Notification_Info = 2131755361;
        public static int TextAppearance_Compat_Notification_Line2 = 2131755362;
        public static int TextAppearance_Compat_Notification_Time = 2131755363;
        public static int TextAppearance_Compat_Notification_Title = 2131755364;
        public static int Widget_Compat_NotificationActionContainer = 2131755599;
        public static int Widget_Compat_NotificationActionText = 2131755600;

        private style() {
        }
    }

    public static final class styleable {
        /**
         * Each Name_attr int here is an index into the array Name, not a resource id.
         * ColorStateListItem_alpha = 2 selects 2130903080, which is the same value as attr.alpha.
         */
        public static int ColorStateListItem_alpha = 2;
        public static int ColorStateListItem_android_alpha = 1;
        public static int ColorStateListItem_android_color = 0;
        /**
         * Every array is in ascending value order, and the index constants follow that order
         * rather than the name order. Reordering an array without updating its indices makes
         * lookups read the wrong attribute.
         */
        public static int[] ColorStateListItem = {16843173, 16843551, 2130903080};
        /**
         * Holds attr.fontProviderAuthority through attr.fontProviderQuery in declaration order,
         * which matches indices 0 to 5.
         */
        public static int[] FontFamily = {2130903398, 2130903399, 2130903400, 2130903401, 2130903402, 2130903403};
        public static int FontFamily_fontProviderAuthority = 0;
        public static int FontFamily_fontProviderCerts = 1;
        public static int FontFamily_fontProviderFetchStrategy = 2;
        public static int FontFamily_fontProviderFetchTimeout = 3;
        public static int FontFamily_fontProviderPackage = 4;
        public static int FontFamily_fontProviderQuery = 5;
        /**
         * The five android_ entries come first (indices 0 to 4), then the package's own attrs.
         * attr.font 2130903396 sits at index 5. The android_ indices do not follow name order:
         * fontWeight is 1 and fontStyle is 2.
         */
        public static int[] FontFamilyFont = {16844082, 16844083, 16844095, 16844143, 16844144, 2130903396, 2130903404, 2130903405, 2130903406, 2130903894};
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
        /**
         * The index follows the value, not the name: startColor 0, endColor 1, type 2, centerX 3,
         * centerColor 7, endY 11.
         */
        public static int[] GradientColor = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
        public static int GradientColor_android_centerColor = 7;
        public static int GradientColor_android_centerX = 3;
        public static int GradientColor_android_centerY = 4;
        public static int GradientColor_android_endColor = 1;
        public static int GradientColor_android_endX = 10;
        public static int GradientColor_android_endY = 11;
        public static int GradientColor_android_gradientRadius = 5;
        public static int GradientColor_android_startColor = 0;
        public static int GradientColor_android_startX = 8;
        public static int GradientColor_android_startY = 9;
        public static int GradientColor_android_tileMode = 6;
        public static int GradientColor_android_type = 2;
        /**
         * color is at index 0 and offset at index 1.
         */
        public static int[] GradientColorItem = {16843173, 16844052};
        public static int GradientColorItem_android_color = 0;
        public static int GradientColorItem_android_offset = 1;

        private styleable() {
        }
    }
}
