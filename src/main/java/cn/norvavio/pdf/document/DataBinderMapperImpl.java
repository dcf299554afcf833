/*
 * Turns this module's data-binding layouts into generated binding objects. A static table maps
 * each R.layout resource id to a dense internal id from 1 to 60, and getDataBinder uses that id to
 * route to one of two switch methods. Each switch case checks the root view's tag against the
 * exact expected string, then either builds the binding class paired with that layout or throws.
 * getLayoutId goes the other way, from a tag string back to a resource id, through a table built
 * on first use. collectDependencies lists the mappers of other packages.
 */
package cn.norvavio.pdf.document;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import cn.norvavio.pdf.document.binding.ActivityAllDocumentLayoutBinding;
import cn.norvavio.pdf.document.binding.ActivityFileSearchLayoutBinding;
import cn.norvavio.pdf.document.binding.ActivityLabelChooseBindingImpl;
import cn.norvavio.pdf.document.binding.ActivityLabelEmptyLayoutBinding;
import cn.norvavio.pdf.document.binding.ActivityLabelMainBinding;
import cn.norvavio.pdf.document.binding.ActivityLabelMainItemBinding;
import cn.norvavio.pdf.document.binding.ActivityLabelManagementBottomLayoutBinding;
import cn.norvavio.pdf.document.binding.ActivityLabelResultBinding;
import cn.norvavio.pdf.document.binding.ActivityPdfFileCloudSearchLayoutBinding;
import cn.norvavio.pdf.document.binding.ActivityRecentlyLayoutBinding;
import cn.norvavio.pdf.document.binding.ActivitySaveRootdirBinding;
import cn.norvavio.pdf.document.binding.ActivitySettingLayoutBinding;
import cn.norvavio.pdf.document.binding.ActivitySubRecentlyLayoutBinding;
import cn.norvavio.pdf.document.binding.ActivityToolDocumentLayoutBinding;
import cn.norvavio.pdf.document.binding.BackupProgressBinding;
import cn.norvavio.pdf.document.binding.CheckItemBinding;
import cn.norvavio.pdf.document.binding.CloudDocumentBinding;
import cn.norvavio.pdf.document.binding.CloudDocumentTypeFileBinding;
import cn.norvavio.pdf.document.binding.CloudPdfFileBinding;
import cn.norvavio.pdf.document.binding.CloudUnsignBinding;
import cn.norvavio.pdf.document.binding.DialogExternalCheckPermissionBinding;
import cn.norvavio.pdf.document.binding.DialogPdfConverterBinding;
import cn.norvavio.pdf.document.binding.DialogShareLayoutItemBinding;
import cn.norvavio.pdf.document.binding.DialogShareLoadingLayoutBinding;
import cn.norvavio.pdf.document.binding.DocumentItemBinding;
import cn.norvavio.pdf.document.binding.DocumentListBinding;
import cn.norvavio.pdf.document.binding.EmptyLayoutBinding;
import cn.norvavio.pdf.document.binding.EmptyRecyclerBinding;
import cn.norvavio.pdf.document.binding.FavoriteTabsBinding;
import cn.norvavio.pdf.document.binding.FilesItemBinding;
import cn.norvavio.pdf.document.binding.FileRadarItemBinding;
import cn.norvavio.pdf.document.binding.FourTextBinding;
import cn.norvavio.pdf.document.binding.FragmentLocalDocumentLayoutBinding;
import cn.norvavio.pdf.document.binding.FragmentMainHomeBinding;
import cn.norvavio.pdf.document.binding.GoogleItemFileLayoutBinding;
import cn.norvavio.pdf.document.binding.LabelFilterBinding;
import cn.norvavio.pdf.document.binding.LabelManagementBinding;
import cn.norvavio.pdf.document.binding.LabelModifyBindingImpl;
import cn.norvavio.pdf.document.binding.OkButtonBinding;
import cn.norvavio.pdf.document.binding.PathBarBinding;
import cn.norvavio.pdf.document.binding.PdfDocumentAdItemBinding;
import cn.norvavio.pdf.document.binding.PdfDocumentTypeDirectoryBinding;
import cn.norvavio.pdf.document.binding.PdfDocumentTypeGrayNonPromptBinding;
import cn.norvavio.pdf.document.binding.PdfDocumentTypeGrayPromptBinding;
import cn.norvavio.pdf.document.binding.PdfDocumentTypeRadarBinding;
import cn.norvavio.pdf.document.binding.PdfDocumentTypeToolsGroupBinding;
import cn.norvavio.pdf.document.binding.PdfSavePathContentItemBinding;
import cn.norvavio.pdf.document.binding.PdfSavePathTitleItemBinding;
import cn.norvavio.pdf.document.binding.PhoneDocumentBinding;
import cn.norvavio.pdf.document.binding.PublicLocalFileDownloadDialogBinding;
import cn.norvavio.pdf.document.binding.RadarFileItemHeaderBinding;
import cn.norvavio.pdf.document.binding.RadarFolderHeaderBinding;
import cn.norvavio.pdf.document.binding.RadarIconItemBinding;
import cn.norvavio.pdf.document.binding.RadarItemBinding;
import cn.norvavio.pdf.document.binding.RecentDocumentsBinding;
import cn.norvavio.pdf.document.binding.RecentRadarBinding;
import cn.norvavio.pdf.document.binding.RecycleTitleBinding;
import cn.norvavio.pdf.document.binding.SavePathBinding;
import cn.norvavio.pdf.document.binding.SendDocumentBinding;
import cn.norvavio.pdf.document.binding.SettingsBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds no instance fields; every method reads only the static tables below, so all instances
 * behave the same and carry no per-object state.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Internal ids run from 1 to 60 with no gaps, one per layout, in alphabetical order of layout
   * name. They must stay positive, because SparseIntArray.get returns 0 for an absent key and
   * getDataBinder treats 0 as "not a layout of this module".
   */
  private static final int LAYOUT_ACTIVITYALLDOCUMENTLAYOUT = 1;

  /**
   * Each constant name is LAYOUT_ followed by the layout name in upper case with the underscores
   * removed, so the constant for a layout can be found by its resource name.
   */
  private static final int LAYOUT_ACTIVITYFAVORITEANDLABELSLAYOUT = 2;

  private static final int LAYOUT_ACTIVITYFILESEARCHLAYOUT = 3;

  private static final int LAYOUT_ACTIVITYLABELCHOOSE = 4;

  private static final int LAYOUT_ACTIVITYLABELEMPTYLAYOUT = 5;

  private static final int LAYOUT_ACTIVITYLABELFILTER = 6;

  private static final int LAYOUT_ACTIVITYLABELFILTERBOTTOMLAYOUT = 7;

  private static final int LAYOUT_ACTIVITYLABELMAIN = 8;

  private static final int LAYOUT_ACTIVITYLABELMAINITEM = 9;

  private static final int LAYOUT_ACTIVITYLABELMANAGEMENTBOTTOMLAYOUT = 10;

  private static final int LAYOUT_ACTIVITYLABELMANAGEMENTITEMLAYOUT = 11;

  private static final int LAYOUT_ACTIVITYLABELMANAGEMENTLAYOUT = 12;

  private static final int LAYOUT_ACTIVITYLABELMODIFY = 13;

  private static final int LAYOUT_ACTIVITYLABELRESULT = 14;

  private static final int LAYOUT_ACTIVITYPDFFILECLOUDSEARCHLAYOUT = 15;

  private static final int LAYOUT_ACTIVITYPHONEDOCUMENTLAYOUT = 16;

  private static final int LAYOUT_ACTIVITYRECENTLYLAYOUT = 17;

  private static final int LAYOUT_ACTIVITYSAVEROOTDIR = 18;

  private static final int LAYOUT_ACTIVITYSENDDOCUMENTLAYOUT = 19;

  private static final int LAYOUT_ACTIVITYSETTINGLAYOUT = 20;

  private static final int LAYOUT_ACTIVITYSUBRECENTLYLAYOUT = 21;

  private static final int LAYOUT_ACTIVITYTOOLDOCUMENTLAYOUT = 22;

  private static final int LAYOUT_CLOUDDOCUMENTTYPEFILE = 23;

  private static final int LAYOUT_CLOUDDOCUMENTTYPEFOLDER = 24;

  private static final int LAYOUT_CLOUDFOLDERITEM = 25;

  private static final int LAYOUT_CLOUDLISTITEMLAYOUT = 26;

  private static final int LAYOUT_CLOUDPDFFILE = 27;

  private static final int LAYOUT_DIALOGEXTERNALBACKUPLAYOUT = 28;

  private static final int LAYOUT_DIALOGEXTERNALBACKUPTIPLAYOUT = 29;

  private static final int LAYOUT_DIALOGEXTERNALCHECKPERMISSION = 30;

  private static final int LAYOUT_DIALOGPDFCONVERTER = 31;

  private static final int LAYOUT_DIALOGSHARELAYOUT = 32;

  private static final int LAYOUT_DIALOGSHARELAYOUTITEM = 33;

  private static final int LAYOUT_DIALOGSHARELOADINGLAYOUT = 34;

  private static final int LAYOUT_FILESITEM = 35;

  private static final int LAYOUT_FRAGMENTCLOUDDOCUMENTLAYOUT = 36;

  private static final int LAYOUT_FRAGMENTFAVORITEDOCUMENTLAYOUT = 37;

  private static final int LAYOUT_FRAGMENTHOME = 38;

  private static final int LAYOUT_FRAGMENTLOCALDOCUMENTLAYOUT = 39;

  private static final int LAYOUT_FRAGMENTMAINHOME = 40;

  private static final int LAYOUT_FRAGMENTRECENTDOCUMENTLAYOUT = 41;

  private static final int LAYOUT_FRAGMENTTOOLCLOUDUNSIGNLAYOUT = 42;

  private static final int LAYOUT_GOOGLEITEMFILELAYOUT = 43;

  private static final int LAYOUT_PDFDOCUMENTADITEM = 44;

  private static final int LAYOUT_PDFDOCUMENTTOOLPDFFILE = 45;

  private static final int LAYOUT_PDFDOCUMENTTYPEDIRECTORY = 46;

  private static final int LAYOUT_PDFDOCUMENTTYPEGRAYNONPROMPT = 47;

  private static final int LAYOUT_PDFDOCUMENTTYPEGRAYPROMPT = 48;

  private static final int LAYOUT_PDFDOCUMENTTYPEGRAYSEPARATOR = 49;

  /**
   * Id 50 is the last one handled by createBindingGroupOne, since (50 - 1) / 50 = 0 in
   * getDataBinder.
   */
  private static final int LAYOUT_PDFDOCUMENTTYPEMORE = 50;

  /**
   * Id 51 is the first one handled by createBindingGroupTwo, since (51 - 1) / 50 = 1.
   */
  private static final int LAYOUT_PDFDOCUMENTTYPEPDFFILE = 51;

  private static final int LAYOUT_PDFDOCUMENTTYPERADAR = 52;

  private static final int LAYOUT_PDFDOCUMENTTYPETOOLSGROUP = 53;

  private static final int LAYOUT_PDFDOCUMENTTYPEUNKNOWN = 54;

  private static final int LAYOUT_PDFFRAGMENTSAVEPATHLAYOUT = 55;

  private static final int LAYOUT_PDFSAVEPATHCONTENTITEM = 56;

  private static final int LAYOUT_PDFSAVEPATHTITLEITEM = 57;

  private static final int LAYOUT_PHONEHOMEPATHGALLERY = 58;

  private static final int LAYOUT_PUBLICLOCALFILEDOWNLOADDIALOG = 59;

  /**
   * Id 60 is the highest. The sizes 60 passed to LAYOUT_IDS and to the TAGS map match this count
   * of layouts.
   */
  private static final int LAYOUT_RADARFILEITEMHEADER = 60;

  /**
   * Maps each R.layout resource id to its internal id. Its capacity of 60 equals the number of put
   * calls in the static block. Looking up a resource id that was never put returns 0.
   */
  private static final SparseIntArray LAYOUT_IDS = new SparseIntArray(60);

  static {
    // Each put pairs one layout resource with its constant. A layout left out of this block never
    // reaches a switch case, because getDataBinder returns null before it even reads the view's
    // tag.
    LAYOUT_IDS.put(R.layout.activity_all_document_layout, LAYOUT_ACTIVITYALLDOCUMENTLAYOUT);
    LAYOUT_IDS.put(R.layout.activity_favorite_and_labels_layout, LAYOUT_ACTIVITYFAVORITEANDLABELSLAYOUT);
    LAYOUT_IDS.put(R.layout.activity_file_search_layout, LAYOUT_ACTIVITYFILESEARCHLAYOUT);
    LAYOUT_IDS.put(R.layout.activity_label_choose, LAYOUT_ACTIVITYLABELCHOOSE);
    LAYOUT_IDS.put(R.layout.activity_label_empty_layout, LAYOUT_ACTIVITYLABELEMPTYLAYOUT);
    LAYOUT_IDS.put(R.layout.activity_label_filter, LAYOUT_ACTIVITYLABELFILTER);
    LAYOUT_IDS.put(R.layout.activity_label_filter_bottom_layout, LAYOUT_ACTIVITYLABELFILTERBOTTOMLAYOUT);
    LAYOUT_IDS.put(R.layout.activity_label_main, LAYOUT_ACTIVITYLABELMAIN);
    LAYOUT_IDS.put(R.layout.activity_label_main_item, LAYOUT_ACTIVITYLABELMAINITEM);
    LAYOUT_IDS.put(R.layout.activity_label_management_bottom_layout, LAYOUT_ACTIVITYLABELMANAGEMENTBOTTOMLAYOUT);
    LAYOUT_IDS.put(R.layout.activity_label_management_item_layout, LAYOUT_ACTIVITYLABELMANAGEMENTITEMLAYOUT);
    LAYOUT_IDS.put(R.layout.activity_label_management_layout, LAYOUT_ACTIVITYLABELMANAGEMENTLAYOUT);
    LAYOUT_IDS.put(R.layout.activity_label_modify, LAYOUT_ACTIVITYLABELMODIFY);
    LAYOUT_IDS.put(R.layout.activity_label_result, LAYOUT_ACTIVITYLABELRESULT);
    LAYOUT_IDS.put(R.layout.activity_pdf_file_cloud_search_layout, LAYOUT_ACTIVITYPDFFILECLOUDSEARCHLAYOUT);
    LAYOUT_IDS.put(R.layout.activity_phone_document_layout, LAYOUT_ACTIVITYPHONEDOCUMENTLAYOUT);
    LAYOUT_IDS.put(R.layout.activity_recently_layout, LAYOUT_ACTIVITYRECENTLYLAYOUT);
    LAYOUT_IDS.put(R.layout.activity_save_rootdir, LAYOUT_ACTIVITYSAVEROOTDIR);
    LAYOUT_IDS.put(R.layout.activity_send_document_layout, LAYOUT_ACTIVITYSENDDOCUMENTLAYOUT);
    LAYOUT_IDS.put(R.layout.activity_setting_layout, LAYOUT_ACTIVITYSETTINGLAYOUT);
    LAYOUT_IDS.put(R.layout.activity_sub_recently_layout, LAYOUT_ACTIVITYSUBRECENTLYLAYOUT);
    LAYOUT_IDS.put(R.layout.activity_tool_document_layout, LAYOUT_ACTIVITYTOOLDOCUMENTLAYOUT);
    LAYOUT_IDS.put(R.layout.cloud_document_type_file, LAYOUT_CLOUDDOCUMENTTYPEFILE);
    LAYOUT_IDS.put(R.layout.cloud_document_type_folder, LAYOUT_CLOUDDOCUMENTTYPEFOLDER);
    LAYOUT_IDS.put(R.layout.cloud_folder_item, LAYOUT_CLOUDFOLDERITEM);
    LAYOUT_IDS.put(R.layout.cloud_list_item_layout, LAYOUT_CLOUDLISTITEMLAYOUT);
    LAYOUT_IDS.put(R.layout.cloud_pdf_file, LAYOUT_CLOUDPDFFILE);
    LAYOUT_IDS.put(R.layout.dialog_external_backup_layout, LAYOUT_DIALOGEXTERNALBACKUPLAYOUT);
    LAYOUT_IDS.put(R.layout.dialog_external_backup_tip_layout, LAYOUT_DIALOGEXTERNALBACKUPTIPLAYOUT);
    LAYOUT_IDS.put(R.layout.dialog_external_check_permission, LAYOUT_DIALOGEXTERNALCHECKPERMISSION);
    LAYOUT_IDS.put(R.layout.dialog_pdf_converter, LAYOUT_DIALOGPDFCONVERTER);
    LAYOUT_IDS.put(R.layout.dialog_share_layout, LAYOUT_DIALOGSHARELAYOUT);
    LAYOUT_IDS.put(R.layout.dialog_share_layout_item, LAYOUT_DIALOGSHARELAYOUTITEM);
    LAYOUT_IDS.put(R.layout.dialog_share_loading_layout, LAYOUT_DIALOGSHARELOADINGLAYOUT);
    LAYOUT_IDS.put(R.layout.files_item, LAYOUT_FILESITEM);
    LAYOUT_IDS.put(R.layout.fragment_cloud_document_layout, LAYOUT_FRAGMENTCLOUDDOCUMENTLAYOUT);
    LAYOUT_IDS.put(R.layout.fragment_favorite_document_layout, LAYOUT_FRAGMENTFAVORITEDOCUMENTLAYOUT);
    LAYOUT_IDS.put(R.layout.fragment_home, LAYOUT_FRAGMENTHOME);
    LAYOUT_IDS.put(R.layout.fragment_local_document_layout, LAYOUT_FRAGMENTLOCALDOCUMENTLAYOUT);
    LAYOUT_IDS.put(R.layout.fragment_main_home, LAYOUT_FRAGMENTMAINHOME);
    LAYOUT_IDS.put(R.layout.fragment_recent_document_layout, LAYOUT_FRAGMENTRECENTDOCUMENTLAYOUT);
    LAYOUT_IDS.put(R.layout.fragment_tool_cloud_unsign_layout, LAYOUT_FRAGMENTTOOLCLOUDUNSIGNLAYOUT);
    LAYOUT_IDS.put(R.layout.google_item_file_layout, LAYOUT_GOOGLEITEMFILELAYOUT);
    LAYOUT_IDS.put(R.layout.pdf_document_ad_item, LAYOUT_PDFDOCUMENTADITEM);
    LAYOUT_IDS.put(R.layout.pdf_document_tool_pdf_file, LAYOUT_PDFDOCUMENTTOOLPDFFILE);
    LAYOUT_IDS.put(R.layout.pdf_document_type_directory, LAYOUT_PDFDOCUMENTTYPEDIRECTORY);
    LAYOUT_IDS.put(R.layout.pdf_document_type_gray_non_prompt, LAYOUT_PDFDOCUMENTTYPEGRAYNONPROMPT);
    LAYOUT_IDS.put(R.layout.pdf_document_type_gray_prompt, LAYOUT_PDFDOCUMENTTYPEGRAYPROMPT);
    LAYOUT_IDS.put(R.layout.pdf_document_type_gray_separator, LAYOUT_PDFDOCUMENTTYPEGRAYSEPARATOR);
    LAYOUT_IDS.put(R.layout.pdf_document_type_more, LAYOUT_PDFDOCUMENTTYPEMORE);
    LAYOUT_IDS.put(R.layout.pdf_document_type_pdf_file, LAYOUT_PDFDOCUMENTTYPEPDFFILE);
    LAYOUT_IDS.put(R.layout.pdf_document_type_radar, LAYOUT_PDFDOCUMENTTYPERADAR);
    LAYOUT_IDS.put(R.layout.pdf_document_type_tools_group, LAYOUT_PDFDOCUMENTTYPETOOLSGROUP);
    LAYOUT_IDS.put(R.layout.pdf_document_type_unknown, LAYOUT_PDFDOCUMENTTYPEUNKNOWN);
    LAYOUT_IDS.put(R.layout.pdf_fragment_save_path_layout, LAYOUT_PDFFRAGMENTSAVEPATHLAYOUT);
    LAYOUT_IDS.put(R.layout.pdf_save_path_content_item, LAYOUT_PDFSAVEPATHCONTENTITEM);
    LAYOUT_IDS.put(R.layout.pdf_save_path_title_item, LAYOUT_PDFSAVEPATHTITLEITEM);
    LAYOUT_IDS.put(R.layout.phone_home_path_gallery, LAYOUT_PHONEHOMEPATHGALLERY);
    LAYOUT_IDS.put(R.layout.public_local_file_download_dialog, LAYOUT_PUBLICLOCALFILEDOWNLOADDIALOG);
    // This last put is id 60, so the block puts each id from 1 to 60 exactly once.
    LAYOUT_IDS.put(R.layout.radar_file_item_header, LAYOUT_RADARFILEITEMHEADER);
  }

  /**
   * Builds the binding for internal ids 1 to 50. Each case accepts the view only when its tag is
   * exactly "layout/<layout name>_0" for that layout. Any other tag, including a tag that is not a
   * String, fails the equals test and raises IllegalArgumentException with the layout name and the
   * tag received. An id with no case here falls through to null.
   */
  private final ViewDataBinding createBindingGroupOne(DataBindingComponent component, View view, int internalId, Object tag) {
    // Switches on the internal id rather than on the resource id, so every case label is one of
    // the small compile-time constants declared above.
    switch(internalId) {
      case LAYOUT_ACTIVITYALLDOCUMENTLAYOUT: {
        // Calls equals on the literal, not on tag, so a tag of any type is compared without a
        // cast. getDataBinder has already thrown for a null tag.
        if ("layout/activity_all_document_layout_0".equals(tag)) {
          // Passes the component and the root view straight to the binding's constructor. This
          // mapper keeps no reference to the object it returns.
          return new ActivityAllDocumentLayoutBinding(component, view);
        }
        // Reached only when the internal id matched but the tag did not. For example, a view
        // inflated for activity_all_document_layout but tagged "layout/fragment_home_0" ends here
        // instead of being bound by a class that does not fit it.
        throw new IllegalArgumentException("The tag for activity_all_document_layout is invalid. Received: " + tag);
      }
      // Each case fixes which binding class a layout gets, and that class need not share the
      // layout's name: this layout yields FavoriteTabsBinding. To change a layout's binding class,
      // edit its case; neither LAYOUT_IDS nor TAGS records which class is used.
      case  LAYOUT_ACTIVITYFAVORITEANDLABELSLAYOUT: {
        if ("layout/activity_favorite_and_labels_layout_0".equals(tag)) {
          return new FavoriteTabsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_favorite_and_labels_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYFILESEARCHLAYOUT: {
        if ("layout/activity_file_search_layout_0".equals(tag)) {
          return new ActivityFileSearchLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_file_search_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYLABELCHOOSE: {
        if ("layout/activity_label_choose_0".equals(tag)) {
          return new ActivityLabelChooseBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_label_choose is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYLABELEMPTYLAYOUT: {
        if ("layout/activity_label_empty_layout_0".equals(tag)) {
          return new ActivityLabelEmptyLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_label_empty_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYLABELFILTER: {
        if ("layout/activity_label_filter_0".equals(tag)) {
          return new LabelFilterBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_label_filter is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYLABELFILTERBOTTOMLAYOUT: {
        if ("layout/activity_label_filter_bottom_layout_0".equals(tag)) {
          return new OkButtonBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_label_filter_bottom_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYLABELMAIN: {
        if ("layout/activity_label_main_0".equals(tag)) {
          return new ActivityLabelMainBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_label_main is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYLABELMAINITEM: {
        if ("layout/activity_label_main_item_0".equals(tag)) {
          return new ActivityLabelMainItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_label_main_item is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYLABELMANAGEMENTBOTTOMLAYOUT: {
        if ("layout/activity_label_management_bottom_layout_0".equals(tag)) {
          return new ActivityLabelManagementBottomLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_label_management_bottom_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYLABELMANAGEMENTITEMLAYOUT: {
        if ("layout/activity_label_management_item_layout_0".equals(tag)) {
          return new CheckItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_label_management_item_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYLABELMANAGEMENTLAYOUT: {
        if ("layout/activity_label_management_layout_0".equals(tag)) {
          return new LabelManagementBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_label_management_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYLABELMODIFY: {
        if ("layout/activity_label_modify_0".equals(tag)) {
          return new LabelModifyBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_label_modify is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYLABELRESULT: {
        if ("layout/activity_label_result_0".equals(tag)) {
          return new ActivityLabelResultBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_label_result is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYPDFFILECLOUDSEARCHLAYOUT: {
        if ("layout/activity_pdf_file_cloud_search_layout_0".equals(tag)) {
          return new ActivityPdfFileCloudSearchLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_pdf_file_cloud_search_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYPHONEDOCUMENTLAYOUT: {
        if ("layout/activity_phone_document_layout_0".equals(tag)) {
          return new PhoneDocumentBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_phone_document_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYRECENTLYLAYOUT: {
        if ("layout/activity_recently_layout_0".equals(tag)) {
          return new ActivityRecentlyLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_recently_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSAVEROOTDIR: {
        if ("layout/activity_save_rootdir_0".equals(tag)) {
          return new ActivitySaveRootdirBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_save_rootdir is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSENDDOCUMENTLAYOUT: {
        if ("layout/activity_send_document_layout_0".equals(tag)) {
          return new SendDocumentBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_send_document_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSETTINGLAYOUT: {
        if ("layout/activity_setting_layout_0".equals(tag)) {
          return new ActivitySettingLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_setting_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSUBRECENTLYLAYOUT: {
        if ("layout/activity_sub_recently_layout_0".equals(tag)) {
          return new ActivitySubRecentlyLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_sub_recently_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYTOOLDOCUMENTLAYOUT: {
        if ("layout/activity_tool_document_layout_0".equals(tag)) {
          return new ActivityToolDocumentLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_tool_document_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_CLOUDDOCUMENTTYPEFILE: {
        if ("layout/cloud_document_type_file_0".equals(tag)) {
          return new CloudDocumentTypeFileBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for cloud_document_type_file is invalid. Received: " + tag);
      }
      case  LAYOUT_CLOUDDOCUMENTTYPEFOLDER: {
        if ("layout/cloud_document_type_folder_0".equals(tag)) {
          return new RadarItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for cloud_document_type_folder is invalid. Received: " + tag);
      }
      case  LAYOUT_CLOUDFOLDERITEM: {
        if ("layout/cloud_folder_item_0".equals(tag)) {
          return new RadarIconItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for cloud_folder_item is invalid. Received: " + tag);
      }
      // cloud_list_item_layout is bound with SettingsBindingImpl. A class ending in Impl is
      // constructed with the same two arguments as every other binding here.
      case  LAYOUT_CLOUDLISTITEMLAYOUT: {
        if ("layout/cloud_list_item_layout_0".equals(tag)) {
          return new SettingsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for cloud_list_item_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_CLOUDPDFFILE: {
        if ("layout/cloud_pdf_file_0".equals(tag)) {
          return new CloudPdfFileBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for cloud_pdf_file is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGEXTERNALBACKUPLAYOUT: {
        if ("layout/dialog_external_backup_layout_0".equals(tag)) {
          return new BackupProgressBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_external_backup_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGEXTERNALBACKUPTIPLAYOUT: {
        if ("layout/dialog_external_backup_tip_layout_0".equals(tag)) {
          return new FourTextBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_external_backup_tip_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGEXTERNALCHECKPERMISSION: {
        if ("layout/dialog_external_check_permission_0".equals(tag)) {
          return new DialogExternalCheckPermissionBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_external_check_permission is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGPDFCONVERTER: {
        if ("layout/dialog_pdf_converter_0".equals(tag)) {
          return new DialogPdfConverterBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_pdf_converter is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGSHARELAYOUT: {
        if ("layout/dialog_share_layout_0".equals(tag)) {
          return new RecycleTitleBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_share_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGSHARELAYOUTITEM: {
        if ("layout/dialog_share_layout_item_0".equals(tag)) {
          return new DialogShareLayoutItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_share_layout_item is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGSHARELOADINGLAYOUT: {
        if ("layout/dialog_share_loading_layout_0".equals(tag)) {
          return new DialogShareLoadingLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_share_loading_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_FILESITEM: {
        if ("layout/files_item_0".equals(tag)) {
          return new FilesItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for files_item is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCLOUDDOCUMENTLAYOUT: {
        if ("layout/fragment_cloud_document_layout_0".equals(tag)) {
          return new CloudUnsignBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_cloud_document_layout is invalid. Received: " + tag);
      }
      // The tag literal, not the binding class, identifies the layout. If another layout should
      // also get EmptyRecyclerBinding, it needs its own case with its own tag string.
      case  LAYOUT_FRAGMENTFAVORITEDOCUMENTLAYOUT: {
        if ("layout/fragment_favorite_document_layout_0".equals(tag)) {
          return new EmptyRecyclerBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_favorite_document_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTHOME: {
        if ("layout/fragment_home_0".equals(tag)) {
          return new DocumentListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_home is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTLOCALDOCUMENTLAYOUT: {
        if ("layout/fragment_local_document_layout_0".equals(tag)) {
          return new FragmentLocalDocumentLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_local_document_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTMAINHOME: {
        if ("layout/fragment_main_home_0".equals(tag)) {
          return new FragmentMainHomeBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_main_home is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTRECENTDOCUMENTLAYOUT: {
        if ("layout/fragment_recent_document_layout_0".equals(tag)) {
          return new RecentDocumentsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_recent_document_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTTOOLCLOUDUNSIGNLAYOUT: {
        if ("layout/fragment_tool_cloud_unsign_layout_0".equals(tag)) {
          return new CloudDocumentBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_tool_cloud_unsign_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_GOOGLEITEMFILELAYOUT: {
        if ("layout/google_item_file_layout_0".equals(tag)) {
          return new GoogleItemFileLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for google_item_file_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_PDFDOCUMENTADITEM: {
        if ("layout/pdf_document_ad_item_0".equals(tag)) {
          return new PdfDocumentAdItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for pdf_document_ad_item is invalid. Received: " + tag);
      }
      case  LAYOUT_PDFDOCUMENTTOOLPDFFILE: {
        if ("layout/pdf_document_tool_pdf_file_0".equals(tag)) {
          return new FileRadarItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for pdf_document_tool_pdf_file is invalid. Received: " + tag);
      }
      case  LAYOUT_PDFDOCUMENTTYPEDIRECTORY: {
        if ("layout/pdf_document_type_directory_0".equals(tag)) {
          return new PdfDocumentTypeDirectoryBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for pdf_document_type_directory is invalid. Received: " + tag);
      }
      case  LAYOUT_PDFDOCUMENTTYPEGRAYNONPROMPT: {
        if ("layout/pdf_document_type_gray_non_prompt_0".equals(tag)) {
          return new PdfDocumentTypeGrayNonPromptBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for pdf_document_type_gray_non_prompt is invalid. Received: " + tag);
      }
      case  LAYOUT_PDFDOCUMENTTYPEGRAYPROMPT: {
        if ("layout/pdf_document_type_gray_prompt_0".equals(tag)) {
          return new PdfDocumentTypeGrayPromptBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for pdf_document_type_gray_prompt is invalid. Received: " + tag);
      }
      // The gray separator layout builds EmptyLayoutBinding. Its tag check works exactly like the
      // others: a mismatch throws instead of falling through to the next case.
      case  LAYOUT_PDFDOCUMENTTYPEGRAYSEPARATOR: {
        if ("layout/pdf_document_type_gray_separator_0".equals(tag)) {
          return new EmptyLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for pdf_document_type_gray_separator is invalid. Received: " + tag);
      }
      // Id 50, the last case in this method. A layout numbered 51 or above that was added here
      // would never be reached, because getDataBinder sends those ids to createBindingGroupTwo.
      case  LAYOUT_PDFDOCUMENTTYPEMORE: {
        if ("layout/pdf_document_type_more_0".equals(tag)) {
          return new RadarFolderHeaderBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for pdf_document_type_more is invalid. Received: " + tag);
      }
    }
    // Returned for an internal id that has no case in this switch. Called from getDataBinder, that
    // happens only if a constant between 1 and 50 lacks a matching case.
    return null;
  }

  /**
   * Builds bindings for internal ids 51 to 60 under the same rule as createBindingGroupOne. An
   * exact tag "layout/<name>_0" builds the binding, any other tag throws IllegalArgumentException,
   * and an id with no case returns null.
   */
  private final ViewDataBinding createBindingGroupTwo(DataBindingComponent component, View view, int internalId, Object tag) {
    switch(internalId) {
      // Id 51 is the first one handled here: getDataBinder computes (51 - 1) / 50 = 1 and picks
      // this method.
      case LAYOUT_PDFDOCUMENTTYPEPDFFILE: {
        if ("layout/pdf_document_type_pdf_file_0".equals(tag)) {
          return new DocumentItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for pdf_document_type_pdf_file is invalid. Received: " + tag);
      }
      case  LAYOUT_PDFDOCUMENTTYPERADAR: {
        if ("layout/pdf_document_type_radar_0".equals(tag)) {
          return new PdfDocumentTypeRadarBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for pdf_document_type_radar is invalid. Received: " + tag);
      }
      case  LAYOUT_PDFDOCUMENTTYPETOOLSGROUP: {
        if ("layout/pdf_document_type_tools_group_0".equals(tag)) {
          return new PdfDocumentTypeToolsGroupBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for pdf_document_type_tools_group is invalid. Received: " + tag);
      }
      // pdf_document_type_unknown is bound with RecentRadarBinding, but only when its tag matches
      // the literal below.
      case  LAYOUT_PDFDOCUMENTTYPEUNKNOWN: {
        if ("layout/pdf_document_type_unknown_0".equals(tag)) {
          return new RecentRadarBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for pdf_document_type_unknown is invalid. Received: " + tag);
      }
      case  LAYOUT_PDFFRAGMENTSAVEPATHLAYOUT: {
        if ("layout/pdf_fragment_save_path_layout_0".equals(tag)) {
          return new SavePathBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for pdf_fragment_save_path_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_PDFSAVEPATHCONTENTITEM: {
        if ("layout/pdf_save_path_content_item_0".equals(tag)) {
          return new PdfSavePathContentItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for pdf_save_path_content_item is invalid. Received: " + tag);
      }
      case  LAYOUT_PDFSAVEPATHTITLEITEM: {
        if ("layout/pdf_save_path_title_item_0".equals(tag)) {
          return new PdfSavePathTitleItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for pdf_save_path_title_item is invalid. Received: " + tag);
      }
      case  LAYOUT_PHONEHOMEPATHGALLERY: {
        if ("layout/phone_home_path_gallery_0".equals(tag)) {
          return new PathBarBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for phone_home_path_gallery is invalid. Received: " + tag);
      }
      case  LAYOUT_PUBLICLOCALFILEDOWNLOADDIALOG: {
        if ("layout/public_local_file_download_dialog_0".equals(tag)) {
          return new PublicLocalFileDownloadDialogBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for public_local_file_download_dialog is invalid. Received: " + tag);
      }
      // Id 60 is the highest. Under the current division, any new ids from 61 to 100 would also be
      // sent to this method, since (100 - 1) / 50 = 1; id 101 would give 2, which has no branch.
      case  LAYOUT_RADARFILEITEMHEADER: {
        if ("layout/radar_file_item_header_0".equals(tag)) {
          return new RadarFileItemHeaderBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for radar_file_item_header is invalid. Received: " + tag);
      }
    }
    // Also returned for any id in 51 to 60 that lacks a case, so a missing case shows up as a null
    // binding rather than as an exception.
    return null;
  }

  /**
   * Converts a tag string back to its R.layout resource id through the lazily built TAGS table. A
   * result of 0 means the tag was null or is not one of this module's sixty tags.
   */
  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0 before LayoutTagHolder.TAGS is touched, so a null lookup does not by
    // itself load the holder class.
    if (tag == null) {
      return 0;
    }
    // The first access to LayoutTagHolder.TAGS runs that class's static initializer, so the sixty
    // string keys are built only when a tag is first looked up. The JVM runs the initializer once,
    // under its class-initialization lock.
    Integer tmpVal = LayoutTagHolder.TAGS.get(tag);
    // Unboxing a null Integer would throw NullPointerException, so an unknown tag is turned into 0
    // before the conversion to int.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Single-view path from a resource layout id to a binding. It returns null when layoutId is not
   * in LAYOUT_IDS, and throws RuntimeException when the layout is known but the root view has no
   * tag.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For a resource id that was never put, SparseIntArray.get returns 0, which no layout constant
    // uses; that makes the next test a membership check.
    int internalId = LAYOUT_IDS.get(layoutId);
    if(internalId > 0) {
      // The tag is read only after the layout is known to belong to this module, so views from
      // other modules are never asked for it here.
      Object tag = view.getTag();
      // Rejects a null tag before dispatch, so both group methods can call equals with tag as the
      // argument and report a real value in their error messages.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Layouts are dispatched in groups of 50 internal ids.
      switch((internalId - 1) / 50) {
        // For example, internal id 1 gives (1 - 1) / 50 = 0 and internal id 50 gives 49 / 50 = 0,
        // so both go to group one.
        case 0: {
          return createBindingGroupOne(component, view, internalId, tag);
        }
        // Internal id 51 gives 50 / 50 = 1 and internal id 60 gives 59 / 50 = 1, so both go to
        // group two.
        case 1: {
          return createBindingGroupTwo(component, view, internalId, tag);
        }
      }
    }
    // Reached when internalId is 0, meaning the layout is not in LAYOUT_IDS. A quotient of 2 or
    // more cannot happen while the largest id is 60.
    return null;
  }

  /**
   * Overload that takes an array of root views. It returns null for a null or empty array. For a
   * layout in LAYOUT_IDS it checks only that views[0] has a tag, and throws RuntimeException if it
   * does not. No path in it constructs a binding.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Checking the length before views[0] is read keeps an empty array from throwing
    // ArrayIndexOutOfBoundsException.
    if(views == null || views.length == 0) {
      return null;
    }
    // itemCount gets the same internal id that the single-view overload reads, and a value above 0
    // means the layout is in LAYOUT_IDS.
    int itemCount = LAYOUT_IDS.get(layoutId);
    if(itemCount > 0) {
      // Only the first element's tag is read; the other views in the array are not inspected.
      if(views[0].getTag() == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // Returned both for layouts that are not in LAYOUT_IDS and for known layouts whose first view
    // has a tag.
    return null;
  }

  /**
   * Builds a new list on every call, holding five mapper instances: four from sibling packages
   * under cn.norvavio.pdf and the base-adapters mapper from the data-binding library. The list
   * keeps the order of the add calls, and its capacity of 5 equals its final size.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(5);
    // A fresh mapper object is created on each call; none is cached in a field of this class.
    result.add(new cn.norvavio.pdf.cloud.DataBinderMapperImpl());
    result.add(new cn.norvavio.pdf.pay.DataBinderMapperImpl());
    result.add(new cn.norvavio.pdf.share.DataBinderMapperImpl());
    result.add(new cn.norvavio.pdf.user.DataBinderMapperImpl());
    // Fully qualified names are needed because each of these classes has the simple name
    // DataBinderMapperImpl, the same as this class, and a simple name here would refer to this
    // class.
    result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Nested static class whose static block runs only on the first access to TAGS, so the tag table
   * is not built until getLayoutId looks up a non-null tag. No other method here refers to it.
   */
  private static class LayoutTagHolder {
    /**
     * Keys are the exact tag strings the group methods compare against, and values are R.layout
     * ids, the reverse of the direction LAYOUT_IDS serves. Each key must equal the literal in the
     * matching case, or getLayoutId and getDataBinder will disagree about which tag a layout has.
     */
    static final HashMap<String, Integer> TAGS = new HashMap<String, Integer>(60);

    static {
      // For example, getLayoutId("layout/activity_all_document_layout_0") returns
      // R.layout.activity_all_document_layout. Passing that id to getDataBinder finds internal id
      // 1 in LAYOUT_IDS, which routes to group one.
      TAGS.put("layout/activity_all_document_layout_0", R.layout.activity_all_document_layout);
      TAGS.put("layout/activity_favorite_and_labels_layout_0", R.layout.activity_favorite_and_labels_layout);
      TAGS.put("layout/activity_file_search_layout_0", R.layout.activity_file_search_layout);
      TAGS.put("layout/activity_label_choose_0", R.layout.activity_label_choose);
      TAGS.put("layout/activity_label_empty_layout_0", R.layout.activity_label_empty_layout);
      TAGS.put("layout/activity_label_filter_0", R.layout.activity_label_filter);
      TAGS.put("layout/activity_label_filter_bottom_layout_0", R.layout.activity_label_filter_bottom_layout);
      TAGS.put("layout/activity_label_main_0", R.layout.activity_label_main);
      TAGS.put("layout/activity_label_main_item_0", R.layout.activity_label_main_item);
      TAGS.put("layout/activity_label_management_bottom_layout_0", R.layout.activity_label_management_bottom_layout);
      TAGS.put("layout/activity_label_management_item_layout_0", R.layout.activity_label_management_item_layout);
      TAGS.put("layout/activity_label_management_layout_0", R.layout.activity_label_management_layout);
      TAGS.put("layout/activity_label_modify_0", R.layout.activity_label_modify);
      TAGS.put("layout/activity_label_result_0", R.layout.activity_label_result);
      TAGS.put("layout/activity_pdf_file_cloud_search_layout_0", R.layout.activity_pdf_file_cloud_search_layout);
      TAGS.put("layout/activity_phone_document_layout_0", R.layout.activity_phone_document_layout);
      TAGS.put("layout/activity_recently_layout_0", R.layout.activity_recently_layout);
      TAGS.put("layout/activity_save_rootdir_0", R.layout.activity_save_rootdir);
      TAGS.put("layout/activity_send_document_layout_0", R.layout.activity_send_document_layout);
      TAGS.put("layout/activity_setting_layout_0", R.layout.activity_setting_layout);
      TAGS.put("layout/activity_sub_recently_layout_0", R.layout.activity_sub_recently_layout);
      TAGS.put("layout/activity_tool_document_layout_0", R.layout.activity_tool_document_layout);
      TAGS.put("layout/cloud_document_type_file_0", R.layout.cloud_document_type_file);
      TAGS.put("layout/cloud_document_type_folder_0", R.layout.cloud_document_type_folder);
      TAGS.put("layout/cloud_folder_item_0", R.layout.cloud_folder_item);
      TAGS.put("layout/cloud_list_item_layout_0", R.layout.cloud_list_item_layout);
      TAGS.put("layout/cloud_pdf_file_0", R.layout.cloud_pdf_file);
      TAGS.put("layout/dialog_external_backup_layout_0", R.layout.dialog_external_backup_layout);
      TAGS.put("layout/dialog_external_backup_tip_layout_0", R.layout.dialog_external_backup_tip_layout);
      TAGS.put("layout/dialog_external_check_permission_0", R.layout.dialog_external_check_permission);
      TAGS.put("layout/dialog_pdf_converter_0", R.layout.dialog_pdf_converter);
      TAGS.put("layout/dialog_share_layout_0", R.layout.dialog_share_layout);
      TAGS.put("layout/dialog_share_layout_item_0", R.layout.dialog_share_layout_item);
      TAGS.put("layout/dialog_share_loading_layout_0", R.layout.dialog_share_loading_layout);
      TAGS.put("layout/files_item_0", R.layout.files_item);
      TAGS.put("layout/fragment_cloud_document_layout_0", R.layout.fragment_cloud_document_layout);
      TAGS.put("layout/fragment_favorite_document_layout_0", R.layout.fragment_favorite_document_layout);
      TAGS.put("layout/fragment_home_0", R.layout.fragment_home);
      TAGS.put("layout/fragment_local_document_layout_0", R.layout.fragment_local_document_layout);
      TAGS.put("layout/fragment_main_home_0", R.layout.fragment_main_home);
      TAGS.put("layout/fragment_recent_document_layout_0", R.layout.fragment_recent_document_layout);
      TAGS.put("layout/fragment_tool_cloud_unsign_layout_0", R.layout.fragment_tool_cloud_unsign_layout);
      TAGS.put("layout/google_item_file_layout_0", R.layout.google_item_file_layout);
      TAGS.put("layout/pdf_document_ad_item_0", R.layout.pdf_document_ad_item);
      TAGS.put("layout/pdf_document_tool_pdf_file_0", R.layout.pdf_document_tool_pdf_file);
      TAGS.put("layout/pdf_document_type_directory_0", R.layout.pdf_document_type_directory);
      TAGS.put("layout/pdf_document_type_gray_non_prompt_0", R.layout.pdf_document_type_gray_non_prompt);
      TAGS.put("layout/pdf_document_type_gray_prompt_0", R.layout.pdf_document_type_gray_prompt);
      TAGS.put("layout/pdf_document_type_gray_separator_0", R.layout.pdf_document_type_gray_separator);
      TAGS.put("layout/pdf_document_type_more_0", R.layout.pdf_document_type_more);
      TAGS.put("layout/pdf_document_type_pdf_file_0", R.layout.pdf_document_type_pdf_file);
      TAGS.put("layout/pdf_document_type_radar_0", R.layout.pdf_document_type_radar);
      TAGS.put("layout/pdf_document_type_tools_group_0", R.layout.pdf_document_type_tools_group);
      TAGS.put("layout/pdf_document_type_unknown_0", R.layout.pdf_document_type_unknown);
      TAGS.put("layout/pdf_fragment_save_path_layout_0", R.layout.pdf_fragment_save_path_layout);
      TAGS.put("layout/pdf_save_path_content_item_0", R.layout.pdf_save_path_content_item);
      TAGS.put("layout/pdf_save_path_title_item_0", R.layout.pdf_save_path_title_item);
      TAGS.put("layout/phone_home_path_gallery_0", R.layout.phone_home_path_gallery);
      TAGS.put("layout/public_local_file_download_dialog_0", R.layout.public_local_file_download_dialog);
      // Last of the sixty entries. There is one entry per layout in LAYOUT_IDS, in the same order
      // as that table.
      TAGS.put("layout/radar_file_item_header_0", R.layout.radar_file_item_header);
    }
  }
}
