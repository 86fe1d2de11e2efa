/*
 * Holds integer resource identifiers as public static final constants, so other code can refer to
 * resources by name instead of by number. The class is final and has no methods. Every value but
 * one is a compile-time constant, which the Java compiler copies into any class that reads it, so
 * changing a value here needs those callers rebuilt. The values rise in declaration order, with
 * gaps between some groups.
 */
package app.common;

public final class ResourceIds {

    /**
     * The abc_ group runs from 2131623963 to 2131623991 with no gaps, one id per name. A name
     * added inside it needs a value no other constant already uses, since two names with one value
     * would point at one resource.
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
     * After the abc_ group the numbering jumps from 2131623991 to 2131624000, so ids are not
     * contiguous across groups and code must not compute one id from another by adding an offset.
     */
    public static final int android_support_v4_license = 2131624000;

    public static final int aop_alliance_license = 2131624001;

    public static final int appbar_scrolling_view_behavior = 2131624006;

    public static final int bottom_sheet_behavior = 2131624038;

    /**
     * Declared without an initializer and assigned in the static block below, so it is not a
     * compile-time constant: readers load it from this class at run time instead of having
     * 2131624039 copied into their own code.
     */
    public static final int build_number;

    public static final int character_counter_pattern = 2131624041;

    /**
     * The common_google_play_services_ ids run from 2131624042 to 2131624056 without gaps,
     * followed by common_open_on_phone and the two sign-in button ids.
     */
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

    public static final int fcm_fallback_notification_channel_label = 2131624086;

    /**
     * These ids are 2131624128, 2131624129 and 2131624130, and java_x_inject_license then skips
     * one value to 2131624132.
     */
    public static final int gson_license = 2131624128;

    public static final int guice_license = 2131624129;

    public static final int image_view_zoom_license = 2131624130;

    public static final int java_x_inject_license = 2131624132;

    public static final int password_toggle_content_description = 2131624142;

    public static final int path_password_eye = 2131624143;

    public static final int path_password_eye_mask_strike_through = 2131624144;

    public static final int path_password_eye_mask_visible = 2131624145;

    public static final int path_password_strike_through = 2131624146;

    public static final int promptSubstitutionPattern = 2131624149;

    public static final int search_menu_title = 2131624154;

    /**
     * The last two ids, 2131624241 and 2131624242, follow a large gap after 2131624154.
     */
    public static final int status_bar_notification_info_overflow = 2131624241;

    public static final int useragent = 2131624242;

    static {
        // Runs once when the class is initialized, which Java completes before any read of
        // build_number, so readers do not see the default zero.
        build_number = 2131624039;
    }

}
