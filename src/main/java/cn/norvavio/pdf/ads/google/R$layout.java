package cn.norvavio.pdf.ads.google;

/**
 * Holds int constants that identify layouts by ID. Every field is static final with a literal
 * value, so Java inlines each one into the classes that read it. Changing a number here has no
 * effect on those callers until they are recompiled too.
 */
public final class R$layout {
    /**
     * Values rise by one per line, from 2131427328 here to 2131427354 at abc_tooltip, which makes
     * 27 IDs in a row. Every value in the class is distinct and ascends in declaration order, so a
     * new entry that reuses a number would leave two names with the same ID.
     */
    public static final int abc_action_bar_title_item = 2131427328;
    public static final int abc_action_bar_up_container = 2131427329;
    public static final int abc_action_menu_item_layout = 2131427330;
    public static final int abc_action_menu_layout = 2131427331;
    public static final int abc_action_mode_bar = 2131427332;
    public static final int abc_action_mode_close_item_material = 2131427333;
    public static final int abc_activity_chooser_view = 2131427334;
    public static final int abc_activity_chooser_view_list_item = 2131427335;
    public static final int abc_alert_dialog_button_bar_material = 2131427336;
    public static final int abc_alert_dialog_material = 2131427337;
    public static final int abc_alert_dialog_title_material = 2131427338;
    public static final int abc_dialog_title_material = 2131427339;
    public static final int abc_expanded_menu_layout = 2131427340;
    public static final int abc_list_menu_item_checkbox = 2131427341;
    public static final int abc_list_menu_item_icon = 2131427342;
    public static final int abc_list_menu_item_layout = 2131427343;
    public static final int abc_list_menu_item_radio = 2131427344;
    public static final int abc_popup_menu_header_item_layout = 2131427345;
    public static final int abc_popup_menu_item_layout = 2131427346;
    public static final int abc_screen_content_include = 2131427347;
    public static final int abc_screen_simple = 2131427348;
    public static final int abc_screen_simple_overlay_action_mode = 2131427349;
    public static final int abc_screen_toolbar = 2131427350;
    public static final int abc_search_dropdown_item_icons_2line = 2131427351;
    public static final int abc_search_view = 2131427352;
    public static final int abc_select_dialog_material = 2131427353;
    public static final int abc_tooltip = 2131427354;
    /**
     * These three values step by three rather than one: 2131427503, 2131427506 and 2131427509.
     */
    public static final  int item_big_card_template = 2131427503;

    public static final  int item_kp_template = 2131427506;

    public static final  int item_small_card_template = 2131427509;
    /**
     * Another unbroken run goes from 2131427522 through 2131427536, giving fifteen IDs for the
     * fifteen fields down to notification_template_part_time.
     */
    public static final int notification_action = 2131427522;
    public static final int notification_action_tombstone = 2131427523;
    public static final int notification_media_action = 2131427524;
    public static final int notification_media_cancel_action = 2131427525;
    public static final int notification_template_big_media = 2131427526;
    public static final int notification_template_big_media_custom = 2131427527;
    public static final int notification_template_big_media_narrow = 2131427528;
    public static final int notification_template_big_media_narrow_custom = 2131427529;
    public static final int notification_template_custom_big = 2131427530;
    public static final int notification_template_icon_group = 2131427531;
    public static final int notification_template_lines_media = 2131427532;
    public static final int notification_template_media = 2131427533;
    public static final int notification_template_media_custom = 2131427534;
    public static final int notification_template_part_chronometer = 2131427535;
    public static final int notification_template_part_time = 2131427536;
    public static final int select_dialog_item_material = 2131427654;
    public static final int select_dialog_multichoice_material = 2131427655;
    public static final int select_dialog_singlechoice_material = 2131427656;
    public static final int support_simple_spinner_dropdown_item = 2131427669;

    /**
     * The private constructor, together with the final class, keeps code outside this class from
     * creating or subclassing an instance, so the class serves only as a namespace for the
     * constants.
     */
    private R$layout() {
    }
}
