/*
 * Maps names to fixed int ids. Each entry is a public static final int, and the class has no
 * behaviour. Most entries are compile-time constants, which are copied into any class that reads
 * them. Toolbar, menu_logout and rootLayout are blank finals set in the static block, so readers
 * fetch them from this class at runtime, and the first such read runs the class initializer.
 * Values rise strictly in the same order as the names, with gaps, so no two names share a value.
 */
package app.common;

/**
 * Final and holding only static fields, so it cannot be subclassed and is read without an
 * instance.
 */
public final class IdRes {

    /**
     * A constant initializer makes this a constant variable: 2131230749 is copied into every class
     * that reads it, so changing the value here does not reach those classes until they are
     * recompiled too.
     */
    public static final int RootAppbarLayout = 2131230749;
    /**
     * Blank final with no initializer. The compiler requires exactly one assignment, made in the
     * static block below. Because it is not a constant expression, it cannot be used as a switch
     * case label.
     */
    public static final int Toolbar;
    public static final int ToolbarExtensionLayout = 2131230754;
    public static final int ToolbarInfoIcon = 2131230755;
    /**
     * Continues the ascending run. action0 is 2131230768, and each following name adds one, up to
     * actions at 2131230786.
     */
    public static final int action0 = 2131230768;
    public static final int action_bar = 2131230769;
    public static final int action_bar_activity_content = 2131230770;
    public static final int action_bar_container = 2131230771;
    public static final int action_bar_root = 2131230772;
    public static final int action_bar_spinner = 2131230773;
    public static final int action_bar_subtitle = 2131230774;
    public static final int action_bar_title = 2131230775;
    public static final int action_container = 2131230776;
    public static final int action_context_bar = 2131230777;
    public static final int action_divider = 2131230778;
    public static final int action_image = 2131230779;
    public static final int action_menu_divider = 2131230780;
    public static final int action_menu_presenter = 2131230781;
    public static final int action_mode_bar = 2131230782;
    public static final int action_mode_bar_stub = 2131230783;
    public static final int action_mode_close_button = 2131230784;
    public static final int action_text = 2131230785;
    public static final int actions = 2131230786;
    public static final int activity_chooser_view_content = 2131230787;
    public static final int add = 2131230788;
    public static final int adjust_height = 2131230789;
    public static final int adjust_width = 2131230790;
    public static final int alertTitle = 2131230791;
    /**
     * Gaps such as alertTitle at 2131230791 to async at 2131230795 leave values unused. A new
     * entry must still take a value that no other name here holds, or lookups by id would match
     * two names.
     */
    public static final int async = 2131230795;
    public static final int auto = 2131230796;
    public static final int blocking = 2131230806;
    public static final int bold = 2131230807;
    public static final int bolditalic = 2131230808;
    public static final int bottom = 2131230809;
    public static final int buttonPanel = 2131230812;
    public static final int cancel_action = 2131230826;
    public static final int center = 2131230828;
    public static final int checkbox = 2131230833;
    public static final int chronometer = 2131230835;
    public static final int container = 2131230839;
    public static final int contentPanel = 2131230840;
    public static final int coordinator = 2131230841;
    public static final int custom = 2131230843;
    public static final int customPanel = 2131230844;
    public static final int dark = 2131230845;
    public static final int decor_content_parent = 2131230846;
    public static final int default_activity_button = 2131230847;
    public static final int design_bottom_sheet = 2131230848;
    public static final int design_menu_item_action_area = 2131230849;
    public static final int design_menu_item_action_area_stub = 2131230850;
    public static final int design_menu_item_text = 2131230851;
    public static final int design_navigation_view = 2131230852;
    public static final int edit_query = 2131230859;
    public static final int end = 2131230863;
    public static final int end_padder = 2131230864;
    public static final int expand_activities_button = 2131230869;
    public static final int expanded_menu = 2131230870;
    public static final int fill = 2131230872;
    public static final int fixed = 2131230878;
    public static final int forever = 2131230879;
    public static final int ghost_view = 2131230880;
    public static final int home = 2131230883;
    public static final int hybrid = 2131230885;
    public static final int icon = 2131230886;
    public static final int icon_group = 2131230887;
    public static final int icon_only = 2131230888;
    public static final int image = 2131230890;
    public static final int info = 2131230893;
    public static final int italic = 2131230895;
    public static final int item_touch_helper_previous_elevation = 2131230896;
    public static final int largeLabel = 2131230899;
    public static final int left = 2131230902;
    public static final int light = 2131230904;
    public static final int line1 = 2131230905;
    public static final int line3 = 2131230906;
    public static final int listMode = 2131230907;
    public static final int list_item = 2131230908;
    public static final int masked = 2131230913;
    public static final int media_actions = 2131230914;
    /**
     * Blank final like Toolbar. Its static-block value 2131230915 falls between media_actions
     * (2131230914) and message (2131230916), so the ascending order still holds.
     */
    public static final int menu_logout;
    public static final int message = 2131230916;
    public static final int mini = 2131230918;
    public static final int multiply = 2131230919;
    public static final int nav_title = 2131230920;
    public static final int navigation_header_container = 2131230921;
    public static final int none = 2131230923;
    public static final int normal = 2131230924;
    public static final int notification_background = 2131230925;
    public static final int notification_main_column = 2131230926;
    public static final int notification_main_column_container = 2131230927;
    public static final int parallax = 2131230929;
    public static final int parentPanel = 2131230931;
    public static final int parent_matrix = 2131230932;
    public static final int pin = 2131230935;
    public static final int progress_circular = 2131230936;
    public static final int progress_horizontal = 2131230937;
    public static final int radio = 2131230938;
    public static final int right = 2131230942;
    public static final int right_icon = 2131230944;
    public static final int right_side = 2131230945;
    /**
     * Blank final set to 2131230946 in the static block, between right_side (2131230945) and
     * satellite (2131230947).
     */
    public static final int rootLayout;
    public static final int satellite = 2131230947;
    public static final int save_image_matrix = 2131230948;
    public static final int save_non_transition_alpha = 2131230949;
    public static final int save_scale_type = 2131230950;
    public static final int screen = 2131230951;
    public static final int scrollIndicatorDown = 2131230953;
    public static final int scrollIndicatorUp = 2131230954;
    public static final int scrollView = 2131230955;
    public static final int scrollable = 2131230956;
    public static final int search_badge = 2131230957;
    public static final int search_bar = 2131230958;
    public static final int search_button = 2131230959;
    public static final int search_close_btn = 2131230960;
    public static final int search_edit_frame = 2131230961;
    public static final int search_go_btn = 2131230962;
    public static final int search_mag_icon = 2131230963;
    public static final int search_plate = 2131230964;
    public static final int search_src_text = 2131230965;
    public static final int search_voice_btn = 2131230966;
    public static final int select_dialog_listview = 2131230967;
    public static final int shortcut = 2131230968;
    public static final int smallLabel = 2131230972;
    public static final int snackbar_action = 2131230973;
    public static final int snackbar_text = 2131230974;
    public static final int spacer = 2131230976;
    public static final int split_action_bar = 2131230977;
    public static final int src_atop = 2131230980;
    public static final int src_in = 2131230981;
    public static final int src_over = 2131230982;
    public static final int standard = 2131230985;
    public static final int start = 2131230986;
    public static final int status_bar_latest_event_content = 2131230987;
    public static final int submenuarrow = 2131230988;
    public static final int submit_area = 2131230989;
    public static final int tabMode = 2131230990;
    public static final int tag_transition_group = 2131230991;
    public static final int terrain = 2131230992;
    public static final int text = 2131230993;
    public static final int text2 = 2131230994;
    public static final int textSpacerNoButtons = 2131230995;
    public static final int textSpacerNoTitle = 2131230996;
    public static final int text_input_password_toggle = 2131231005;
    public static final int textinput_counter = 2131231014;
    public static final int textinput_error = 2131231015;
    public static final int time = 2131231016;
    public static final int title = 2131231017;
    public static final int titleDividerNoCustom = 2131231018;
    public static final int title_template = 2131231019;
    public static final int top = 2131231020;
    public static final int topPanel = 2131231021;
    public static final int touch_outside = 2131231023;
    public static final int transition_current_scene = 2131231024;
    public static final int transition_layout_save = 2131231025;
    public static final int transition_position = 2131231026;
    public static final int transition_scene_layoutid_cache = 2131231027;
    public static final int transition_transform = 2131231028;
    public static final int uniform = 2131231044;
    public static final int up = 2131231045;
    public static final int view_offset_helper = 2131231047;
    public static final int visible = 2131231048;
    public static final int wide = 2131231049;
    /**
     * Highest value in the class: the run that starts at 2131230749 ends here at 2131231062.
     */
    public static final int wrap_content = 2131231062;

    static {
        // Runs once during class initialization, after the field initializers above, in textual
        // order. Each blank final must get its single assignment here, or compilation fails.
        Toolbar = 2131230753;
        menu_logout = 2131230915;
        // A second assignment to any of these three, here or elsewhere, is a compile error because
        // they are final.
        rootLayout = 2131230946;
    }
}
