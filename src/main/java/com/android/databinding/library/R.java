package com.android.databinding.library;

public final class R {
    private R() {
    }

    //region Nested type: attr
    public static final class attr {
        public static final int font           = 2130968845;
        public static final int fontProviderAuthority           = 2130968847;
        public static final int fontProviderCerts           = 2130968848;
        public static final int fontProviderFetchStrategy           = 2130968849;
        public static final int fontProviderFetchTimeout           = 2130968850;
        public static final int fontProviderPackage           = 2130968851;
        public static final int fontProviderQuery           = 2130968852;
        public static final int fontStyle           = 2130968853;
        public static final int fontWeight           = 2130968855;

        private attr() {
        }
    }
    //endregion

    //region Nested type: bool
    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2131034112;

        private bool() {
        }
    }
    //endregion

    //region Nested type: color
    public static final class color {
        public static final int notification_action_color_filter = 2131099785;
        public static final int notification_icon_bg_color = 2131099786;
        public static final int ripple_material_light = 2131099804;
        public static final int secondary_text_default_material_light = 2131099806;

        private color() {
        }
    }
    //endregion

    //region Nested type: dimen
    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131165264;
        public static final int compat_button_inset_vertical_material = 2131165265;
        public static final int compat_button_padding_horizontal_material = 2131165266;
        public static final int compat_button_padding_vertical_material = 2131165267;
        public static final int compat_control_corner_material = 2131165268;
        public static final int notification_action_icon_size = 2131165392;
        public static final int notification_action_text_size = 2131165393;
        public static final int notification_big_circle_margin = 2131165394;
        public static final int notification_content_margin_start      = 2131165395;
        public static final int notification_large_icon_height         = 2131165396;
        public static final int notification_large_icon_width          = 2131165397;
        public static final int notification_main_column_padding_top   = 2131165398;
        public static final int notification_media_narrow_margin       = 2131165399;
        public static final int notification_right_icon_size           = 2131165400;
        public static final int notification_right_side_padding_top    = 2131165401;
        public static final int notification_small_icon_background_padding = 2131165402;
        public static final int notification_small_icon_size_as_large  = 2131165403;
        public static final int notification_subtext_size              = 2131165404;
        public static final int notification_top_pad                   = 2131165405;
        public static final int notification_top_pad_large_text        = 2131165406;

        private dimen() {
        }
    }
    //endregion

    //region Nested type: drawable
    public static final class drawable {
        public static final int notification_action_background         = 2131230890;
        public static final int notification_bg                        = 2131230891;
        public static final int notification_bg_low      = 2131230892;
        public static final int notification_bg_low_normal = 2131230893;
        public static final int notification_bg_low_pressed = 2131230894;
        public static final int notification_bg_normal   = 2131230895;
        public static final int notification_bg_normal_pressed = 2131230896;
        public static final int notification_icon_background = 2131230897;
        public static final int notification_template_icon_bg = 2131230898;
        public static final int notification_template_icon_low_bg = 2131230899;
        public static final int notification_tile_bg     = 2131230900;
        public static final int notify_panel_notification_icon_bg = 2131230901;

        private drawable() {
        }
    }
    //endregion

    //region Nested type: id
    public static final class id {
        public static final int action_container = 2131296281;
        public static final int action_divider                                   = 2131296283;
        public static final int action_image                                     = 2131296284;
        public static final int action_text                                      = 2131296290;
        public static final int actions                                          = 2131296297;
        public static final int async                                            = 2131296324;
        public static final int blocking                                         = 2131296329;
        public static final int chronometer                                      = 2131296359;
        public static final int dataBinding;
        public static final int forever                                          = 2131296434;
        public static final int icon                                             = 2131296454;
        public static final int icon_group                                       = 2131296455;
        public static final int info                                             = 2131296461;
        public static final int italic                                           = 2131296465;
        public static final int line1                                            = 2131296473;
        public static final int line3                                            = 2131296474;
        public static final int normal                                           = 2131296572;
        public static final int notification_background                          = 2131296578;
        public static final int notification_main_column                         = 2131296579;
        public static final int notification_main_column_container               = 2131296580;
        public static final int right_icon                                       = 2131296660;
        public static final int right_side                                       = 2131296661;
        public static final int text                                             = 2131296801;
        public static final int text2                                            = 2131296802;
        public static final int time                                             = 2131296811;
        public static final int title                                            = 2131296814;

        static {
            dataBinding = 2131296391;
        }

        private id() {
        }
    }
    //endregion

    //region Nested type: integer
    public static final class integer {
        public static final int status_bar_notification_info_maxnum              = 2131361831;

        private integer() {
        }
    }
    //endregion

    //region Nested type: layout
    public static final class layout {
        public static final int notification_action                        = 2131492967;
        public static final int notification_action_tombstone               = 2131492968;
        public static final int notification_template_custom_big            = 2131492975;
        public static final int notification_template_icon_group            = 2131492976;
        public static final int notification_template_part_chronometer      = 2131492980;
        public static final int notification_template_part_time             = 2131492981;

        private layout() {
        }
    }
    //endregion

    //region Nested type: string
    public static final class string {
        public static final int status_bar_notification_info_overflow      = 2131689852;

        private string() {
        }
    }
    //endregion

    //region Nested type: style
    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131755286;
        public static final int TextAppearance_Compat_Notification_Info = 2131755287;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131755289;
        public static final int TextAppearance_Compat_Notification_Time = 2131755292;
        public static final int TextAppearance_Compat_Notification_Title = 2131755294;
        public static final int Widget_Compat_NotificationActionContainer = 2131755461;
        public static final int Widget_Compat_NotificationActionText = 2131755462;

        private style() {
        }
    }
    //endregion

    //region Nested type: styleable
    public static final class styleable {
        public static final int[] FontFamily = {2130968847,
                2130968848,
                2130968849,
                2130968850,
                2130968851,
                2130968852};
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts         = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout  = 3;
        public static final int FontFamily_fontProviderPackage       = 4;
        public static final int FontFamily_fontProviderQuery         = 5;

        public static final int[] FontFamilyFont = {16844082,
                16844083,
                16844095,
                16844143,
                16844144,
                2130968845,
                2130968853,
                2130968854,
                2130968855,
                2130969174};
        public static final int FontFamilyFont_android_font          = 0;
        public static final int FontFamilyFont_android_fontStyle     = 2;
        public static final int FontFamilyFont_android_fontVariationSettings = 4;
        public static final int FontFamilyFont_android_fontWeight    = 1;
        public static final int FontFamilyFont_android_ttcIndex      = 3;
        public static final int FontFamilyFont_font = 5;
        public static final int FontFamilyFont_fontStyle = 6;
        public static final int FontFamilyFont_fontVariationSettings = 7;
        public static final int FontFamilyFont_fontWeight            = 8;
        public static final int FontFamilyFont_ttcIndex              = 9;

        private styleable() {
        }
    }
    //endregion
}
