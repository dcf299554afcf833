package cn.norvavio.pdf.ads.google;

/**
 * Uses the same scheme as R$layout, but for string IDs: int constants that the compiler inlines
 * wherever they are read, so a renumbering reaches callers only after they are rebuilt. All values
 * here are 2131689472 or above, while the largest layout ID is 2131427669, so the two classes
 * never share a number.
 */
public final class R$string {
    /**
     * The first 29 fields form a consecutive run, from 2131689472 to 2131689500 at
     * abc_toolbar_collapse_description. Each later group also ascends, which keeps every value in
     * this class unique.
     */
    public static final int abc_action_bar_home_description = 2131689472;
    public static final int abc_action_bar_up_description = 2131689473;
    public static final int abc_action_menu_overflow_description = 2131689474;
    public static final int abc_action_mode_done = 2131689475;
    public static final int abc_activity_chooser_view_see_all = 2131689476;
    public static final int abc_activitychooserview_choose_application = 2131689477;
    public static final int abc_capital_off = 2131689478;
    public static final int abc_capital_on = 2131689479;
    public static final int abc_font_family_body_1_material = 2131689480;
    public static final int abc_font_family_body_2_material = 2131689481;
    public static final int abc_font_family_button_material = 2131689482;
    public static final int abc_font_family_caption_material = 2131689483;
    public static final int abc_font_family_display_1_material = 2131689484;
    public static final int abc_font_family_display_2_material = 2131689485;
    public static final int abc_font_family_display_3_material = 2131689486;
    public static final int abc_font_family_display_4_material = 2131689487;
    public static final int abc_font_family_headline_material = 2131689488;
    public static final int abc_font_family_menu_material = 2131689489;
    public static final int abc_font_family_subhead_material = 2131689490;
    public static final int abc_font_family_title_material = 2131689491;
    public static final int abc_search_hint = 2131689492;
    public static final int abc_searchview_description_clear = 2131689493;
    public static final int abc_searchview_description_query = 2131689494;
    public static final int abc_searchview_description_search = 2131689495;
    public static final int abc_searchview_description_submit = 2131689496;
    public static final int abc_searchview_description_voice = 2131689497;
    public static final int abc_shareactionprovider_share_with = 2131689498;
    public static final int abc_shareactionprovider_share_with_application = 2131689499;
    public static final int abc_toolbar_collapse_description = 2131689500;
    /**
     * Eighteen consecutive IDs, 2131689886 through 2131689903, cover the fields up to
     * common_signin_button_text_long. The jump from 2131689500 to 2131689886 means this block does
     * not continue the numbering of the one above.
     */
    public static final int common_google_play_services_enable_button = 2131689886;
    public static final int common_google_play_services_enable_text = 2131689887;
    public static final int common_google_play_services_enable_title = 2131689888;
    public static final int common_google_play_services_install_button = 2131689889;
    public static final int common_google_play_services_install_text = 2131689890;
    public static final int common_google_play_services_install_title = 2131689891;
    public static final int common_google_play_services_notification_channel_name = 2131689892;
    public static final int common_google_play_services_notification_ticker = 2131689893;
    public static final int common_google_play_services_unknown_issue = 2131689894;
    public static final int common_google_play_services_unsupported_text = 2131689895;
    public static final int common_google_play_services_update_button = 2131689896;
    public static final int common_google_play_services_update_text = 2131689897;
    public static final int common_google_play_services_update_title = 2131689898;
    public static final int common_google_play_services_updating_text = 2131689899;
    public static final int common_google_play_services_wear_update_text = 2131689900;
    public static final int common_open_on_phone = 2131689901;
    public static final int common_signin_button_text = 2131689902;
    public static final int common_signin_button_text_long = 2131689903;
    /**
     * s1 through s7 take seven consecutive values, 2131690846 to 2131690852, and search_menu_title
     * continues the run at 2131690853.
     */
    public static final int s1 = 2131690846;
    public static final int s2 = 2131690847;
    public static final int s3 = 2131690848;
    public static final int s4 = 2131690849;
    public static final int s5 = 2131690850;
    public static final int s6 = 2131690851;
    public static final int s7 = 2131690852;
    public static final int search_menu_title = 2131690853;
    /**
     * This value is five above search_menu_title's (2131690858 − 2131690853), the only gap inside
     * this last group.
     */
    public static final int status_bar_notification_info_overflow = 2131690858;

    /**
     * This constructor is private and never called here, so, as with R$layout, code outside this
     * class cannot instantiate it and it serves purely as a holder of constants.
     */
    private R$string() {
    }
}
