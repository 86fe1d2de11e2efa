/*
 * Maps names to fixed int ids, one public static final int per entry, with no behaviour. URL_
 * names come first, then lower-case names in alphabetical order. Values rise strictly in that
 * order, so each value is distinct. Most fields are compile-time constants copied into reading
 * classes. promptSubstitutionPattern, shared_btn_ok and shared_cd_toolbar_back are blank finals
 * set in the static block, so readers load them from this class at runtime, and the first such
 * read runs the initializer.
 */
package app.common;

/**
 * Final with only static fields, so it cannot be subclassed and is used without an instance.
 */
public final class StringRes {
    /**
     * The URL_ run holds twenty consecutive values, 2131623943 to 2131623962, with no gaps.
     * Inserting a name in the middle while keeping the ascending order would mean renumbering
     * every entry after it.
     */
    public static final int URL_ACCOUNTS_SUMMARY = 2131623943;
    public static final int URL_CARD_WALLET = 2131623944;
    public static final int URL_CARD_WALLET_PAYLOAD = 2131623945;
    public static final int URL_DISCLAIMER = 2131623946;
    public static final int URL_ESTATEMENTS = 2131623947;
    public static final int URL_FEATURE_UNAVAILABLE = 2131623948;
    public static final int URL_FORGOT_PASSWORD = 2131623949;
    public static final int URL_HOME = 2131623950;
    public static final int URL_IN_APP_RATINGS = 2131623951;
    public static final int URL_LANDING = 2131623952;
    public static final int URL_LANGUAGE_ENGLISH = 2131623953;
    public static final int URL_LANGUAGE_SPANISH = 2131623954;
    public static final int URL_LOCATION = 2131623955;
    public static final int URL_LOG_OFF = 2131623956;
    public static final int URL_PRIVACY_POLICY = 2131623957;
    public static final int URL_PUSH_NOTIFICATION = 2131623958;
    public static final int URL_REGISTER_DISCLOSURE = 2131623959;
    public static final int URL_REMIND_FREQUENCY = 2131623960;
    public static final int URL_SESSION_EXPIRED = 2131623961;
    public static final int URL_SIGN_IN = 2131623962;

    /**
     * Lower-case entries resume at 2131623963, one past URL_SIGN_IN, so the two runs meet without
     * a gap.
     */
    public static final int abc_action_bar_home_description = 2131623963;
    public static final int abc_action_bar_up_description = 2131623964;
    public static final int abc_action_menu_overflow_description = 2131623965;
    public static final int abc_action_mode_done = 2131623966;
    public static final int abc_activity_chooser_view_see_all = 2131623967;
    public static final int abc_activitychooserview_choose_application = 2131623968;
    public static final int abc_capital_off = 2131623969;
    public static final int abc_capital_on = 2131623970;
    public static final int abc_font_family_body_1_material = 2131623971;
    public static final int abc_font_family_body_2_material = 2131623972;
    public static final int abc_font_family_button_material = 2131623973;
    public static final int abc_font_family_caption_material = 2131623974;
    public static final int abc_font_family_display_1_material = 2131623975;
    public static final int abc_font_family_display_2_material = 2131623976;
    public static final int abc_font_family_display_3_material = 2131623977;
    public static final int abc_font_family_display_4_material = 2131623978;
    public static final int abc_font_family_headline_material = 2131623979;
    public static final int abc_font_family_menu_material = 2131623980;
    public static final int abc_font_family_subhead_material = 2131623981;
    public static final int abc_font_family_title_material = 2131623982;
    public static final int abc_search_hint = 2131623983;
    public static final int abc_searchview_description_clear = 2131623984;
    public static final int abc_searchview_description_query = 2131623985;
    public static final int abc_searchview_description_search = 2131623986;
    public static final int abc_searchview_description_submit = 2131623987;
    public static final int abc_searchview_description_voice = 2131623988;
    public static final int abc_shareactionprovider_share_with = 2131623989;
    public static final int abc_shareactionprovider_share_with_application = 2131623990;
    public static final int abc_toolbar_collapse_description = 2131623991;
    /**
     * Values jump here from 2131623991 to 2131624000, and the skipped values belong to no name in
     * this class.
     */
    public static final int android_support_v4_license = 2131624000;
    public static final int aop_alliance_license = 2131624001;
    public static final int appbar_scrolling_view_behavior = 2131624006;
    public static final int bottom_sheet_behavior = 2131624038;
    public static final int build_number = 2131624039;
    public static final int character_counter_pattern = 2131624041;
    public static final int common_google_play_services_enable_button = 2131624042;
    public static final int common_google_play_services_enable_text = 2131624043;
    public static final int common_google_play_services_enable_title = 2131624044;
    public static final int common_google_play_services_install_button = 2131624045;
    public static final int common_google_play_services_install_text = 2131624046;
    public static final int common_google_play_services_install_title = 2131624047;
    public static final int common_google_play_services_notification_channel_name = 2131624048;
    public static final int common_google_play_services_notification_ticker = 2131624049;
    public static final int common_google_play_services_unknown_issue = 2131624050;
    public static final int common_google_play_services_unsupported_text = 2131624051;
    public static final int common_google_play_services_update_button = 2131624052;
    public static final int common_google_play_services_update_text = 2131624053;
    public static final int common_google_play_services_update_title = 2131624054;
    public static final int common_google_play_services_updating_text = 2131624055;
    public static final int common_google_play_services_wear_update_text = 2131624056;
    public static final int common_open_on_phone = 2131624057;
    public static final int common_signin_button_text = 2131624058;
    public static final int common_signin_button_text_long = 2131624059;
    /**
     * Another gap, from 2131624059 to 2131624086. Any value added inside it must keep the
     * ascending order with its neighbours.
     */
    public static final int fcm_fallback_notification_channel_label = 2131624086;
    public static final int fullDateFormat = 2131624122;
    public static final int gson_license = 2131624128;
    public static final int guice_license = 2131624129;
    public static final int image_view_zoom_license = 2131624130;
    public static final int java_x_inject_license = 2131624132;
    public static final int misnap_mode_key = 2131624136;
    /**
     * Identifiers are case-sensitive, so offline_mock_delay_Key must be referenced with exactly
     * this mixed casing.
     */
    public static final int offline_mock_delay_Key = 2131624137;
    public static final int offline_mock_enabled_key = 2131624138;
    public static final int password_toggle_content_description = 2131624142;
    public static final int path_password_eye = 2131624143;
    public static final int path_password_eye_mask_strike_through = 2131624144;
    public static final int path_password_eye_mask_visible = 2131624145;
    public static final int path_password_strike_through = 2131624146;
    /**
     * Blank final, assigned 2131624149 in the static block. That value sits between
     * path_password_strike_through (2131624146) and qa_app_settings_category_key (2131624151), so
     * the ordering holds.
     */
    public static final int promptSubstitutionPattern;
    public static final int qa_app_settings_category_key = 2131624151;
    public static final int search_menu_title = 2131624154;
    /**
     * The shared_ entries from shared_FIName through shared_title_tab_move_money run contiguously
     * from 2131624191 to 2131624239, counting the two static-block values inside the run.
     */
    public static final int shared_FIName = 2131624191;
    public static final int shared_appName = 2131624192;
    public static final int shared_bankName = 2131624193;
    public static final int shared_btnDone = 2131624194;
    public static final int shared_btnNavBarBack = 2131624195;
    public static final int shared_btn_call = 2131624196;
    public static final int shared_btn_cancel = 2131624197;
    public static final int shared_btn_dismiss = 2131624198;
    public static final int shared_btn_exit = 2131624199;
    public static final int shared_btn_log_out = 2131624200;
    /**
     * Blank final set to 2131624201 in the static block, between 2131624200 and 2131624202. Not
     * being a constant expression, it cannot serve as a switch case label.
     */
    public static final int shared_btn_ok;
    public static final int shared_btn_settings = 2131624202;
    public static final int shared_btn_stay_logged_in = 2131624203;
    public static final int shared_btn_submit = 2131624204;
    public static final int shared_cardvalet_download_now = 2131624205;
    public static final int shared_cardvalet_message = 2131624206;
    public static final int shared_cardvalet_not_now = 2131624207;
    public static final int shared_cardvalet_title = 2131624208;
    public static final int shared_cd_loading = 2131624209;
    public static final int shared_cd_refresh = 2131624210;
    /**
     * Blank final set to 2131624211 in the static block, filling the slot between
     * shared_cd_refresh and shared_companyName.
     */
    public static final int shared_cd_toolbar_back;
    public static final int shared_companyName = 2131624212;
    public static final int shared_contactNumber = 2131624213;
    public static final int shared_dialogGenericErrorTitle = 2131624214;
    public static final int shared_errSystemGeneral = 2131624215;
    public static final int shared_menu_header_payment = 2131624216;
    public static final int shared_menu_header_transfer = 2131624217;
    public static final int shared_menu_item_make_payment = 2131624218;
    public static final int shared_menu_item_multiple_transfers = 2131624219;
    public static final int shared_menu_item_one_transfer = 2131624220;
    public static final int shared_menu_item_scheduled_transfers = 2131624221;
    public static final int shared_menu_web_view = 2131624222;
    public static final int shared_message_camera_permission_denied = 2131624223;
    public static final int shared_message_contact_us = 2131624224;
    public static final int shared_message_exit_application = 2131624225;
    public static final int shared_message_permission_denied = 2131624226;
    public static final int shared_mint_event_init_and_start = 2131624227;
    public static final int shared_networkConnectionLost = 2131624228;
    public static final int shared_noNetworkConnection = 2131624229;
    public static final int shared_title_choose_file = 2131624230;
    public static final int shared_title_choose_image = 2131624231;
    public static final int shared_title_contact_us = 2131624232;
    public static final int shared_title_dialog_attention = 2131624233;
    public static final int shared_title_eStatement = 2131624234;
    public static final int shared_title_full_tab_move_money = 2131624235;
    public static final int shared_title_permission_denied = 2131624236;
    public static final int shared_title_tab_deposit = 2131624237;
    public static final int shared_title_tab_more = 2131624238;
    public static final int shared_title_tab_move_money = 2131624239;
    public static final int status_bar_notification_info_overflow = 2131624241;
    public static final int useragent = 2131624242;
    /**
     * Highest value in the class, 2131624244.
     */
    public static final int widgetDateFormat = 2131624244;

    static {
        // Runs once at class initialization, after the field initializers above. Each of the three
        // blank finals must be assigned exactly once here, or compilation fails.
        promptSubstitutionPattern = 2131624149;
        shared_btn_ok = 2131624201;
        shared_cd_toolbar_back = 2131624211;
    }
}
