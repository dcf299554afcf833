/*
 * Maps string resource names to fixed int IDs, so code can refer to localized text by constant
 * instead of looking it up by name. The text itself is not here: a caller passes one of these
 * values to Resources.getString or Context.getString at run time and gets the entry for the
 * current configuration. The class holds 1163 public static final int fields and no state or
 * behavior. Fields are declared in character-code order of their names, and their values rise with
 * that order from 2131689472 to 2131690879. Of the 1408 numbers in that span, 245 are held by no
 * field.
 */
package cn.norvavio.pdf.reader;

/**
 * Final, with a private constructor and only static constants, so it serves purely as a namespace:
 * callers write R$string.name and get an int. Each field is a compile-time constant, so javac
 * copies the number into every class that reads it, and those classes never load this one to get
 * the value. Editing a value here therefore reaches only code that is compiled after the edit.
 */
public final class R$string {
  /**
   * Lowest ID in the class and the start of a run of 390 consecutive values. Up to the field
   * holding 2131689861, each field is exactly one above the field before it. Within that run a
   * value equals 2131689472 plus the field's zero-based position: app_name sits at position 363,
   * so it is 2131689472 + 363 = 2131689835, which matches its declaration.
   */
  public static final int abc_action_bar_home_description = 2131689472;

  public static final int abc_action_bar_up_description = 2131689473;

  public static final int abc_action_menu_overflow_description = 2131689474;

  public static final int abc_action_mode_done = 2131689475;

  public static final int abc_activity_chooser_view_see_all = 2131689476;

  public static final int abc_activitychooserview_choose_application = 2131689477;

  /**
   * The off and on entries are separate IDs one apart, 2131689478 and 2131689479. Nothing here
   * maps a boolean to an ID, so a caller that shows one or the other must branch to one of the two
   * names. Adding the flag's int value to the off ID happens to give the right number here, but
   * only because the two names sort next to each other.
   */
  public static final int abc_capital_off = 2131689478;

  public static final int abc_capital_on = 2131689479;

  /**
   * First of twelve entries whose names differ only in a style word: body_1, body_2, button,
   * caption, display_1 to display_4, headline, menu, subhead and title. They take 2131689480
   * through 2131689491 in that alphabetical order, so the numeric order follows spelling, not any
   * ranking of the styles.
   */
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

  /**
   * Begins six search entries, 2131689492 through 2131689497. abc_search_hint sorts ahead of every
   * abc_searchview_ name because the underscore (code 95) precedes the letter v (code 118) at the
   * seventh character. A rename that changes that character would reorder the IDs the next time
   * the class is produced.
   */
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
   * Value 2131689501 is exactly 29 above the first field, because the 29 abc_ entries before it
   * fill 2131689472 through 2131689500 without a skip. The numbering runs straight on across the
   * change of prefix, so a prefix does not reserve a numeric block of its own.
   */
  public static final int ad_setting_prompt = 2131689501;

  /**
   * ads_data_des, ads_data_setting and ads_settings take 2131689502 to 2131689504. The two
   * ads_data_ names come first because d precedes s at the fifth character, regardless of which
   * screen uses them.
   */
  public static final int ads_data_des = 2131689502;

  public static final int ads_data_setting = 2131689503;

  public static final int ads_settings = 2131689504;

  /**
   * agree is 2131689505. Like every field here it is only a key: the shown text comes from the
   * resource table through getString, so changing the wording needs no change to this number.
   */
  public static final int agree = 2131689505;

  /**
   * Opens the als_ prefix, which holds 2131689506 through 2131689833, 328 consecutive values that
   * end just below app_loading at 2131689834. Within that block the IDs follow spelling, so
   * related entries with different second words, such as about and annotation, are interleaved
   * with other entries rather than grouped by feature.
   */
  public static final int als_about_agreement = 2131689506;

  public static final int als_about_check_update = 2131689507;

  public static final int als_about_facebook = 2131689508;

  public static final int als_about_favor = 2131689509;

  public static final int als_about_feedback = 2131689510;

  public static final int als_about_new_version = 2131689511;

  public static final int als_about_open_source = 2131689512;

  public static final int als_about_twitter = 2131689513;

  public static final int als_about_user_license = 2131689514;

  /**
   * 2131689515. Only this single confirm entry sorts between the als_about_ names and the als_all_
   * names, because add_ comes after about_ and before all_ letter by letter.
   */
  public static final int als_add_bookmark_confirm = 2131689515;

  public static final int als_all_document_folder_label = 2131689516;

  public static final int als_all_document_folder_phone = 2131689517;

  public static final int als_all_document_folder_recent = 2131689518;

  public static final int als_all_pdf_mobile_catalog = 2131689519;

  public static final int als_all_pdf_open_doc = 2131689520;

  public static final int als_all_pdf_scroll = 2131689521;

  public static final int als_annotation_cancelnote = 2131689522;

  public static final int als_annotation_complete = 2131689523;

  /**
   * The capital S in deleteStrikethrough (code 83) sorts before the lowercase h of deletehighlight
   * (code 104). That is why this entry, 2131689524, precedes deletehighlight at 2131689525 even
   * though s follows h in the alphabet. Uppercase letters always sort ahead of lowercase ones in
   * this ordering.
   */
  public static final int als_annotation_deleteStrikethrough = 2131689524;

  /**
   * deletehighlight, deleteink and deleteunderline take 2131689525 to 2131689527. A caller mapping
   * an annotation kind to its delete text must name each constant, because the order of the IDs
   * reflects spelling, not any enum order elsewhere.
   */
  public static final int als_annotation_deletehighlight = 2131689525;

  public static final int als_annotation_deleteink = 2131689526;

  public static final int als_annotation_deleteunderline = 2131689527;

  public static final int als_annotation_entrance = 2131689528;

  public static final int als_annotation_format = 2131689529;

  public static final int als_annotation_highlight = 2131689530;

  public static final int als_annotation_highlightcolor = 2131689531;

  public static final int als_annotation_highlightdetail = 2131689532;

  public static final int als_annotation_ink = 2131689533;

  public static final int als_annotation_ink_eraser = 2131689534;

  public static final int als_annotation_inkcolor = 2131689535;

  public static final int als_annotation_inkdetail = 2131689536;

  public static final int als_annotation_inkthickness = 2131689537;

  public static final int als_annotation_inserthighlight = 2131689538;

  /**
   * Spelled all-lowercase as insertstrikethrough, while the delete counterpart has a capital S.
   * Java identifiers are case-sensitive, so code that refers to one must not copy the spelling of
   * the other.
   */
  public static final int als_annotation_insertstrikethrough = 2131689539;

  public static final int als_annotation_insertunderline = 2131689540;

  public static final int als_annotation_list = 2131689541;

  public static final int als_annotation_list_add_reply = 2131689542;

  public static final int als_annotation_list_delete = 2131689543;

  public static final int als_annotation_list_delete_dialog = 2131689544;

  public static final int als_annotation_list_delete_reply = 2131689545;

  public static final int als_annotation_list_edit = 2131689546;

  public static final int als_annotation_list_edit_reply = 2131689547;

  public static final int als_annotation_list_return = 2131689548;

  public static final int als_annotation_note = 2131689549;

  /**
   * redo is 2131689550 and its counterpart undo is 2131689564, fourteen apart. Thirteen other
   * annotation entries sort between the two words, so they cannot be treated as neighbors.
   */
  public static final int als_annotation_redo = 2131689550;

  public static final int als_annotation_savenote = 2131689551;

  public static final int als_annotation_selectnote = 2131689552;

  public static final int als_annotation_strikethrough = 2131689553;

  public static final int als_annotation_strikethroughcolor = 2131689554;

  public static final int als_annotation_strikethroughdetail = 2131689555;

  public static final int als_annotation_typewriter = 2131689556;

  public static final int als_annotation_typewriter_edit = 2131689557;

  public static final int als_annotation_typewritercolor = 2131689558;

  public static final int als_annotation_typewriterdelete = 2131689559;

  public static final int als_annotation_typewriterdetail = 2131689560;

  public static final int als_annotation_underline = 2131689561;

  public static final int als_annotation_underlinecolor = 2131689562;

  public static final int als_annotation_underlinedetail = 2131689563;

  /**
   * undo, 2131689564, is the last of the als_annotation_ entries. The next field,
   * als_app_frame_search at 2131689565, changes the third word of the name, which shows that
   * grouping follows spelling.
   */
  public static final int als_annotation_undo = 2131689564;

  public static final int als_app_frame_search = 2131689565;

  public static final int als_app_frame_search_open = 2131689566;

  public static final int als_cloud_drop_box_reading = 2131689567;

  public static final int als_cloud_google_drive_reading = 2131689568;

  public static final int als_cloud_one_drive_reading = 2131689569;

  public static final int als_cloud_wps_reading = 2131689570;

  /**
   * 2131689571. The als_convert_ entries follow the als_cloud_ ones directly because convert sorts
   * after cloud at the second letter. Values therefore move as soon as any name earlier in the
   * order is added or removed.
   */
  public static final int als_convert_delete_all_reading_record = 2131689571;

  public static final int als_convert_pic_bottom_card = 2131689572;

  public static final int als_convert_pic_format = 2131689573;

  public static final int als_convert_pic_mode = 2131689574;

  public static final int als_convert_pic_page_num = 2131689575;

  public static final int als_convert_pic_page_selection = 2131689576;

  public static final int als_convert_pic_preview_page_selection_share = 2131689577;

  public static final int als_convert_pic_preview_share = 2131689578;

  public static final int als_convert_pic_read_entrance = 2131689579;

  public static final int als_convert_pic_share_entrance = 2131689580;

  /**
   * The delete variants all_doc, label, phone, recent and recent_rec are 2131689581 to 2131689585.
   * The matching rename variants are 2131689730 and then 2131689732 to 2131689735: the offset is
   * 149 for all_doc but 150 for the others, because als_rename_confirm sorts in between. No fixed
   * offset links the two families.
   */
  public static final int als_delete_all_doc = 2131689581;

  public static final int als_delete_label = 2131689582;

  public static final int als_delete_phone = 2131689583;

  public static final int als_delete_recent = 2131689584;

  public static final int als_delete_recent_rec = 2131689585;

  public static final int als_directory_external_sdcard = 2131689586;

  public static final int als_doc_info = 2131689587;

  public static final int als_doc_view_add_bookmarks = 2131689588;

  public static final int als_doc_view_back = 2131689589;

  public static final int als_doc_view_bookmarks_skip = 2131689590;

  public static final int als_doc_view_contents = 2131689591;

  public static final int als_doc_view_file_info = 2131689592;

  public static final int als_doc_view_more = 2131689593;

  /**
   * 2131689594. Page-number text and the rest of the als_doc_view_ entries share one dense range,
   * 2131689588 to 2131689603. Within that range the only relation between neighbors is
   * alphabetical.
   */
  public static final int als_doc_view_page_number = 2131689594;

  public static final int als_doc_view_print = 2131689595;

  public static final int als_doc_view_reset = 2131689596;

  public static final int als_doc_view_search = 2131689597;

  /**
   * search_last and search_next are 2131689598 and 2131689599. last precedes next only because l
   * precedes n. A navigation control that picks the text by direction must map each direction to
   * its own constant.
   */
  public static final int als_doc_view_search_last = 2131689598;

  public static final int als_doc_view_search_next = 2131689599;

  public static final int als_doc_view_setup = 2131689600;

  public static final int als_doc_view_share_whats_app = 2131689601;

  public static final int als_doc_view_thumbnail = 2131689602;

  public static final int als_doc_view_thumbnail_skip = 2131689603;

  public static final int als_gesture_bookmark = 2131689604;

  public static final int als_gesture_circle = 2131689605;

  public static final int als_gesture_effect = 2131689606;

  public static final int als_gesture_invalid = 2131689607;

  public static final int als_gesture_line = 2131689608;

  /**
   * gesture off is 2131689609 and on is 2131689610. off sorts first because f (code 102) precedes
   * n (code 110) at the second letter. The same relation holds for abc_capital_off and
   * abc_capital_on.
   */
  public static final int als_gesture_off = 2131689609;

  public static final int als_gesture_on = 2131689610;

  public static final int als_gesture_time = 2131689611;

  /**
   * The homepage entries run from 2131689612 to 2131689622. als_homepage_more_path_recentDoc
   * follows als_homepage_more directly, because a name always sorts right after any name that is
   * its exact prefix.
   */
  public static final int als_homepage_about = 2131689612;

  public static final int als_homepage_all_pdf = 2131689613;

  public static final int als_homepage_delete = 2131689614;

  public static final int als_homepage_more = 2131689615;

  public static final int als_homepage_more_path_recentDoc = 2131689616;

  public static final int als_homepage_open_doc = 2131689617;

  public static final int als_homepage_radar = 2131689618;

  public static final int als_homepage_rename = 2131689619;

  public static final int als_homepage_scroll = 2131689620;

  public static final int als_homepage_search = 2131689621;

  public static final int als_homepage_share = 2131689622;

  public static final int als_img_preview_action_cancel = 2131689623;

  public static final int als_img_preview_action_entrance = 2131689624;

  public static final int als_img_preview_action_preview = 2131689625;

  public static final int als_img_preview_action_save = 2131689626;

  public static final int als_img_preview_action_share = 2131689627;

  public static final int als_img_preview_dialog_cancel = 2131689628;

  public static final int als_img_preview_dialog_save = 2131689629;

  public static final int als_img_preview_dialog_share = 2131689630;

  /**
   * The four add_label variants, label, name, phone and recent, are 2131689631 to 2131689634. A
   * caller that builds one from a context value has to switch over the four constants, since these
   * are ints with no name attached at run time.
   */
  public static final int als_label_add_label_label = 2131689631;

  public static final int als_label_add_label_name = 2131689632;

  public static final int als_label_add_label_phone = 2131689633;

  public static final int als_label_add_label_recent = 2131689634;

  public static final int als_label_delete_label = 2131689635;

  public static final int als_label_enable_switch = 2131689636;

  public static final int als_label_filter = 2131689637;

  public static final int als_label_filter_cancel = 2131689638;

  public static final int als_label_filter_complete = 2131689639;

  public static final int als_label_filter_recent = 2131689640;

  public static final int als_label_label_ave_num = 2131689641;

  public static final int als_label_label_delete = 2131689642;

  public static final int als_label_label_document = 2131689643;

  public static final int als_label_label_edit = 2131689644;

  public static final int als_label_label_management = 2131689645;

  public static final int als_label_label_rename = 2131689646;

  public static final int als_label_new_label = 2131689647;

  public static final int als_label_new_label_label = 2131689648;

  public static final int als_label_new_label_name = 2131689649;

  public static final int als_label_new_label_phone = 2131689650;

  public static final int als_label_new_label_recent = 2131689651;

  public static final int als_label_rename_label = 2131689652;

  public static final int als_label_select_document = 2131689653;

  public static final int als_label_select_label = 2131689654;

  public static final int als_long_press_label = 2131689655;

  public static final int als_long_press_phone_phone = 2131689656;

  public static final int als_long_press_recent = 2131689657;

  public static final int als_long_press_recent_rec = 2131689658;

  public static final int als_long_press_sd = 2131689659;

  public static final int als_long_share_all_doc = 2131689660;

  public static final int als_long_share_label = 2131689661;

  public static final int als_long_share_more = 2131689662;

  public static final int als_long_share_phone = 2131689663;

  public static final int als_long_share_reader_share = 2131689664;

  public static final int als_long_share_recent = 2131689665;

  public static final int als_long_share_recent_rec = 2131689666;

  /**
   * The open-error entries take 2131689667 to 2131689671. Error, file_format_error,
   * need_certificate, security_handler and suffix are ordered by spelling. Any error-code table
   * built on them must be written explicitly and cannot rely on order.
   */
  public static final int als_open_error_error = 2131689667;

  public static final int als_open_error_file_format_error = 2131689668;

  public static final int als_open_error_need_certificate = 2131689669;

  public static final int als_open_error_security_handler = 2131689670;

  public static final int als_open_error_suffix = 2131689671;

  public static final int als_page_number_confirm = 2131689672;

  /**
   * compress high, low and normal are 2131689673, 2131689674 and 2131689675. The numeric order
   * follows the words alphabetically, so it does not match the order of the levels: normal is
   * highest numerically. Code must not pick a level by comparing these IDs.
   */
  public static final int als_public_choose_compress_high = 2131689673;

  public static final int als_public_choose_compress_low = 2131689674;

  public static final int als_public_choose_compress_normal = 2131689675;

  public static final int als_public_compress_open = 2131689676;

  public static final int als_public_compress_share = 2131689677;

  public static final int als_public_fire_base_cancel = 2131689678;

  public static final int als_public_read_compress = 2131689679;

  public static final int als_public_read_compress_two = 2131689680;

  public static final int als_public_share_compress = 2131689681;

  public static final int als_radar_more_folder = 2131689682;

  public static final int als_radar_open_doc = 2131689683;

  public static final int als_radar_scroll = 2131689684;

  public static final int als_radar_whats_app = 2131689685;

  public static final int als_radar_window_click_times = 2131689686;

  public static final int als_radar_window_show_times = 2131689687;

  public static final int als_reader_add_bookmark = 2131689688;

  public static final int als_reader_all_doc = 2131689689;

  public static final int als_reader_bookmark_jump = 2131689690;

  public static final int als_reader_bookmark_list = 2131689691;

  public static final int als_reader_enter = 2131689692;

  public static final int als_reader_label = 2131689693;

  public static final int als_reader_outline_jump = 2131689694;

  public static final int als_reader_outline_list = 2131689695;

  public static final int als_reader_phone = 2131689696;

  public static final int als_reader_recent = 2131689697;

  public static final int als_reader_recent_rec = 2131689698;

  /**
   * The background entries black, green, grey, white_default and yellow take 2131689700 to
   * 2131689704. white_default sits fourth only because w sorts after g and before y. The _default
   * suffix does not move it to the front.
   */
  public static final int als_reader_settings_auto_rotate = 2131689699;

  public static final int als_reader_settings_background_black = 2131689700;

  public static final int als_reader_settings_background_green = 2131689701;

  public static final int als_reader_settings_background_grey = 2131689702;

  public static final int als_reader_settings_background_white_default = 2131689703;

  public static final int als_reader_settings_background_yellow = 2131689704;

  public static final int als_reader_settings_enter = 2131689705;

  public static final int als_reader_settings_light = 2131689706;

  public static final int als_reader_settings_lock_horizontal = 2131689707;

  public static final int als_reading_long_image = 2131689708;

  /**
   * reading_mode is 2131689709. Its variants continuous, reflow and single follow at 2131689710 to
   * 2131689712, because the shorter name sorts before every name it prefixes.
   */
  public static final int als_reading_mode = 2131689709;

  public static final int als_reading_mode_continuous = 2131689710;

  public static final int als_reading_mode_reflow = 2131689711;

  public static final int als_reading_mode_single = 2131689712;

  public static final int als_reading_path_other_app = 2131689713;

  public static final int als_reading_pop_set = 2131689714;

  public static final int als_reading_search_commit = 2131689715;

  public static final int als_reading_search_path = 2131689716;

  public static final int als_reading_share = 2131689717;

  public static final int als_reading_skip_to = 2131689718;

  public static final int als_recent_clear = 2131689719;

  public static final int als_recent_doc_clear = 2131689720;

  public static final int als_recent_doc_rename = 2131689721;

  public static final int als_recent_rec_path = 2131689722;

  public static final int als_recommend_entrance = 2131689723;

  /**
   * bigwordsize and smallwordsize, 2131689724 and 2131689725, sort ahead of the space entries at
   * 2131689726 to 2131689729 because b and s precede the word space letter by letter.
   */
  public static final int als_reflow_bigwordsize = 2131689724;

  public static final int als_reflow_smallwordsize = 2131689725;

  public static final int als_reflow_space = 2131689726;

  /**
   * space_big, space_middle and space_small are 2131689727, 2131689728 and 2131689729. Their
   * alphabetical order happens to match their suffixes, but a renamed suffix would change it, so
   * code should still name each constant.
   */
  public static final int als_reflow_space_big = 2131689727;

  public static final int als_reflow_space_middle = 2131689728;

  public static final int als_reflow_space_small = 2131689729;

  public static final int als_rename_all_doc = 2131689730;

  public static final int als_rename_confirm = 2131689731;

  public static final int als_rename_label = 2131689732;

  public static final int als_rename_phone = 2131689733;

  public static final int als_rename_recent = 2131689734;

  public static final int als_rename_recent_rec = 2131689735;

  /**
   * normalMode_time at 2131689736 and resetMode_time at 2131689737 differ only in the word before
   * Mode. The capital M sorts lower than any lowercase letter at the same position, but that does
   * not come into play here because the earlier words already differ.
   */
  public static final int als_reset_normalMode_time = 2131689736;

  public static final int als_reset_resetMode_time = 2131689737;

  public static final int als_save_as = 2131689738;

  public static final int als_save_as_cloud = 2131689739;

  public static final int als_save_as_default = 2131689740;

  public static final int als_save_as_merge_mode = 2131689741;

  public static final int als_save_as_mobile = 2131689742;

  public static final int als_save_as_noraml_mode = 2131689743;

  public static final int als_save_as_sd = 2131689744;

  public static final int als_search_back = 2131689745;

  public static final int als_search_opendoc = 2131689746;

  public static final int als_settings_clear = 2131689747;

  public static final int als_settings_gesture_enable = 2131689748;

  public static final int als_settings_label_off = 2131689749;

  public static final int als_settings_label_on = 2131689750;

  public static final int als_settings_path_recentDoc = 2131689751;

  public static final int als_settings_path_settings = 2131689752;

  public static final int als_settings_path_userCenter = 2131689753;

  public static final int als_setup_autorotate = 2131689754;

  public static final int als_setup_big_space = 2131689755;

  public static final int als_setup_big_word_size = 2131689756;

  public static final int als_setup_continuous = 2131689757;

  public static final int als_setup_dark = 2131689758;

  public static final int als_setup_green = 2131689759;

  public static final int als_setup_grey = 2131689760;

  public static final int als_setup_horizon = 2131689761;

  public static final int als_setup_light = 2131689762;

  public static final int als_setup_middle_space = 2131689763;

  public static final int als_setup_single = 2131689764;

  public static final int als_setup_small_space = 2131689765;

  public static final int als_setup_small_word_size = 2131689766;

  public static final int als_setup_white = 2131689767;

  public static final int als_setup_yellow = 2131689768;

  /**
   * The text_share entries run from 2131689769 to 2131689776. The numbered backgrounds _2, _3 and
   * _4 sort before background_default because digits (codes 48 to 57) precede lowercase letters.
   */
  public static final int als_text_share_back = 2131689769;

  public static final int als_text_share_background_2 = 2131689770;

  public static final int als_text_share_background_3 = 2131689771;

  public static final int als_text_share_background_4 = 2131689772;

  public static final int als_text_share_background_default = 2131689773;

  public static final int als_text_share_change = 2131689774;

  public static final int als_text_share_enter = 2131689775;

  public static final int als_text_share_share = 2131689776;

  /**
   * threeLine at 2131689777 and twoLine at 2131689778 use camel case, while three_line and
   * two_line, at 2131689787 and 2131689788, use underscores. These are four distinct IDs, and code
   * must reference the exact spelling it needs.
   */
  public static final int als_thumbnail_display_status_threeLine = 2131689777;

  public static final int als_thumbnail_display_status_twoLine = 2131689778;

  public static final int als_thumbnail_entrance_path_reading = 2131689779;

  public static final int als_thumbnail_landscape_time = 2131689780;

  public static final int als_thumbnail_pageTurn_times = 2131689781;

  public static final int als_thumbnail_page_turn = 2131689782;

  public static final int als_thumbnail_portrait_time = 2131689783;

  public static final int als_thumbnail_screen_status_landscape = 2131689784;

  public static final int als_thumbnail_screen_status_portrait = 2131689785;

  public static final int als_thumbnail_switch_bt_times = 2131689786;

  public static final int als_thumbnail_three_line = 2131689787;

  public static final int als_thumbnail_two_line = 2131689788;

  /**
   * Context.getString(int, Object...) fills any placeholders following String.format rules.
   * Whether entries like this one take arguments depends on the resource text, not on the ID
   * 2131689789, so a caller's argument count has to match that text.
   */
  public static final int als_transmission_finish_num_format = 2131689789;

  public static final int als_transmission_receive_openfile = 2131689790;

  public static final int als_transmission_receive_receive = 2131689791;

  public static final int als_transmission_receive_sendfile = 2131689792;

  public static final int als_transmission_send_continue = 2131689793;

  public static final int als_transmission_send_filesend = 2131689794;

  public static final int als_transmission_send_forward = 2131689795;

  public static final int als_transmission_send_resend = 2131689796;

  public static final int als_wps_cloud_drop_box = 2131689797;

  public static final int als_wps_cloud_folder_drop_box = 2131689798;

  public static final int als_wps_cloud_folder_google_drive = 2131689799;

  public static final int als_wps_cloud_folder_one_drive = 2131689800;

  public static final int als_wps_cloud_folder_wps_cloud = 2131689801;

  public static final int als_wps_cloud_google_drive = 2131689802;

  public static final int als_wps_cloud_link_key = 2131689803;

  public static final int als_wps_cloud_no_net = 2131689804;

  public static final int als_wps_cloud_one_drive = 2131689805;

  public static final int als_wps_cloud_reading = 2131689806;

  public static final int als_wps_cloud_unlink_key = 2131689807;

  public static final int als_wps_cloud_upload_error_key = 2131689808;

  public static final int als_wps_cloud_upload_manual_key = 2131689809;

  public static final int als_wps_cloud_upload_time_key = 2131689810;

  public static final int als_wps_cloud_view_key = 2131689811;

  public static final int als_wps_cloud_wps_cloud = 2131689812;

  public static final int als_wps_pdf_user_center_feedback_path_about = 2131689813;

  public static final int als_wps_pdf_user_center_feedback_send = 2131689814;

  public static final int als_wps_pdf_user_login_center = 2131689815;

  public static final int als_wps_pdf_user_login_entrance = 2131689816;

  public static final int als_wps_pdf_user_login_forgot_password = 2131689817;

  public static final int als_wps_pdf_user_login_login_network_error = 2131689818;

  public static final int als_wps_pdf_user_login_login_ok = 2131689819;

  public static final int als_wps_pdf_user_login_login_password_forgot = 2131689820;

  public static final int als_wps_pdf_user_login_login_path_all_doc_folder_wps_cloud = 2131689821;

  public static final int als_wps_pdf_user_login_login_path_settings_wps_cloud_intru = 2131689822;

  public static final int als_wps_pdf_user_login_login_path_upload_wps_cloud = 2131689823;

  public static final int als_wps_pdf_user_login_login_register = 2131689824;

  public static final int als_wps_pdf_user_login_logout = 2131689825;

  public static final int als_wps_pdf_user_login_person_info = 2131689826;

  public static final int als_wps_pdf_user_login_profile_login_out = 2131689827;

  public static final int als_wps_pdf_user_login_profile_photo = 2131689828;

  public static final int als_wps_pdf_user_login_profile_photo_camera = 2131689829;

  public static final int als_wps_pdf_user_login_profile_photo_gallery = 2131689830;

  public static final int als_wps_pdf_user_login_signIn = 2131689831;

  public static final int als_wps_pdf_user_login_sign_in_successful = 2131689832;

  public static final int als_wps_pdf_user_login_success = 2131689833;

  /**
   * 2131689834 is the first value after the als_ block and follows it with no skip. The dense
   * opening run continues through here and app_name.
   */
  public static final int app_loading = 2131689834;

  /**
   * app_name is 2131689835. As a compile-time constant it can appear in a switch case label or in
   * an annotation value; any place that needs a constant expression accepts it.
   */
  public static final int app_name = 2131689835;

  public static final int appbar_scrolling_view_behavior = 2131689836;

  public static final int bottom_ads_prompt = 2131689837;

  public static final int bottom_sheet_behavior = 2131689838;

  public static final int broker_processing = 2131689839;

  /**
   * 2131689840, still inside the dense opening run. The name ends in pattern, but the ID says
   * nothing about the text's format: that lives entirely in the resource table behind the number.
   */
  public static final int character_counter_pattern = 2131689840;

  public static final int cloud_setting_cloud_log_out_dialog_text = 2131689841;

  public static final int cloud_setting_cloud_sign_in = 2131689842;

  public static final int cloud_setting_cloud_sign_out = 2131689843;

  public static final int cloud_setting_features_set = 2131689844;

  public static final int cloud_setting_function_introduce = 2131689845;

  public static final int cloud_setting_google_drive_sign_fail = 2131689846;

  public static final int cloud_setting_oauth_cloud_drive = 2131689847;

  public static final int cloud_setting_wps_cloud_auto_update = 2131689848;

  public static final int cloud_setting_wps_cloud_space_none = 2131689849;

  public static final int cloud_setting_wps_cloud_wifi_auto_update = 2131689850;

  public static final int cloud_upload_cloud_cover_file = 2131689851;

  public static final int cloud_upload_cloud_cover_file_dialog = 2131689852;

  public static final int cloud_upload_document_to_cloud = 2131689853;

  public static final int cloud_upload_file_name_same_content = 2131689854;

  public static final int cloud_wps_cloud_cancel = 2131689855;

  public static final int cloud_wps_cloud_check_update = 2131689856;

  public static final int cloud_wps_cloud_check_update_completed = 2131689857;

  public static final int cloud_wps_cloud_download_cancelled = 2131689858;

  public static final int cloud_wps_cloud_loading = 2131689859;

  public static final int cloud_wps_cloud_share_editor_suffix = 2131689860;

  public static final int cloud_wps_cloud_update = 2131689861;

  /**
   * 2131689863 is two above the previous field, 2131689861, and no field here holds 2131689862.
   * This is where the consecutive run starting at 2131689472 ends. From here on, adding one to a
   * field's value does not reliably give the next field's value.
   */
  public static final int com_facebook_device_auth_instructions = 2131689863;

  public static final int com_facebook_image_download_unknown_error = 2131689864;

  public static final int com_facebook_internet_permission_error_message = 2131689865;

  public static final int com_facebook_internet_permission_error_title = 2131689866;

  public static final int com_facebook_like_button_liked = 2131689867;

  public static final int com_facebook_like_button_not_liked = 2131689868;

  public static final int com_facebook_loading = 2131689869;

  public static final int com_facebook_loginview_cancel_action = 2131689870;

  public static final int com_facebook_loginview_log_in_button = 2131689871;

  public static final int com_facebook_loginview_log_in_button_continue = 2131689872;

  public static final int com_facebook_loginview_log_in_button_long = 2131689873;

  public static final int com_facebook_loginview_log_out_action = 2131689874;

  public static final int com_facebook_loginview_log_out_button = 2131689875;

  public static final int com_facebook_loginview_logged_in_as = 2131689876;

  public static final int com_facebook_loginview_logged_in_using_facebook = 2131689877;

  public static final int com_facebook_send_button_text = 2131689878;

  public static final int com_facebook_share_button_text = 2131689879;

  public static final int com_facebook_smart_device_instructions = 2131689880;

  public static final int com_facebook_smart_device_instructions_or = 2131689881;

  public static final int com_facebook_smart_login_confirmation_cancel = 2131689882;

  public static final int com_facebook_smart_login_confirmation_continue_as = 2131689883;

  public static final int com_facebook_smart_login_confirmation_title = 2131689884;

  public static final int com_facebook_tooltip_default = 2131689885;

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

  public static final int converter_dropbox_app_key = 2131689904;

  public static final int converter_dropbox_app_secret = 2131689905;

  public static final int converter_one_drive_client_id = 2131689906;

  public static final int converter_server_web_client_id = 2131689907;

  public static final int count_down = 2131689908;

  /**
   * debug is 2131689909 and do_not_send_otp is 2131689911. No field holds 2131689910, so the
   * sequence skips one number between these adjacent names.
   */
  public static final int debug = 2131689909;

  public static final int do_not_send_otp = 2131689911;

  public static final int download_font = 2131689912;

  public static final int download_success = 2131689913;

  public static final int dropbox_app_key = 2131689914;

  public static final int dropbox_app_secret = 2131689915;

  public static final int dw_android_aboard_key = 2131689916;

  public static final int easypay_config_endpoint = 2131689917;

  public static final int easypay_config_endpoint01 = 2131689918;

  public static final int easypay_config_endpoint02 = 2131689919;

  public static final int easypay_error_endpoint = 2131689920;

  public static final int easypay_hide_password = 2131689921;

  public static final int easypay_logevent_endpoint = 2131689922;

  public static final int easypay_show_password = 2131689923;

  public static final int editor_android_app_key = 2131689924;

  public static final int editor_dropbox_app_key = 2131689925;

  public static final int editor_dropbox_app_secret = 2131689926;

  public static final int editor_one_drive_client_id = 2131689927;

  public static final int editor_pay_mine_sub_text = 2131689928;

  public static final int editor_pay_mine_text = 2131689929;

  public static final int editor_pay_splash_go_on = 2131689930;

  public static final int editor_pay_subscribe_text = 2131689931;

  public static final int editor_pay_view_pager_buy_failed = 2131689932;

  public static final int editor_pay_view_quarter = 2131689933;

  public static final int editor_server_web_client_id = 2131689934;

  /**
   * facebook is 2131689935 and the next field is 2131689941, which leaves the five numbers
   * 2131689936 to 2131689940 unused by this class. The value after that jumps again, by 21, to
   * 2131689962.
   */
  public static final int facebook = 2131689935;

  public static final int fcm_fallback_notification_channel_label = 2131689941;

  /**
   * fill_business_font is 2131689962, 21 above the previous field. The fill_business_font_ entries
   * that follow stay consecutive up to 2131689966, and the next field skips 2131689967.
   */
  public static final int fill_business_font = 2131689962;

  public static final int fill_business_font_acquire = 2131689963;

  public static final int fill_business_font_mine = 2131689964;

  public static final int fill_business_font_pay_success = 2131689965;

  public static final int fill_business_font_price_format = 2131689966;

  public static final int fill_privilege_content_full_sign = 2131689968;

  public static final int fill_privilege_content_more = 2131689969;

  public static final int fill_privilege_content_scan_sign = 2131689970;

  public static final int fill_privilege_new_user_tip_content = 2131689971;

  public static final int fill_privilege_new_user_tip_title = 2131689972;

  public static final int fill_privilege_title_full_sign = 2131689973;

  public static final int fill_privilege_title_more = 2131689974;

  public static final int fill_privilege_title_scan_sign = 2131689975;

  public static final int fill_save_as_local_file_default = 2131689976;

  public static final int fill_scan_des = 2131689977;

  /**
   * fill_sign_add_picture is 2131689980, three above fill_scan_des at 2131689977. Two numbers
   * between them are unassigned here, so position in the list cannot be converted to a value by
   * subtraction.
   */
  public static final int fill_sign_add_picture = 2131689980;

  public static final int fill_sign_edit_picture = 2131689981;

  public static final int fill_sign_pay_privilege_list = 2131689982;

  public static final int fill_subscript_annual = 2131689983;

  public static final int fill_subscript_annual_price = 2131689984;

  public static final int fill_subscript_cancel_any = 2131689985;

  public static final int fill_subscript_free = 2131689986;

  public static final int fill_subscript_free_day = 2131689987;

  public static final int fill_subscript_low_price = 2131689988;

  public static final int fill_subscript_moment_free = 2131689989;

  public static final int fill_subscript_month = 2131689990;

  public static final int fill_subscript_month_price = 2131689991;

  public static final int fill_subscript_pay_success = 2131689992;

  public static final int fill_subscript_price_discount = 2131689993;

  public static final int fill_subscript_vip = 2131689994;

  public static final int fill_upgrade_member = 2131689995;

  public static final int fill_upgrade_member_expired = 2131689996;

  public static final int fillsign_server_web_client_id = 2131689997;

  /**
   * font_download_prompt is 2131689999, and get_chinese_font after it is 2131690001. Both skip one
   * number. Each neighbor pair therefore differs by 2, not 1.
   */
  public static final int font_download_prompt = 2131689999;

  public static final int get_chinese_font = 2131690001;

  public static final int google = 2131690002;

  /**
   * 2131690007 is five above google at 2131690002. The following home_about_ entries resume single
   * steps from 2131690008 upward.
   */
  public static final int hello_blank_fragment = 2131690007;

  public static final int home_about_check_updates = 2131690008;

  public static final int home_about_data_collection = 2131690009;

  /**
   * The data-dialog entries, accept through private, fill 2131690010 to 2131690017. The affirm_
   * group sits inside that range because affirm sorts between accept and eliminate.
   */
  public static final int home_about_data_dialog_accept = 2131690010;

  public static final int home_about_data_dialog_affirm_message = 2131690011;

  public static final int home_about_data_dialog_affirm_ok = 2131690012;

  public static final int home_about_data_dialog_affirm_title = 2131690013;

  public static final int home_about_data_dialog_affirm_toast = 2131690014;

  public static final int home_about_data_dialog_eliminate = 2131690015;

  public static final int home_about_data_dialog_message = 2131690016;

  public static final int home_about_data_dialog_private = 2131690017;

  public static final int home_about_facebook_home = 2131690018;

  public static final int home_about_feedback_problem = 2131690019;

  public static final int home_about_high_opinion = 2131690020;

  public static final int home_about_open_source_statement = 2131690021;

  public static final int home_about_twitter_home = 2131690022;

  public static final int home_about_user_license_agreement = 2131690023;

  public static final int home_about_version = 2131690024;

  public static final int home_account_recommend_friends = 2131690025;

  public static final int home_account_recommend_friends_editor = 2131690026;

  public static final int home_account_upload_failed = 2131690027;

  public static final int home_account_user_delete_account_content = 2131690028;

  public static final int home_account_user_delete_account_content_action = 2131690029;

  public static final int home_account_user_delete_account_title = 2131690030;

  public static final int home_account_user_delete_text_content_first = 2131690031;

  public static final int home_account_user_delete_text_content_second = 2131690032;

  public static final int home_account_user_delete_text_title = 2131690033;

  public static final int home_account_user_dialog_button_cancel = 2131690034;

  public static final int home_account_user_dialog_button_confirm = 2131690035;

  public static final int home_account_user_dialog_title = 2131690036;

  public static final int home_account_user_info_about_software = 2131690037;

  public static final int home_account_user_info_center = 2131690038;

  public static final int home_account_user_info_delete_account = 2131690039;

  public static final int home_account_user_info_feedback = 2131690040;

  public static final int home_account_user_info_header_info = 2131690041;

  public static final int home_account_user_info_logout = 2131690042;

  public static final int home_account_user_info_nick_name = 2131690043;

  public static final int home_account_user_info_other_sign = 2131690044;

  public static final int home_account_user_info_personal_information = 2131690045;

  public static final int home_account_user_info_setting = 2131690046;

  public static final int home_account_user_info_user_id = 2131690047;

  public static final int home_account_user_info_using_help = 2131690048;

  public static final int home_account_user_info_wps_account = 2131690049;

  public static final int home_account_user_logout_success = 2131690050;

  public static final int home_account_user_sign_status = 2131690051;

  /**
   * home_feedback_crashing is 2131690057, six above home_account_user_sign_status at 2131690051.
   * Five numbers between the two prefixes are held by no field here.
   */
  public static final int home_feedback_crashing = 2131690057;

  public static final int home_feedback_dialog_context_message = 2131690058;

  public static final int home_feedback_dialog_un_find_mail_message = 2131690059;

  public static final int home_feedback_email_address = 2131690060;

  public static final int home_feedback_function_suggest = 2131690061;

  public static final int home_feedback_input_your_problem = 2131690062;

  public static final int home_feedback_problem = 2131690063;

  public static final int home_feedback_problem_not_null = 2131690064;

  public static final int home_feedback_problem_not_type = 2131690065;

  public static final int home_feedback_problem_text_count = 2131690066;

  public static final int home_feedback_question_recommendations = 2131690067;

  public static final int home_feedback_question_type = 2131690068;

  public static final int home_feedback_question_type_other = 2131690069;

  public static final int home_feedback_select_email_app = 2131690070;

  public static final int home_feedback_success = 2131690071;

  /**
   * The largest jump in the class: this field is 2131690156, 85 above home_feedback_success at
   * 2131690071. Eighty-four values are left unused. Any code that iterates numerically between two
   * IDs would hit many numbers with no field.
   */
  public static final int home_setting_wps_cloud_space = 2131690156;

  /**
   * 2131690158. It is two above the previous field, and the next field,
   * home_user_comment_guide_content, is nine further at 2131690167.
   */
  public static final int home_setting_wps_cloud_space_size = 2131690158;

  public static final int home_user_comment_guide_content = 2131690167;

  public static final int home_user_comment_guide_next_button = 2131690168;

  public static final int home_user_comment_guide_rating_button = 2131690169;

  public static final int home_user_comment_guide_title = 2131690170;

  public static final int home_user_comment_guide_vomit_button = 2131690171;

  public static final int home_version_update_feature_title = 2131690172;

  public static final int home_version_update_go_to_google_play = 2131690173;

  public static final int home_version_update_new_text = 2131690174;

  public static final int home_version_update_no_yet = 2131690175;

  public static final int home_version_update_wifi_content = 2131690176;

  /**
   * http_auth_dialog_cancel is 2131690183, seven above home_version_update_wifi_content at
   * 2131690176. The five dialog entries then run without skips to 2131690187.
   */
  public static final int http_auth_dialog_cancel = 2131690183;

  public static final int http_auth_dialog_login = 2131690184;

  public static final int http_auth_dialog_password = 2131690185;

  public static final int http_auth_dialog_title = 2131690186;

  public static final int http_auth_dialog_username = 2131690187;

  public static final int learn_more_kingsoft = 2131690188;

  public static final int login_account_button_register_text = 2131690189;

  public static final int login_account_failed_check_account_and_password = 2131690190;

  public static final int login_account_hint_sign_email_account = 2131690191;

  public static final int login_account_hint_sign_password = 2131690192;

  public static final int login_account_sign = 2131690193;

  public static final int login_account_title_forget_password = 2131690194;

  public static final int login_account_title_register = 2131690195;

  public static final int login_account_upload_failed = 2131690196;

  public static final int login_account_user_dialog_button_cancel = 2131690197;

  public static final int login_account_user_dialog_button_confirm = 2131690198;

  public static final int login_account_user_dialog_title = 2131690199;

  public static final int login_account_user_info_empty = 2131690200;

  public static final int login_account_user_info_other_sign = 2131690201;

  public static final int login_account_user_logout_success = 2131690202;

  public static final int login_account_user_password_empty = 2131690203;

  public static final int login_account_user_sign_status = 2131690204;

  public static final int login_devices_error_google = 2131690205;

  public static final int login_email_password = 2131690206;

  public static final int login_pdf_user_login_more = 2131690207;

  public static final int login_pdf_user_login_other_accounts = 2131690208;

  public static final int login_third_dropbox = 2131690209;

  public static final int login_third_facebook = 2131690210;

  public static final int login_third_google = 2131690211;

  public static final int login_third_login_accounts = 2131690212;

  public static final int login_third_twitter = 2131690213;

  public static final int message_detected = 2131690214;

  public static final int message_not_detected = 2131690215;

  public static final int messenger_send_button_text = 2131690216;

  /**
   * number_correct is 2131690218, two above messenger_send_button_text at 2131690216.
   * number_incorrect follows at 2131690219, so the correct and incorrect pair is still adjacent.
   */
  public static final int number_correct = 2131690218;

  public static final int number_incorrect = 2131690219;

  public static final int one_drive_client_id = 2131690220;

  public static final int other_partners = 2131690221;

  public static final int partners = 2131690222;

  public static final int password_text = 2131690223;

  public static final int password_toggle_content_description = 2131690224;

  public static final int path_password_eye = 2131690225;

  public static final int path_password_eye_mask_strike_through = 2131690226;

  public static final int path_password_eye_mask_visible = 2131690227;

  public static final int path_password_strike_through = 2131690228;

  public static final int pdf = 2131690229;

  public static final int pdf_annotation_color = 2131690230;

  public static final int pdf_annotation_delete = 2131690231;

  public static final int pdf_annotation_delete_tip = 2131690232;

  public static final int pdf_annotation_detail = 2131690233;

  public static final int pdf_annotation_edit = 2131690234;

  public static final int pdf_annotation_enter_multi_points_tips = 2131690235;

  /**
   * pdf_annotation_finish is 2131690237, two above the previous field. The next field,
   * pdf_annotation_highlight, jumps three to 2131690240. Annotation entries in this range are
   * therefore not evenly spaced.
   */
  public static final int pdf_annotation_finish = 2131690237;

  public static final int pdf_annotation_highlight = 2131690240;

  public static final int pdf_annotation_info_edit_save = 2131690241;

  public static final int pdf_annotation_ink = 2131690242;

  public static final int pdf_annotation_insert = 2131690243;

  public static final int pdf_annotation_label = 2131690244;

  public static final int pdf_annotation_list = 2131690245;

  public static final int pdf_annotation_list_empty_tips = 2131690246;

  public static final int pdf_annotation_list_page_number = 2131690247;

  public static final int pdf_annotation_list_show_all = 2131690248;

  public static final int pdf_annotation_list_show_reply = 2131690249;

  public static final int pdf_annotation_popup_text = 2131690250;

  public static final int pdf_annotation_quite_tip = 2131690251;

  /**
   * pdf_annotation_reply is 2131690253, two above quite_tip at 2131690251. The strikeout,
   * stroke_width, typewriter and underline entries that follow are consecutive again.
   */
  public static final int pdf_annotation_reply = 2131690253;

  public static final int pdf_annotation_strikeout = 2131690254;

  public static final int pdf_annotation_stroke_width = 2131690255;

  public static final int pdf_annotation_typewriter = 2131690256;

  public static final int pdf_annotation_underline = 2131690257;

  public static final int pdf_bookmark_add = 2131690258;

  public static final int pdf_bookmark_add_default = 2131690259;

  public static final int pdf_bookmark_add_empty = 2131690260;

  public static final int pdf_bookmark_add_success = 2131690261;

  public static final int pdf_bookmark_del_failed = 2131690262;

  public static final int pdf_bookmark_del_success = 2131690263;

  public static final int pdf_bookmark_empty = 2131690264;

  public static final int pdf_bookmark_rename_failed = 2131690265;

  /**
   * page_max is 2131690266 and page_min is 2131690267. max sorts first because a precedes i. The
   * IDs carry no numeric meaning of their own, so comparing them tells nothing about the limits
   * the texts describe.
   */
  public static final int pdf_choose_page_max = 2131690266;

  public static final int pdf_choose_page_min = 2131690267;

  public static final int pdf_choose_page_title = 2131690268;

  public static final int pdf_convert_pic_bottom_card = 2131690269;

  public static final int pdf_convert_pic_bottom_card_code = 2131690270;

  public static final int pdf_convert_pic_bottom_card_word = 2131690271;

  public static final int pdf_convert_pic_bottom_card_word_1st = 2131690272;

  public static final int pdf_convert_pic_bottom_card_word_2nd = 2131690273;

  public static final int pdf_convert_pic_long_pic = 2131690274;

  public static final int pdf_convert_pic_model = 2131690275;

  public static final int pdf_convert_pic_model_default_pic_text = 2131690276;

  public static final int pdf_convert_pic_page_index = 2131690277;

  public static final int pdf_convert_pic_page_select = 2131690278;

  public static final int pdf_convert_pic_preview = 2131690279;

  public static final int pdf_convert_pic_produce_long_pic = 2131690280;

  public static final int pdf_convert_pic_produce_page_pics = 2131690281;

  public static final int pdf_convert_pic_re_select_toast = 2131690282;

  public static final int pdf_convert_pic_select_all = 2131690283;

  public static final int pdf_convert_pic_select_page = 2131690284;

  public static final int pdf_convert_pic_share = 2131690285;

  public static final int pdf_converter = 2131690286;

  /**
   * pdf_converter_convert_finish is 2131690289, three above pdf_converter at 2131690286. Two
   * numbers between this prefix and its first suffixed name are held by no field.
   */
  public static final int pdf_converter_convert_finish = 2131690289;

  public static final int pdf_converter_excel = 2131690290;

  public static final int pdf_converter_feedback_problem_add_error_file = 2131690291;

  public static final int pdf_converter_feedback_problem_change = 2131690292;

  public static final int pdf_converter_feedback_problem_change_file_upload = 2131690293;

  public static final int pdf_converter_feedback_problem_file_not_null = 2131690294;

  public static final int pdf_converter_feedback_problem_missing_page = 2131690295;

  public static final int pdf_converter_feedback_problem_no_has_file = 2131690296;

  public static final int pdf_converter_feedback_problem_not_effectively = 2131690297;

  public static final int pdf_converter_feedback_problem_optional = 2131690298;

  public static final int pdf_converter_feedback_problem_page_garbled = 2131690299;

  public static final int pdf_converter_feedback_problem_required = 2131690300;

  public static final int pdf_converter_feedback_problem_tips = 2131690301;

  public static final int pdf_converter_feedback_problem_upload_file = 2131690302;

  public static final int pdf_converter_image = 2131690304;

  public static final int pdf_converter_max_file_num_limit_tips = 2131690305;

  public static final int pdf_converter_not_application = 2131690306;

  public static final int pdf_converter_pdf = 2131690307;

  public static final int pdf_converter_ppt = 2131690308;

  public static final int pdf_converter_success_open = 2131690309;

  public static final int pdf_converter_word = 2131690310;

  public static final int pdf_crypt_dialog_edit = 2131690311;

  public static final int pdf_crypt_dialog_open = 2131690312;

  public static final int pdf_crypt_dialog_title = 2131690313;

  public static final int pdf_crypt_pwd_error = 2131690314;

  public static final int pdf_doc_info_author = 2131690315;

  public static final int pdf_doc_info_dlg_title = 2131690316;

  public static final int pdf_doc_info_heading = 2131690317;

  public static final int pdf_doc_info_modify_time = 2131690318;

  public static final int pdf_doc_info_pagecount = 2131690319;

  public static final int pdf_doc_info_pages = 2131690320;

  public static final int pdf_doc_info_path = 2131690321;

  public static final int pdf_doc_info_size = 2131690322;

  /**
   * pdf_edit is 2131690336, fourteen above pdf_doc_info_size at 2131690322. Thirteen numbers sit
   * unused between the doc_info entries and the edit entries.
   */
  public static final int pdf_edit = 2131690336;

  public static final int pdf_edit_fill = 2131690337;

  public static final int pdf_edit_image = 2131690338;

  public static final int pdf_edit_text = 2131690339;

  public static final int pdf_editor_auto_recovery_tips = 2131690340;

  public static final int pdf_editor_member_cheap_price_title = 2131690341;

  public static final int pdf_editor_permission_refresh = 2131690342;

  public static final int pdf_editor_switch_guide = 2131690343;

  public static final int pdf_fill_create_date_sign = 2131690344;

  public static final int pdf_fill_create_initials = 2131690345;

  public static final int pdf_fill_create_sign = 2131690346;

  public static final int pdf_fill_date = 2131690347;

  public static final int pdf_fill_menu_paste = 2131690348;

  public static final int pdf_fill_save = 2131690349;

  public static final int pdf_fill_sign = 2131690350;

  public static final int pdf_font_check_desc = 2131690351;

  public static final int pdf_font_check_no_prompt = 2131690352;

  public static final int pdf_font_check_title = 2131690353;

  public static final int pdf_font_color = 2131690354;

  public static final int pdf_font_decrease = 2131690355;

  public static final int pdf_font_dismiss_in_download = 2131690356;

  public static final int pdf_font_dismiss_msg = 2131690357;

  public static final int pdf_font_dismiss_obtain = 2131690358;

  public static final int pdf_font_free_receive = 2131690359;

  public static final int pdf_font_increase = 2131690360;

  public static final int pdf_font_load_error = 2131690361;

  public static final int pdf_font_more = 2131690362;

  public static final int pdf_font_package_download = 2131690363;

  public static final int pdf_font_package_download_progress = 2131690364;

  public static final int pdf_font_package_download_start = 2131690365;

  public static final int pdf_font_size = 2131690366;

  public static final int pdf_font_style = 2131690367;

  public static final int pdf_hyperlink_link_to = 2131690368;

  public static final int pdf_member_optimize_complete_pay_dialog_content = 2131690369;

  public static final int pdf_member_optimize_limit_pay_dialog_content = 2131690370;

  public static final int pdf_member_optimize_pay_later = 2131690371;

  public static final int pdf_member_optimize_pay_save = 2131690372;

  public static final int pdf_new = 2131690373;

  public static final int pdf_outline_empty = 2131690374;

  public static final int pdf_outline_invalid_line = 2131690375;

  public static final int pdf_pay_account_user_sign_status = 2131690376;

  /**
   * 2131690381 is five above pdf_pay_account_user_sign_status at 2131690376. Pay-related entries
   * are not one contiguous block, which is another reason never to enumerate by value range.
   */
  public static final int pdf_pay_converter_member_feature_frequency = 2131690381;

  public static final int pdf_pay_converter_subscription_image_to_pdf = 2131690382;

  public static final int pdf_pay_ediror_member_subscription_privileges_basic = 2131690383;

  public static final int pdf_pay_ediror_member_subscription_privileges_premium = 2131690384;

  public static final int pdf_pay_editor_home_text = 2131690385;

  public static final int pdf_pay_editor_member_dialog_button_text = 2131690386;

  public static final int pdf_pay_editor_member_dialog_price_content = 2131690387;

  public static final int pdf_pay_editor_member_dialog_work_effciency = 2131690388;

  public static final int pdf_pay_editor_member_page_no_ads_content = 2131690389;

  public static final int pdf_pay_editor_member_page_no_ads_title = 2131690390;

  public static final int pdf_pay_editor_member_page_pdf_aignature_content = 2131690391;

  public static final int pdf_pay_editor_member_page_pdf_conversion_content = 2131690392;

  public static final int pdf_pay_editor_member_page_pdf_conversion_title = 2131690393;

  public static final int pdf_pay_editor_member_page_pdf_extract_content = 2131690394;

  public static final int pdf_pay_editor_member_page_pdf_extract_title = 2131690395;

  public static final int pdf_pay_editor_member_page_pdf_saignature_title = 2131690396;

  public static final int pdf_pay_editor_member_permission_vip_time = 2131690397;

  public static final int pdf_pay_editor_member_subscription_annotation = 2131690398;

  public static final int pdf_pay_editor_member_subscription_basic_document_operations = 2131690399;

  public static final int pdf_pay_editor_member_subscription_cancel_anytime = 2131690400;

  public static final int pdf_pay_editor_member_subscription_cloud_space = 2131690401;

  public static final int pdf_pay_editor_member_subscription_doc_excel_ppt_to_pdf = 2131690402;

  public static final int pdf_pay_editor_member_subscription_fill_pdf_form = 2131690403;

  public static final int pdf_pay_editor_member_subscription_pages_management = 2131690404;

  public static final int pdf_pay_editor_member_subscription_privileges = 2131690405;

  public static final int pdf_pay_editor_member_subscription_scan = 2131690406;

  public static final int pdf_pay_editor_member_subscription_then = 2131690407;

  public static final int pdf_pay_editor_no_login_tip = 2131690408;

  public static final int pdf_pay_editor_not_login_text = 2131690409;

  public static final int pdf_pay_editor_not_save_exit = 2131690410;

  /**
   * 2131690412 skips one number after pdf_pay_editor_not_save_exit at 2131690410. The pay_method
   * entries that follow are consecutive up to 2131690415.
   */
  public static final int pdf_pay_editor_pay_method_google_pay = 2131690412;

  public static final int pdf_pay_editor_pay_method_more_order = 2131690413;

  public static final int pdf_pay_editor_pay_method_pay_tm_pay = 2131690414;

  public static final int pdf_pay_editor_pay_method_payment_mode = 2131690415;

  public static final int pdf_pay_editor_save_dialog_away = 2131690416;

  public static final int pdf_pay_editor_save_dialog_button_save = 2131690417;

  public static final int pdf_pay_editor_save_dialog_content = 2131690418;

  public static final int pdf_pay_editor_save_dialog_text = 2131690419;

  public static final int pdf_pay_editor_save_dialog_title = 2131690420;

  public static final int pdf_pay_editor_splash_sub_text = 2131690421;

  public static final int pdf_pay_editor_subscription_button_days = 2131690422;

  public static final int pdf_pay_editor_subscription_reasonable_context = 2131690423;

  public static final int pdf_pay_editor_subscription_reasonable_context_month = 2131690424;

  public static final int pdf_pay_editor_subscription_reasonable_context_quarterly = 2131690425;

  public static final int pdf_pay_editor_subscription_reasonable_context_year = 2131690426;

  public static final int pdf_pay_editor_subscription_sub_title = 2131690427;

  public static final int pdf_pay_editor_subscription_title = 2131690428;

  /**
   * pdf_pay_fill_business_font is 2131690429, 467 above fill_business_font at 2131689962. The two
   * names share a suffix but are distinct entries, so comparing their IDs tells whether two
   * entries are the same, never whether their texts match.
   */
  public static final int pdf_pay_fill_business_font = 2131690429;

  public static final int pdf_pay_fill_business_font_acquire = 2131690430;

  public static final int pdf_pay_fill_business_font_mine = 2131690431;

  public static final int pdf_pay_fill_business_font_pay_success = 2131690432;

  public static final int pdf_pay_fill_business_font_price_format = 2131690433;

  public static final int pdf_pay_fill_sign_privilege_date_signature = 2131690434;

  public static final int pdf_pay_fill_sign_privilege_fill_interactive_form = 2131690435;

  public static final int pdf_pay_fill_sign_privilege_initials_signature = 2131690436;

  public static final int pdf_pay_fill_sign_privilege_my_profile = 2131690437;

  public static final int pdf_pay_fill_subscript_price_discount = 2131690438;

  public static final int pdf_pay_member_get_trail = 2131690439;

  public static final int pdf_pay_member_pdf_converter_subscription_title = 2131690440;

  public static final int pdf_pay_member_permission_annual = 2131690441;

  public static final int pdf_pay_member_permission_become_subscriber = 2131690442;

  /**
   * 2131690444, two above become_subscriber at 2131690442. The permission entries after it step by
   * one until the try_now_vip and try_out_time names.
   */
  public static final int pdf_pay_member_permission_get_and_try = 2131690444;

  public static final int pdf_pay_member_permission_member_free_trail = 2131690445;

  public static final int pdf_pay_member_permission_member_login = 2131690446;

  public static final int pdf_pay_member_permission_member_save_changes = 2131690447;

  public static final int pdf_pay_member_permission_member_time = 2131690448;

  public static final int pdf_pay_member_permission_month = 2131690449;

  public static final int pdf_pay_member_permission_no_recoverable = 2131690450;

  public static final int pdf_pay_member_permission_no_vip_subscription = 2131690451;

  public static final int pdf_pay_member_permission_pdf_member_enjoy_membership = 2131690452;

  /**
   * plural_month is 2131690453 and month is 2131690449, four apart with other names in between. A
   * caller choosing between singular and plural wording must select the constant itself; neither
   * ID carries a count.
   */
  public static final int pdf_pay_member_permission_plural_month = 2131690453;

  public static final int pdf_pay_member_permission_trial_failed = 2131690454;

  public static final int pdf_pay_member_permission_trial_permission = 2131690455;

  public static final int pdf_pay_member_permission_try_now_vip = 2131690456;

  public static final int pdf_pay_member_permission_try_out_time = 2131690457;

  public static final int pdf_pay_member_permission_vip_maturity = 2131690458;

  public static final int pdf_pay_member_permission_vip_time = 2131690459;

  public static final int pdf_pay_member_privilege_content_fast_conversion = 2131690460;

  public static final int pdf_pay_member_privilege_content_free_advertising = 2131690461;

  public static final int pdf_pay_member_privilege_content_large_file_conversion = 2131690462;

  public static final int pdf_pay_member_privilege_content_pdf_to_ppt = 2131690463;

  public static final int pdf_pay_member_privilege_content_pdf_to_word = 2131690464;

  public static final int pdf_pay_member_privilege_title_fast_conversion = 2131690465;

  public static final int pdf_pay_member_privilege_title_free_advertising = 2131690466;

  public static final int pdf_pay_member_privilege_title_large_file_conversion = 2131690467;

  public static final int pdf_pay_member_privilege_title_pdf_to_ppt = 2131690468;

  public static final int pdf_pay_member_privilege_title_pdf_to_word = 2131690469;

  public static final int pdf_pay_member_wps_subscription_cancel_payment = 2131690470;

  public static final int pdf_pay_member_wps_subscription_cancel_privilege_description_content = 2131690471;

  public static final int pdf_pay_member_wps_subscription_cancel_privilege_description_title = 2131690472;

  public static final int pdf_pay_member_wps_subscription_free_trial = 2131690473;

  public static final int pdf_pay_member_wps_subscription_google_dialog_prompt_little_gp = 2131690474;

  public static final int pdf_pay_member_wps_subscription_google_dialog_prompt_no_gp = 2131690475;

  public static final int pdf_pay_member_wps_subscription_google_dialog_prompt_title = 2131690476;

  public static final int pdf_pay_member_wps_subscription_google_play_confirm = 2131690477;

  public static final int pdf_pay_member_wps_subscription_initiate_refund_content = 2131690478;

  public static final int pdf_pay_member_wps_subscription_mine_order_title = 2131690479;

  public static final int pdf_pay_member_wps_subscription_no_order_list = 2131690480;

  public static final int pdf_pay_member_wps_subscription_no_pay = 2131690481;

  public static final int pdf_pay_member_wps_subscription_order_resume_purchase = 2131690482;

  public static final int pdf_pay_member_wps_subscription_order_title = 2131690483;

  public static final int pdf_pay_member_wps_subscription_orther_initiate_refund_title = 2131690484;

  public static final int pdf_pay_member_wps_subscription_pay_success = 2131690485;

  public static final int pdf_pay_member_wps_subscription_pay_success_use = 2131690486;

  public static final int pdf_pay_member_wps_subscription_privilege_description_title = 2131690487;

  public static final int pdf_pay_optimite_free_tree_content = 2131690488;

  public static final int pdf_pay_optimite_report_binding_failed = 2131690489;

  public static final int pdf_pay_optimite_report_hign_price = 2131690490;

  public static final int pdf_pay_optimite_report_just_click = 2131690491;

  public static final int pdf_pay_optimite_report_ok = 2131690492;

  public static final int pdf_pay_optimite_report_pay_failed = 2131690493;

  public static final int pdf_pay_optimite_report_title = 2131690494;

  public static final int pdf_pay_user_devices_error_google = 2131690495;

  /**
   * The pdf_pdf_member_ privilege entries, 2131690496 to 2131690511, are distinct from the
   * pdf_pay_member_ privilege entries at 2131690460 to 2131690469, although their suffixes
   * overlap. Each ID resolves separately, so changing one text leaves the other as it was.
   */
  public static final int pdf_pdf_member_privilege_content_fast_conversion = 2131690496;

  public static final int pdf_pdf_member_privilege_content_free_advertising = 2131690497;

  public static final int pdf_pdf_member_privilege_content_large_file_conversion = 2131690498;

  public static final int pdf_pdf_member_privilege_content_pdf_to_excel = 2131690499;

  public static final int pdf_pdf_member_privilege_content_pdf_to_image = 2131690500;

  public static final int pdf_pdf_member_privilege_content_pdf_to_ppt = 2131690501;

  public static final int pdf_pdf_member_privilege_content_pdf_to_word = 2131690502;

  public static final int pdf_pdf_member_privilege_content_unlimited_conversion = 2131690503;

  public static final int pdf_pdf_member_privilege_title_fast_conversion = 2131690504;

  public static final int pdf_pdf_member_privilege_title_free_advertising = 2131690505;

  public static final int pdf_pdf_member_privilege_title_large_file_conversion = 2131690506;

  public static final int pdf_pdf_member_privilege_title_pdf_to_excel = 2131690507;

  public static final int pdf_pdf_member_privilege_title_pdf_to_image = 2131690508;

  public static final int pdf_pdf_member_privilege_title_pdf_to_ppt = 2131690509;

  public static final int pdf_pdf_member_privilege_title_pdf_to_word = 2131690510;

  public static final int pdf_pdf_member_privilege_title_unlimited_conversion = 2131690511;

  public static final int pdf_picture_all_picture_font_regular = 2131690512;

  /**
   * pdf_print_protected is 2131690532, twenty above pdf_picture_all_picture_font_regular at
   * 2131690512. Nineteen numbers are unused in between.
   */
  public static final int pdf_print_protected = 2131690532;

  public static final int pdf_prompt_certificate_error = 2131690533;

  public static final int pdf_prompt_damage_error = 2131690534;

  public static final int pdf_prompt_error_title = 2131690535;

  public static final int pdf_prompt_format_error = 2131690536;

  public static final int pdf_prompt_password_error = 2131690537;

  public static final int pdf_prompt_unknown_error = 2131690538;

  public static final int pdf_prompt_unsupported_security_error = 2131690539;

  public static final int pdf_save_as = 2131690540;

  public static final int pdf_save_as_by_editor = 2131690541;

  public static final int pdf_save_as_change = 2131690542;

  /**
   * confirm_tip is 2131690545, three above save_as_change. The following save_as entries skip four
   * before net_poor at 2131690551, one before save_change_path at 2131690559, and six before
   * pdf_save_file_name at 2131690573.
   */
  public static final int pdf_save_as_confirm_tip = 2131690545;

  public static final int pdf_save_as_filename = 2131690546;

  public static final int pdf_save_as_net_poor = 2131690551;

  public static final int pdf_save_as_net_restore = 2131690552;

  public static final int pdf_save_as_new_folder = 2131690553;

  public static final int pdf_save_as_new_folder_tip = 2131690554;

  public static final int pdf_save_as_ok = 2131690555;

  public static final int pdf_save_as_override_path_tip = 2131690556;

  public static final int pdf_save_as_path_tip = 2131690557;

  public static final int pdf_save_as_save_change_path = 2131690559;

  public static final int pdf_save_as_save_path = 2131690560;

  public static final int pdf_save_as_save_type = 2131690561;

  public static final int pdf_save_as_saving = 2131690562;

  public static final int pdf_save_as_timeout = 2131690563;

  public static final int pdf_save_as_tip = 2131690564;

  public static final int pdf_save_as_type_immutable = 2131690565;

  public static final int pdf_save_as_type_mutable = 2131690566;

  public static final int pdf_save_file_name = 2131690573;

  public static final int pdf_save_fom_templates = 2131690574;

  public static final int pdf_save_templates = 2131690575;

  public static final int pdf_share_wps = 2131690576;

  public static final int pdf_shell_long_pic_limited = 2131690577;

  public static final int pdf_sign_choose_from_gallery = 2131690578;

  public static final int pdf_sign_extend_canvas = 2131690579;

  public static final int pdf_sign_scan_text = 2131690580;

  public static final int pdf_sign_two_finger = 2131690581;

  public static final int pdf_text_does_not_support = 2131690582;

  public static final int pdf_text_share_app_description = 2131690583;

  public static final int pdf_text_share_app_name = 2131690584;

  /**
   * Month names are ordered by string, not by number: month_1 is 2131690585, then month_10,
   * month_11 and month_12 at 2131690586 to 2131690588, then month_2 at 2131690589 through month_9
   * at 2131690596. An index-to-ID table built as month_1 plus (m - 1) would return month_10's ID
   * for m = 2.
   */
  public static final int pdf_text_share_month_1 = 2131690585;

  public static final int pdf_text_share_month_10 = 2131690586;

  public static final int pdf_text_share_month_11 = 2131690587;

  public static final int pdf_text_share_month_12 = 2131690588;

  /**
   * month_2 is 2131690589, four above month_1, because "10", "11" and "12" sort before "2"
   * character by character. The digit 1 precedes 2, so every name whose number starts with 1 comes
   * first.
   */
  public static final int pdf_text_share_month_2 = 2131690589;

  public static final int pdf_text_share_month_3 = 2131690590;

  public static final int pdf_text_share_month_4 = 2131690591;

  public static final int pdf_text_share_month_5 = 2131690592;

  public static final int pdf_text_share_month_6 = 2131690593;

  public static final int pdf_text_share_month_7 = 2131690594;

  public static final int pdf_text_share_month_8 = 2131690595;

  public static final int pdf_text_share_month_9 = 2131690596;

  public static final int pdf_third_dropbox = 2131690597;

  public static final int pdf_third_facebook = 2131690598;

  public static final int pdf_third_google = 2131690599;

  public static final int pdf_third_twitter = 2131690600;

  public static final int pdf_title_bar_print = 2131690601;

  public static final int pdf_title_bar_thumbnail = 2131690602;

  public static final int pdf_user_editor_feedback_more_help = 2131690603;

  public static final int pdf_user_editor_feedback_more_telegram = 2131690604;

  public static final int pdf_user_editor_feedback_more_whatsapp = 2131690605;

  public static final int pdf_user_editor_feedback_telegram_url = 2131690606;

  public static final int pdf_user_editor_feedback_whatsapp_url = 2131690607;

  /**
   * 2131690610 is three above the whatsapp_url field at 2131690607. The pdf_user_ range after it
   * has several short skips, one to three numbers each, before 2131690641.
   */
  public static final int pdf_user_editor_pay_function = 2131690610;

  public static final int pdf_user_editor_save_dialog_away = 2131690611;

  public static final int pdf_user_editor_save_dialog_text = 2131690614;

  public static final int pdf_user_member_pdf_converter_subscription_title = 2131690617;

  public static final int pdf_user_member_pdf_subscription_title = 2131690618;

  public static final int pdf_user_member_permission_become_subscriber = 2131690620;

  /**
   * The double underscore is part of the identifier. This field sorts before conversions_run_out
   * because the underscore after conversion (code 95) precedes s (code 115). max_size comes before
   * page_size, 2131690621 versus 2131690622.
   */
  public static final int pdf_user_member_permission_conversion_pdf__more_than_max_size = 2131690621;

  public static final int pdf_user_member_permission_conversion_pdf__more_than_page_size = 2131690622;

  public static final int pdf_user_member_permission_conversions_run_out = 2131690623;

  public static final int pdf_user_member_permission_member = 2131690625;

  public static final int pdf_user_member_permission_member_can_conversion = 2131690626;

  /**
   * member_time is 2131690630, four above member_can_conversion at 2131690626. no_recoverable then
   * skips one to 2131690632, and try_out_time later skips three to 2131690638.
   */
  public static final int pdf_user_member_permission_member_time = 2131690630;

  public static final int pdf_user_member_permission_no_recoverable = 2131690632;

  public static final int pdf_user_member_permission_no_vip_subscription = 2131690633;

  public static final int pdf_user_member_permission_pdf_member_enjoy_membership = 2131690634;

  public static final int pdf_user_member_permission_try_out_time = 2131690638;

  public static final int pdf_user_member_permission_vip_maturity = 2131690639;

  public static final int pdf_user_member_permission_vip_time = 2131690640;

  public static final int pdf_user_member_wps_subscription_cancel_payment = 2131690641;

  public static final int pdf_user_member_wps_subscription_cancel_privilege_description_content = 2131690642;

  public static final int pdf_user_member_wps_subscription_cancel_privilege_description_title = 2131690643;

  public static final int pdf_user_member_wps_subscription_free_three_day = 2131690644;

  public static final int pdf_user_member_wps_subscription_free_trial = 2131690645;

  public static final int pdf_user_member_wps_subscription_google_dialog_prompt_little_gp = 2131690646;

  public static final int pdf_user_member_wps_subscription_google_dialog_prompt_no_gp = 2131690647;

  public static final int pdf_user_member_wps_subscription_google_dialog_prompt_title = 2131690648;

  public static final int pdf_user_member_wps_subscription_google_play_confirm = 2131690649;

  public static final int pdf_user_member_wps_subscription_initiate_refund_content = 2131690650;

  public static final int pdf_user_member_wps_subscription_lowest_price = 2131690651;

  public static final int pdf_user_member_wps_subscription_mine_order_title = 2131690652;

  public static final int pdf_user_member_wps_subscription_month_cancel_at_any_time = 2131690653;

  public static final int pdf_user_member_wps_subscription_month_cancel_special_offer = 2131690654;

  public static final int pdf_user_member_wps_subscription_no_order_list = 2131690655;

  public static final int pdf_user_member_wps_subscription_no_pay = 2131690656;

  public static final int pdf_user_member_wps_subscription_order_resume_purchase = 2131690657;

  public static final int pdf_user_member_wps_subscription_order_title = 2131690658;

  public static final int pdf_user_member_wps_subscription_orther_initiate_refund_title = 2131690659;

  public static final int pdf_user_member_wps_subscription_pay_success = 2131690660;

  public static final int pdf_user_member_wps_subscription_pay_success_use = 2131690661;

  public static final int pdf_user_member_wps_subscription_privilege_description_title = 2131690662;

  public static final int pdf_user_member_wps_subscription_title = 2131690663;

  public static final int pdf_version_title_name = 2131690664;

  /**
   * 2131690666 is two above pdf_version_title_name at 2131690664. The permission_rationale_
   * entries that follow are consecutive from 2131690667.
   */
  public static final int pdf_wps = 2131690666;

  public static final int permission_rationale_ask = 2131690667;

  public static final int permission_rationale_ask_again = 2131690668;

  public static final int permission_rationale_rw_storage = 2131690669;

  public static final int permission_rationale_setting = 2131690670;

  public static final int permission_title = 2131690671;

  public static final int phone = 2131690672;

  public static final int pin_privacy = 2131690673;

  public static final int preferred_options = 2131690674;

  public static final int privacy_policy = 2131690675;

  public static final int privacy_title = 2131690676;

  public static final int private_legal = 2131690677;

  /**
   * public_about is 2131690679, two above private_legal at 2131690677. public_ sorts after
   * private_ because u (code 117) follows r (code 114) at the third letter.
   */
  public static final int public_about = 2131690679;

  public static final int public_account_sign = 2131690680;

  public static final int public_action_pay_member_url = 2131690681;

  public static final int public_app_language = 2131690682;

  public static final int public_auth_upload_wps_cloud_file = 2131690683;

  public static final int public_auth_upload_wps_cloud_file_cancel = 2131690684;

  public static final int public_auth_upload_wps_cloud_file_fail = 2131690685;

  public static final int public_auth_upload_wps_cloud_file_success = 2131690686;

  public static final int public_auth_upload_wps_cloud_file_zero = 2131690687;

  public static final int public_back = 2131690688;

  public static final int public_camera_permission_rationale_request = 2131690689;

  public static final int public_cancel = 2131690690;

  public static final int public_clear = 2131690691;

  public static final int public_close = 2131690692;

  public static final int public_comming_soon = 2131690693;

  public static final int public_company = 2131690694;

  public static final int public_content = 2131690695;

  public static final int public_converter_directory_name = 2131690696;

  public static final int public_converter_recommend_friend = 2131690697;

  public static final int public_converter_recommend_friend_subject = 2131690698;

  public static final int public_copy = 2131690699;

  public static final int public_crash_message_format = 2131690700;

  public static final int public_custom = 2131690701;

  public static final int public_cut = 2131690702;

  public static final int public_delete = 2131690703;

  public static final int public_delete_if = 2131690704;

  public static final int public_department = 2131690705;

  public static final int public_dialog_view_camera = 2131690706;

  public static final int public_dialog_view_icon = 2131690707;

  public static final int public_dialog_view_title = 2131690708;

  public static final int public_documents_drop_box_title = 2131690709;

  public static final int public_documents_google_drive_title = 2131690710;

  public static final int public_documents_one_drive_title = 2131690711;

  public static final int public_download = 2131690712;

  public static final int public_download_fail = 2131690713;

  public static final int public_download_success = 2131690714;

  public static final int public_edit = 2131690715;

  public static final int public_encrypt = 2131690716;

  public static final int public_error_service = 2131690717;

  public static final int public_error_title = 2131690718;

  /**
   * The public_file_date_ entries come in singular and plural pairs: day 2131690719 and days
   * 2131690720, hour 721 and hours 722, minute 723 and minutes 724, month 725 and months 726 (last
   * three digits). In each pair the plural is one above the singular, but that holds only because
   * of spelling.
   */
  public static final int public_file_date_day = 2131690719;

  public static final int public_file_date_days = 2131690720;

  public static final int public_file_date_hour = 2131690721;

  public static final int public_file_date_hours = 2131690722;

  public static final int public_file_date_minute = 2131690723;

  public static final int public_file_date_minutes = 2131690724;

  public static final int public_file_date_month = 2131690725;

  public static final int public_file_date_months = 2131690726;

  public static final int public_file_exist = 2131690727;

  public static final int public_fill_confirm_pin = 2131690728;

  public static final int public_fill_confirm_pin_differ = 2131690729;

  public static final int public_fill_encrypt_pin = 2131690730;

  public static final int public_fill_set_pin_code = 2131690731;

  public static final int public_fill_set_pin_error = 2131690732;

  public static final int public_fill_set_success = 2131690733;

  public static final int public_fill_sign_user = 2131690734;

  public static final int public_fill_sign_user_info_add = 2131690735;

  public static final int public_fill_sign_user_info_full_name = 2131690736;

  public static final int public_fill_sign_user_info_name_title = 2131690737;

  /**
   * ID_card, 2131690738, sorts before address_title at 2131690739 because capital I (code 73)
   * precedes lowercase a (code 97). Uppercase letters always sort ahead of lowercase ones in this
   * ordering.
   */
  public static final int public_fill_user_info_ID_card = 2131690738;

  public static final int public_fill_user_info_address_title = 2131690739;

  public static final int public_fill_user_info_birthday = 2131690740;

  public static final int public_fill_user_info_call = 2131690741;

  public static final int public_fill_user_info_card = 2131690742;

  public static final int public_fill_user_info_center_name = 2131690743;

  public static final int public_fill_user_info_city = 2131690744;

  public static final int public_fill_user_info_country_region = 2131690745;

  public static final int public_fill_user_info_email = 2131690746;

  public static final int public_fill_user_info_full_address_one = 2131690747;

  public static final int public_fill_user_info_full_address_two = 2131690748;

  public static final int public_fill_user_info_name = 2131690749;

  public static final int public_fill_user_info_passport = 2131690750;

  public static final int public_fill_user_info_phone = 2131690751;

  public static final int public_fill_user_info_postalcode = 2131690752;

  public static final int public_fill_user_info_province = 2131690753;

  public static final int public_fill_user_info_surname = 2131690754;

  public static final int public_fill_user_info_tel = 2131690755;

  public static final int public_fill_user_pin_edit_user_info = 2131690756;

  public static final int public_fill_validate_pin = 2131690757;

  public static final int public_google_play_editor_url = 2131690758;

  public static final int public_home_about_facebook_home = 2131690760;

  /**
   * 2131690762 is two above the previous field. The public_home_about_ entries then run to
   * 2131690765, the next field skips four to 2131690770, and public_input_file skips eleven more
   * to 2131690782.
   */
  public static final int public_home_about_high_opinion = 2131690762;

  public static final int public_home_about_open_source_statement = 2131690763;

  public static final int public_home_about_twitter_home = 2131690764;

  public static final int public_home_about_user_license_agreement = 2131690765;

  public static final int public_home_feedback_email_address = 2131690770;

  public static final int public_input_file = 2131690782;

  public static final int public_label = 2131690783;

  public static final int public_loading = 2131690784;

  public static final int public_more = 2131690785;

  public static final int public_next = 2131690786;

  public static final int public_nothing = 2131690787;

  /**
   * public_null is an ordinary nonzero ID, 2131690788. Passing it to getString returns a resource
   * text like any other entry, never a Java null reference. No field here is zero or negative, so
   * such values cannot be confused with these IDs.
   */
  public static final int public_null = 2131690788;

  public static final int public_ok = 2131690789;

  public static final int public_paste = 2131690790;

  public static final int public_pdf_no_space_error = 2131690791;

  /**
   * 2131690794 is three above public_pdf_no_space_error at 2131690791. Two values between these
   * two public_pdf_ names are held by no field.
   */
  public static final int public_pdf_save_as_local_file_default = 2131690794;

  public static final int public_pdf_save_as_save_path = 2131690795;

  public static final int public_pdf_tool_converter = 2131690796;

  public static final int public_pdf_tool_editor = 2131690797;

  public static final int public_pdf_tool_fill_sign = 2131690798;

  public static final int public_pdf_user_login_more = 2131690799;

  public static final int public_pdf_user_login_other_accounts = 2131690800;

  public static final int public_position = 2131690801;

  public static final int public_progress_format = 2131690802;

  public static final int public_recommend_friend = 2131690803;

  public static final int public_recommend_friend_subject = 2131690804;

  public static final int public_recommend_friend_success = 2131690805;

  public static final int public_rename = 2131690806;

  public static final int public_save = 2131690807;

  public static final int public_save_as = 2131690808;

  public static final int public_scan = 2131690809;

  public static final int public_search = 2131690810;

  public static final int public_search_bof = 2131690811;

  public static final int public_search_empty_tips = 2131690812;

  public static final int public_search_eof = 2131690813;

  public static final int public_search_not_found = 2131690814;

  public static final int public_search_title = 2131690815;

  public static final int public_select = 2131690816;

  public static final int public_select_all = 2131690817;

  public static final int public_select_time = 2131690818;

  public static final int public_send = 2131690819;

  /**
   * 2131690821 skips one after public_send at 2131690819. public_settings, public_share and the
   * rest then continue in single steps up to 2131690853.
   */
  public static final int public_setting_wps_cloud_introduction = 2131690821;

  public static final int public_settings = 2131690822;

  public static final int public_share = 2131690823;

  public static final int public_skip = 2131690824;

  public static final int public_special_characters_not_allowed = 2131690825;

  public static final int public_start = 2131690826;

  public static final int public_style = 2131690827;

  public static final int public_title = 2131690828;

  public static final int public_title_bar_long_pic = 2131690829;

  public static final int public_tool_new = 2131690830;

  public static final int public_tool_share_edit_picture = 2131690831;

  public static final int public_tool_share_edit_text = 2131690832;

  public static final int public_tool_share_file_edit = 2131690833;

  public static final int public_upload_file_notify_title_uploading = 2131690834;

  public static final int public_upload_no_net = 2131690835;

  public static final int public_user_info = 2131690836;

  public static final int public_wifi_share_btn_send = 2131690837;

  public static final int public_wifi_share_file = 2131690838;

  public static final int public_wps_cloud_title = 2131690839;

  public static final int reader_public_next = 2131690840;

  public static final int reader_public_previous = 2131690841;

  public static final int reader_server_web_client_id = 2131690842;

  public static final int rember = 2131690843;

  public static final int reset_password_text = 2131690844;

  public static final int rule_text = 2131690845;

  public static final int s1 = 2131690846;

  public static final int s2 = 2131690847;

  public static final int s3 = 2131690848;

  public static final int s4 = 2131690849;

  public static final int s5 = 2131690850;

  public static final int s6 = 2131690851;

  public static final int s7 = 2131690852;

  public static final int search_menu_title = 2131690853;

  public static final int see_detail = 2131690854;

  public static final int select_option_pay = 2131690855;

  public static final int send_otp = 2131690856;

  /**
   * 2131690858 is two above send_otp at 2131690856. submit, submit_otp and submit_password follow
   * consecutively at 2131690859 to 2131690861.
   */
  public static final int status_bar_notification_info_overflow = 2131690858;

  public static final int submit = 2131690859;

  public static final int submit_otp = 2131690860;

  public static final int submit_password = 2131690861;

  public static final int text_format_ttf_des = 2131690862;

  public static final int text_format_ttf_title = 2131690863;

  public static final int text_gdpr_des = 2131690864;

  /**
   * use_pin is 2131690873, nine above text_gdpr_des at 2131690864, so eight numbers before it are
   * unused. The four remaining fields are consecutive up to the last.
   */
  public static final int use_pin = 2131690873;

  public static final int user_devices_error_google = 2131690874;

  public static final int user_rename_failed = 2131690875;

  public static final int username = 2131690876;

  public static final int verify_mobile_number = 2131690877;

  public static final int wps_dw_android_app_key = 2131690878;

  /**
   * Highest value in the class, 2131690879, which is 1407 above the lowest. That leaves 15792768
   * below Integer.MAX_VALUE, so every field is a positive int. Because values are fixed only by
   * this class, an ID saved to storage keeps its meaning only while the class is unchanged.
   */
  public static final int write_current_date = 2131690879;

  /**
   * Private, so code outside the class cannot create an instance. An instance would hold nothing
   * anyway, since every member is a static constant.
   */
  private R$string() {}
}
