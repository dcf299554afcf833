/*
 * Holds a fixed table of int identifiers, one public static final field per name, laid out the way
 * Android's R.string tables are, so other code can name a string entry by field rather than by raw
 * number. Most fields carry their value in the declaration and are compile-time constants, which
 * Java copies into each class that reads them. The rest are declared blank and filled in by the
 * static initializer at the bottom, so they are read from this class at run time, and the first
 * such read triggers its initialization. Values mostly rise by one in the alphabetical order of
 * the names, but with gaps, so each value must be taken from its own field and never computed from
 * a neighbour's.
 */
package cn.norvavio.pdf.share;

/**
 * Final with a private constructor, so the table can be neither subclassed nor instantiated. Every
 * member is static, there is no mutable state to share between callers, and no method needs to be
 * called before a field can be read.
 */
public final class R$string {
    /**
     * Each declaration is spread over three lines (type, name, value) but is still one ordinary
     * constant. The value 2131689472 is the lowest in the table. The next name alphabetically,
     * abc_action_bar_up_description, gets 2131689473, one higher, which is the pattern most of the
     * table follows.
     */
    public static final int
	abc_action_bar_home_description = 
			2131689472;
    public static final int
	abc_action_bar_up_description = 
			2131689473;
    public static final int
	abc_action_menu_overflow_description = 
			2131689474;
    public static final int
	abc_action_mode_done = 
			2131689475;
    public static final int
	abc_activity_chooser_view_see_all = 
			2131689476;
    public static final int
	abc_activitychooserview_choose_application = 
			2131689477;
    public static final int
	abc_capital_off = 
			2131689478;
    public static final int
	abc_capital_on = 
			2131689479;
    /**
     * The abc_font_family group runs from 2131689480 to 2131689491 with no break: twelve values in
     * twelve consecutive declarations. Because these are compile-time constants, a class that
     * already reads one has the number built into it and will not see a change made here until it
     * is recompiled as well.
     */
    public static final int
	abc_font_family_body_1_material = 
			2131689480;
    public static final int
	abc_font_family_body_2_material = 
			2131689481;
    public static final int
	abc_font_family_button_material = 
			2131689482;
    public static final int
	abc_font_family_caption_material = 
			2131689483;
    public static final int
	abc_font_family_display_1_material = 
			2131689484;
    public static final int
	abc_font_family_display_2_material = 
			2131689485;
    public static final int
	abc_font_family_display_3_material = 
			2131689486;
    public static final int
	abc_font_family_display_4_material = 
			2131689487;
    public static final int
	abc_font_family_headline_material = 
			2131689488;
    public static final int
	abc_font_family_menu_material = 
			2131689489;
    public static final int
	abc_font_family_subhead_material = 
			2131689490;
    public static final int
	abc_font_family_title_material = 
			2131689491;
    public static final int
	abc_search_hint = 
			2131689492;
    public static final int
	abc_searchview_description_clear = 
			2131689493;
    public static final int
	abc_searchview_description_query = 
			2131689494;
    public static final int
	abc_searchview_description_search = 
			2131689495;
    public static final int
	abc_searchview_description_submit = 
			2131689496;
    public static final int
	abc_searchview_description_voice = 
			2131689497;
    public static final int
	abc_shareactionprovider_share_with = 
			2131689498;
    public static final int
	abc_shareactionprovider_share_with_application = 
			2131689499;
    public static final int
	abc_toolbar_collapse_description = 
			2131689500;
    /**
     * Written on one line, unlike its neighbours, which makes no difference to Java. Its value
     * 2131689501 follows directly from abc_toolbar_collapse_description at 2131689500, so the
     * numbering continues across prefix groups in name order instead of restarting for each group.
     */
    public static final int ad_setting_prompt = 2131689501;
    public static final int
	ads_data_des = 
			2131689502;
    public static final int
	ads_data_setting = 
			2131689503;
    public static final int
	ads_settings = 
			2131689504;
    public static final int
	agree = 
			2131689505;
    /**
     * The als_ prefixed names form the longest run in the table, from 2131689506 here to
     * als_wps_pdf_user_login_success at 2131689833. The ascending order holds across the whole
     * run, including the fields whose values arrive later from the static block, because those
     * values fall into the same slots.
     */
    public static final int
	als_about_agreement = 
			2131689506;
    public static final int
	als_about_check_update = 
			2131689507;
    public static final int
	als_about_facebook = 
			2131689508;
    public static final int
	als_about_favor = 
			2131689509;
    public static final int
	als_about_feedback = 
			2131689510;
    public static final int
	als_about_new_version = 
			2131689511;
    public static final int
	als_about_open_source = 
			2131689512;
    public static final int
	als_about_twitter = 
			2131689513;
    public static final int
	als_about_user_license = 
			2131689514;
    public static final int
	als_add_bookmark_confirm = 
			2131689515;
    /**
     * Declared without a value, so it is a blank final. Java requires the static initializer to
     * assign it exactly once, which it does with 2131689516, between 2131689515 above and
     * 2131689518 below. Because it is not a constant expression, it cannot be a switch case label
     * or an annotation argument, and callers read the field itself instead of a copied number.
     */
    public static final int
	als_all_document_folder_label;
    /**
     * Also blank, and set to 2131689517 in the static block. Together with the field above it
     * fills the two slots between als_add_bookmark_confirm and als_all_document_folder_recent.
     * Removing either assignment from the block would make the class fail to compile, because a
     * static final field would be left unassigned.
     */
    public static final int
	als_all_document_folder_phone;
    public static final int
	als_all_document_folder_recent = 
			2131689518;
    public static final int
	als_all_pdf_mobile_catalog = 
			2131689519;
    public static final int
	als_all_pdf_open_doc = 
			2131689520;
    public static final int
	als_all_pdf_scroll = 
			2131689521;
    public static final int
	als_annotation_cancelnote = 
			2131689522;
    public static final int
	als_annotation_complete = 
			2131689523;
    /**
     * Names with capitals sort by code point, and 'S' (0x53) comes before 'h' (0x68). That is why
     * this value, 2131689524, is lower than als_annotation_deletehighlight at 2131689525, even
     * though ignoring case would put highlight first. Position in the table says nothing about how
     * the entries are related.
     */
    public static final int
	als_annotation_deleteStrikethrough = 
			2131689524;
    public static final int
	als_annotation_deletehighlight = 
			2131689525;
    public static final int
	als_annotation_deleteink = 
			2131689526;
    public static final int
	als_annotation_deleteunderline = 
			2131689527;
    public static final int
	als_annotation_entrance = 
			2131689528;
    public static final int
	als_annotation_format = 
			2131689529;
    public static final int
	als_annotation_highlight = 
			2131689530;
    public static final int
	als_annotation_highlightcolor = 
			2131689531;
    public static final int
	als_annotation_highlightdetail = 
			2131689532;
    /**
     * The ink fields run 2131689533 (ink), 2131689534 (ink_eraser), 2131689535 (inkcolor),
     * 2131689536 (inkdetail) and 2131689537 (inkthickness). The underscore (0x5F) sorts before the
     * lower-case letters, so ink_eraser lands ahead of inkcolor.
     */
    public static final int
	als_annotation_ink = 
			2131689533;
    public static final int
	als_annotation_ink_eraser = 
			2131689534;
    public static final int
	als_annotation_inkcolor = 
			2131689535;
    public static final int
	als_annotation_inkdetail = 
			2131689536;
    public static final int
	als_annotation_inkthickness = 
			2131689537;
    public static final int
	als_annotation_inserthighlight = 
			2131689538;
    public static final int
	als_annotation_insertstrikethrough = 
			2131689539;
    public static final int
	als_annotation_insertunderline = 
			2131689540;
    public static final int
	als_annotation_list = 
			2131689541;
    public static final int
	als_annotation_list_add_reply = 
			2131689542;
    public static final int
	als_annotation_list_delete = 
			2131689543;
    public static final int
	als_annotation_list_delete_dialog = 
			2131689544;
    public static final int
	als_annotation_list_delete_reply = 
			2131689545;
    public static final int
	als_annotation_list_edit = 
			2131689546;
    public static final int
	als_annotation_list_edit_reply = 
			2131689547;
    public static final int
	als_annotation_list_return = 
			2131689548;
    public static final int
	als_annotation_note = 
			2131689549;
    public static final int
	als_annotation_redo = 
			2131689550;
    public static final int
	als_annotation_savenote = 
			2131689551;
    public static final int
	als_annotation_selectnote = 
			2131689552;
    public static final int
	als_annotation_strikethrough = 
			2131689553;
    public static final int
	als_annotation_strikethroughcolor = 
			2131689554;
    public static final int
	als_annotation_strikethroughdetail = 
			2131689555;
    public static final int
	als_annotation_typewriter = 
			2131689556;
    public static final int
	als_annotation_typewriter_edit = 
			2131689557;
    public static final int
	als_annotation_typewritercolor = 
			2131689558;
    public static final int
	als_annotation_typewriterdelete = 
			2131689559;
    public static final int
	als_annotation_typewriterdetail = 
			2131689560;
    public static final int
	als_annotation_underline = 
			2131689561;
    public static final int
	als_annotation_underlinecolor = 
			2131689562;
    public static final int
	als_annotation_underlinedetail = 
			2131689563;
    public static final int
	als_annotation_undo = 
			2131689564;
    /**
     * Blank final, given 2131689565 by the static initializer, one below als_app_frame_search_open
     * at 2131689566. Code that compares a value with this field has to use an if test rather than
     * a switch case, since the field is not a constant expression.
     */
    public static final int
	als_app_frame_search;
    public static final int
	als_app_frame_search_open = 
			2131689566;
    public static final int
	als_cloud_drop_box_reading = 
			2131689567;
    public static final int
	als_cloud_google_drive_reading = 
			2131689568;
    public static final int
	als_cloud_one_drive_reading = 
			2131689569;
    public static final int
	als_cloud_wps_reading = 
			2131689570;
    public static final int
	als_convert_delete_all_reading_record = 
			2131689571;
    public static final int
	als_convert_pic_bottom_card = 
			2131689572;
    public static final int
	als_convert_pic_format = 
			2131689573;
    public static final int
	als_convert_pic_mode = 
			2131689574;
    public static final int
	als_convert_pic_page_num = 
			2131689575;
    public static final int
	als_convert_pic_page_selection = 
			2131689576;
    public static final int
	als_convert_pic_preview_page_selection_share = 
			2131689577;
    public static final int
	als_convert_pic_preview_share = 
			2131689578;
    public static final int
	als_convert_pic_read_entrance = 
			2131689579;
    public static final int
	als_convert_pic_share_entrance = 
			2131689580;
    public static final int
	als_delete_all_doc = 
			2131689581;
    public static final int
	als_delete_label = 
			2131689582;
    public static final int
	als_delete_phone = 
			2131689583;
    /**
     * Deferred to the static block with 2131689584, between als_delete_phone at 2131689583 and
     * als_delete_recent_rec at 2131689585. The first time another class reads this field, this
     * class is initialized, and every assignment in the block runs at once.
     */
    public static final int
	als_delete_recent;
    public static final int
	als_delete_recent_rec = 
			2131689585;
    /**
     * Blank final, filled in with 2131689586 between als_delete_recent_rec (2131689585) and
     * als_doc_info (2131689587), so the ascending sequence stays unbroken across the deferred
     * entry.
     */
    public static final int
	als_directory_external_sdcard;
    public static final int
	als_doc_info = 
			2131689587;
    public static final int
	als_doc_view_add_bookmarks = 
			2131689588;
    public static final int
	als_doc_view_back = 
			2131689589;
    public static final int
	als_doc_view_bookmarks_skip = 
			2131689590;
    public static final int
	als_doc_view_contents = 
			2131689591;
    public static final int
	als_doc_view_file_info = 
			2131689592;
    public static final int
	als_doc_view_more = 
			2131689593;
    public static final int
	als_doc_view_page_number = 
			2131689594;
    public static final int
	als_doc_view_print = 
			2131689595;
    public static final int
	als_doc_view_reset = 
			2131689596;
    public static final int
	als_doc_view_search = 
			2131689597;
    public static final int
	als_doc_view_search_last = 
			2131689598;
    public static final int
	als_doc_view_search_next = 
			2131689599;
    public static final int
	als_doc_view_setup = 
			2131689600;
    public static final int
	als_doc_view_share_whats_app = 
			2131689601;
    public static final int
	als_doc_view_thumbnail = 
			2131689602;
    public static final int
	als_doc_view_thumbnail_skip = 
			2131689603;
    /**
     * The als_gesture entries take 2131689604 to 2131689611 in the order bookmark, circle, effect,
     * invalid, line, off, on, time. Since 'f' precedes 'n', off (2131689609) sits just below on
     * (2131689610). That is a result of spelling, not a relation that code may rely on.
     */
    public static final int
	als_gesture_bookmark = 
			2131689604;
    public static final int
	als_gesture_circle = 
			2131689605;
    public static final int
	als_gesture_effect = 
			2131689606;
    public static final int
	als_gesture_invalid = 
			2131689607;
    public static final int
	als_gesture_line = 
			2131689608;
    public static final int
	als_gesture_off = 
			2131689609;
    public static final int
	als_gesture_on = 
			2131689610;
    public static final int
	als_gesture_time = 
			2131689611;
    public static final int
	als_homepage_about = 
			2131689612;
    public static final int
	als_homepage_all_pdf = 
			2131689613;
    public static final int
	als_homepage_delete = 
			2131689614;
    public static final int
	als_homepage_more = 
			2131689615;
    /**
     * Deferred, with 2131689616 assigned later, between als_homepage_more at 2131689615 and
     * als_homepage_open_doc at 2131689617. The mixed-case suffix recentDoc does not change its
     * position because the names already differ at 'm' versus 'o'.
     */
    public static final int
	als_homepage_more_path_recentDoc;
    public static final int
	als_homepage_open_doc = 
			2131689617;
    public static final int
	als_homepage_radar = 
			2131689618;
    public static final int
	als_homepage_rename = 
			2131689619;
    public static final int
	als_homepage_scroll = 
			2131689620;
    public static final int
	als_homepage_search = 
			2131689621;
    public static final int
	als_homepage_share = 
			2131689622;
    public static final int
	als_img_preview_action_cancel = 
			2131689623;
    public static final int
	als_img_preview_action_entrance = 
			2131689624;
    public static final int
	als_img_preview_action_preview = 
			2131689625;
    public static final int
	als_img_preview_action_save = 
			2131689626;
    public static final int
	als_img_preview_action_share = 
			2131689627;
    public static final int
	als_img_preview_dialog_cancel = 
			2131689628;
    public static final int
	als_img_preview_dialog_save = 
			2131689629;
    public static final int
	als_img_preview_dialog_share = 
			2131689630;
    public static final int
	als_label_add_label_label = 
			2131689631;
    public static final int
	als_label_add_label_name = 
			2131689632;
    public static final int
	als_label_add_label_phone = 
			2131689633;
    public static final int
	als_label_add_label_recent = 
			2131689634;
    public static final int
	als_label_delete_label = 
			2131689635;
    public static final int
	als_label_enable_switch = 
			2131689636;
    public static final int
	als_label_filter = 
			2131689637;
    public static final int
	als_label_filter_cancel = 
			2131689638;
    public static final int
	als_label_filter_complete = 
			2131689639;
    public static final int
	als_label_filter_recent = 
			2131689640;
    public static final int
	als_label_label_ave_num = 
			2131689641;
    public static final int
	als_label_label_delete = 
			2131689642;
    public static final int
	als_label_label_document = 
			2131689643;
    public static final int
	als_label_label_edit = 
			2131689644;
    public static final int
	als_label_label_management = 
			2131689645;
    public static final int
	als_label_label_rename = 
			2131689646;
    public static final int
	als_label_new_label = 
			2131689647;
    /**
     * Three of the four als_label_new_label fields are deferred: label (2131689648), phone
     * (2131689650) and recent (2131689651). The name field between them keeps its inline value,
     * 2131689649. Whether a field is deferred does not follow from its group, so check each
     * declaration before assuming a value is inlined into callers.
     */
    public static final int
	als_label_new_label_label;
    public static final int
	als_label_new_label_name = 
			2131689649;
    /**
     * Blank, assigned 2131689650 in the static block, one above the inline
     * als_label_new_label_name at 2131689649.
     */
    public static final int
	als_label_new_label_phone;
    /**
     * Blank, assigned 2131689651 in the static block. This completes the group before
     * als_label_rename_label, which resumes inline values at 2131689652.
     */
    public static final int
	als_label_new_label_recent;
    public static final int
	als_label_rename_label = 
			2131689652;
    public static final int
	als_label_select_document = 
			2131689653;
    public static final int
	als_label_select_label = 
			2131689654;
    public static final int
	als_long_press_label = 
			2131689655;
    public static final int
	als_long_press_phone_phone = 
			2131689656;
    public static final int
	als_long_press_recent = 
			2131689657;
    public static final int
	als_long_press_recent_rec = 
			2131689658;
    public static final int
	als_long_press_sd = 
			2131689659;
    public static final int
	als_long_share_all_doc = 
			2131689660;
    public static final int
	als_long_share_label = 
			2131689661;
    public static final int
	als_long_share_more = 
			2131689662;
    public static final int
	als_long_share_phone = 
			2131689663;
    public static final int
	als_long_share_reader_share = 
			2131689664;
    public static final int
	als_long_share_recent = 
			2131689665;
    public static final int
	als_long_share_recent_rec = 
			2131689666;
    public static final int
	als_open_error_error = 
			2131689667;
    public static final int
	als_open_error_file_format_error = 
			2131689668;
    public static final int
	als_open_error_need_certificate = 
			2131689669;
    public static final int
	als_open_error_security_handler = 
			2131689670;
    public static final int
	als_open_error_suffix = 
			2131689671;
    public static final int
	als_page_number_confirm = 
			2131689672;
    /**
     * Start of five consecutive deferred fields, 2131689673 to 2131689677 (choose_compress_high,
     * low and normal, then compress_open and compress_share). All of them are assigned in the
     * static block, while als_public_fire_base_cancel right after keeps its inline value,
     * 2131689678.
     */
    public static final int
	als_public_choose_compress_high;
    public static final int
	als_public_choose_compress_low;
    public static final int
	als_public_choose_compress_normal;
    public static final int
	als_public_compress_open;
    public static final int
	als_public_compress_share;
    public static final int
	als_public_fire_base_cancel = 
			2131689678;
    public static final int
	als_public_read_compress = 
			2131689679;
    public static final int
	als_public_read_compress_two = 
			2131689680;
    public static final int
	als_public_share_compress = 
			2131689681;
    public static final int
	als_radar_more_folder = 
			2131689682;
    public static final int
	als_radar_open_doc = 
			2131689683;
    public static final int
	als_radar_scroll = 
			2131689684;
    public static final int
	als_radar_whats_app = 
			2131689685;
    public static final int
	als_radar_window_click_times = 
			2131689686;
    public static final int
	als_radar_window_show_times = 
			2131689687;
    public static final int
	als_reader_add_bookmark = 
			2131689688;
    public static final int
	als_reader_all_doc = 
			2131689689;
    public static final int
	als_reader_bookmark_jump = 
			2131689690;
    public static final int
	als_reader_bookmark_list = 
			2131689691;
    /**
     * Deferred with 2131689692, between als_reader_bookmark_list (2131689691) and als_reader_label
     * (2131689693). Its value is only settled once this class's static initializer has run.
     */
    public static final int
	als_reader_enter;
    public static final int
	als_reader_label = 
			2131689693;
    public static final int
	als_reader_outline_jump = 
			2131689694;
    public static final int
	als_reader_outline_list = 
			2131689695;
    public static final int
	als_reader_phone = 
			2131689696;
    public static final int
	als_reader_recent = 
			2131689697;
    public static final int
	als_reader_recent_rec = 
			2131689698;
    public static final int
	als_reader_settings_auto_rotate = 
			2131689699;
    public static final int
	als_reader_settings_background_black = 
			2131689700;
    public static final int
	als_reader_settings_background_green = 
			2131689701;
    public static final int
	als_reader_settings_background_grey = 
			2131689702;
    public static final int
	als_reader_settings_background_white_default = 
			2131689703;
    public static final int
	als_reader_settings_background_yellow = 
			2131689704;
    /**
     * Deferred with 2131689705. It sorts between background_yellow (2131689704) and light
     * (2131689706) because "enter" falls between "background" and "light" alphabetically.
     */
    public static final int
	als_reader_settings_enter;
    public static final int
	als_reader_settings_light = 
			2131689706;
    public static final int
	als_reader_settings_lock_horizontal = 
			2131689707;
    public static final int
	als_reading_long_image = 
			2131689708;
    public static final int
	als_reading_mode = 
			2131689709;
    public static final int
	als_reading_mode_continuous = 
			2131689710;
    public static final int
	als_reading_mode_reflow = 
			2131689711;
    public static final int
	als_reading_mode_single = 
			2131689712;
    public static final int
	als_reading_path_other_app = 
			2131689713;
    public static final int
	als_reading_pop_set = 
			2131689714;
    public static final int
	als_reading_search_commit = 
			2131689715;
    /**
     * Deferred with 2131689716, between als_reading_search_commit at 2131689715 and
     * als_reading_share at 2131689717.
     */
    public static final int
	als_reading_search_path;
    public static final int
	als_reading_share = 
			2131689717;
    public static final int
	als_reading_skip_to = 
			2131689718;
    public static final int
	als_recent_clear = 
			2131689719;
    public static final int
	als_recent_doc_clear = 
			2131689720;
    public static final int
	als_recent_doc_rename = 
			2131689721;
    public static final int
	als_recent_rec_path = 
			2131689722;
    public static final int
	als_recommend_entrance = 
			2131689723;
    public static final int
	als_reflow_bigwordsize = 
			2131689724;
    public static final int
	als_reflow_smallwordsize = 
			2131689725;
    public static final int
	als_reflow_space = 
			2131689726;
    public static final int
	als_reflow_space_big = 
			2131689727;
    public static final int
	als_reflow_space_middle = 
			2131689728;
    public static final int
	als_reflow_space_small = 
			2131689729;
    public static final int
	als_rename_all_doc = 
			2131689730;
    public static final int
	als_rename_confirm = 
			2131689731;
    public static final int
	als_rename_label = 
			2131689732;
    public static final int
	als_rename_phone = 
			2131689733;
    public static final int
	als_rename_recent = 
			2131689734;
    public static final int
	als_rename_recent_rec = 
			2131689735;
    public static final int
	als_reset_normalMode_time = 
			2131689736;
    public static final int
	als_reset_resetMode_time = 
			2131689737;
    /**
     * Inline and deferred fields alternate in the save-as group. als_save_as (2131689738) is
     * inline; cloud (2131689739) and default (2131689740) are deferred; merge_mode (2131689741) is
     * inline; mobile (2131689742) is deferred; noraml_mode (2131689743) is inline; and sd
     * (2131689744) is deferred.
     */
    public static final int
	als_save_as = 
			2131689738;
    public static final int
	als_save_as_cloud;
    public static final int
	als_save_as_default;
    public static final int
	als_save_as_merge_mode = 
			2131689741;
    public static final int
	als_save_as_mobile;
    public static final int
	als_save_as_noraml_mode = 
			2131689743;
    public static final int
	als_save_as_sd;
    /**
     * Deferred with 2131689745, directly after als_save_as_sd at 2131689744, even though the two
     * names belong to different prefix groups.
     */
    public static final int
	als_search_back;
    public static final int
	als_search_opendoc = 
			2131689746;
    /**
     * Deferred with 2131689747. It sits between als_search_opendoc (2131689746) and
     * als_settings_gesture_enable (2131689748).
     */
    public static final int
	als_settings_clear;
    public static final int
	als_settings_gesture_enable = 
			2131689748;
    public static final int
	als_settings_label_off = 
			2131689749;
    public static final int
	als_settings_label_on = 
			2131689750;
    public static final int
	als_settings_path_recentDoc = 
			2131689751;
    public static final int
	als_settings_path_settings = 
			2131689752;
    /**
     * Deferred with 2131689753. The capital C in userCenter still sorts after settings, since the
     * names already differ at "path_s" versus "path_u".
     */
    public static final int
	als_settings_path_userCenter;
    public static final int
	als_setup_autorotate = 
			2131689754;
    public static final int
	als_setup_big_space = 
			2131689755;
    public static final int
	als_setup_big_word_size = 
			2131689756;
    public static final int
	als_setup_continuous = 
			2131689757;
    public static final int
	als_setup_dark = 
			2131689758;
    public static final int
	als_setup_green = 
			2131689759;
    public static final int
	als_setup_grey = 
			2131689760;
    public static final int
	als_setup_horizon = 
			2131689761;
    public static final int
	als_setup_light = 
			2131689762;
    public static final int
	als_setup_middle_space = 
			2131689763;
    public static final int
	als_setup_single = 
			2131689764;
    public static final int
	als_setup_small_space = 
			2131689765;
    public static final int
	als_setup_small_word_size = 
			2131689766;
    public static final int
	als_setup_white = 
			2131689767;
    public static final int
	als_setup_yellow = 
			2131689768;
    public static final int
	als_text_share_back = 
			2131689769;
    public static final int
	als_text_share_background_2 = 
			2131689770;
    public static final int
	als_text_share_background_3 = 
			2131689771;
    public static final int
	als_text_share_background_4 = 
			2131689772;
    public static final int
	als_text_share_background_default = 
			2131689773;
    public static final int
	als_text_share_change = 
			2131689774;
    public static final int
	als_text_share_enter = 
			2131689775;
    public static final int
	als_text_share_share = 
			2131689776;
    /**
     * 'h' precedes 'w', so threeLine (2131689777) sorts before twoLine (2131689778). The same
     * holds for als_thumbnail_three_line (2131689787) and two_line (2131689788). The numbering
     * carries no meaning about line counts.
     */
    public static final int
	als_thumbnail_display_status_threeLine = 
			2131689777;
    public static final int
	als_thumbnail_display_status_twoLine = 
			2131689778;
    public static final int
	als_thumbnail_entrance_path_reading = 
			2131689779;
    public static final int
	als_thumbnail_landscape_time = 
			2131689780;
    public static final int
	als_thumbnail_pageTurn_times = 
			2131689781;
    public static final int
	als_thumbnail_page_turn = 
			2131689782;
    public static final int
	als_thumbnail_portrait_time = 
			2131689783;
    public static final int
	als_thumbnail_screen_status_landscape = 
			2131689784;
    public static final int
	als_thumbnail_screen_status_portrait = 
			2131689785;
    public static final int
	als_thumbnail_switch_bt_times = 
			2131689786;
    public static final int
	als_thumbnail_three_line = 
			2131689787;
    public static final int
	als_thumbnail_two_line = 
			2131689788;
    public static final int
	als_transmission_finish_num_format = 
			2131689789;
    public static final int
	als_transmission_receive_openfile = 
			2131689790;
    public static final int
	als_transmission_receive_receive = 
			2131689791;
    public static final int
	als_transmission_receive_sendfile = 
			2131689792;
    public static final int
	als_transmission_send_continue = 
			2131689793;
    public static final int
	als_transmission_send_filesend = 
			2131689794;
    public static final int
	als_transmission_send_forward = 
			2131689795;
    public static final int
	als_transmission_send_resend = 
			2131689796;
    /**
     * Most fields from here to als_wps_cloud_wps_cloud are deferred. drop_box (2131689797), the
     * four folder_ fields (2131689798 to 2131689801) and google_drive (2131689802) all get their
     * values from the static block, and als_wps_cloud_link_key at 2131689803 is the first inline
     * value.
     */
    public static final int
	als_wps_cloud_drop_box;
    public static final int
	als_wps_cloud_folder_drop_box;
    public static final int
	als_wps_cloud_folder_google_drive;
    public static final int
	als_wps_cloud_folder_one_drive;
    public static final int
	als_wps_cloud_folder_wps_cloud;
    public static final int
	als_wps_cloud_google_drive;
    public static final int
	als_wps_cloud_link_key = 
			2131689803;
    /**
     * Deferred with 2131689804, followed by the deferred als_wps_cloud_one_drive at 2131689805 and
     * the inline als_wps_cloud_reading at 2131689806.
     */
    public static final int
	als_wps_cloud_no_net;
    public static final int
	als_wps_cloud_one_drive;
    public static final int
	als_wps_cloud_reading = 
			2131689806;
    public static final int
	als_wps_cloud_unlink_key = 
			2131689807;
    /**
     * Deferred with 2131689808. The neighbouring upload_manual_key is inline at 2131689809, and
     * upload_time_key is deferred again at 2131689810.
     */
    public static final int
	als_wps_cloud_upload_error_key;
    public static final int
	als_wps_cloud_upload_manual_key = 
			2131689809;
    public static final int
	als_wps_cloud_upload_time_key;
    public static final int
	als_wps_cloud_view_key = 
			2131689811;
    public static final int
	als_wps_cloud_wps_cloud;
    public static final int
	als_wps_pdf_user_center_feedback_path_about = 
			2131689813;
    public static final int
	als_wps_pdf_user_center_feedback_send = 
			2131689814;
    public static final int
	als_wps_pdf_user_login_center = 
			2131689815;
    public static final int
	als_wps_pdf_user_login_entrance = 
			2131689816;
    public static final int
	als_wps_pdf_user_login_forgot_password = 
			2131689817;
    public static final int
	als_wps_pdf_user_login_login_network_error = 
			2131689818;
    /**
     * Deferred with 2131689819, between login_network_error (2131689818) and login_password_forgot
     * (2131689820). An uppercase-free name does not imply an inline value here.
     */
    public static final int
	als_wps_pdf_user_login_login_ok;
    public static final int
	als_wps_pdf_user_login_login_password_forgot = 
			2131689820;
    public static final int
	als_wps_pdf_user_login_login_path_all_doc_folder_wps_cloud = 
			2131689821;
    public static final int
	als_wps_pdf_user_login_login_path_settings_wps_cloud_intru = 
			2131689822;
    /**
     * Deferred with 2131689823, the last of the deferred als_ fields. login_register resumes
     * inline values at 2131689824.
     */
    public static final int
	als_wps_pdf_user_login_login_path_upload_wps_cloud;
    public static final int
	als_wps_pdf_user_login_login_register = 
			2131689824;
    public static final int
	als_wps_pdf_user_login_logout = 
			2131689825;
    public static final int
	als_wps_pdf_user_login_person_info = 
			2131689826;
    public static final int
	als_wps_pdf_user_login_profile_login_out = 
			2131689827;
    public static final int
	als_wps_pdf_user_login_profile_photo = 
			2131689828;
    public static final int
	als_wps_pdf_user_login_profile_photo_camera = 
			2131689829;
    public static final int
	als_wps_pdf_user_login_profile_photo_gallery = 
			2131689830;
    public static final int
	als_wps_pdf_user_login_signIn = 
			2131689831;
    public static final int
	als_wps_pdf_user_login_sign_in_successful = 
			2131689832;
    public static final int
	als_wps_pdf_user_login_success = 
			2131689833;
    /**
     * 2131689834 is followed in the file by appbar_scrolling_view_behavior at 2131689836. The
     * value in between, 2131689835, belongs to app_name, which is declared at the very end of the
     * class rather than in alphabetical position. The file's textual order is therefore not a
     * reliable guide to value order.
     */
    public static final int
	app_loading = 
			2131689834;
    public static final int
	appbar_scrolling_view_behavior = 
			2131689836;
    public static final int
	bottom_ads_prompt = 
			2131689837;
    public static final int
	bottom_sheet_behavior = 
			2131689838;
    public static final int
	broker_processing = 
			2131689839;
    /**
     * 2131689840 is followed by the next declared field at 2131689863, a jump of 23. The numbers
     * are not dense, so no code should derive one identifier from another by offset or walk a
     * numeric range expecting every value to have a field here.
     */
    public static final int
	character_counter_pattern = 
			2131689840;
    public static final int
	com_facebook_device_auth_instructions = 
			2131689863;
    public static final int
	com_facebook_image_download_unknown_error = 
			2131689864;
    public static final int
	com_facebook_internet_permission_error_message = 
			2131689865;
    public static final int
	com_facebook_internet_permission_error_title = 
			2131689866;
    public static final int
	com_facebook_like_button_liked = 
			2131689867;
    public static final int
	com_facebook_like_button_not_liked = 
			2131689868;
    public static final int
	com_facebook_loading = 
			2131689869;
    public static final int
	com_facebook_loginview_cancel_action = 
			2131689870;
    public static final int
	com_facebook_loginview_log_in_button = 
			2131689871;
    public static final int
	com_facebook_loginview_log_in_button_continue = 
			2131689872;
    public static final int
	com_facebook_loginview_log_in_button_long = 
			2131689873;
    public static final int
	com_facebook_loginview_log_out_action = 
			2131689874;
    public static final int
	com_facebook_loginview_log_out_button = 
			2131689875;
    public static final int
	com_facebook_loginview_logged_in_as = 
			2131689876;
    public static final int
	com_facebook_loginview_logged_in_using_facebook = 
			2131689877;
    public static final int
	com_facebook_send_button_text = 
			2131689878;
    public static final int
	com_facebook_share_button_text = 
			2131689879;
    public static final int
	com_facebook_smart_device_instructions = 
			2131689880;
    public static final int
	com_facebook_smart_device_instructions_or = 
			2131689881;
    public static final int
	com_facebook_smart_login_confirmation_cancel = 
			2131689882;
    public static final int
	com_facebook_smart_login_confirmation_continue_as = 
			2131689883;
    public static final int
	com_facebook_smart_login_confirmation_title = 
			2131689884;
    public static final int
	com_facebook_tooltip_default = 
			2131689885;
    /**
     * The common_ block runs without a break from 2131689886 to 2131689903, continuing straight on
     * from the previous group's 2131689885. A gap-free stretch like this one is still no licence
     * for offset arithmetic elsewhere in the table.
     */
    public static final int
	common_google_play_services_enable_button = 
			2131689886;
    public static final int
	common_google_play_services_enable_text = 
			2131689887;
    public static final int
	common_google_play_services_enable_title = 
			2131689888;
    public static final int
	common_google_play_services_install_button = 
			2131689889;
    public static final int
	common_google_play_services_install_text = 
			2131689890;
    public static final int
	common_google_play_services_install_title = 
			2131689891;
    public static final int
	common_google_play_services_notification_channel_name = 
			2131689892;
    public static final int
	common_google_play_services_notification_ticker = 
			2131689893;
    public static final int
	common_google_play_services_unknown_issue = 
			2131689894;
    public static final int
	common_google_play_services_unsupported_text = 
			2131689895;
    public static final int
	common_google_play_services_update_button = 
			2131689896;
    public static final int
	common_google_play_services_update_text = 
			2131689897;
    public static final int
	common_google_play_services_update_title = 
			2131689898;
    public static final int
	common_google_play_services_updating_text = 
			2131689899;
    public static final int
	common_google_play_services_wear_update_text = 
			2131689900;
    public static final int
	common_open_on_phone = 
			2131689901;
    public static final int
	common_signin_button_text = 
			2131689902;
    public static final int
	common_signin_button_text_long = 
			2131689903;
    /**
     * The converter identifiers mix deferred and inline declarations. The app key (2131689904),
     * one_drive_client_id (2131689906) and server_web_client_id (2131689907) are deferred, while
     * the field at 2131689905 between them is inline.
     */
    public static final int
	converter_dropbox_app_key;
    public static final int
	converter_dropbox_app_secret = 
			2131689905;
    public static final int
	converter_one_drive_client_id;
    public static final int
	converter_server_web_client_id;
    /**
     * Deferred with 2131689908. Declared between the converter fields and debug, it continues
     * their numbering before debug's inline 2131689909.
     */
    public static final int
	count_down;
    /**
     * After 2131689909 comes download_font at 2131689912, skipping 2131689910 and 2131689911. This
     * is another break in the run that code must not fill by arithmetic.
     */
    public static final int
	debug = 
			2131689909;
    public static final int
	download_font = 
			2131689912;
    public static final int
	download_success = 
			2131689913;
    /**
     * Deferred with 2131689914, one below the inline dropbox_app_secret at 2131689915, which is in
     * turn followed by dw_android_aboard_key at 2131689916.
     */
    public static final int
	dropbox_app_key;
    public static final int
	dropbox_app_secret = 
			2131689915;
    public static final int
	dw_android_aboard_key = 
			2131689916;
    /**
     * 2131689924 comes 8 above the previous field's 2131689916, while the three editor_ fields
     * after it are partly deferred (2131689925, 2131689927 and 2131689934) with inline 2131689926
     * between them.
     */
    public static final int
	editor_android_app_key = 
			2131689924;
    public static final int
	editor_dropbox_app_key;
    public static final int
	editor_dropbox_app_secret = 
			2131689926;
    public static final int
	editor_one_drive_client_id;
    /**
     * Deferred with 2131689934, 7 above editor_one_drive_client_id at 2131689927. Gaps occur even
     * between consecutive deferred fields.
     */
    public static final int
	editor_server_web_client_id;
    public static final int
	facebook = 
			2131689935;
    public static final int
	fcm_fallback_notification_channel_label = 
			2131689941;
    public static final int
	fill_save_as_local_file_default = 
			2131689976;
    public static final int
	fill_scan_des = 
			2131689977;
    /**
     * Deferred with 2131689997, between fill_scan_des at 2131689977 and font_download_prompt at
     * 2131689999. Both distances are uneven, so the field's position in the file cannot be read
     * off its neighbours' values.
     */
    public static final int
	fillsign_server_web_client_id;
    public static final int
	font_download_prompt = 
			2131689999;
    public static final int
	get_chinese_font = 
			2131690001;
    public static final int
	google = 
			2131690002;
    /**
     * Deferred with 2131690059, far from both neighbours: google sits at 2131690002 and
     * http_auth_dialog_cancel at 2131690183.
     */
    public static final int
	home_feedback_dialog_un_find_mail_message;
    /**
     * The five http_auth_dialog fields take 2131690183 to 2131690187 in the order cancel, login,
     * password, title, username. This order comes from the names, not from the order in which a
     * dialog would show them.
     */
    public static final int
	http_auth_dialog_cancel = 
			2131690183;
    public static final int
	http_auth_dialog_login = 
			2131690184;
    public static final int
	http_auth_dialog_password = 
			2131690185;
    public static final int
	http_auth_dialog_title = 
			2131690186;
    public static final int
	http_auth_dialog_username = 
			2131690187;
    public static final int
	learn_more_kingsoft = 
			2131690188;
    public static final int
	messenger_send_button_text = 
			2131690216;
    /**
     * Deferred with 2131690220. The inline other_partners (2131690221) and partners (2131690222)
     * follow, and then password_toggle_content_description jumps to 2131690224.
     */
    public static final int
	one_drive_client_id;
    public static final int
	other_partners = 
			2131690221;
    public static final int
	partners = 
			2131690222;
    public static final int
	password_toggle_content_description = 
			2131690224;
    public static final int
	path_password_eye = 
			2131690225;
    public static final int
	path_password_eye_mask_strike_through = 
			2131690226;
    public static final int
	path_password_eye_mask_visible = 
			2131690227;
    public static final int
	path_password_strike_through = 
			2131690228;
    /**
     * pdf at 2131690229 is followed by pdf_converter at 2131690286, a jump of 57. Inside the
     * pdf_converter names the values also skip, from excel at 2131690290 to image at 2131690304.
     */
    public static final int
	pdf = 
			2131690229;
    public static final int
	pdf_converter = 
			2131690286;
    public static final int
	pdf_converter_convert_finish = 
			2131690289;
    public static final int
	pdf_converter_excel = 
			2131690290;
    public static final int
	pdf_converter_image = 
			2131690304;
    public static final int
	pdf_converter_max_file_num_limit_tips = 
			2131690305;
    public static final int
	pdf_converter_not_application = 
			2131690306;
    public static final int
	pdf_converter_pdf = 
			2131690307;
    public static final int
	pdf_converter_ppt = 
			2131690308;
    public static final int
	pdf_converter_success_open = 
			2131690309;
    public static final int
	pdf_converter_word = 
			2131690310;
    public static final int
	pdf_edit = 
			2131690336;
    public static final int
	pdf_new = 
			2131690373;
    public static final int
	pdf_picture_all_picture_font_regular = 
			2131690512;
    public static final int
	pdf_save_as_change = 
			2131690542;
    public static final int
	pdf_save_as_confirm_tip = 
			2131690545;
    public static final int
	pdf_save_as_new_folder = 
			2131690553;
    public static final int
	pdf_save_as_new_folder_tip = 
			2131690554;
    public static final int
	pdf_save_as_override_path_tip = 
			2131690556;
    public static final int
	pdf_save_as_path_tip = 
			2131690557;
    public static final int
	pdf_save_as_save_path = 
			2131690560;
    public static final int
	pdf_save_as_tip = 
			2131690564;
    public static final int
	pdf_save_file_name = 
			2131690573;
    public static final int
	pdf_save_fom_templates = 
			2131690574;
    public static final int
	pdf_save_templates = 
			2131690575;
    public static final int
	pdf_share_wps = 
			2131690576;
    public static final int
	pdf_text_share_app_description = 
			2131690583;
    public static final int
	pdf_text_share_app_name = 
			2131690584;
    /**
     * Months are in string order, not calendar order. month_1 is 2131690585, month_10 to month_12
     * take 2131690586 to 2131690588, and month_2 starts at 2131690589. Adding one to month_1's
     * value therefore gives month_10, so each month must be looked up by its own field.
     */
    public static final int
	pdf_text_share_month_1 = 
			2131690585;
    public static final int
	pdf_text_share_month_10 = 
			2131690586;
    public static final int
	pdf_text_share_month_11 = 
			2131690587;
    public static final int
	pdf_text_share_month_12 = 
			2131690588;
    public static final int
	pdf_text_share_month_2 = 
			2131690589;
    public static final int
	pdf_text_share_month_3 = 
			2131690590;
    public static final int
	pdf_text_share_month_4 = 
			2131690591;
    public static final int
	pdf_text_share_month_5 = 
			2131690592;
    public static final int
	pdf_text_share_month_6 = 
			2131690593;
    public static final int
	pdf_text_share_month_7 = 
			2131690594;
    public static final int
	pdf_text_share_month_8 = 
			2131690595;
    /**
     * month_9 at 2131690596 closes the month group. Seven values after it, pdf_third_twitter is
     * 2131690600.
     */
    public static final int
	pdf_text_share_month_9 = 
			2131690596;
    public static final int
	pdf_third_dropbox = 
			2131690597;
    public static final int
	pdf_third_facebook = 
			2131690598;
    public static final int
	pdf_third_google = 
			2131690599;
    public static final int
	pdf_third_twitter = 
			2131690600;
    public static final int
	pdf_version_title_name = 
			2131690664;
    public static final int
	pdf_wps = 
			2131690666;
    /**
     * Start of five deferred permission fields, 2131690667 to 2131690671 (ask, ask_again,
     * rw_storage, setting, title). All are set in the static block, and the inline phone field
     * follows at 2131690672.
     */
    public static final int
	permission_rationale_ask;
    public static final int
	permission_rationale_ask_again;
    public static final int
	permission_rationale_rw_storage;
    public static final int
	permission_rationale_setting;
    public static final int
	permission_title;
    public static final int
	phone = 
			2131690672;
    /**
     * 2131690675 comes after phone at 2131690672, skipping two values. private_legal at 2131690677
     * and public_about at 2131690679 then skip one more.
     */
    public static final int
	privacy_policy = 
			2131690675;
    public static final int
	privacy_title = 
			2131690676;
    public static final int
	private_legal = 
			2131690677;
    public static final int
	public_about = 
			2131690679;
    public static final int
	public_account_sign = 
			2131690680;
    public static final int
	public_action_pay_member_url = 
			2131690681;
    /**
     * Deferred with 2131690682, between public_action_pay_member_url (2131690681) and
     * public_auth_upload_wps_cloud_file (2131690683).
     */
    public static final int
	public_app_language;
    public static final int
	public_auth_upload_wps_cloud_file = 
			2131690683;
    public static final int
	public_auth_upload_wps_cloud_file_cancel = 
			2131690684;
    /**
     * The fail (2131690685) and success (2131690686) outcomes are deferred. The cancel outcome
     * (2131690684) and zero (2131690687) are inline, so only two of the four upload outcomes can
     * be switch case labels.
     */
    public static final int
	public_auth_upload_wps_cloud_file_fail;
    public static final int
	public_auth_upload_wps_cloud_file_success;
    public static final int
	public_auth_upload_wps_cloud_file_zero = 
			2131690687;
    public static final int
	public_back = 
			2131690688;
    public static final int
	public_camera_permission_rationale_request = 
			2131690689;
    /**
     * Deferred with 2131690690, and public_close below is deferred with 2131690692. The inline
     * public_clear sits between them at 2131690691.
     */
    public static final int
	public_cancel;
    public static final int
	public_clear = 
			2131690691;
    public static final int
	public_close;
    public static final int
	public_comming_soon = 
			2131690693;
    public static final int
	public_company = 
			2131690694;
    public static final int
	public_content = 
			2131690695;
    public static final int
	public_converter_directory_name = 
			2131690696;
    /**
     * Deferred pair: recommend_friend at 2131690697 and recommend_friend_subject at 2131690698.
     * The plain public_recommend_friend pair later repeats the pattern at 2131690803 and
     * 2131690804.
     */
    public static final int
	public_converter_recommend_friend;
    public static final int
	public_converter_recommend_friend_subject;
    public static final int
	public_copy = 
			2131690699;
    public static final int
	public_crash_message_format = 
			2131690700;
    public static final int
	public_custom = 
			2131690701;
    public static final int
	public_cut = 
			2131690702;
    public static final int
	public_delete = 
			2131690703;
    public static final int
	public_delete_if = 
			2131690704;
    public static final int
	public_department = 
			2131690705;
    public static final int
	public_dialog_view_camera = 
			2131690706;
    public static final int
	public_dialog_view_icon = 
			2131690707;
    public static final int
	public_dialog_view_title = 
			2131690708;
    /**
     * Three deferred document titles, 2131690709 (drop_box), 2131690710 (google_drive) and
     * 2131690711 (one_drive), in alphabetical rather than any display order.
     */
    public static final int
	public_documents_drop_box_title;
    public static final int
	public_documents_google_drive_title;
    public static final int
	public_documents_one_drive_title;
    public static final int
	public_download = 
			2131690712;
    public static final int
	public_download_fail = 
			2131690713;
    public static final int
	public_download_success = 
			2131690714;
    public static final int
	public_edit = 
			2131690715;
    public static final int
	public_encrypt = 
			2131690716;
    public static final int
	public_error_service = 
			2131690717;
    public static final int
	public_error_title;
    /**
     * All eight public_file_date fields are deferred and take 2131690719 to 2131690726 in the
     * order day, days, hour, hours, minute, minutes, month, months. Each singular sits one below
     * its plural; for example, day is 2131690719 and days is 2131690720. Choosing between singular
     * and plural is left to the caller, and nothing here encodes that pairing beyond the names.
     */
    public static final int
	public_file_date_day;
    public static final int
	public_file_date_days;
    public static final int
	public_file_date_hour;
    public static final int
	public_file_date_hours;
    public static final int
	public_file_date_minute;
    public static final int
	public_file_date_minutes;
    public static final int
	public_file_date_month;
    public static final int
	public_file_date_months;
    public static final int
	public_file_exist = 
			2131690727;
    public static final int
	public_fill_confirm_pin = 
			2131690728;
    public static final int
	public_fill_confirm_pin_differ = 
			2131690729;
    public static final int
	public_fill_encrypt_pin = 
			2131690730;
    public static final int
	public_fill_set_pin_code = 
			2131690731;
    /**
     * Deferred with 2131690732, between set_pin_code (2131690731) and set_success (2131690733).
     */
    public static final int
	public_fill_set_pin_error;
    public static final int
	public_fill_set_success = 
			2131690733;
    public static final int
	public_fill_sign_user = 
			2131690734;
    /**
     * Deferred with 2131690735, directly after the inline public_fill_sign_user at 2131690734.
     */
    public static final int
	public_fill_sign_user_info_add;
    public static final int
	public_fill_sign_user_info_full_name = 
			2131690736;
    public static final int
	public_fill_sign_user_info_name_title = 
			2131690737;
    public static final int
	public_fill_user_info_ID_card = 
			2131690738;
    public static final int
	public_fill_user_info_address_title = 
			2131690739;
    public static final int
	public_fill_user_info_birthday = 
			2131690740;
    public static final int
	public_fill_user_info_call = 
			2131690741;
    public static final int
	public_fill_user_info_card = 
			2131690742;
    public static final int
	public_fill_user_info_center_name = 
			2131690743;
    public static final int
	public_fill_user_info_city = 
			2131690744;
    public static final int
	public_fill_user_info_country_region = 
			2131690745;
    public static final int
	public_fill_user_info_email = 
			2131690746;
    public static final int
	public_fill_user_info_full_address_one = 
			2131690747;
    public static final int
	public_fill_user_info_full_address_two = 
			2131690748;
    public static final int
	public_fill_user_info_name = 
			2131690749;
    public static final int
	public_fill_user_info_passport = 
			2131690750;
    public static final int
	public_fill_user_info_phone = 
			2131690751;
    public static final int
	public_fill_user_info_postalcode = 
			2131690752;
    public static final int
	public_fill_user_info_province = 
			2131690753;
    public static final int
	public_fill_user_info_surname = 
			2131690754;
    public static final int
	public_fill_user_info_tel = 
			2131690755;
    public static final int
	public_fill_user_pin_edit_user_info = 
			2131690756;
    public static final int
	public_fill_validate_pin = 
			2131690757;
    public static final int
	public_google_play_editor_url = 
			2131690758;
    public static final int
	public_home_about_facebook_home = 
			2131690760;
    public static final int
	public_home_about_high_opinion = 
			2131690762;
    public static final int
	public_home_about_open_source_statement = 
			2131690763;
    public static final int
	public_home_about_twitter_home = 
			2131690764;
    public static final int
	public_home_about_user_license_agreement = 
			2131690765;
    public static final int
	public_home_feedback_email_address = 
			2131690770;
    public static final int
	public_input_file = 
			2131690782;
    public static final int
	public_label = 
			2131690783;
    public static final int
	public_loading = 
			2131690784;
    /**
     * Deferred with 2131690785, and public_ok further down is deferred with 2131690789. The inline
     * public_next, public_nothing and public_null fill 2131690786 to 2131690788 in between.
     */
    public static final int
	public_more;
    public static final int
	public_next = 
			2131690786;
    public static final int
	public_nothing = 
			2131690787;
    public static final int
	public_null = 
			2131690788;
    public static final int
	public_ok;
    public static final int
	public_paste = 
			2131690790;
    public static final int
	public_pdf_no_space_error = 
			2131690791;
    public static final int
	public_pdf_save_as_local_file_default = 
			2131690794;
    public static final int
	public_pdf_save_as_save_path = 
			2131690795;
    public static final int
	public_pdf_tool_converter = 
			2131690796;
    public static final int
	public_pdf_tool_editor = 
			2131690797;
    public static final int
	public_pdf_tool_fill_sign = 
			2131690798;
    public static final int
	public_position = 
			2131690801;
    public static final int
	public_progress_format = 
			2131690802;
    public static final int
	public_recommend_friend;
    public static final int
	public_recommend_friend_subject;
    public static final int
	public_recommend_friend_success = 
			2131690805;
    public static final int
	public_rename = 
			2131690806;
    public static final int
	public_save = 
			2131690807;
    public static final int
	public_save_as = 
			2131690808;
    public static final int
	public_scan = 
			2131690809;
    public static final int
	public_search = 
			2131690810;
    public static final int
	public_search_bof = 
			2131690811;
    public static final int
	public_search_empty_tips = 
			2131690812;
    public static final int
	public_search_eof = 
			2131690813;
    public static final int
	public_search_not_found = 
			2131690814;
    public static final int
	public_search_title = 
			2131690815;
    public static final int
	public_select = 
			2131690816;
    public static final int
	public_select_all = 
			2131690817;
    /**
     * Deferred with 2131690818, between public_select_all (2131690817) and public_send
     * (2131690819).
     */
    public static final int
	public_select_time;
    public static final int
	public_send = 
			2131690819;
    public static final int
	public_setting_wps_cloud_introduction = 
			2131690821;
    public static final int
	public_settings = 
			2131690822;
    public static final int
	public_share = 
			2131690823;
    public static final int
	public_skip = 
			2131690824;
    public static final int
	public_special_characters_not_allowed = 
			2131690825;
    public static final int
	public_start = 
			2131690826;
    public static final int
	public_style = 
			2131690827;
    public static final int
	public_title = 
			2131690828;
    public static final int
	public_title_bar_long_pic = 
			2131690829;
    public static final int
	public_tool_new = 
			2131690830;
    public static final int
	public_tool_share_edit_picture = 
			2131690831;
    public static final int
	public_tool_share_edit_text = 
			2131690832;
    public static final int
	public_tool_share_file_edit = 
			2131690833;
    /**
     * Deferred with 2131690834, and public_upload_no_net follows with 2131690835. That value
     * differs in one digit from app_name's 2131689835, so take care when copying these numbers by
     * hand.
     */
    public static final int
	public_upload_file_notify_title_uploading;
    public static final int
	public_upload_no_net;
    public static final int
	public_user_info = 
			2131690836;
    public static final int
	public_wifi_share_btn_send = 
			2131690837;
    public static final int
	public_wifi_share_file = 
			2131690838;
    /**
     * Deferred with 2131690839. It is followed by reader_server_web_client_id, also deferred, at
     * 2131690842, and rule_text jumps to 2131690845.
     */
    public static final int
	public_wps_cloud_title;
    public static final int
	reader_server_web_client_id;
    public static final int
	rule_text = 
			2131690845;
    public static final int
	search_menu_title = 
			2131690853;
    public static final int
	see_detail = 
			2131690854;
    public static final int
	status_bar_notification_info_overflow = 
			2131690858;
    public static final int
	text_format_ttf_des = 
			2131690862;
    public static final int
	text_format_ttf_title = 
			2131690863;
    public static final int
	text_gdpr_des = 
			2131690864;
    /**
     * 2131690878 is the highest value in the table. It is still 15792769 below Integer.MAX_VALUE
     * (2147483647), so every value fits in a positive int.
     */
    public static final int
	wps_dw_android_app_key = 
			2131690878;
    /**
     * Declared last, outside the alphabetical order that the rest of the file follows. Its value
     * 2131689835 still belongs between app_loading (2131689834) and appbar_scrolling_view_behavior
     * (2131689836). Because it is inline, it behaves like every other constant, whatever its place
     * in the file.
     */
    public static final int
	app_name = 
			2131689835;

    static {
        // The static initializer gives each blank final above its value, listed here in the same
        // ascending order as the values themselves. Java runs it once, when this class is first
        // initialized. A blank static final that is left out of the block, or assigned twice, is
        // rejected at compile time, and these plain int assignments cannot throw.
        als_all_document_folder_label = 2131689516;
        als_all_document_folder_phone = 2131689517;
        als_app_frame_search = 2131689565;
        als_delete_recent = 2131689584;
        als_directory_external_sdcard = 2131689586;
        als_homepage_more_path_recentDoc = 2131689616;
        als_label_new_label_label = 2131689648;
        als_label_new_label_phone = 2131689650;
        als_label_new_label_recent = 2131689651;
        als_public_choose_compress_high = 2131689673;
        als_public_choose_compress_low = 2131689674;
        als_public_choose_compress_normal = 2131689675;
        als_public_compress_open = 2131689676;
        als_public_compress_share = 2131689677;
        als_reader_enter = 2131689692;
        als_reader_settings_enter = 2131689705;
        als_reading_search_path = 2131689716;
        als_save_as_cloud = 2131689739;
        als_save_as_default = 2131689740;
        als_save_as_mobile = 2131689742;
        als_save_as_sd = 2131689744;
        als_search_back = 2131689745;
        als_settings_clear = 2131689747;
        als_settings_path_userCenter = 2131689753;
        // This stretch fills the wps_cloud slots 2131689797 to 2131689812, leaving gaps at
        // 2131689803, 2131689806, 2131689807, 2131689809 and 2131689811, which the inline
        // declarations above cover.
        als_wps_cloud_drop_box = 2131689797;
        als_wps_cloud_folder_drop_box = 2131689798;
        als_wps_cloud_folder_google_drive = 2131689799;
        als_wps_cloud_folder_one_drive = 2131689800;
        als_wps_cloud_folder_wps_cloud = 2131689801;
        als_wps_cloud_google_drive = 2131689802;
        als_wps_cloud_no_net = 2131689804;
        als_wps_cloud_one_drive = 2131689805;
        als_wps_cloud_upload_error_key = 2131689808;
        als_wps_cloud_upload_time_key = 2131689810;
        als_wps_cloud_wps_cloud = 2131689812;
        als_wps_pdf_user_login_login_ok = 2131689819;
        als_wps_pdf_user_login_login_path_upload_wps_cloud = 2131689823;
        // The converter, dropbox and editor assignments bracket inline neighbours. For example,
        // 2131689904 and 2131689906 sit on either side of the inline field at 2131689905, so
        // deleting an assignment here would not free a slot but would fail compilation.
        converter_dropbox_app_key = 2131689904;
        converter_one_drive_client_id = 2131689906;
        converter_server_web_client_id = 2131689907;
        count_down = 2131689908;
        dropbox_app_key = 2131689914;
        editor_dropbox_app_key = 2131689925;
        editor_one_drive_client_id = 2131689927;
        editor_server_web_client_id = 2131689934;
        fillsign_server_web_client_id = 2131689997;
        home_feedback_dialog_un_find_mail_message = 2131690059;
        one_drive_client_id = 2131690220;
        // These five permission assignments match the five blank declarations one for one. Adding
        // a sixth blank permission field would need its own line here before the class compiles.
        permission_rationale_ask = 2131690667;
        permission_rationale_ask_again = 2131690668;
        permission_rationale_rw_storage = 2131690669;
        permission_rationale_setting = 2131690670;
        permission_title = 2131690671;
        public_app_language = 2131690682;
        public_auth_upload_wps_cloud_file_fail = 2131690685;
        public_auth_upload_wps_cloud_file_success = 2131690686;
        public_cancel = 2131690690;
        public_close = 2131690692;
        public_converter_recommend_friend = 2131690697;
        public_converter_recommend_friend_subject = 2131690698;
        public_documents_drop_box_title = 2131690709;
        public_documents_google_drive_title = 2131690710;
        public_documents_one_drive_title = 2131690711;
        public_error_title = 2131690718;
        // The date-unit values go in as one unbroken run, 2131690719 to 2131690726, in the same
        // day, days, hour, hours, minute, minutes, month, months order as their declarations.
        public_file_date_day = 2131690719;
        public_file_date_days = 2131690720;
        public_file_date_hour = 2131690721;
        public_file_date_hours = 2131690722;
        public_file_date_minute = 2131690723;
        public_file_date_minutes = 2131690724;
        public_file_date_month = 2131690725;
        public_file_date_months = 2131690726;
        public_fill_set_pin_error = 2131690732;
        public_fill_sign_user_info_add = 2131690735;
        public_more = 2131690785;
        public_ok = 2131690789;
        public_recommend_friend = 2131690803;
        public_recommend_friend_subject = 2131690804;
        public_select_time = 2131690818;
        public_upload_file_notify_title_uploading = 2131690834;
        public_upload_no_net = 2131690835;
        public_wps_cloud_title = 2131690839;
        // The last and highest deferred value, 2131690842. Once this line has run, every blank
        // final holds its value, and any read from another class sees the assigned number rather
        // than a default.
        reader_server_web_client_id = 2131690842;
    }

    /**
     * Private and empty, so no instance can be created from outside. The class is only ever used
     * through its static fields, and nothing in it depends on an instance.
     */
    private R$string() {
    }
}
