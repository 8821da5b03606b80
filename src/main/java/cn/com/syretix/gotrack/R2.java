/*
 * Holds fixed int identifiers for named resources, grouped into nested classes by the kind each
 * class name gives: arrays, attributes, colors, dimensions, drawables, view ids, layouts, menus,
 * strings, styles and styleables. There are no methods and no mutable state, so callers only read
 * these constants. The values rise by one with no gap, from 1 in the first group to 384 in the
 * last, following the order of the groups as they appear. Because of this, no int is used twice,
 * and a single number identifies one entry in one group. All fields are static final ints with
 * constant initializers, so the Java compiler copies their values into every class that reads
 * them.
 */
package cn.com.syretix.gotrack;

/**
 * Declared final and holding only static nested classes, so nothing extends it and no instance is
 * ever needed; each value is read as R2.group.name. A class compiled against an older copy keeps
 * the numbers it saw then, because constant ints are inlined into the reader's class file.
 * Changing or renumbering any value therefore means recompiling every class that reads it.
 */
public final class R2 {
    /**
     * Ids 1 through 27, in three runs of nine: entries, entry summaries and entry values. All
     * three runs cover the same nine settings, in the same order: auto_shutdown, cyclic_record,
     * exposure_compensation, language, photo_quality, photo_resolution, screen_saver,
     * video_resolution and white_balance. A setting's summaries id is therefore its entries id
     * plus 9, and its values id is its entries id plus 18. For example, auto_shutdown is 1, 10 and
     * 19, and white_balance is 9, 18 and 27.
     */
    public static final class array {
        public static final int pref_entries_auto_shutdown = 1;
        public static final int pref_entries_cyclic_record = 2;
        public static final int pref_entries_exposure_compensation = 3;
        public static final int pref_entries_language = 4;
        public static final int pref_entries_photo_quality = 5;
        public static final int pref_entries_photo_resolution = 6;
        public static final int pref_entries_screen_saver = 7;
        public static final int pref_entries_video_resolution = 8;
        public static final int pref_entries_white_balance = 9;
        /**
         * The summaries run starts right after the last entries id, 9, which keeps the plus-9
         * spacing. For example, language entries 4 pairs with summaries 13, and screen_saver
         * entries 7 pairs with summaries 16.
         */
        public static final int pref_entry_summaries_auto_shutdown = 10;
        public static final int pref_entry_summaries_cyclic_record = 11;
        public static final int pref_entry_summaries_exposure_compensation = 12;
        public static final int pref_entry_summaries_language = 13;
        public static final int pref_entry_summaries_photo_quality = 14;
        public static final int pref_entry_summaries_photo_resolution = 15;
        public static final int pref_entry_summaries_screen_saver = 16;
        public static final int pref_entry_summaries_video_resolution = 17;
        public static final int pref_entry_summaries_white_balance = 18;
        /**
         * The values run keeps the plus-18 spacing from the entries run: photo_quality entries 5
         * gives values 23, and video_resolution entries 8 gives values 26. Adding a setting to one
         * run but not the others breaks this spacing. Inserting a name mid-list while keeping the
         * numbers gapless would move every later value, including those in the groups below.
         */
        public static final int pref_entry_values_auto_shutdown = 19;
        public static final int pref_entry_values_cyclic_record = 20;
        public static final int pref_entry_values_exposure_compensation = 21;
        public static final int pref_entry_values_language = 22;
        public static final int pref_entry_values_photo_quality = 23;
        public static final int pref_entry_values_photo_resolution = 24;
        public static final int pref_entry_values_screen_saver = 25;
        public static final int pref_entry_values_video_resolution = 26;
        public static final int pref_entry_values_white_balance = 27;
    }
    /**
     * A single attribute id, 28, which follows directly after the array group's last value, 27.
     */
    public static final class attr {
        /**
         * This name shares its suffix with styleable.GoListPreference_entrySummaries, but the
         * values differ (28 against 384), so the two constants are not interchangeable.
         */
        public static final int entrySummaries = 28;
    }
    /**
     * Color ids 29 to 50. Names mix camelCase and snake_case exactly as written, and Java
     * identifiers are case-sensitive, so each must be spelled as it stands here.
     */
    public static final class color {
        public static final int bottomBarIconTint = 29;
        public static final int bottomBarTextColor = 30;
        /**
         * colorAccent, colorPrimary and colorPrimaryDark hold 31, 32 and 33 because the names sit
         * next to each other in the listing, and within a group each value follows its position in
         * the list.
         */
        public static final int colorAccent = 31;
        public static final int colorPrimary = 32;
        public static final int colorPrimaryDark = 33;
        public static final int containerViewBackground = 34;
        public static final int detail_text_color = 35;
        public static final int hud_background_color = 36;
        public static final int list_view_checked_color = 37;
        public static final int list_view_default_color = 38;
        public static final int menu_bg = 39;
        public static final int menu_click_bg = 40;
        public static final int popup_line_bg = 41;
        public static final int popup_text_bg = 42;
        public static final int previewerBackground = 43;
        public static final int previewerBottomViewBackground = 44;
        public static final int previewerTopViewBackground = 45;
        public static final int tab_unselect = 46;
        public static final int title_text_color = 47;
        public static final int topBarBackgroundColor = 48;
        public static final int topBarTitleColor = 49;
        public static final int transparent_dark = 50;
    }
    /**
     * Three dimension ids, 51 to 53.
     */
    public static final class dimen {
        public static final int bottombar_height = 51;
        public static final int common_navigator_height = 52;
        public static final int navigator_margin_top = 53;
    }
    /**
     * Drawable ids 54 to 60, all sharing the selector_ prefix. selector_preview (57) and its two
     * longer variants, _about and _more, take 57 to 59 because a shorter prefix sorts ahead of its
     * extensions.
     */
    public static final class drawable {
        public static final int selector_back = 54;
        public static final int selector_browser = 55;
        public static final int selector_menu_popup = 56;
        public static final int selector_preview = 57;
        public static final int selector_preview_about = 58;
        public static final int selector_preview_more = 59;
        public static final int selector_settings = 60;
    }
    /**
     * View ids 61 through 169, the largest group. Names are ordered character by character, with
     * an underscore sorting below lowercase letters. That is why download_button (87) comes before
     * downloadedImageView (88), and select_all_button (152) before selectionButton (153).
     */
    public static final class id {
        public static final int about_app_name_text = 61;
        public static final int about_app_version_text = 62;
        public static final int about_icon_view = 63;
        public static final int action_browser = 64;
        public static final int action_preview = 65;
        public static final int action_settings = 66;
        public static final int bottom_view = 67;
        public static final int browser_photo_button = 68;
        public static final int browser_photo_number = 69;
        public static final int browser_tab_layout = 70;
        public static final int browser_video_button = 71;
        public static final int browser_video_number = 72;
        public static final int browser_view_pager = 73;
        public static final int calibrate_button = 74;
        public static final int card_media_back_button = 75;
        public static final int card_media_bottom_view = 76;
        public static final int card_media_delete_button = 77;
        public static final int card_media_download_button = 78;
        public static final int card_media_list_empty_textView = 79;
        public static final int card_media_list_listView = 80;
        public static final int card_media_list_swipeRefreshLayout = 81;
        public static final int card_media_navigation_bar = 82;
        public static final int card_media_navigation_title = 83;
        public static final int card_media_select_button = 84;
        public static final int countdown_text_view = 85;
        public static final int delete_button = 86;
        public static final int download_button = 87;
        public static final int downloadedImageView = 88;
        public static final int drawer_layout = 89;
        public static final int ffwd = 90;
        public static final int flash_view = 91;
        public static final int home_bottom_navigation = 92;
        public static final int home_view_pager = 93;
        public static final int hud_view = 94;
        /**
         * info_textView (95) and info_text_View (96) differ only by one underscore, yet they are
         * separate ids with separate values, so code must name the exact one it means.
         */
        public static final int info_textView = 95;
        public static final int info_text_View = 96;
        public static final int mediacontroller_progress = 97;
        public static final int navigation_dividing_line = 98;
        public static final int navigation_left_button = 99;
        public static final int navigation_right_button = 100;
        public static final int navigation_title = 101;
        public static final int navigation_top_navigation_view = 102;
        public static final int next = 103;
        public static final int pause = 104;
        /**
         * The burst labels sort as 10, 3, 5, off (105 to 108) because names are compared character
         * by character. The numeric order of the labels is therefore not the order of the ids, so
         * one burst option's id cannot be derived from another's by adding a step.
         */
        public static final int photo_burst_10_text_view = 105;
        public static final int photo_burst_3_text_view = 106;
        public static final int photo_burst_5_text_view = 107;
        public static final int photo_burst_off_text_view = 108;
        /**
         * The photo resolution view ids run fhd, hd, qhd, sd, uhd (109 to 113), again in name
         * order rather than by any size of resolution.
         */
        public static final int photo_resolution_fhd_text_view = 109;
        public static final int photo_resolution_hd_text_view = 110;
        public static final int photo_resolution_qhd_text_view = 111;
        public static final int photo_resolution_sd_text_view = 112;
        public static final int photo_resolution_uhd_text_view = 113;
        /**
         * The timelapse labels follow the same character ordering: 10s (114), 20s (115), 3s (116),
         * 5s (117) and off (118). For example, stepping from 3s to 5s is +1, but from 5s to 10s is
         * −3.
         */
        public static final int photo_timelapse_10s_text_view = 114;
        public static final int photo_timelapse_20s_text_view = 115;
        public static final int photo_timelapse_3s_text_view = 116;
        public static final int photo_timelapse_5s_text_view = 117;
        public static final int photo_timelapse_off_text_view = 118;
        public static final int prev = 119;
        public static final int preview_action_photo = 120;
        public static final int preview_action_video = 121;
        public static final int preview_action_view = 122;
        public static final int preview_previewer_container = 123;
        public static final int preview_quality_button = 124;
        public static final int preview_quality_high_text_view = 125;
        public static final int preview_quality_low_text_view = 126;
        public static final int preview_quality_mid_text_view = 127;
        public static final int preview_resolution_button = 128;
        public static final int preview_resolution_hd_text_view = 129;
        public static final int preview_resolution_sd_text_view = 130;
        public static final int preview_select_photo = 131;
        public static final int preview_select_video = 132;
        /**
         * The same character ordering decides previewer_battery_image_view (134) and the
         * previewer_ run that follows, through previewer_video_wb_button (147). Adding a new
         * previewer_ name would renumber every id after its sorted position if the values stay
         * gapless.
         */
        public static final int preview_sound_button = 133;
        public static final int previewer_battery_image_view = 134;
        public static final int previewer_photo_burst_button = 135;
        public static final int previewer_photo_control_panel = 136;
        public static final int previewer_photo_resolution_button = 137;
        public static final int previewer_photo_stretch_button = 138;
        public static final int previewer_photo_timelapse_button = 139;
        public static final int previewer_photo_wb_button = 140;
        public static final int previewer_progress_bar = 141;
        public static final int previewer_top_control_panel = 142;
        public static final int previewer_video_control_panel = 143;
        public static final int previewer_video_resolution_button = 144;
        public static final int previewer_video_stretch_button = 145;
        public static final int previewer_video_stretch_switch = 146;
        public static final int previewer_video_wb_button = 147;
        /**
         * progressBar (148) is a separate id from previewer_progress_bar (141); the two names are
         * far apart in the list because "pro" sorts after "pre".
         */
        public static final int progressBar = 148;
        public static final int recording_image_view = 149;
        public static final int recycler_view = 150;
        public static final int rew = 151;
        public static final int select_all_button = 152;
        public static final int selectionButton = 153;
        public static final int settings_fragment_container = 154;
        public static final int swipe_refresh_layout = 155;
        public static final int thumbnail = 156;
        public static final int time = 157;
        public static final int time_current = 158;
        public static final int time_textView = 159;
        public static final int toast_text_view = 160;
        public static final int toolbar = 161;
        public static final int video_resolution_hd_text_view = 162;
        public static final int video_resolution_sd_text_view = 163;
        public static final int video_view = 164;
        public static final int white_balance_auto_text_view = 165;
        public static final int white_balance_cloudy_text_view = 166;
        public static final int white_balance_daylight_text_view = 167;
        public static final int white_balance_fluorescent_text_view = 168;
        public static final int white_balance_tungsten_text_view = 169;
    }
    /**
     * Layout ids 170 to 196, continuing the same count straight on from the view ids.
     */
    public static final class layout {
        public static final int activity_about = 170;
        public static final int activity_home = 171;
        public static final int activity_local_media_grid = 172;
        public static final int activity_media_play = 173;
        public static final int activity_player = 174;
        public static final int activity_remote_media_grid = 175;
        public static final int activity_remote_video_list = 176;
        public static final int activity_time_calibration = 177;
        public static final int card_local_media = 178;
        public static final int card_remote_media = 179;
        public static final int fragment_browser = 180;
        public static final int fragment_browser_local = 181;
        public static final int fragment_browser_remote = 182;
        public static final int fragment_preview = 183;
        public static final int fragment_previewer = 184;
        public static final int fragment_settings = 185;
        public static final int layout_browser = 186;
        public static final int layout_navigation = 187;
        /**
         * media_controller (188) and media_controller_2 (189) are distinct ids, placed next to
         * each other because the shorter name sorts first.
         */
        public static final int media_controller = 188;
        public static final int media_controller_2 = 189;
        /**
         * The popup_ layouts hold seven consecutive values, 190 to 196, in name order.
         */
        public static final int popup_photo_burst = 190;
        public static final int popup_photo_resolution = 191;
        public static final int popup_photo_timelapse = 192;
        public static final int popup_preview_quality = 193;
        public static final int popup_preview_resolution = 194;
        public static final int popup_video_resolution = 195;
        public static final int popup_white_balance = 196;
    }
    /**
     * A single menu id, 197.
     */
    public static final class menu {
        public static final int menu_bottom_navigation = 197;
    }
    /**
     * String ids 198 through 369. Option labels within a family follow the same character ordering
     * as the view ids.
     */
    public static final class string {
        public static final int about_title = 198;
        public static final int app_name = 199;
        public static final int auto_shutdown_1min = 200;
        public static final int auto_shutdown_3min = 201;
        public static final int auto_shutdown_5min = 202;
        public static final int auto_shutdown_off = 203;
        public static final int auto_shutdown_title = 204;
        public static final int browser_button_photo = 205;
        public static final int browser_button_video = 206;
        public static final int browser_tab_device = 207;
        public static final int browser_tab_local = 208;
        public static final int button_sound_title = 209;
        public static final int cancel = 210;
        public static final int card_not_formatted = 211;
        /**
         * The cyclic record labels show that character ordering: common_cyclic_record (212) sorts
         * first, followed by 10min (213), 1min (214), 2min (215), 3min (216), 5min (217) and off
         * (218). So 10min sits below 1min, even though ten minutes is the larger value.
         */
        public static final int common_cyclic_record = 212;
        public static final int common_cyclic_record_10min = 213;
        public static final int common_cyclic_record_1min = 214;
        public static final int common_cyclic_record_2min = 215;
        public static final int common_cyclic_record_3min = 216;
        public static final int common_cyclic_record_5min = 217;
        public static final int common_cyclic_record_off = 218;
        public static final int common_date_stamp = 219;
        public static final int common_exposure_compensation = 220;
        public static final int common_exposure_compensation_1 = 221;
        public static final int common_exposure_compensation_2 = 222;
        public static final int common_exposure_compensation_3 = 223;
        public static final int common_exposure_compensation_4 = 224;
        public static final int common_exposure_compensation_5 = 225;
        public static final int common_motion_detection = 226;
        public static final int common_photo_quality = 227;
        public static final int common_photo_quality_high = 228;
        public static final int common_photo_quality_low = 229;
        public static final int common_photo_quality_mid = 230;
        public static final int common_photo_resolution = 231;
        public static final int common_photo_resolution_fhd = 232;
        public static final int common_photo_resolution_hd = 233;
        public static final int common_photo_resolution_qhd = 234;
        public static final int common_photo_resolution_sd = 235;
        public static final int common_photo_resolution_uhd = 236;
        public static final int common_settings_title = 237;
        public static final int common_video_resolution = 238;
        public static final int common_video_resolution_fhd = 239;
        public static final int common_video_resolution_hd = 240;
        public static final int common_video_resolution_sd = 241;
        public static final int common_video_sound = 242;
        public static final int common_white_balance = 243;
        public static final int common_white_balance_auto = 244;
        public static final int common_white_balance_cloudy = 245;
        public static final int common_white_balance_daylight = 246;
        public static final int common_white_balance_fluorescent = 247;
        public static final int common_white_balance_tungsten = 248;
        public static final int device_disconnected = 249;
        public static final int device_insufficient_storage = 250;
        public static final int device_is_busy = 251;
        public static final int device_settings_title = 252;
        public static final int language_tips = 253;
        public static final int language_title = 254;
        public static final int media_browser_deletion_confirm_detail = 255;
        public static final int media_browser_deletion_confirm_title = 256;
        public static final int media_browser_info_for_downloaded = 257;
        public static final int media_browser_local_file_overwrite_confirm_detail = 258;
        public static final int media_browser_local_file_overwrite_confirm_title = 259;
        public static final int media_browser_local_file_resume_confirm_detail_format = 260;
        public static final int media_browser_local_file_resume_confirm_title = 261;
        /**
         * The navigation_title_browser_ strings use local/remote and photo/video in name order:
         * local_photo 284, local_video 285, remote_photo 286, remote_video 287.
         */
        public static final int media_browser_number_format = 262;
        public static final int media_browser_number_placeholder = 263;
        public static final int media_list_cancel_delete = 264;
        public static final int media_list_cancel_download = 265;
        public static final int media_list_connection_failed_detail = 266;
        public static final int media_list_connection_failed_title = 267;
        public static final int media_list_deleted = 268;
        public static final int media_list_deleting = 269;
        public static final int media_list_download_aborted = 270;
        public static final int media_list_download_failed = 271;
        public static final int media_list_downloaded = 272;
        public static final int media_list_exiting = 273;
        public static final int media_list_fetching_photo_list = 274;
        public static final int media_list_fetching_video_list = 275;
        public static final int media_list_list_empty_text = 276;
        public static final int media_list_prepare_to_delete = 277;
        public static final int media_list_prepare_to_download = 278;
        public static final int media_list_select_one_file = 279;
        public static final int media_viewer_completion = 280;
        public static final int media_viewer_unknown_error = 281;
        public static final int navigation_title_about = 282;
        public static final int navigation_title_browser = 283;
        public static final int navigation_title_browser_local_photo = 284;
        public static final int navigation_title_browser_local_video = 285;
        public static final int navigation_title_browser_remote_photo = 286;
        public static final int navigation_title_browser_remote_video = 287;
        public static final int navigation_title_preview = 288;
        public static final int navigation_title_settings = 289;
        public static final int navigation_title_time_calibration = 290;
        public static final int no = 291;
        public static final int no_card_inserted = 292;
        public static final int ok = 293;
        public static final int overwrite = 294;
        public static final int permission_denied_comma = 295;
        public static final int permission_denied_external_storage = 296;
        public static final int permission_denied_prefix = 297;
        public static final int photo_burst_10 = 298;
        public static final int photo_burst_3 = 299;
        public static final int photo_burst_5 = 300;
        public static final int photo_burst_off = 301;
        public static final int photo_resolution_fhd = 302;
        public static final int photo_resolution_hd = 303;
        public static final int photo_resolution_qhd = 304;
        public static final int photo_resolution_sd = 305;
        public static final int photo_resolution_uhd = 306;
        public static final int photo_timelapse_10s = 307;
        public static final int photo_timelapse_20s = 308;
        public static final int photo_timelapse_3s = 309;
        public static final int photo_timelapse_5s = 310;
        public static final int photo_timelapse_off = 311;
        /**
         * The preference key strings run from 312 to 324 and cover thirteen setting names, from
         * auto_shutdown to white_balance in name order.
         */
        public static final int pref_key_auto_shutdown = 312;
        public static final int pref_key_button_sound = 313;
        public static final int pref_key_cyclic_record = 314;
        public static final int pref_key_date_stamp = 315;
        public static final int pref_key_exposure_compensation = 316;
        public static final int pref_key_language = 317;
        public static final int pref_key_motion_detection = 318;
        public static final int pref_key_photo_quality = 319;
        public static final int pref_key_photo_resolution = 320;
        public static final int pref_key_screen_saver = 321;
        public static final int pref_key_video_resolution = 322;
        public static final int pref_key_video_sound = 323;
        public static final int pref_key_white_balance = 324;
        /**
         * The title run (325 to 342) holds eighteen names, five more than the key run. The extra
         * five are pref_title_about, pref_title_time_calibration and three pref_title_category_
         * entries, none of which has a key. Because of them, keys and titles cannot be paired by
         * one fixed offset the way the array runs can. For example, auto_shutdown is key 312 and
         * title 326 (+14), while white_balance is key 324 and title 342 (+18).
         */
        public static final int pref_title_about = 325;
        public static final int pref_title_auto_shutdown = 326;
        public static final int pref_title_button_sound = 327;
        public static final int pref_title_category_common = 328;
        public static final int pref_title_category_device_settings = 329;
        public static final int pref_title_category_software_info = 330;
        public static final int pref_title_cyclic_record = 331;
        public static final int pref_title_date_stamp = 332;
        public static final int pref_title_exposure_compensation = 333;
        public static final int pref_title_language = 334;
        public static final int pref_title_motion_detection = 335;
        public static final int pref_title_photo_quality = 336;
        public static final int pref_title_photo_resolution = 337;
        public static final int pref_title_screen_saver = 338;
        public static final int pref_title_time_calibration = 339;
        public static final int pref_title_video_resolution = 340;
        public static final int pref_title_video_sound = 341;
        public static final int pref_title_white_balance = 342;
        public static final int preview_quality_high = 343;
        public static final int preview_quality_low = 344;
        public static final int preview_quality_mid = 345;
        /**
         * The preview resolution strings are fhd (346), hd (347) and sd (348). They are their own
         * ids, separate from the view ids that carry similar suffixes.
         */
        public static final int preview_resolution_fhd = 346;
        public static final int preview_resolution_hd = 347;
        public static final int preview_resolution_sd = 348;
        public static final int resume = 349;
        public static final int screen_saver_1min = 350;
        public static final int screen_saver_3min = 351;
        public static final int screen_saver_5min = 352;
        public static final int screen_saver_off = 353;
        public static final int screen_saver_title = 354;
        public static final int software_info_title = 355;
        public static final int time_calibration_button = 356;
        public static final int time_calibration_completion = 357;
        public static final int time_calibration_confirmation = 358;
        public static final int time_calibration_title = 359;
        public static final int transcoding = 360;
        public static final int video_resolution_fhd = 361;
        public static final int video_resolution_hd = 362;
        public static final int video_resolution_sd = 363;
        /**
         * This name uses a capital T, unlike common_white_balance_tungsten (248). Identifiers are
         * case-sensitive, and the uppercase letter also sorts this constant at 364, ahead of
         * white_balance_auto at 365.
         */
        public static final int white_balance_Tungsten = 364;
        public static final int white_balance_auto = 365;
        public static final int white_balance_cloudy = 366;
        public static final int white_balance_daylight = 367;
        public static final int white_balance_fluorescent = 368;
        /**
         * yes, at 369, is the last string id; the style group starts at the next value, 370.
         */
        public static final int yes = 369;
    }
    /**
     * Style ids 370 to 383. All fourteen names begin with an uppercase letter and are ordered the
     * same way as the other groups.
     */
    public static final class style {
        public static final int BottomNavigation = 370;
        public static final int BrowserThumbnailNumber = 371;
        public static final int BrowserThumbnailTitle = 372;
        public static final int ContainerView = 373;
        public static final int GoTrackTheme = 374;
        public static final int ImageButton = 375;
        public static final int PopupBase = 376;
        public static final int PopupLineStyle = 377;
        public static final int PopupTextStyle = 378;
        public static final int PreviewerBackground = 379;
        public static final int PreviewerBottomViewBackground = 380;
        public static final int PreviewerTopViewBackground = 381;
        public static final int TopNavigation = 382;
        public static final int TopNavigationTitle = 383;
    }
    /**
     * A single styleable constant. It closes the class with the highest value of any group.
     */
    public static final class styleable {
        /**
         * Written in hexadecimal, unlike every other value. 0x00000180 equals 384, one past the
         * last style id 383, so the gapless run holds here too.
         */
        public static final int GoListPreference_entrySummaries = 0x00000180;
    }
}
