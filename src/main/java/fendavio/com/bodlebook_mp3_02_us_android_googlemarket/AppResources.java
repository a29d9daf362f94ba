/*
 * Holds fixed integer IDs for the program's resources, grouped into nested classes by kind, with
 * no methods and no state that changes. Within each kind the values rise by one in listed order
 * from a base. The bases of successive kinds step by 65536, in the order Attr, Bool, Color, Dimen,
 * Drawable, Ids, Integers, Id, Layout, Strings, Style, Anim and Xml, so no two kinds share a
 * value. Styleable works differently: it pairs int arrays of attribute IDs with index constants
 * that name a slot in those arrays, and most of the array entries are values from Attr. Every int
 * field is a compile-time constant, so code that reads one has the value copied in when that code
 * is compiled, and changing a value here requires recompiling its readers.
 */
package fendavio.com.bodlebook_mp3_02_us_android_googlemarket;

/**
 * The class declares nothing but nested classes of constants, so callers reach a value by its
 * qualified name, such as Strings.app_name. The qualifier matters because several simple names
 * recur across classes with different values: icon is 2131099786 in Drawable but 2131165236 in
 * Ids.
 */
public final class AppResources {

    /**
     * Xml holds one ID, and its base, 2131623936, is the highest in this file, 65536 above the
     * Anim base of 2131558400.
     */
    public static final class Xml {
        public static final int network_security_config         = 2131623936;
    };

    /**
     * The ints here are not resource IDs of their own: each array lists attribute IDs, and each
     * ClassName_attr constant is the position of attr inside the array named ClassName. A lookup
     * reads array[index]; for example CoordinatorLayout_keylines is 0, and CoordinatorLayout[0] is
     * 2130837519, the same value as Attr.keylines.
     */
    public static final class Styleable {

        /**
         * Indices 0 and 1 cover both entries of the two-element CoordinatorLayout array; an index
         * equal to or above an array's length would throw ArrayIndexOutOfBoundsException when used
         * to read that array.
         */
        public static final int CoordinatorLayout_keylines      = 0;
        /**
         * Index 1 reads 2130837533 from CoordinatorLayout, matching Attr.statusBarBackground;
         * Attr.coordinatorLayoutStyle, 2130837507, is in neither CoordinatorLayout array.
         */
        public static final int CoordinatorLayout_statusBarBackground = 1; 
        /**
         * Index 0 of CoordinatorLayout_Layout holds 16842931, a value below every base in this
         * file and absent from Attr. Throughout Styleable, constants whose names carry android_
         * point at such outside entries, while every other index constant points at an Attr value.
         */
        public static final int CoordinatorLayout_Layout_android_layout_gravity = 0;
        /**
         * Indices 1 to 6 line up with the consecutive Attr values 2130837520 to 2130837525 in the
         * same order, so layout_keyline at index 6 reads 2130837525.
         */
        public static final int CoordinatorLayout_Layout_layout_anchor  = 1;
        public static final int CoordinatorLayout_Layout_layout_anchorGravity = 2;
        public static final int CoordinatorLayout_Layout_layout_behavior = 3;
        public static final int CoordinatorLayout_Layout_layout_dodgeInsetEdges = 4;
        public static final int CoordinatorLayout_Layout_layout_insetEdge = 5;
        public static final int CoordinatorLayout_Layout_layout_keyline = 6;

        /**
         * The three android_ indices take slots 0 to 2, where FontFamilyFont holds 16844082,
         * 16844083 and 16844095. Here android_fontWeight is 1 and android_fontStyle is 2, the
         * reverse of the unprefixed pair, which sits at 4 and 5.
         */
        public static final int FontFamilyFont_android_font     = 0;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_android_fontStyle = 2;
        /**
         * Slots 3 to 5 hold Attr.font (2130837508), Attr.fontStyle (2130837515) and
         * Attr.fontWeight (2130837516). fontStyle and fontWeight each appear twice by name, once
         * per prefix, at different slots with different values.
         */
        public static final int FontFamilyFont_font             = 3;
        public static final int FontFamilyFont_fontStyle        = 4;
        public static final int FontFamilyFont_fontWeight       = 5;
        /**
         * FontFamily is a run of six consecutive Attr values, 2130837509 to 2130837514, so index n
         * reads 2130837509 + n; fontProviderQuery at 5 reads 2130837514.
         */
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts    = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage  = 4;
        public static final int FontFamily_fontProviderQuery    = 5;
        /**
         * LoadingImageView's slots are not consecutive Attr values: circleCrop at 0 reads
         * 2130837505, then the values jump to 2130837517 and 2130837518 for the two aspect-ratio
         * entries.
         */
        public static final int LoadingImageView_circleCrop     = 0;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 2;
        /**
         * SignInButton slots read 2130837504, 2130837506 and 2130837532, that is, Attr.buttonSize,
         * Attr.colorScheme and Attr.scopeUris. Its indices therefore cannot be derived from Attr
         * offsets and must be read from the array.
         */
        public static final int SignInButton_buttonSize         = 0;
        public static final int SignInButton_colorScheme        = 1;
        public static final int SignInButton_scopeUris          = 2;
        /**
         * All eight SSImageView slots hold values from outside Attr, in ascending order from
         * 16843033 to 16843043 with a gap after the first. No index here can be checked against
         * this file's Attr class.
         */
        public static final int SSImageView_android_src         = 0;
        public static final int SSImageView_android_scaleType   = 1;
        public static final int SSImageView_android_adjustViewBounds = 2;
        public static final int SSImageView_android_maxWidth    = 3;
        public static final int SSImageView_android_maxHeight   = 4;
        public static final int SSImageView_android_tint        = 5;
        public static final int SSImageView_android_baselineAlignBottom = 6;
        public static final int SSImageView_android_cropToPadding = 7;
        /**
         * SSImgProgressBar puts two outside values at slots 0 and 1 and six consecutive Attr
         * values at slots 2 to 7. progressDrawable_el at 2 reads 2130837526, and
         * progressDrawable_fr at 7 reads 2130837531.
         */
        public static final int SSImgProgressBar_android_max    = 0;
        public static final int SSImgProgressBar_android_progress = 1;
        public static final int SSImgProgressBar_progressDrawable_el = 2;
        public static final int SSImgProgressBar_progressDrawable_em = 3;
        public static final int SSImgProgressBar_progressDrawable_er = 4;
        public static final int SSImgProgressBar_progressDrawable_fl = 5;
        public static final int SSImgProgressBar_progressDrawable_fm = 6;
        public static final int SSImgProgressBar_progressDrawable_fr = 7;
        /**
         * SSTintState maps indices 0 to 3 onto Attr.tintDisabled through Attr.tintTouch,
         * 2130837534 to 2130837537, in the same order.
         */
        public static final int SSTintState_tintDisabled         = 0;
        public static final int SSTintState_tintNormal          = 1;
        public static final int SSTintState_tintSelected        = 2;
        public static final int SSTintState_tintTouch           = 3; 

        /**
         * Each array below lists its values in ascending order, and each index constant above is
         * the position of its attribute in that order. Inserting or removing an entry shifts every
         * later index for that array, so its index constants must be updated together with it.
         */
        public static final int[] CoordinatorLayout             = { 2130837519, 2130837533 };
        /**
         * Seven entries, matching the seven CoordinatorLayout_Layout index constants 0 to 6; only
         * the first comes from outside Attr.
         */
        public static final int[] CoordinatorLayout_Layout      = { 16842931, 2130837520, 2130837521, 2130837522, 2130837523,
                                                                    2130837524, 2130837525 };
        /**
         * Six entries read by FontFamily indices 0 to 5, all from Attr.
         */
        public static final int[] FontFamily                    = { 2130837509, 2130837510, 2130837511, 2130837512, 2130837513, 2130837514 };
        /**
         * Three outside values followed by three Attr values, read by FontFamilyFont indices 0 to
         * 5.
         */
        public static final int[] FontFamilyFont                = { 16844082, 16844083, 16844095, 2130837508, 2130837515, 2130837516 };
        /**
         * Three entries for circleCrop, imageAspectRatio and imageAspectRatioAdjust at 0, 1 and 2.
         */
        public static final int[] LoadingImageView              = { 2130837505, 2130837517, 2130837518 };
        /**
         * Eight entries read by SSImageView indices 0 to 7; none of them is an Attr value.
         */
        public static final int[] SSImageView                   = { 16843033, 16843037, 16843038, 16843039, 16843040, 16843041, 16843042,
                                                                    16843043 };
        /**
         * Eight entries read by SSImgProgressBar indices 0 to 7; the two outside values come first
         * because they are the smallest.
         */
        public static final int[] SSImgProgressBar              = { 16843062, 16843063, 2130837526, 2130837527, 2130837528,
                                                                    2130837529, 2130837530, 2130837531 };
        /**
         * Four consecutive Attr values, 2130837534 to 2130837537.
         */
        public static final int[] SSTintState                   = { 2130837534, 2130837535, 2130837536, 2130837537 };
        /**
         * Its place among the arrays has no effect on lookups; only the order of the values within
         * it does.
         */
        public static final int[] SignInButton                  = { 2130837504, 2130837506, 2130837532 };
    };

    /**
     * Style holds 14 consecutive values from 2131492864, so a style's value is that base plus its
     * position in the list. Theme_Transparent, at position 10, is 2131492874.
     */
    public static final class Style {
        public static final int TextAppearance_Compat_Notification  = 2131492864;
        public static final int TextAppearance_Compat_Notification_Info = 2131492865;
        public static final int TextAppearance_Compat_Notification_Info_Media = 2131492866;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131492867;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 2131492868;
        public static final int TextAppearance_Compat_Notification_Media = 2131492869;
        public static final int TextAppearance_Compat_Notification_Time = 2131492870;
        public static final int TextAppearance_Compat_Notification_Time_Media = 2131492871;
        public static final int TextAppearance_Compat_Notification_Title = 2131492872;
        public static final int TextAppearance_Compat_Notification_Title_Media = 2131492873;
        public static final int Theme_Transparent                   = 2131492874;
        public static final int Widget_Compat_NotificationActionContainer = 2131492875;
        public static final int Widget_Compat_NotificationActionText = 2131492876;
        public static final int Widget_Support_CoordinatorLayout    = 2131492877;
    };

    /**
     * Strings holds 87 consecutive values, 2131427328 to 2131427414, one per name in listed order.
     * A name's value is the base plus its position: confirm is the 37th entry, so it is 2131427328
     * + 36 = 2131427364.
     */
    public static final class Strings {
        public static final int app_jump_message                    = 2131427328;
        public static final int app_name = 2131427329;  
        public static final int bodlebook_mainclass                 = 2131427330;
        /**
         * The bodlebook_pkgname_* and bodlebook_store_* groups list the same six suffixes in the
         * same order, so each store entry currently sits six above its pkgname partner. jp is
         * 2131427331 against 2131427337, and us is 2131427336 against 2131427342. The gap holds
         * only while nothing is listed between the two groups.
         */
        public static final int bodlebook_pkgname_jp                = 2131427331;
        public static final int bodlebook_pkgname_ko_googlemarket   = 2131427332;
        public static final int bodlebook_pkgname_ko_nstore         = 2131427333;
        public static final int bodlebook_pkgname_ko_ozstore        = 2131427334;
        public static final int bodlebook_pkgname_ko_tstore         = 2131427335;
        public static final int bodlebook_pkgname_us                = 2131427336;
        public static final int bodlebook_store_jp                  = 2131427337;
        public static final int bodlebook_store_ko_googlemarket     = 2131427338;
        public static final int bodlebook_store_ko_nstore           = 2131427339;
        public static final int bodlebook_store_ko_ozstore          = 2131427340;
        public static final int bodlebook_store_ko_tstore           = 2131427341;
        public static final int bodlebook_store_us                  = 2131427342;
        /**
         * cancel, confirm, no and yes are separate from the ssiap_btn_* and sspatcher_dlg_*
         * entries with similar names. Each has its own value, so swapping one for another changes
         * which text resource is meant.
         */
        public static final int cancel                              = 2131427343;
        /**
         * checkmusiclist1 and checkmusiclist2 are adjacent, 2131427344 and 2131427345, and differ
         * only in their trailing digit.
         */
        public static final int checkmusiclist1                     = 2131427344;
        public static final int checkmusiclist2                     = 2131427345;
        /**
         * The common_google_play_services_* names form a contiguous run of 15 values, 2131427346
         * to 2131427360. The three common_* entries for open_on_phone and the sign-in button text
         * follow directly.
         */
        public static final int common_google_play_services_enable_button = 2131427346;
        public static final int common_google_play_services_enable_text = 2131427347;
        public static final int common_google_play_services_enable_title = 2131427348;
        public static final int common_google_play_services_install_button = 2131427349;
        public static final int common_google_play_services_install_text = 2131427350;
        public static final int common_google_play_services_install_title = 2131427351;
        public static final int common_google_play_services_notification_channel_name = 2131427352;
        public static final int common_google_play_services_notification_ticker = 2131427353;
        public static final int common_google_play_services_unknown_issue = 2131427354;
        public static final int common_google_play_services_unsupported_text = 2131427355;
        public static final int common_google_play_services_update_button = 2131427356;
        public static final int common_google_play_services_update_text = 2131427357;
        public static final int common_google_play_services_update_title = 2131427358;
        public static final int common_google_play_services_updating_text = 2131427359;
        public static final int common_google_play_services_wear_update_text = 2131427360;
        public static final int common_open_on_phone                = 2131427361;
        public static final int common_signin_button_text           = 2131427362;
        public static final int common_signin_button_text_long      = 2131427363;
        public static final int confirm                             = 2131427364;
        public static final int connection_failed                   = 2131427365;
        public static final int deselectall                         = 2131427366;
        public static final int diskmemory                          = 2131427367;
        public static final int gcm_fallback_notification_channel_label = 2131427368;
        public static final int info_ready_to_start                 = 2131427369;
        public static final int initfail                            = 2131427370;
        public static final int initfirst                           = 2131427371;
        /**
         * The three monetary_unit_* entries are consecutive, 2131427372 to 2131427374, with the
         * suffixes en, jp and ko.
         */
        public static final int monetary_unit_en                    = 2131427372;
        public static final int monetary_unit_jp                    = 2131427373;
        public static final int monetary_unit_ko                    = 2131427374;
        public static final int moreapps                            = 2131427375;
        public static final int no                                  = 2131427376;
        public static final int no_purchase_item                    = 2131427377;
        public static final int notselect                           = 2131427378;
        public static final int playwithme                          = 2131427379;
        public static final int purchase_cancel                     = 2131427380;
        public static final int purchase_check_end                  = 2131427381;
        public static final int purchase_success                    = 2131427382;
        public static final int selectall                           = 2131427383;
        /**
         * ssiap_* covers 18 consecutive values, 2131427384 to 2131427401. Its four btn_* entries
         * sit at 2131427386 to 2131427389.
         */
        public static final int ssiap_alert_title_info              = 2131427384;
        public static final int ssiap_already_purchased             = 2131427385;
        public static final int ssiap_btn_cancel                    = 2131427386;
        public static final int ssiap_btn_confirm                   = 2131427387;
        public static final int ssiap_btn_no                        = 2131427388;
        public static final int ssiap_btn_yes                       = 2131427389;
        public static final int ssiap_canceled_purchase             = 2131427390;
        public static final int ssiap_check_bought_history          = 2131427391;
        public static final int ssiap_complete_purchase             = 2131427392;
        public static final int ssiap_confirm_purchase              = 2131427393;
        public static final int ssiap_fail_etc                      = 2131427394;
        public static final int ssiap_fail_maintenance              = 2131427395;
        public static final int ssiap_fail_network                  = 2131427396;
        public static final int ssiap_fail_restore                  = 2131427397;
        public static final int ssiap_popup_title_confirm           = 2131427398;
        public static final int ssiap_processing_consume            = 2131427399;
        public static final int ssiap_processing_purchase           = 2131427400;
        public static final int ssiap_succ_restore                  = 2131427401;
        /**
         * sspatcher_* covers ten consecutive values, 2131427402 to 2131427411; the five dlg_
         * entries among them run from 2131427403 to 2131427407.
         */
        public static final int sspatcher_check_update              = 2131427402;
        public static final int sspatcher_dlg_cancel                = 2131427403;
        public static final int sspatcher_dlg_confirm               = 2131427404;
        public static final int sspatcher_dlg_exit                  = 2131427405;
        public static final int sspatcher_dlg_retry                 = 2131427406;
        public static final int sspatcher_dlg_update                = 2131427407;
        public static final int sspatcher_fatal_dlg_title           = 2131427408;
        public static final int sspatcher_fatal_failed_to_connect_to_server = 2131427409;
        public static final int sspatcher_notice_dlg_title          = 2131427410;
        public static final int sspatcher_patcher_updating_now      = 2131427411;
        /**
         * status_bar_notification_info_overflow shares its leading words with
         * Integers.status_bar_notification_info_maxnum, but the two belong to different classes,
         * with the values 2131427412 and 2131230722.
         */
        public static final int status_bar_notification_info_overflow = 2131427412;
        public static final int terminate                           = 2131427413;
        /**
         * The run ends here at 2131427414. Because callers compile these values in, renumbering
         * any string requires recompiling every class that reads it.
         */
        public static final int yes                                 = 2131427414;
    };

    /**
     * Layout holds seven consecutive values, 2131361792 to 2131361798, and its base sits 65536
     * above Id's.
     */
    public static final class Layout {
        /**
         * The two intro_ layouts differ only in their size suffix; Drawable has intro_still_
         * entries with the same two suffixes, at 2131099787 and 2131099788.
         */
        public static final int intro_1080x1920                     = 2131361792;
        public static final int intro_360x640                       = 2131361793;
        public static final int popup                               = 2131361794;
        /**
         * privacy and service each have a simple_ counterpart two entries further on, at
         * 2131361797 and 2131361798.
         */
        public static final int privacy                             = 2131361795;
        public static final int service                             = 2131361796;
        public static final int simple_privacy                      = 2131361797;
        public static final int simple_service                      = 2131361798;
    };

    /**
     * Id and Ids are separate classes with disjoint ranges. Id runs from 2131296256 for 26 entries
     * and Ids from 2131165184 for 150, so a value from one never equals a value from the other.
     */
    public static final class Id {
        /**
         * Id.agree, Id.simple_agree and Id.eula share words with Ids.agree_root, Ids.btn_agree and
         * Ids.eula_root, but each is a different value; the class a caller names decides which one
         * it gets.
         */
        public static final int agree                               = 2131296256;
        public static final int cover_item                          = 2131296257;
        public static final int coverflow                           = 2131296258;
        public static final int eula                                = 2131296259;
        public static final int intro                               = 2131296260;
        public static final int list_item                           = 2131296261;
        public static final int more_apps                           = 2131296262;
        public static final int musicplayer                         = 2131296263;
        /**
         * notification_action through notification_template_part_time form 15 consecutive values,
         * 2131296264 to 2131296278.
         */
        public static final int notification_action                 = 2131296264;
        public static final int notification_action_tombstone       = 2131296265;
        public static final int notification_media_action           = 2131296266;
        public static final int notification_media_cancel_action    = 2131296267;
        public static final int notification_template_big_media     = 2131296268;
        public static final int notification_template_big_media_custom = 2131296269;
        public static final int notification_template_big_media_narrow = 2131296270;
        public static final int notification_template_big_media_narrow_custom = 2131296271;
        public static final int notification_template_custom_big    = 2131296272;
        public static final int notification_template_icon_group    = 2131296273;
        public static final int notification_template_lines_media   = 2131296274;
        public static final int notification_template_media         = 2131296275;
        public static final int notification_template_media_custom  = 2131296276;
        public static final int notification_template_part_chronometer = 2131296277;
        public static final int notification_template_part_time     = 2131296278;
        public static final int player_navigation                   = 2131296279;
        public static final int simple_agree                        = 2131296280;
        public static final int ssmovieplayer_test                  = 2131296281;
    };

    /**
     * Integers holds three consecutive values from 2131230720, a base 65536 above Ids and 65536
     * below Id.
     */
    public static final class Integers {
        public static final int cancel_button_image_alpha           = 2131230720;
        public static final int google_play_services_version        = 2131230721;
        public static final int status_bar_notification_info_maxnum = 2131230722;
    };

    /**
     * Ids holds 150 consecutive values, 2131165184 to 2131165333, in listed order.
     * IntroCoverImageView and IntroSurfaceView, the only names with a capital first letter, come
     * first.
     */
    public static final class Ids {
        public static final int IntroCoverImageView                 = 2131165184;
        public static final int IntroSurfaceView                    = 2131165185;
        public static final int action0                             = 2131165186;
        public static final int action_container                    = 2131165187;
        public static final int action_divider                      = 2131165188;
        public static final int action_image                        = 2131165189;
        public static final int action_text                         = 2131165190;
        public static final int actions                             = 2131165191;
        public static final int adjust_height                       = 2131165192;
        public static final int adjust_width                        = 2131165193;
        public static final int agree_bg                            = 2131165194;
        public static final int agree_dialog                        = 2131165195;
        public static final int agree_root                          = 2131165196;
        public static final int all                                 = 2131165197;
        public static final int applist                             = 2131165198;
        public static final int async                               = 2131165199;
        public static final int auto                                = 2131165200;
        public static final int blocking                            = 2131165201;
        public static final int bottom                              = 2131165202;
        /**
         * btnBuy, btnBuyCheck and btnBuyPrice are consecutive, 2131165203 to 2131165205. Drawable
         * has separate btn_buy and btn_buycheck entries with underscored names and different
         * values.
         */
        public static final int btnBuy                              = 2131165203;
        public static final int btnBuyCheck                         = 2131165204;
        public static final int btnBuyPrice                         = 2131165205;
        public static final int btn_agree                           = 2131165206;
        public static final int button_cancel                       = 2131165207;
        public static final int button_ok                           = 2131165208;
        public static final int cancel_action                       = 2131165209;
        public static final int cbselectAll                         = 2131165210;
        public static final int center                              = 2131165211;
        public static final int center_horizontal                   = 2131165212;
        public static final int center_vertical                     = 2131165213;
        public static final int check_privacy_policy                = 2131165214;
        public static final int check_service_policy                = 2131165215;
        public static final int chronometer                         = 2131165216;
        public static final int clip_horizontal                     = 2131165217;
        public static final int clip_vertical                       = 2131165218;
        public static final int cover_bottom                        = 2131165219;
        public static final int cover_image                         = 2131165220;
        public static final int cover_title                         = 2131165221;
        public static final int cover_top_layout                    = 2131165222;
        public static final int coverflow_root                      = 2131165223;
        public static final int dark                                = 2131165224;
        /**
         * elapsed_Runtime and total_Runtime keep a capital R in the middle of the name, and a
         * reference must match that spelling exactly.
         */
        public static final int elapsed_Runtime                     = 2131165225;
        public static final int end                                 = 2131165226;
        public static final int end_padder                          = 2131165227;
        public static final int equalizer_left                      = 2131165228;
        public static final int equalizer_right                     = 2131165229;
        public static final int eula_root                           = 2131165230;
        public static final int fill                                = 2131165231;
        public static final int fill_horizontal                     = 2131165232;
        public static final int fill_vertical                       = 2131165233;
        public static final int forever                             = 2131165234;
        public static final int ibtn_agree                          = 2131165235;
        /**
         * Ids.icon is 2131165236, while Drawable.icon is 2131099786; the two share a name only.
         */
        public static final int icon                                = 2131165236;
        public static final int icon_group                          = 2131165237;
        public static final int icon_only                           = 2131165238;
        public static final int info                                = 2131165239;
        public static final int italic                              = 2131165240;
        public static final int iv_back                             = 2131165241;
        public static final int iv_close                            = 2131165242;
        public static final int left                                = 2131165243;
        public static final int light                               = 2131165244;
        public static final int line1                               = 2131165245;
        public static final int line3                               = 2131165246;
        public static final int list                                = 2131165247;
        public static final int list_item_root                      = 2131165248;
        public static final int list_top_back                       = 2131165249;
        public static final int list_top_layout                     = 2131165250;
        public static final int list_top_title                      = 2131165251;
        /**
         * Ids.listen is 2131165252, while Drawable.listen is 2131099797; as with icon, the name
         * alone does not pick the value.
         */
        public static final int listen                              = 2131165252;
        public static final int listitem                            = 2131165253;
        public static final int listitem2                           = 2131165254;
        public static final int listitem_checkbox                   = 2131165255;
        public static final int listitem_text                       = 2131165256;
        public static final int logo_image                          = 2131165257;
        public static final int media_actions                       = 2131165258;
        /**
         * The music_* ids run consecutively from music_cover_image at 2131165259 to
         * music_select_top at 2131165265, and musicplayer_root follows at 2131165266.
         */
        public static final int music_cover_image                   = 2131165259;
        public static final int music_cover_jacket                  = 2131165260;
        public static final int music_image_layout                  = 2131165261;
        public static final int music_list_layout                   = 2131165262;
        public static final int music_lyrics                        = 2131165263;
        public static final int music_lyrics_layout                 = 2131165264;
        public static final int music_select_top                    = 2131165265;
        public static final int musicplayer_root                    = 2131165266;
        public static final int next                                = 2131165267;
        public static final int none                                = 2131165268;
        public static final int normal                              = 2131165269;
        public static final int notification_background             = 2131165270;
        public static final int notification_main_column            = 2131165271;
        public static final int notification_main_column_container  = 2131165272;
        public static final int pause                               = 2131165273;
        public static final int pb_spin                             = 2131165274;
        public static final int play                                = 2131165275;
        public static final int play_control_layout                 = 2131165276;
        public static final int play_status_layout                  = 2131165277;
        public static final int play_status_layout_blank            = 2131165278;
        /**
         * The player_* entries run from player_root at 2131165279 to player_top_playground at
         * 2131165286, eight values in all.
         */
        public static final int player_root                         = 2131165279;
        public static final int player_title                        = 2131165280;
        public static final int player_top_bg                       = 2131165281;
        public static final int player_top_home                     = 2131165282;
        public static final int player_top_layout                   = 2131165283;
        public static final int player_top_list                     = 2131165284;
        public static final int player_top_play_with_me_text        = 2131165285;
        public static final int player_top_playground               = 2131165286;
        public static final int playstatus                          = 2131165287;
        public static final int playstatus_current                  = 2131165288;
        /**
         * The six popup_* ids are consecutive, 2131165289 to 2131165294.
         */
        public static final int popup_close                         = 2131165289;
        public static final int popup_dialog                        = 2131165290;
        public static final int popup_download                      = 2131165291;
        public static final int popup_play                          = 2131165292;
        public static final int popup_surface                       = 2131165293;
        public static final int popup_view                          = 2131165294;
        public static final int prev                                = 2131165295;
        public static final int privacy_text                        = 2131165296;
        public static final int recommend                           = 2131165297;
        public static final int right                               = 2131165298;
        public static final int right_icon                        = 2131165299;
        public static final int right_side                        = 2131165300;
        public static final int rl_eula_bottom                      = 2131165301;
        public static final int rl_main                             = 2131165302;
        public static final int rl_navigate                         = 2131165303;
        public static final int scrollLyrics                        = 2131165304;
        public static final int service_text                        = 2131165305;
        /**
         * The six ssmovieplayer_* ids are consecutive, 2131165306 to 2131165311, with the seekbar
         * and sv_holder after the four button entries.
         */
        public static final int ssmovieplayer_btn_next              = 2131165306;
        public static final int ssmovieplayer_btn_pause             = 2131165307;
        public static final int ssmovieplayer_btn_play              = 2131165308;
        public static final int ssmovieplayer_btn_prev              = 2131165309;
        public static final int ssmovieplayer_seekbar               = 2131165310;
        public static final int ssmovieplayer_sv_holder             = 2131165311;
        public static final int standard                            = 2131165312;
        public static final int start                               = 2131165313;
        public static final int status_bar_latest_event_content     = 2131165314;
        public static final int surfaceBackground                   = 2131165315;
        public static final int sv_eula                             = 2131165316;
        public static final int tag_transition_group                = 2131165317;
        public static final int text                                = 2131165318;
        public static final int text2                               = 2131165319;
        public static final int time                                = 2131165320;
        public static final int title                               = 2131165321;
        public static final int title_desc                          = 2131165322;
        public static final int title_privacy_policy                = 2131165323;
        public static final int title_service_policy                = 2131165324;
        public static final int top                                 = 2131165325;
        public static final int total_Runtime                       = 2131165326;
        public static final int tv_privacy                          = 2131165327;
        public static final int tv_privacy_title                    = 2131165328;
        public static final int tv_service                          = 2131165329;
        public static final int tv_service_title                    = 2131165330;
        public static final int tvselectAll                         = 2131165331;
        public static final int wide                                = 2131165332;
        /**
         * wv_main closes Ids at 2131165333, which is 2131165184 + 149, the 150th entry.
         */
        public static final int wv_main                             = 2131165333;
    };

    /**
     * Drawable is the largest class, with 200 consecutive values from 2131099648 to 2131099847.
     * Its numbered series keep their suffix order, so within a series a value is the series start
     * plus the number minus one.
     */
    public static final class Drawable {         
        /**
         * a0001 to a0011 occupy 2131099648 to 2131099658; a0011 is 2131099648 + 10.
         */
        public static final int a0001                               = 2131099648;
        public static final int a0002                               = 2131099649;
        public static final int a0003                               = 2131099650;
        public static final int a0004                               = 2131099651;
        public static final int a0005                               = 2131099652;
        public static final int a0006                               = 2131099653;
        public static final int a0007                               = 2131099654;
        public static final int a0008                               = 2131099655;
        public static final int a0009                               = 2131099656;
        public static final int a0010                               = 2131099657;
        public static final int a0011                               = 2131099658;
        /**
         * after0001 to after0010 sit at 2131099659 to 2131099668. The matching before series
         * follows applist_back, at 2131099670 to 2131099679, so afterN and beforeN are eleven
         * apart.
         */
        public static final int after0001                           = 2131099659;
        public static final int after0002                           = 2131099660;
        public static final int after0003                           = 2131099661;
        public static final int after0004                           = 2131099662;
        public static final int after0005                           = 2131099663;
        public static final int after0006                           = 2131099664;
        public static final int after0007                           = 2131099665;
        public static final int after0008                           = 2131099666;
        public static final int after0009                           = 2131099667;
        public static final int after0010                           = 2131099668;
        public static final int applist_back                        = 2131099669;
        public static final int before0001                          = 2131099670;
        public static final int before0002                          = 2131099671;
        public static final int before0003                          = 2131099672;
        public static final int before0004                          = 2131099673;
        public static final int before0005                          = 2131099674;
        public static final int before0006                          = 2131099675;
        public static final int before0007                          = 2131099676;
        public static final int before0008                          = 2131099677;
        public static final int before0009                          = 2131099678;
        public static final int before0010                          = 2131099679;
        public static final int black_top_rounded_corner             = 2131099680;
        public static final int btn_buy                             = 2131099681;
        public static final int btn_buycheck                        = 2131099682;
        public static final int btn_checkbox_disable                = 2131099683;
        public static final int btn_checkbox_enable                 = 2131099684;
        public static final int btn_list_back                       = 2131099685;
        public static final int btn_next                            = 2131099686;
        public static final int btn_pause                           = 2131099687;
        public static final int btn_play                            = 2131099688;
        public static final int btn_popup_close                     = 2131099689;
        public static final int btn_prev                            = 2131099690;
        public static final int btn_top_home                        = 2131099691;
        public static final int btn_top_list                        = 2131099692;
        public static final int buy_check_hd                        = 2131099693;
        public static final int buy_check_over_hd                   = 2131099694;
        public static final int buy_hd                              = 2131099695;
        public static final int buy_over_hd                         = 2131099696;
        /**
         * cd0001 to cd0059 are 59 consecutive values starting at 2131099697; cd0059 is 2131099697
         * + 58 = 2131099755.
         */
        public static final int cd0001                              = 2131099697;
        public static final int cd0002                              = 2131099698;
        public static final int cd0003                              = 2131099699;
        public static final int cd0004                              = 2131099700;
        public static final int cd0005                              = 2131099701;
        public static final int cd0006                              = 2131099702;
        public static final int cd0007                              = 2131099703;
        public static final int cd0008                              = 2131099704;
        public static final int cd0009                              = 2131099705;
        public static final int cd0010                              = 2131099706;
        public static final int cd0011                              = 2131099707;
        public static final int cd0012                              = 2131099708;
        public static final int cd0013                              = 2131099709;
        public static final int cd0014                              = 2131099710;
        public static final int cd0015                              = 2131099711;
        public static final int cd0016                              = 2131099712;
        public static final int cd0017                              = 2131099713;
        public static final int cd0018                              = 2131099714;
        public static final int cd0019                              = 2131099715;
        public static final int cd0020                              = 2131099716;
        public static final int cd0021                              = 2131099717;
        public static final int cd0022                              = 2131099718;
        public static final int cd0023                              = 2131099719;
        public static final int cd0024                              = 2131099720;
        public static final int cd0025                              = 2131099721;
        public static final int cd0026                              = 2131099722;
        public static final int cd0027                              = 2131099723;
        public static final int cd0028                              = 2131099724;
        public static final int cd0029                              = 2131099725;
        public static final int cd0030                              = 2131099726;
        public static final int cd0031                              = 2131099727;
        public static final int cd0032                              = 2131099728;
        public static final int cd0033                              = 2131099729;
        public static final int cd0034                              = 2131099730;
        public static final int cd0035                              = 2131099731;
        public static final int cd0036                              = 2131099732;
        public static final int cd0037                              = 2131099733;
        public static final int cd0038                              = 2131099734;
        public static final int cd0039                              = 2131099735;
        public static final int cd0040                              = 2131099736;
        public static final int cd0041                              = 2131099737;
        public static final int cd0042                              = 2131099738;
        public static final int cd0043                              = 2131099739;
        public static final int cd0044                              = 2131099740;
        public static final int cd0045                              = 2131099741;
        public static final int cd0046                              = 2131099742;
        public static final int cd0047                              = 2131099743;
        public static final int cd0048                              = 2131099744;
        public static final int cd0049                              = 2131099745;
        public static final int cd0050                              = 2131099746;
        public static final int cd0051                              = 2131099747;
        public static final int cd0052                              = 2131099748;
        public static final int cd0053                              = 2131099749;
        public static final int cd0054                              = 2131099750;
        public static final int cd0055                              = 2131099751;
        public static final int cd0056                              = 2131099752;
        public static final int cd0057                              = 2131099753;
        public static final int cd0058                              = 2131099754;
        public static final int cd0059                              = 2131099755;
        /**
         * The four checkbox_*_hd drawables, at 2131099756 to 2131099759, are separate from
         * btn_checkbox_disable and btn_checkbox_enable at 2131099683 and 2131099684.
         */
        public static final int checkbox_disable_false_hd            = 2131099756;
        public static final int checkbox_disable_true_hd             = 2131099757;
        public static final int checkbox_enable_false_hd             = 2131099758;
        public static final int checkbox_enable_true_hd              = 2131099759;
        public static final int com_rounded_corner                  = 2131099760;
        public static final int common_full_open_on_phone           = 2131099761;
        /**
         * common_google_signin_btn_icon_* covers nine values and common_google_signin_btn_text_*
         * nine more, together 2131099762 to 2131099779, with parallel suffixes.
         */
        public static final int common_google_signin_btn_icon_dark  = 2131099762;
        public static final int common_google_signin_btn_icon_dark_focused = 2131099763;
        public static final int common_google_signin_btn_icon_dark_normal = 2131099764;
        public static final int common_google_signin_btn_icon_dark_normal_background = 2131099765;
        public static final int common_google_signin_btn_icon_disabled = 2131099766;
        public static final int common_google_signin_btn_icon_light = 2131099767;
        public static final int common_google_signin_btn_icon_light_focused = 2131099768;
        public static final int common_google_signin_btn_icon_light_normal = 2131099769;
        public static final int common_google_signin_btn_icon_light_normal_background = 2131099770;
        /**
         * Drawable.common_google_signin_btn_text_dark (2131099771) and
         * Color.common_google_signin_btn_text_dark (2130968576) share a name but not a value; the
         * class prefix decides which kind of resource is meant.
         */
        public static final int common_google_signin_btn_text_dark   = 2131099771;
        public static final int common_google_signin_btn_text_dark_focused = 2131099772;
        public static final int common_google_signin_btn_text_dark_normal = 2131099773;
        public static final int common_google_signin_btn_text_dark_normal_background = 2131099774;
        public static final int common_google_signin_btn_text_disabled = 2131099775;
        public static final int common_google_signin_btn_text_light  = 2131099776;
        public static final int common_google_signin_btn_text_light_focused = 2131099777;
        public static final int common_google_signin_btn_text_light_normal = 2131099778;
        public static final int common_google_signin_btn_text_light_normal_background = 2131099779;
        public static final int coverflow_back_hd                   = 2131099780;
        public static final int coverflow_bottom_hd                 = 2131099781;
        public static final int coverflow_top_hd                    = 2131099782;
        public static final int empty                               = 2131099783;
        public static final int googleg_disabled_color_18           = 2131099784;
        public static final int googleg_standard_color_18           = 2131099785;
        public static final int icon                                = 2131099786;
        public static final int intro_still_1080x1920               = 2131099787;
        public static final int intro_still_360x640                 = 2131099788;
        public static final int jacket_hd                           = 2131099789;
        public static final int list_back_hd                        = 2131099790;
        public static final int list_back_over_hd                   = 2131099791;
        public static final int list_check_all_bg                   = 2131099792;
        public static final int list_disable_hd                     = 2131099793;
        public static final int list_item_back_1                    = 2131099794;
        public static final int list_item_back_2                    = 2131099795;
        public static final int list_title_hd                       = 2131099796;
        public static final int listen                              = 2131099797;
        public static final int lyrics_hd                           = 2131099798;
        public static final int main_bg_hd                          = 2131099799;
        public static final int next_hd                             = 2131099800;
        public static final int next_over_hd                        = 2131099801;
        /**
         * The notification_ drawables, together with notify_panel_notification_icon_bg, form
         * twelve consecutive values, 2131099802 to 2131099813.
         */
        public static final int notification_action_background      = 2131099802;
        public static final int notification_bg                     = 2131099803;
        public static final int notification_bg_low                 = 2131099804;
        public static final int notification_bg_low_normal          = 2131099805;
        public static final int notification_bg_low_pressed         = 2131099806;
        public static final int notification_bg_normal              = 2131099807;
        public static final int notification_bg_normal_pressed      = 2131099808;
        public static final int notification_icon_background        = 2131099809;
        public static final int notification_template_icon_bg       = 2131099810;
        public static final int notification_template_icon_low_bg   = 2131099811;
        public static final int notification_tile_bg                = 2131099812;
        public static final int notify_panel_notification_icon_bg   = 2131099813;
        /**
         * Button images come in plain and _over_ pairs, one apart in value: pause_hd is 2131099814
         * and pause_over_hd is 2131099815. The same holds for play, prev, next, popup_btn_close,
         * top_home, top_list, list_back, buy and buy_check.
         */
        public static final int pause_hd                            = 2131099814;
        public static final int pause_over_hd                       = 2131099815;
        public static final int play_hd                             = 2131099816;
        public static final int play_over_hd                        = 2131099817;
        public static final int popup_bg_hd                         = 2131099818;
        public static final int popup_btn_close_hd                  = 2131099819;
        public static final int popup_btn_close_over_hd             = 2131099820;
        public static final int popup_down_hd                       = 2131099821;
        public static final int popup_play_hd                       = 2131099822;
        public static final int popup_tv                            = 2131099823;
        public static final int prev_hd                             = 2131099824;
        public static final int prev_over_hd                        = 2131099825;
        public static final int seek_thumb_custom                   = 2131099826;
        public static final int simple_agree_back                   = 2131099827;
        /**
         * The six slider_ drawables run left, mid and right, first for empty and then for gauge,
         * across 2131099828 to 2131099833.
         */
        public static final int slider_empty_left                   = 2131099828;
        public static final int slider_empty_mid                    = 2131099829;
        public static final int slider_empty_right                  = 2131099830;
        public static final int slider_gauge_left                   = 2131099831;
        public static final int slider_gauge_mid                    = 2131099832;
        public static final int slider_gauge_right                  = 2131099833;
        /**
         * The four ssmoreapp_ drawables are consecutive, 2131099834 to 2131099837.
         */
        public static final int ssmoreapp_back                      = 2131099834;
        public static final int ssmoreapp_close                     = 2131099835;
        public static final int ssmoreapp_top                       = 2131099836;
        public static final int ssmoreapp_top_moreapp               = 2131099837;
        public static final int ssmovieplayer_test_launcher         = 2131099838;
        public static final int talk_box                            = 2131099839;
        public static final int talk_box_hd                         = 2131099840;
        public static final int thumb                               = 2131099841;
        public static final int top_hd                              = 2131099842;
        public static final int top_home_hd                         = 2131099843;
        public static final int top_home_over_hd                    = 2131099844;
        public static final int top_list_hd                         = 2131099845;
        public static final int top_list_over_hd                    = 2131099846;
        /**
         * white_rounded_corner closes Drawable at 2131099847, which is 2131099648 + 199.
         */
        public static final int white_rounded_corner                = 2131099847;
    }; 

    /**
     * Dimen holds 20 consecutive values from 2131034112; the first five are compat_* and the other
     * 15 are notification_*.
     */
    public static final class Dimen {
        public static final int compat_button_inset_horizontal_material = 2131034112;
        public static final int compat_button_inset_vertical_material = 2131034113;
        public static final int compat_button_padding_horizontal_material = 2131034114;
        public static final int compat_button_padding_vertical_material = 2131034115;
        public static final int compat_control_corner_material      = 2131034116;
        public static final int notification_action_icon_size       = 2131034117;
        public static final int notification_action_text_size       = 2131034118;
        public static final int notification_big_circle_margin      = 2131034119;
        public static final int notification_content_margin_start   = 2131034120;
        public static final int notification_large_icon_height      = 2131034121;
        public static final int notification_large_icon_width       = 2131034122;
        public static final int notification_main_column_padding_top = 2131034123;
        public static final int notification_media_narrow_margin    = 2131034124;
        public static final int notification_right_icon_size        = 2131034125;
        public static final int notification_right_side_padding_top = 2131034126;
        public static final int notification_small_icon_background_padding = 2131034127;
        public static final int notification_small_icon_size_as_large = 2131034128;
        public static final int notification_subtext_size           = 2131034129;
        public static final int notification_top_pad                = 2131034130;
        public static final int notification_top_pad_large_text     = 2131034131;
    };

    /**
     * Color holds 18 consecutive values from 2130968576; the first eleven carry the
     * common_google_signin_btn_ prefix.
     */
    public static final class Color {
        public static final int common_google_signin_btn_text_dark   = 2130968576;
        public static final int common_google_signin_btn_text_dark_default = 2130968577;
        public static final int common_google_signin_btn_text_dark_disabled = 2130968578;
        public static final int common_google_signin_btn_text_dark_focused = 2130968579;
        public static final int common_google_signin_btn_text_dark_pressed = 2130968580;
        public static final int common_google_signin_btn_text_light  = 2130968581;
        public static final int common_google_signin_btn_text_light_default = 2130968582;
        public static final int common_google_signin_btn_text_light_disabled = 2130968583;
        public static final int common_google_signin_btn_text_light_focused = 2130968584;
        public static final int common_google_signin_btn_text_light_pressed = 2130968585;
        public static final int common_google_signin_btn_tint       = 2130968586;
        public static final int notification_action_color_filter    = 2130968587;
        public static final int notification_icon_bg_color          = 2130968588;
        public static final int notification_material_background_media_default_color = 2130968589;
        public static final int primary_text_default_material_dark  = 2130968590;
        public static final int ripple_material_light               = 2130968591;
        public static final int secondary_text_default_material_dark = 2130968592;
        public static final int secondary_text_default_material_light = 2130968593;
    };

    /**
     * Bool holds four consecutive values from 2130903040, a base 65536 above Attr's 2130837504.
     */
    public static final class Bool {
        public static final int abc_action_bar_embed_tabs         = 2130903040;
        /**
         * The three sspatcher_ entries follow abc_action_bar_embed_tabs, at 2130903041 to
         * 2130903043.
         */
        public static final int sspatcher_ssipdp_use_check_signature= 2130903041;
        public static final int sspatcher_ssudid_use_external_force = 2130903042;
        public static final int sspatcher_ssudid_use_external_under_android_m = 2130903043;
    };

    /**
     * Attr holds 34 consecutive values, 2130837504 to 2130837537, the lowest base in this file. Of
     * these, 33 appear exactly once across the Styleable arrays, and the index constants there
     * give their slots.
     */
    public static final class Attr {
        public static final int buttonSize                          = 2130837504;
        public static final int circleCrop                          = 2130837505;
        public static final int colorScheme                         = 2130837506;
        /**
         * coordinatorLayoutStyle, 2130837507, is the only Attr value found in no Styleable array.
         */
        public static final int coordinatorLayoutStyle              = 2130837507;
        public static final int font                                = 2130837508;
        public static final int fontProviderAuthority               = 2130837509;
        public static final int fontProviderCerts                   = 2130837510;
        public static final int fontProviderFetchStrategy           = 2130837511;
        public static final int fontProviderFetchTimeout            = 2130837512;
        public static final int fontProviderPackage                 = 2130837513;
        public static final int fontProviderQuery                   = 2130837514;
        public static final int fontStyle                           = 2130837515;
        public static final int fontWeight                          = 2130837516;
        public static final int imageAspectRatio                    = 2130837517;
        public static final int imageAspectRatioAdjust              = 2130837518;
        /**
         * keylines (2130837519) and statusBarBackground (2130837533) are far apart in value, yet
         * they share the two-element CoordinatorLayout array, where they sit at 0 and 1.
         */
        public static final int keylines                            = 2130837519;
        public static final int layout_anchor                       = 2130837520;
        public static final int layout_anchorGravity                = 2130837521;
        public static final int layout_behavior                     = 2130837522;
        public static final int layout_dodgeInsetEdges              = 2130837523;
        public static final int layout_insetEdge                    = 2130837524;
        public static final int layout_keyline                      = 2130837525;
        /**
         * The six progressDrawable_ values are consecutive, 2130837526 to 2130837531, and fill
         * slots 2 to 7 of SSImgProgressBar in the same order.
         */
        public static final int progressDrawable_el                 = 2130837526;
        public static final int progressDrawable_em                 = 2130837527;
        public static final int progressDrawable_er                 = 2130837528;
        public static final int progressDrawable_fl                 = 2130837529;
        public static final int progressDrawable_fm                 = 2130837530;
        public static final int progressDrawable_fr                 = 2130837531;
        /**
         * scopeUris, 2130837532, takes slot 2 of SignInButton after buttonSize and colorScheme,
         * although in Attr it sits 28 above buttonSize.
         */
        public static final int scopeUris                           = 2130837532;
        public static final int statusBarBackground                 = 2130837533;
        /**
         * The four tint values fill SSTintState slot for slot, from index 0 to index 3.
         */
        public static final int tintDisabled                        = 2130837534;
        public static final int tintNormal                          = 2130837535;
        public static final int tintSelected                        = 2130837536;
        public static final int tintTouch                           = 2130837537;
    };

    /**
     * Each constant is an ID for an animation resource. The names sort in the listed order, from
     * cd_rotate at 2131558400 to rotate_new at 2131558415.
     */
    public static final class Anim {
        /**
         * The Anim base, 2131558400, is 65536 above Style's 2131492864 and 65536 below Xml's
         * 2131623936, so these 16 values cannot collide with either.
         */
        public static final int cd_rotate                           = 2131558400;
        public static final int equalizer1                          = 2131558401;
        public static final int equalizer2                          = 2131558402;
        public static final int fade                                = 2131558403;
        public static final int fade_in                             = 2131558404;
        public static final int fade_out                            = 2131558405;
        public static final int hold                                = 2131558406;
        public static final int in_right                            = 2131558407;
        /**
         * jump_bodlebook and jump_store are adjacent, at 2131558408 and 2131558409. Despite the
         * shared words, they are unrelated to the Strings bodlebook_* entries, which lie in a
         * different range.
         */
        public static final int jump_bodlebook                      = 2131558408;
        public static final int jump_store                          = 2131558409;
        public static final int out_left                            = 2131558410;
        public static final int push_down                           = 2131558411;
        public static final int push_up                             = 2131558412;
        /**
         * rotate, rotate_end and rotate_new are the last three, 2131558413 to 2131558415;
         * cd_rotate shares the word but sits at the other end of the run.
         */
        public static final int rotate                              = 2131558413;
        public static final int rotate_end                          = 2131558414;
        public static final int rotate_new                          = 2131558415;
    };
}
