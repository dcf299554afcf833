/*
 * Resolves Android data binding requests for the app's layouts, whose ids come from several
 * modules' R classes and whose binding classes sit in several packages. getDataBinder switches on
 * a layout id, reads the root view's tag, and builds the matching binding only when the tag equals
 * "layout/<name>_0". It throws on a missing or different tag and returns null for ids it does not
 * list. getLayoutId runs the reverse lookup from tag string to layout id, and convertBrIdToString
 * turns a small integer into a variable name through a fixed array. collectDependencies offers one
 * more mapper, and apart from that static array no state is kept between calls.
 */
package android.databinding;

import android.view.View;

import cn.norvavio.pdf.document.binding.ActivityAllDocumentLayoutBinding;

/**
 * Package-private and without fields, so only code in android.databinding can create it, and any
 * number of instances behave the same. Each lookup depends only on its arguments and on constants,
 * so the order in which its methods are called does not matter.
 */
class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Holds no fields, so construction does nothing beyond the superclass constructor, and no setup
   * call is needed before the lookup methods.
   */
  public DataBinderMapperImpl() {
  }

  /**
   * The mapper of the app module, whose collectDependencies names every other module's mapper.
   */
  @Override
  public java.util.List<DataBinderMapper> collectDependencies() {
    // Collections.singletonList yields an immutable one-element list, so a caller that tries add
    // or remove gets UnsupportedOperationException. Each call creates a fresh
    // cn.norvavio.pdf.fillsign mapper instance, and nothing here caches it.
    return java.util.Collections.<DataBinderMapper>singletonList(new cn.norvavio.pdf.fillsign.DataBinderMapperImpl());
  }

  /**
   * Chooses the binding by layout id first and by the root view's tag second. For a listed id, a
   * null tag throws RuntimeException, a tag equal to "layout/<name>_0" yields a new binding built
   * from bindingComponent and view, and any other tag throws IllegalArgumentException naming the
   * layout and the received tag. An id with no case falls through to null, which tells the caller
   * this mapper has no binding for it. bindingComponent is passed on unchecked, so a null
   * component reaches the binding constructor as it is.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // Case labels must be compile-time constants with distinct values, so each R.layout field used
    // as a label here has to be a constant and no two may share a value, or this switch does not
    // compile. Cases are ordered by layout name, which has no effect on matching. Example: with
    // fillsign's activity_main id and a root tagged "layout/activity_main_0" the result is
    // FillSignMainActivityBinding; tagged "layout/activity_main_1", the call throws "The tag for
    // activity_main is invalid. Received: layout/activity_main_1".
    switch(layoutId) {
      // Only this case uses the imported simple name ActivityAllDocumentLayoutBinding; every other
      // case spells out the full package, so removing the import means qualifying this one as
      // cn.norvavio.pdf.document.binding.ActivityAllDocumentLayoutBinding.
      case cn.norvavio.pdf.picture.R.layout.activity_all_document_layout: {
        // Only the tag of the view passed in is read, so a view whose own tag is unset fails here
        // even if a child carries the expected string. For a listed id, a null view throws
        // NullPointerException at this call, before any check below.
        final Object tag = view.getTag();
        // The null check comes before the string comparison so that a missing tag gets its own
        // message. It throws plain RuntimeException, while a wrong tag throws
        // IllegalArgumentException, a subclass, so catching IllegalArgumentException alone does
        // not cover the missing-tag failure.
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        // The literal is the receiver of equals, so the comparison never dereferences tag, and a
        // tag that is not a String never matches even if its toString gives the same text. The
        // trailing _0 is the only suffix accepted; a tag ending in _1 or naming another layout
        // goes on to the throw.
        if("layout/activity_all_document_layout_0".equals(tag)) {
          // A new binding object is returned on each call, and the mapper keeps no cache, so
          // calling twice for one view yields two separate bindings.
          return new ActivityAllDocumentLayoutBinding(bindingComponent, view);
        }
        // The tag is appended by string concatenation, which calls String.valueOf on it, so any
        // tag object can appear in the message. The layout name in the text is a literal and has
        // to be kept in step with the case label if the layout is renamed.
        throw new IllegalArgumentException("The tag for activity_all_document_layout is invalid. Received: " + tag);
      }
      // The id comes from cn.norvavio.pdf.fillsign.R and the class from
      // cn.norvavio.pdf.fillsign.databinding, with the words reordered:
      // activity_bottom_sheet_file_select binds to BottomSheetFileSelectActivityBinding, so a
      // search by layout name alone won't find the class.
      case cn.norvavio.pdf.fillsign.R.layout.activity_bottom_sheet_file_select: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if("layout/activity_bottom_sheet_file_select_0".equals(tag)) {
          return new cn.norvavio.pdf.fillsign.databinding.BottomSheetFileSelectActivityBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_bottom_sheet_file_select is invalid. Received: " + tag);
      }
      // Ids read from cn.norvavio.pdf.picture.R bind to classes in
      // cn.norvavio.pdf.document.binding, as here, except pdf_picture_edit_filter_panel_layout and
      // pdf_picture_popup_list_view_item, which bind to cn.norvavio.pdf.picture.databinding. The
      // module of an id's R class therefore does not tell which package holds its binding.
      case cn.norvavio.pdf.picture.R.layout.activity_file_search_layout: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if("layout/activity_file_search_layout_0".equals(tag)) {
          return new cn.norvavio.pdf.document.binding.ActivityFileSearchLayoutBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_file_search_layout is invalid. Received: " + tag);
      }
      // The layout name appears three times in each case: in the label, in the tag literal and in
      // the error text. Renaming activity_fill_home_about means changing all three here, plus the
      // tag and return value of the matching case in getLayoutId, or the two methods stop
      // agreeing.
      case cn.norvavio.pdf.fillsign.R.layout.activity_fill_home_about: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if("layout/activity_fill_home_about_0".equals(tag)) {
          return new cn.norvavio.pdf.fillsign.databinding.FillHomeAboutActivityBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_fill_home_about is invalid. Received: " + tag);
      }
      // activity_fill_sign_back_problem binds to the shorter FillBackProblemBinding. Traced:
      // fillsign's activity_fill_sign_back_problem id with tag
      // "layout/activity_fill_sign_back_problem_0" gives FillBackProblemBinding, and getLayoutId
      // on the same tag returns the same fillsign id, so the round trip closes.
      case cn.norvavio.pdf.fillsign.R.layout.activity_fill_sign_back_problem: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if("layout/activity_fill_sign_back_problem_0".equals(tag)) {
          return new cn.norvavio.pdf.fillsign.databinding.FillBackProblemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_fill_sign_back_problem is invalid. Received: " + tag);
      }
      // Classes ending in Impl, such as ActivityLabelChooseBindingImpl, are constructed directly
      // just like the others, so each named class must be concrete with a public constructor
      // taking (DataBindingComponent, View). Callers receive the result as ViewDataBinding and
      // need a cast to reach layout-specific members.
      case cn.norvavio.pdf.picture.R.layout.activity_label_choose: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if("layout/activity_label_choose_0".equals(tag)) {
          return new cn.norvavio.pdf.document.binding.ActivityLabelChooseBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_label_choose is invalid. Received: " + tag);
      }
      // activity_label_empty_layout binds to ActivityLabelEmptyLayoutBinding, whose name follows
      // the layout word for word; several neighbouring label cases do not, so the class for each
      // label layout has to be read from its own case.
      case cn.norvavio.pdf.picture.R.layout.activity_label_empty_layout: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if("layout/activity_label_empty_layout_0".equals(tag)) {
          return new cn.norvavio.pdf.document.binding.ActivityLabelEmptyLayoutBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_label_empty_layout is invalid. Received: " + tag);
      }
      // activity_label_filter binds to LabelFilterBinding, without the Activity prefix, while
      // activity_label_filter_bottom_layout in the next case binds to OkButtonBinding.
      case cn.norvavio.pdf.picture.R.layout.activity_label_filter: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if("layout/activity_label_filter_0".equals(tag)) {
          return new cn.norvavio.pdf.document.binding.LabelFilterBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_label_filter is invalid. Received: " + tag);
      }
      // The tag must name the same layout as the id: this id with a view tagged
      // "layout/activity_label_filter_0" throws "The tag for activity_label_filter_bottom_layout
      // is invalid. Received: layout/activity_label_filter_0".
      case cn.norvavio.pdf.picture.R.layout.activity_label_filter_bottom_layout: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if("layout/activity_label_filter_bottom_layout_0".equals(tag)) {
          return new cn.norvavio.pdf.document.binding.OkButtonBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_label_filter_bottom_layout is invalid. Received: " + tag);
      }
      // activity_label_main comes from cn.norvavio.pdf.picture.R and is unrelated to
      // activity_main, which is read from cn.norvavio.pdf.fillsign.R; the two differ in id, in tag
      // and in class.
      case cn.norvavio.pdf.picture.R.layout.activity_label_main: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if("layout/activity_label_main_0".equals(tag)) {
          return new cn.norvavio.pdf.document.binding.ActivityLabelMainBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_label_main is invalid. Received: " + tag);
      }
      // activity_label_main_item is a separate layout from activity_label_main with its own class.
      // equals compares whole strings, so the tag "layout/activity_label_main_0" does not match
      // here despite the shared prefix.
      case cn.norvavio.pdf.picture.R.layout.activity_label_main_item: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if("layout/activity_label_main_item_0".equals(tag)) {
          return new cn.norvavio.pdf.document.binding.ActivityLabelMainItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_label_main_item is invalid. Received: " + tag);
      }
      case cn.norvavio.pdf.picture.R.layout.activity_label_management_bottom_layout: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if("layout/activity_label_management_bottom_layout_0".equals(tag)) {
          return new cn.norvavio.pdf.document.binding.ActivityLabelManagementBottomLayoutBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_label_management_bottom_layout is invalid. Received: " + tag);
      }
      // activity_label_management_item_layout binds to CheckItemBinding, and
      // activity_label_management_layout in the next case binds to LabelManagementBinding. The
      // three management layouts each have their own id, tag and class.
      case cn.norvavio.pdf.picture.R.layout.activity_label_management_item_layout: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if("layout/activity_label_management_item_layout_0".equals(tag)) {
          return new cn.norvavio.pdf.document.binding.CheckItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_label_management_item_layout is invalid. Received: " + tag);
      }
      case cn.norvavio.pdf.picture.R.layout.activity_label_management_layout: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if("layout/activity_label_management_layout_0".equals(tag)) {
          return new cn.norvavio.pdf.document.binding.LabelManagementBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_label_management_layout is invalid. Received: " + tag);
      }
      // activity_label_modify binds to LabelModifyBindingImpl, a name that keeps neither the
      // Activity prefix nor the layout's word order. The class in the new expression, not the
      // layout name, decides the runtime type the caller gets.
      case cn.norvavio.pdf.picture.R.layout.activity_label_modify: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if("layout/activity_label_modify_0".equals(tag)) {
          return new cn.norvavio.pdf.document.binding.LabelModifyBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_label_modify is invalid. Received: " + tag);
      }
      case cn.norvavio.pdf.picture.R.layout.activity_label_result: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if("layout/activity_label_result_0".equals(tag)) {
          return new cn.norvavio.pdf.document.binding.ActivityLabelResultBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_label_result is invalid. Received: " + tag);
      }
      // Only the value of cn.norvavio.pdf.fillsign.R.layout.activity_main is matched. An id for a
      // layout of the same name taken from another R class with a different value finds no case
      // and yields null.
      case cn.norvavio.pdf.fillsign.R.layout.activity_main: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if("layout/activity_main_0".equals(tag)) {
          return new cn.norvavio.pdf.fillsign.databinding.FillSignMainActivityBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
      }
      // activity_phone_document_layout binds to PhoneDocumentBinding in
      // cn.norvavio.pdf.document.binding, with the Activity prefix and Layout suffix dropped.
      case cn.norvavio.pdf.picture.R.layout.activity_phone_document_layout: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if("layout/activity_phone_document_layout_0".equals(tag)) {
          return new cn.norvavio.pdf.document.binding.PhoneDocumentBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_phone_document_layout is invalid. Received: " + tag);
      }
      // activity_recently_layout and activity_sub_recently_layout have separate ids and tags. The
      // id picks the case before the tag is checked, so a view tagged
      // "layout/activity_recently_layout_0" passed with the sub_recently id throws
      // IllegalArgumentException instead of returning ActivityRecentlyLayoutBinding.
      case cn.norvavio.pdf.picture.R.layout.activity_recently_layout: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if("layout/activity_recently_layout_0".equals(tag)) {
          return new cn.norvavio.pdf.document.binding.ActivityRecentlyLayoutBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_recently_layout is invalid. Received: " + tag);
      }
      case cn.norvavio.pdf.picture.R.layout.activity_setting_layout: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if("layout/activity_setting_layout_0".equals(tag)) {
          return new cn.norvavio.pdf.document.binding.ActivitySettingLayoutBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_setting_layout is invalid. Received: " + tag);
      }
      case cn.norvavio.pdf.picture.R.layout.activity_sub_recently_layout: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if("layout/activity_sub_recently_layout_0".equals(tag)) {
          return new cn.norvavio.pdf.document.binding.ActivitySubRecentlyLayoutBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_sub_recently_layout is invalid. Received: " + tag);
      }
      // The seven fillsign ids bound to cn.norvavio.pdf.fillsign.databinding are the ones whose
      // names start with activity_, fragment_ or back_, like this one. The fillsign ids starting
      // with pdf_ go to the reader, picture or viewer packages instead.
      case cn.norvavio.pdf.fillsign.R.layout.back_problem_single_select: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if("layout/back_problem_single_select_0".equals(tag)) {
          return new cn.norvavio.pdf.fillsign.databinding.BackProblemSingleSelectBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for back_problem_single_select is invalid. Received: " + tag);
      }
      // This layout and the other cn.pelveno.R cases bind to classes in cn.norvavio.pdf.share.binding.
      case cn.pelveno.R.layout.circle_progress_layout: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        // circle_progress_layout binds to LoadingBinding, so the class name gives no hint of its
        // layout.
        if("layout/circle_progress_layout_0".equals(tag)) {
          return new cn.norvavio.pdf.share.binding.LoadingBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for circle_progress_layout is invalid. Received: " + tag);
      }
      // dialog_external_backup_layout binds to BackupProgressBinding, and
      // dialog_external_backup_tip_layout to FourTextBinding. Neither class name carries the
      // layout name, so these cases alone fix each pairing.
      case cn.norvavio.pdf.picture.R.layout.dialog_external_backup_layout: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if("layout/dialog_external_backup_layout_0".equals(tag)) {
          return new cn.norvavio.pdf.document.binding.BackupProgressBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_external_backup_layout is invalid. Received: " + tag);
      }
      case cn.norvavio.pdf.picture.R.layout.dialog_external_backup_tip_layout: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if("layout/dialog_external_backup_tip_layout_0".equals(tag)) {
          return new cn.norvavio.pdf.document.binding.FourTextBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_external_backup_tip_layout is invalid. Received: " + tag);
      }
      case cn.norvavio.pdf.picture.R.layout.dialog_external_check_permission: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if("layout/dialog_external_check_permission_0".equals(tag)) {
          return new cn.norvavio.pdf.document.binding.DialogExternalCheckPermissionBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_external_check_permission is invalid. Received: " + tag);
      }
      case cn.norvavio.pdf.fillsign.R.layout.fragment_recent_fill: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if("layout/fragment_recent_fill_0".equals(tag)) {
          return new cn.norvavio.pdf.fillsign.databinding.RecentFillFragmentBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_recent_fill is invalid. Received: " + tag);
      }
      case cn.norvavio.pdf.fillsign.R.layout.fragment_user_info: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if("layout/fragment_user_info_0".equals(tag)) {
          return new cn.norvavio.pdf.fillsign.databinding.UserInfoFragmentBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_user_info is invalid. Received: " + tag);
      }
      // The pdf_convert_* ids are read from cn.norvavio.pdf.fillsign.R, while their bindings come
      // from cn.norvavio.pdf.reader.databinding; pdf_convert_page_select_fragment binds to
      // PageSelectBinding.
      case cn.norvavio.pdf.fillsign.R.layout.pdf_convert_page_select_fragment: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if("layout/pdf_convert_page_select_fragment_0".equals(tag)) {
          return new cn.norvavio.pdf.reader.databinding.PageSelectBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for pdf_convert_page_select_fragment is invalid. Received: " + tag);
      }
      case cn.norvavio.pdf.fillsign.R.layout.pdf_convert_page_select_recycler_item: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if("layout/pdf_convert_page_select_recycler_item_0".equals(tag)) {
          return new cn.norvavio.pdf.reader.databinding.PdfConvertPageSelectRecyclerItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for pdf_convert_page_select_recycler_item is invalid. Received: " + tag);
      }
      // pdf_convert_pic_model_recycler_item binds to Convert2PicItemBinding, and
      // pdf_convert_pic_preview_recycler_item to Convert2PicRecyclerItemBinding. The class names
      // share a prefix, but the tags differ, so passing either layout's view with the other's id
      // throws.
      case cn.norvavio.pdf.fillsign.R.layout.pdf_convert_pic_model_recycler_item: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if("layout/pdf_convert_pic_model_recycler_item_0".equals(tag)) {
          return new cn.norvavio.pdf.reader.databinding.Convert2PicItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for pdf_convert_pic_model_recycler_item is invalid. Received: " + tag);
      }
      case cn.norvavio.pdf.fillsign.R.layout.pdf_convert_pic_output_pop_window: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if("layout/pdf_convert_pic_output_pop_window_0".equals(tag)) {
          return new cn.norvavio.pdf.reader.databinding.OutputPopWindowBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for pdf_convert_pic_output_pop_window is invalid. Received: " + tag);
      }
      case cn.norvavio.pdf.fillsign.R.layout.pdf_convert_pic_preview_fragment: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if("layout/pdf_convert_pic_preview_fragment_0".equals(tag)) {
          return new cn.norvavio.pdf.reader.databinding.PdfConvertPicPreviewFragmentBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for pdf_convert_pic_preview_fragment is invalid. Received: " + tag);
      }
      case cn.norvavio.pdf.fillsign.R.layout.pdf_convert_pic_preview_recycler_item: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if("layout/pdf_convert_pic_preview_recycler_item_0".equals(tag)) {
          return new cn.norvavio.pdf.reader.databinding.Convert2PicRecyclerItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for pdf_convert_pic_preview_recycler_item is invalid. Received: " + tag);
      }
      // pdf_convert_pic_recycler_footer and pdf_convert_pic_recycler_header differ only in the
      // last word. Whole-string equality keeps them apart:
      // "layout/pdf_convert_pic_recycler_header_0" given with the footer id throws.
      case cn.norvavio.pdf.fillsign.R.layout.pdf_convert_pic_recycler_footer: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if("layout/pdf_convert_pic_recycler_footer_0".equals(tag)) {
          return new cn.norvavio.pdf.reader.databinding.PdfConvertPicRecyclerFooterBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for pdf_convert_pic_recycler_footer is invalid. Received: " + tag);
      }
      case cn.norvavio.pdf.fillsign.R.layout.pdf_convert_pic_recycler_header: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if("layout/pdf_convert_pic_recycler_header_0".equals(tag)) {
          return new cn.norvavio.pdf.reader.databinding.PdfConvertPicRecyclerHeaderBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for pdf_convert_pic_recycler_header is invalid. Received: " + tag);
      }
      // The seven pdf_document_type_* layouts each have their own id, tag and class. directory,
      // gray_non_prompt, gray_prompt and radar keep the layout name in the class, while more,
      // pdf_file and unknown bind to RadarFolderHeaderBinding, DocumentItemBinding and
      // RecentRadarBinding.
      case cn.norvavio.pdf.picture.R.layout.pdf_document_type_directory: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if("layout/pdf_document_type_directory_0".equals(tag)) {
          return new cn.norvavio.pdf.document.binding.PdfDocumentTypeDirectoryBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for pdf_document_type_directory is invalid. Received: " + tag);
      }
      // No substring matching takes place: "layout/pdf_document_type_gray_prompt_0" does not match
      // gray_non_prompt, even though one name is contained in the other.
      case cn.norvavio.pdf.picture.R.layout.pdf_document_type_gray_non_prompt: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if("layout/pdf_document_type_gray_non_prompt_0".equals(tag)) {
          return new cn.norvavio.pdf.document.binding.PdfDocumentTypeGrayNonPromptBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for pdf_document_type_gray_non_prompt is invalid. Received: " + tag);
      }
      case cn.norvavio.pdf.picture.R.layout.pdf_document_type_gray_prompt: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if("layout/pdf_document_type_gray_prompt_0".equals(tag)) {
          return new cn.norvavio.pdf.document.binding.PdfDocumentTypeGrayPromptBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for pdf_document_type_gray_prompt is invalid. Received: " + tag);
      }
      case cn.norvavio.pdf.picture.R.layout.pdf_document_type_more: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if("layout/pdf_document_type_more_0".equals(tag)) {
          return new cn.norvavio.pdf.document.binding.RadarFolderHeaderBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for pdf_document_type_more is invalid. Received: " + tag);
      }
      case cn.norvavio.pdf.picture.R.layout.pdf_document_type_pdf_file: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if("layout/pdf_document_type_pdf_file_0".equals(tag)) {
          return new cn.norvavio.pdf.document.binding.DocumentItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for pdf_document_type_pdf_file is invalid. Received: " + tag);
      }
      case cn.norvavio.pdf.picture.R.layout.pdf_document_type_radar: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if("layout/pdf_document_type_radar_0".equals(tag)) {
          return new cn.norvavio.pdf.document.binding.PdfDocumentTypeRadarBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for pdf_document_type_radar is invalid. Received: " + tag);
      }
      case cn.norvavio.pdf.picture.R.layout.pdf_document_type_unknown: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if("layout/pdf_document_type_unknown_0".equals(tag)) {
          return new cn.norvavio.pdf.document.binding.RecentRadarBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for pdf_document_type_unknown is invalid. Received: " + tag);
      }
      // The pdf_fill_* ids come from cn.norvavio.pdf.fillsign.R and bind to
      // cn.norvavio.pdf.reader.databinding. The three pdf_fill_float_* layouts each map to a class
      // named after the layout.
      case cn.norvavio.pdf.fillsign.R.layout.pdf_fill_float_bar_layout: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if("layout/pdf_fill_float_bar_layout_0".equals(tag)) {
          return new cn.norvavio.pdf.reader.databinding.PdfFillFloatBarLayoutBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for pdf_fill_float_bar_layout is invalid. Received: " + tag);
      }
      case cn.norvavio.pdf.fillsign.R.layout.pdf_fill_float_profile_view: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if("layout/pdf_fill_float_profile_view_0".equals(tag)) {
          return new cn.norvavio.pdf.reader.databinding.PdfFillFloatProfileViewBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for pdf_fill_float_profile_view is invalid. Received: " + tag);
      }
      case cn.norvavio.pdf.fillsign.R.layout.pdf_fill_float_sign_view: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if("layout/pdf_fill_float_sign_view_0".equals(tag)) {
          return new cn.norvavio.pdf.reader.databinding.PdfFillFloatSignViewBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for pdf_fill_float_sign_view is invalid. Received: " + tag);
      }
      // The layout name is spelled "spinnder", and the tag string must keep that spelling. The
      // binding class, PdfFillSpinnerItemBinding, uses "Spinner" instead.
      case cn.norvavio.pdf.fillsign.R.layout.pdf_fill_spinnder_item: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if("layout/pdf_fill_spinnder_item_0".equals(tag)) {
          return new cn.norvavio.pdf.reader.databinding.PdfFillSpinnerItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for pdf_fill_spinnder_item is invalid. Received: " + tag);
      }
      // pdf_fill_toolbar_layout binds to FillBottomBarBinding, not to a class with Toolbar in its
      // name, while pdf_toolbar_layout further down binds to PdfToolbarLayoutBinding. The two
      // toolbar layouts are distinct ids.
      case cn.norvavio.pdf.fillsign.R.layout.pdf_fill_toolbar_layout: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if("layout/pdf_fill_toolbar_layout_0".equals(tag)) {
          return new cn.norvavio.pdf.reader.databinding.FillBottomBarBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for pdf_fill_toolbar_layout is invalid. Received: " + tag);
      }
      case cn.norvavio.pdf.fillsign.R.layout.pdf_gesture_fragment: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if("layout/pdf_gesture_fragment_0".equals(tag)) {
          return new cn.norvavio.pdf.reader.databinding.PdfGestureFragmentBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for pdf_gesture_fragment is invalid. Received: " + tag);
      }
      case cn.norvavio.pdf.fillsign.R.layout.pdf_gesture_guide_dialog: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if("layout/pdf_gesture_guide_dialog_0".equals(tag)) {
          return new cn.norvavio.pdf.reader.databinding.PdfGestureGuideDialogBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for pdf_gesture_guide_dialog is invalid. Received: " + tag);
      }
      // pdf_img_preview_dialog binds to PdfImgPreviewDialogBinding, but pdf_img_preview_fragment
      // in the next case binds to ImgPreviewBinding, so related layouts do not share one naming
      // rule for their classes.
      case cn.norvavio.pdf.fillsign.R.layout.pdf_img_preview_dialog: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if("layout/pdf_img_preview_dialog_0".equals(tag)) {
          return new cn.norvavio.pdf.reader.databinding.PdfImgPreviewDialogBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for pdf_img_preview_dialog is invalid. Received: " + tag);
      }
      case cn.norvavio.pdf.fillsign.R.layout.pdf_img_preview_fragment: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if("layout/pdf_img_preview_fragment_0".equals(tag)) {
          return new cn.norvavio.pdf.reader.databinding.ImgPreviewBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for pdf_img_preview_fragment is invalid. Received: " + tag);
      }
      case cn.norvavio.pdf.fillsign.R.layout.pdf_outline_fragment: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if("layout/pdf_outline_fragment_0".equals(tag)) {
          // The layout pdf_outline_fragment binds to DrawerBinding, so the two names differ.
          return new cn.norvavio.pdf.reader.databinding.DrawerBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for pdf_outline_fragment is invalid. Received: " + tag);
      }
      // The outline and bookmark lists are inflated from the ViewStubs of pdf_outline_fragment and
      // bound through this case.
      case cn.norvavio.pdf.reader.R.layout.pdf_outline_list_layout: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if("layout/pdf_outline_list_layout_0".equals(tag)) {
          return new cn.norvavio.pdf.reader.databinding.OutlineListBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for pdf_outline_list_layout is invalid. Received: " + tag);
      }
      // This id is read from cn.norvavio.pdf.fillsign.R, and the binding comes from
      // cn.norvavio.pdf.picture.databinding.
      case cn.norvavio.pdf.fillsign.R.layout.pdf_picture_activity_layout: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if("layout/pdf_picture_activity_layout_0".equals(tag)) {
          return new cn.norvavio.pdf.picture.databinding.ChoosePictureBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for pdf_picture_activity_layout is invalid. Received: " + tag);
      }
      // The same split holds for the other pdf_picture_* ids read from cn.norvavio.pdf.fillsign.R
      // in the cases that follow. pdf_picture_all_picture_main_layout binds to AllPictureBinding.
      case cn.norvavio.pdf.fillsign.R.layout.pdf_picture_all_picture_main_layout: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if("layout/pdf_picture_all_picture_main_layout_0".equals(tag)) {
          return new cn.norvavio.pdf.picture.databinding.AllPictureBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for pdf_picture_all_picture_main_layout is invalid. Received: " + tag);
      }
      // pdf_picture_all_picture_popuplist_item_layout binds to ItemIconBinding, while the recycler
      // item layout in the next case binds to ImageItemBinding.
      case cn.norvavio.pdf.fillsign.R.layout.pdf_picture_all_picture_popuplist_item_layout: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if("layout/pdf_picture_all_picture_popuplist_item_layout_0".equals(tag)) {
          return new cn.norvavio.pdf.picture.databinding.ItemIconBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for pdf_picture_all_picture_popuplist_item_layout is invalid. Received: " + tag);
      }
      case cn.norvavio.pdf.fillsign.R.layout.pdf_picture_all_picture_recycler_item_layout: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if("layout/pdf_picture_all_picture_recycler_item_layout_0".equals(tag)) {
          return new cn.norvavio.pdf.picture.databinding.ImageItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for pdf_picture_all_picture_recycler_item_layout is invalid. Received: " + tag);
      }
      case cn.norvavio.pdf.fillsign.R.layout.pdf_picture_camera_layout: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if("layout/pdf_picture_camera_layout_0".equals(tag)) {
          return new cn.norvavio.pdf.picture.databinding.CameraBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for pdf_picture_camera_layout is invalid. Received: " + tag);
      }
      // Unlike its pdf_picture_* neighbours, this id is read from cn.norvavio.pdf.picture.R, as is
      // pdf_picture_popup_list_view_item. getLayoutId takes both from the same R class, so the
      // round trip holds for them.
      case cn.norvavio.pdf.picture.R.layout.pdf_picture_edit_filter_panel_layout: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if("layout/pdf_picture_edit_filter_panel_layout_0".equals(tag)) {
          return new cn.norvavio.pdf.picture.databinding.ModeSelectBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for pdf_picture_edit_filter_panel_layout is invalid. Received: " + tag);
      }
      // pdf_picture_edit_layout binds to CropBindingImpl, and pdf_picture_edit_filter_panel_layout
      // to ModeSelectBindingImpl. The two edit layouts are separate entries with separate tags.
      case cn.norvavio.pdf.fillsign.R.layout.pdf_picture_edit_layout: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if("layout/pdf_picture_edit_layout_0".equals(tag)) {
          return new cn.norvavio.pdf.picture.databinding.CropBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for pdf_picture_edit_layout is invalid. Received: " + tag);
      }
      case cn.norvavio.pdf.picture.R.layout.pdf_picture_popup_list_view_item: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if("layout/pdf_picture_popup_list_view_item_0".equals(tag)) {
          return new cn.norvavio.pdf.picture.databinding.IconTitleBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for pdf_picture_popup_list_view_item is invalid. Received: " + tag);
      }
      // pdf_picture_preview_layout binds to PreviewBindingImpl from
      // cn.norvavio.pdf.picture.databinding. It is a different layout from
      // pdf_img_preview_fragment, whose ImgPreviewBinding sits in
      // cn.norvavio.pdf.reader.databinding.
      case cn.norvavio.pdf.fillsign.R.layout.pdf_picture_preview_layout: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if("layout/pdf_picture_preview_layout_0".equals(tag)) {
          return new cn.norvavio.pdf.picture.databinding.PreviewBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for pdf_picture_preview_layout is invalid. Received: " + tag);
      }
      // pdf_picture_save_picture_bottom_sheet_dialog_item binds to TitleBindingImpl, and
      // pdf_picture_save_picture_main_layout to SavePictureBindingImpl. The tag literal spells the
      // long layout name in full, so a shortened tag lands on the IllegalArgumentException.
      case cn.norvavio.pdf.fillsign.R.layout.pdf_picture_save_picture_bottom_sheet_dialog_item: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if("layout/pdf_picture_save_picture_bottom_sheet_dialog_item_0".equals(tag)) {
          return new cn.norvavio.pdf.picture.databinding.TitleBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for pdf_picture_save_picture_bottom_sheet_dialog_item is invalid. Received: " + tag);
      }
      case cn.norvavio.pdf.fillsign.R.layout.pdf_picture_save_picture_main_layout: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if("layout/pdf_picture_save_picture_main_layout_0".equals(tag)) {
          return new cn.norvavio.pdf.picture.databinding.SavePictureBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for pdf_picture_save_picture_main_layout is invalid. Received: " + tag);
      }
      // ItemImageBindingImpl here, ImageItemBinding for the all_picture recycler item and
      // ItemIconBinding for the popup list item are three different classes, so when editing one
      // of these cases, go by the layout name in the label, not the class name.
      case cn.norvavio.pdf.fillsign.R.layout.pdf_picture_save_picture_recycler_item_layout: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if("layout/pdf_picture_save_picture_recycler_item_layout_0".equals(tag)) {
          return new cn.norvavio.pdf.picture.databinding.ItemImageBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for pdf_picture_save_picture_recycler_item_layout is invalid. Received: " + tag);
      }
      // The class drops the trailing Layout of pdf_reader_bottom_settings_layout, while
      // PdfSearchLayoutBinding and PdfToolbarLayoutBinding below keep it.
      case cn.norvavio.pdf.fillsign.R.layout.pdf_reader_bottom_settings_layout: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if("layout/pdf_reader_bottom_settings_layout_0".equals(tag)) {
          return new cn.norvavio.pdf.reader.databinding.PdfReaderBottomSettingsBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for pdf_reader_bottom_settings_layout is invalid. Received: " + tag);
      }
      // pdf_reader_main_layout is the only case whose binding, PdfShellBinding, lives in
      // cn.norvavio.pdf.viewer.binding; its id is still read from cn.norvavio.pdf.fillsign.R.
      case cn.norvavio.pdf.fillsign.R.layout.pdf_reader_main_layout: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if("layout/pdf_reader_main_layout_0".equals(tag)) {
          return new cn.norvavio.pdf.viewer.binding.PdfShellBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for pdf_reader_main_layout is invalid. Received: " + tag);
      }
      case cn.norvavio.pdf.fillsign.R.layout.pdf_reader_outline_bookmark_item_layout: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if("layout/pdf_reader_outline_bookmark_item_layout_0".equals(tag)) {
          // The bookmark item layout binds to OutlineItemBinding.
          return new cn.norvavio.pdf.reader.databinding.OutlineItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for pdf_reader_outline_bookmark_item_layout is invalid. Received: " + tag);
      }
      case cn.norvavio.pdf.fillsign.R.layout.pdf_search_layout: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if("layout/pdf_search_layout_0".equals(tag)) {
          return new cn.norvavio.pdf.reader.databinding.PdfSearchLayoutBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for pdf_search_layout is invalid. Received: " + tag);
      }
      // pdf_toolbar_decrypt_layout binds to FloatingBarBinding, a name unrelated to the layout's
      // own.
      case cn.norvavio.pdf.reader.R.layout.pdf_toolbar_decrypt_layout: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if("layout/pdf_toolbar_decrypt_layout_0".equals(tag)) {
          return new cn.norvavio.pdf.reader.databinding.FloatingBarBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for pdf_toolbar_decrypt_layout is invalid. Received: " + tag);
      }
      case cn.norvavio.pdf.fillsign.R.layout.pdf_toolbar_layout: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if("layout/pdf_toolbar_layout_0".equals(tag)) {
          return new cn.norvavio.pdf.reader.databinding.PdfToolbarLayoutBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for pdf_toolbar_layout is invalid. Received: " + tag);
      }
      // phone_home_path_gallery follows the picture rule: its id comes from
      // cn.norvavio.pdf.picture.R, and it binds to PathBarBinding in
      // cn.norvavio.pdf.document.binding.
      case cn.norvavio.pdf.picture.R.layout.phone_home_path_gallery: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if("layout/phone_home_path_gallery_0".equals(tag)) {
          return new cn.norvavio.pdf.document.binding.PathBarBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for phone_home_path_gallery is invalid. Received: " + tag);
      }
      // public_toolbar_layout binds to PublicToolbarLayoutBinding, named after the layout. The
      // other cn.pelveno.R layouts, circle_progress_layout, share_action_layout and
      // share_dialog_layout, bind to classes that are not.
      case cn.pelveno.R.layout.public_toolbar_layout: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if("layout/public_toolbar_layout_0".equals(tag)) {
          return new cn.norvavio.pdf.share.binding.PublicToolbarLayoutBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for public_toolbar_layout is invalid. Received: " + tag);
      }
      case cn.norvavio.pdf.picture.R.layout.radar_file_item_header: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if("layout/radar_file_item_header_0".equals(tag)) {
          return new cn.norvavio.pdf.document.binding.RadarFileItemHeaderBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for radar_file_item_header is invalid. Received: " + tag);
      }
      // share_action_layout binds to FileInfoBinding, and share_dialog_layout to ShareGridBinding.
      // getLayoutId returns cn.pelveno.R ids for both of their tags, matching the labels here.
      case cn.pelveno.R.layout.share_action_layout: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if("layout/share_action_layout_0".equals(tag)) {
          return new cn.norvavio.pdf.share.binding.FileInfoBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for share_action_layout is invalid. Received: " + tag);
      }
      case cn.pelveno.R.layout.share_dialog_layout: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if("layout/share_dialog_layout_0".equals(tag)) {
          return new cn.norvavio.pdf.share.binding.ShareGridBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for share_dialog_layout is invalid. Received: " + tag);
      }
      // Each case block ends in a return or a throw, so no case falls through into the next one.
      case cn.pelveno.R.layout.share_item_layout: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if("layout/share_item_layout_0".equals(tag)) {
          return new cn.norvavio.pdf.share.binding.ShareItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for share_item_layout is invalid. Received: " + tag);
      }
    }
    // Reached only when layoutId matches no case, for example 0 or any id not listed. No view or
    // tag is read on this path, so a null or untagged view does not fail here.
    return null;
  }

  /**
   * Reverse of getDataBinder: an exact tag string gives a layout id, and null or an unknown tag
   * gives 0, which Android does not use as a resource id. A caller cannot tell a null tag from an
   * unknown one by the result.
   */
  @Override
  public int getLayoutId(String tag) {
    // The null test has to come first, because a switch on a null String throws
    // NullPointerException.
    if (tag == null) {
      return 0;
    }
    // A String switch matches on equals, so the order of cases has no effect. Matching is
    // case-sensitive and exact. For example, "layout/activity_main_0" returns
    // cn.norvavio.pdf.fillsign.R.layout.activity_main, while "layout/activity_main_1" returns 0.
    switch(tag) {
      // Each tag has to return the id from the same R class as the getDataBinder case of the same
      // layout. Here "layout/activity_setting_layout_0" returns
      // cn.norvavio.pdf.picture.R.layout.activity_setting_layout, the label of the case that
      // builds ActivitySettingLayoutBinding.
      case "layout/activity_setting_layout_0":
        return cn.norvavio.pdf.picture.R.layout.activity_setting_layout;
      case "layout/pdf_convert_pic_recycler_footer_0":
        return cn.norvavio.pdf.fillsign.R.layout.pdf_convert_pic_recycler_footer;
      case "layout/pdf_fill_float_sign_view_0":
        return cn.norvavio.pdf.fillsign.R.layout.pdf_fill_float_sign_view;
      case "layout/pdf_outline_fragment_0":
        return cn.norvavio.pdf.fillsign.R.layout.pdf_outline_fragment;
      // This tag and pdf_toolbar_decrypt_layout's read cn.norvavio.pdf.reader.R and must keep the same
      // R class as their counterparts in getDataBinder, or the two methods may disagree on the id.
      case "layout/pdf_outline_list_layout_0":
        return cn.norvavio.pdf.reader.R.layout.pdf_outline_list_layout;
      case "layout/pdf_document_type_pdf_file_0":
        return cn.norvavio.pdf.picture.R.layout.pdf_document_type_pdf_file;
      case "layout/activity_sub_recently_layout_0":
        return cn.norvavio.pdf.picture.R.layout.activity_sub_recently_layout;
      case "layout/pdf_convert_pic_preview_recycler_item_0":
        return cn.norvavio.pdf.fillsign.R.layout.pdf_convert_pic_preview_recycler_item;
      case "layout/pdf_picture_save_picture_recycler_item_layout_0":
        return cn.norvavio.pdf.fillsign.R.layout.pdf_picture_save_picture_recycler_item_layout;
      case "layout/pdf_img_preview_dialog_0":
        return cn.norvavio.pdf.fillsign.R.layout.pdf_img_preview_dialog;
      case "layout/share_action_layout_0":
        return cn.pelveno.R.layout.share_action_layout;
      case "layout/pdf_gesture_fragment_0":
        return cn.norvavio.pdf.fillsign.R.layout.pdf_gesture_fragment;
      case "layout/pdf_document_type_unknown_0":
        return cn.norvavio.pdf.picture.R.layout.pdf_document_type_unknown;
      case "layout/activity_label_management_bottom_layout_0":
        return cn.norvavio.pdf.picture.R.layout.activity_label_management_bottom_layout;
      case "layout/activity_label_filter_0":
        return cn.norvavio.pdf.picture.R.layout.activity_label_filter;
      case "layout/share_dialog_layout_0":
        return cn.pelveno.R.layout.share_dialog_layout;
      case "layout/activity_label_modify_0":
        return cn.norvavio.pdf.picture.R.layout.activity_label_modify;
      // "layout/pdf_picture_activity_layout_0" returns the fillsign id that getDataBinder switches
      // on, so passing the result back with the same view reaches ChoosePictureBinding.
      case "layout/pdf_picture_activity_layout_0":
        return cn.norvavio.pdf.fillsign.R.layout.pdf_picture_activity_layout;
      case "layout/activity_label_main_0":
        return cn.norvavio.pdf.picture.R.layout.activity_label_main;
      case "layout/pdf_picture_save_picture_main_layout_0":
        return cn.norvavio.pdf.fillsign.R.layout.pdf_picture_save_picture_main_layout;
      case "layout/activity_label_result_0":
        return cn.norvavio.pdf.picture.R.layout.activity_label_result;
      case "layout/pdf_gesture_guide_dialog_0":
        return cn.norvavio.pdf.fillsign.R.layout.pdf_gesture_guide_dialog;
      case "layout/activity_label_management_layout_0":
        return cn.norvavio.pdf.picture.R.layout.activity_label_management_layout;
      case "layout/pdf_picture_all_picture_popuplist_item_layout_0":
        return cn.norvavio.pdf.fillsign.R.layout.pdf_picture_all_picture_popuplist_item_layout;
      case "layout/fragment_recent_fill_0":
        return cn.norvavio.pdf.fillsign.R.layout.fragment_recent_fill;
      case "layout/pdf_reader_bottom_settings_layout_0":
        return cn.norvavio.pdf.fillsign.R.layout.pdf_reader_bottom_settings_layout;
      case "layout/back_problem_single_select_0":
        return cn.norvavio.pdf.fillsign.R.layout.back_problem_single_select;
      case "layout/activity_recently_layout_0":
        return cn.norvavio.pdf.picture.R.layout.activity_recently_layout;
      case "layout/activity_label_empty_layout_0":
        return cn.norvavio.pdf.picture.R.layout.activity_label_empty_layout;
      case "layout/activity_file_search_layout_0":
        return cn.norvavio.pdf.picture.R.layout.activity_file_search_layout;
      case "layout/activity_phone_document_layout_0":
        return cn.norvavio.pdf.picture.R.layout.activity_phone_document_layout;
      case "layout/activity_fill_home_about_0":
        return cn.norvavio.pdf.fillsign.R.layout.activity_fill_home_about;
      case "layout/dialog_external_backup_tip_layout_0":
        return cn.norvavio.pdf.picture.R.layout.dialog_external_backup_tip_layout;
      case "layout/pdf_convert_pic_preview_fragment_0":
        return cn.norvavio.pdf.fillsign.R.layout.pdf_convert_pic_preview_fragment;
      case "layout/circle_progress_layout_0":
        return cn.pelveno.R.layout.circle_progress_layout;
      case "layout/pdf_picture_popup_list_view_item_0":
        return cn.norvavio.pdf.picture.R.layout.pdf_picture_popup_list_view_item;
      case "layout/pdf_fill_spinnder_item_0":
        return cn.norvavio.pdf.fillsign.R.layout.pdf_fill_spinnder_item;
      case "layout/pdf_fill_toolbar_layout_0":
        return cn.norvavio.pdf.fillsign.R.layout.pdf_fill_toolbar_layout;
      case "layout/fragment_user_info_0":
        return cn.norvavio.pdf.fillsign.R.layout.fragment_user_info;
      case "layout/pdf_fill_float_profile_view_0":
        return cn.norvavio.pdf.fillsign.R.layout.pdf_fill_float_profile_view;
      case "layout/public_toolbar_layout_0":
        return cn.pelveno.R.layout.public_toolbar_layout;
      case "layout/pdf_document_type_more_0":
        return cn.norvavio.pdf.picture.R.layout.pdf_document_type_more;
      case "layout/pdf_picture_edit_layout_0":
        return cn.norvavio.pdf.fillsign.R.layout.pdf_picture_edit_layout;
      case "layout/activity_main_0":
        return cn.norvavio.pdf.fillsign.R.layout.activity_main;
      case "layout/activity_all_document_layout_0":
        return cn.norvavio.pdf.picture.R.layout.activity_all_document_layout;
      case "layout/radar_file_item_header_0":
        return cn.norvavio.pdf.picture.R.layout.radar_file_item_header;
      case "layout/activity_label_management_item_layout_0":
        return cn.norvavio.pdf.picture.R.layout.activity_label_management_item_layout;
      case "layout/pdf_fill_float_bar_layout_0":
        return cn.norvavio.pdf.fillsign.R.layout.pdf_fill_float_bar_layout;
      case "layout/pdf_reader_main_layout_0":
        return cn.norvavio.pdf.fillsign.R.layout.pdf_reader_main_layout;
      case "layout/pdf_picture_camera_layout_0":
        return cn.norvavio.pdf.fillsign.R.layout.pdf_picture_camera_layout;
      case "layout/share_item_layout_0":
        return cn.pelveno.R.layout.share_item_layout;
      case "layout/pdf_convert_pic_model_recycler_item_0":
        return cn.norvavio.pdf.fillsign.R.layout.pdf_convert_pic_model_recycler_item;
      case "layout/pdf_convert_pic_output_pop_window_0":
        return cn.norvavio.pdf.fillsign.R.layout.pdf_convert_pic_output_pop_window;
      case "layout/pdf_convert_pic_recycler_header_0":
        return cn.norvavio.pdf.fillsign.R.layout.pdf_convert_pic_recycler_header;
      case "layout/pdf_picture_all_picture_recycler_item_layout_0":
        return cn.norvavio.pdf.fillsign.R.layout.pdf_picture_all_picture_recycler_item_layout;
      case "layout/activity_fill_sign_back_problem_0":
        return cn.norvavio.pdf.fillsign.R.layout.activity_fill_sign_back_problem;
      case "layout/pdf_document_type_directory_0":
        return cn.norvavio.pdf.picture.R.layout.pdf_document_type_directory;
      case "layout/activity_label_choose_0":
        return cn.norvavio.pdf.picture.R.layout.activity_label_choose;
      case "layout/pdf_picture_save_picture_bottom_sheet_dialog_item_0":
        return cn.norvavio.pdf.fillsign.R.layout.pdf_picture_save_picture_bottom_sheet_dialog_item;
      case "layout/pdf_convert_page_select_fragment_0":
        return cn.norvavio.pdf.fillsign.R.layout.pdf_convert_page_select_fragment;
      case "layout/pdf_document_type_radar_0":
        return cn.norvavio.pdf.picture.R.layout.pdf_document_type_radar;
      case "layout/pdf_picture_all_picture_main_layout_0":
        return cn.norvavio.pdf.fillsign.R.layout.pdf_picture_all_picture_main_layout;
      case "layout/pdf_picture_edit_filter_panel_layout_0":
        return cn.norvavio.pdf.picture.R.layout.pdf_picture_edit_filter_panel_layout;
      case "layout/pdf_search_layout_0":
        return cn.norvavio.pdf.fillsign.R.layout.pdf_search_layout;
      case "layout/dialog_external_backup_layout_0":
        return cn.norvavio.pdf.picture.R.layout.dialog_external_backup_layout;
      case "layout/pdf_document_type_gray_prompt_0":
        return cn.norvavio.pdf.picture.R.layout.pdf_document_type_gray_prompt;
      case "layout/pdf_toolbar_layout_0":
        return cn.norvavio.pdf.fillsign.R.layout.pdf_toolbar_layout;
      case "layout/pdf_picture_preview_layout_0":
        return cn.norvavio.pdf.fillsign.R.layout.pdf_picture_preview_layout;
      case "layout/pdf_document_type_gray_non_prompt_0":
        return cn.norvavio.pdf.picture.R.layout.pdf_document_type_gray_non_prompt;
      case "layout/pdf_convert_page_select_recycler_item_0":
        return cn.norvavio.pdf.fillsign.R.layout.pdf_convert_page_select_recycler_item;
      case "layout/dialog_external_check_permission_0":
        return cn.norvavio.pdf.picture.R.layout.dialog_external_check_permission;
      case "layout/activity_label_main_item_0":
        return cn.norvavio.pdf.picture.R.layout.activity_label_main_item;
      case "layout/pdf_reader_outline_bookmark_item_layout_0":
        return cn.norvavio.pdf.fillsign.R.layout.pdf_reader_outline_bookmark_item_layout;
      case "layout/activity_bottom_sheet_file_select_0":
        return cn.norvavio.pdf.fillsign.R.layout.activity_bottom_sheet_file_select;
      case "layout/pdf_toolbar_decrypt_layout_0":
        return cn.norvavio.pdf.reader.R.layout.pdf_toolbar_decrypt_layout;
      case "layout/phone_home_path_gallery_0":
        return cn.norvavio.pdf.picture.R.layout.phone_home_path_gallery;
      case "layout/activity_label_filter_bottom_layout_0":
        return cn.norvavio.pdf.picture.R.layout.activity_label_filter_bottom_layout;
      case "layout/pdf_img_preview_fragment_0":
        return cn.norvavio.pdf.fillsign.R.layout.pdf_img_preview_fragment;
      // Unknown tags break out and share the final return 0. No exception is thrown for them,
      // unlike a wrong tag in getDataBinder.
      default:
        break;
    }
    return 0;
  }

  /**
   * Uses localId directly as an index into InnerBrLookup.sKeys. For example, 0 gives "_all", 1
   * gives "VM", 21 gives "vm", and 22 or -1 gives null. "VM" and "vm" are separate entries at
   * different positions.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // Stays null for any id outside 0 to sKeys.length - 1, and that null is what the caller
    // receives.
    String tmpVal = null;
    // Both bounds are needed: without the lower one, a negative id would throw
    // ArrayIndexOutOfBoundsException instead of returning null. Reading sKeys.length keeps the
    // upper bound right when names are added or removed.
    if (localId >= 0 && localId < InnerBrLookup.sKeys.length) {
        tmpVal = InnerBrLookup.sKeys[localId];
    }
    return tmpVal;
  }

  /**
   * Returns null for each layout id, so none of the layouts above can be bound from an array of
   * root views through this mapper; only the single-view overload builds bindings.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    return null;
  }

  /**
   * Keeping the names in a nested class means the array is created only when sKeys is first read.
   * A negative id short-circuits before that read, so the first convertBrIdToString call with a
   * non-negative id triggers it.
   */
  private static class InnerBrLookup {
    /**
     * The position of each name is the id convertBrIdToString accepts for it: "_all" is 0,
     * "viewModel" is 20 and "vm" is 21, out of 22 names. Inserting a name shifts each later id by
     * one, so callers holding the old numbers would get different names.
     */
    static String[] sKeys = new String[]{
      "_all",
      "VM",
      "bottomBar",
      "bottomBarVM",
      "convert2PicVm",
      "dialogVM",
      "drawer",
      "floatBar",
      "gesture",
      "guide",
      "item",
      "model",
      "pagePreviewVM",
      "search",
      "selectionItem",
      "settingVM",
      "share",
      "signBar",
      "thumbnailVM",
      "titleBar",
      "viewModel",
      "vm"};
  }
}
