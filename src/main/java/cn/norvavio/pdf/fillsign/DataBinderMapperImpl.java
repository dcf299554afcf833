/*
 * Maps this module's layout resources to their data binding classes. A static table turns each
 * R.layout id into a local number from 1 to 21. getDataBinder switches on that number and checks
 * the root view's tag before building the binding. getLayoutId turns a tag such as
 * "layout/activity_main_0" back into a layout id. Layouts outside the table give null or 0.
 * collectDependencies returns nine more mappers: one for each other module plus the library's base
 * adapters.
 */
package cn.norvavio.pdf.fillsign;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import cn.norvavio.pdf.fillsign.databinding.CustomizeUserInfoBindingImpl;
import cn.norvavio.pdf.fillsign.databinding.EditUserInfoBinding;
import cn.norvavio.pdf.fillsign.databinding.FillHomeAboutBindingImpl;
import cn.norvavio.pdf.fillsign.databinding.MainBindingImpl;
import cn.norvavio.pdf.fillsign.databinding.ActivityMainTabCenterBinding;
import cn.norvavio.pdf.fillsign.databinding.ActivitySettingBinding;
import cn.norvavio.pdf.fillsign.databinding.ActivitySplashAdBinding;
import cn.norvavio.pdf.fillsign.databinding.OperationalSplashBindingImpl;
import cn.norvavio.pdf.fillsign.databinding.FillTemplateBindingImpl;
import cn.norvavio.pdf.fillsign.databinding.FillItemBindingImpl;
import cn.norvavio.pdf.fillsign.databinding.ThumbnailItemBindingImpl;
import cn.norvavio.pdf.fillsign.databinding.FillDocumentHomeListBindingImpl;
import cn.norvavio.pdf.fillsign.databinding.PinCodeViewBindingImpl;
import cn.norvavio.pdf.fillsign.databinding.FragmentMyProfileBinding;
import cn.norvavio.pdf.fillsign.databinding.RecentFormsBindingImpl;
import cn.norvavio.pdf.fillsign.databinding.FillTemplateCategoryBindingImpl;
import cn.norvavio.pdf.fillsign.databinding.ItemRecentFormsListBindingImpl;
import cn.norvavio.pdf.fillsign.databinding.ItemRecentFormsThumbnailBinding;
import cn.norvavio.pdf.fillsign.databinding.NoNetEmptyLayoutBinding;
import cn.norvavio.pdf.fillsign.databinding.PdfAdTypeBinding;
import cn.norvavio.pdf.fillsign.databinding.TemplateItemBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local numbers run from 1 to 21 and none is 0, because SparseIntArray.get returns 0 for an
   * unknown key and getDataBinder treats any value above 0 as a layout it owns.
   */
  private static final int LAYOUT_ACTIVITYEDITADD = 1;

  private static final int LAYOUT_ACTIVITYEDITUSER = 2;

  private static final int LAYOUT_ACTIVITYFILLABOUT = 3;

  private static final int LAYOUT_ACTIVITYMAIN = 4;

  private static final int LAYOUT_ACTIVITYMAINTABCENTER = 5;

  private static final int LAYOUT_ACTIVITYSETTING = 6;

  private static final int LAYOUT_ACTIVITYSPLASHAD = 7;

  private static final int LAYOUT_ACTIVITYSPLASHOPERATIONAL = 8;

  private static final int LAYOUT_ACTIVITYTEMPLATE = 9;

  private static final int LAYOUT_ADPROMPTDIALOG = 10;

  /**
   * adapter_recent_forms_thumbnail and adpter_recent_forms_list below are separate layouts with
   * separate numbers, and the spellings match the resource names exactly.
   */
  private static final int LAYOUT_ADAPTERRECENTFORMSTHUMBNAIL = 11;

  private static final int LAYOUT_ADPTERRECENTFORMSLIST = 12;

  private static final int LAYOUT_DIALOGSETPINCODE = 13;

  private static final int LAYOUT_FRAGMENTMYPROFILE = 14;

  private static final int LAYOUT_FRAGMENTRECENTFORMS = 15;

  private static final int LAYOUT_FRAGMENTTEMPLATE = 16;

  private static final int LAYOUT_ITEMRECENTFORMSLIST = 17;

  /**
   * item_recnet_forms_thumbnail keeps the resource's own spelling, and its tag must use that same
   * spelling to be accepted.
   */
  private static final int LAYOUT_ITEMRECNETFORMSTHUMBNAIL = 18;

  private static final int LAYOUT_NONETEMPTYLAYOUT = 19;

  private static final int LAYOUT_PDFADTYPE = 20;

  /**
   * 21 is the highest number, equal to the count of layouts and to the table capacities below.
   */
  private static final int LAYOUT_TEMPLATEITEM = 21;

  /**
   * Keyed by R.layout resource id and valued by the local number; sized for the 21 entries put in
   * the static block.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(21);

  static {
    // Each put pairs one resource with its constant. A layout left out here yields 0 from the
    // lookup, and so null from getDataBinder, even if the switch has a case for it.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_edit_add, LAYOUT_ACTIVITYEDITADD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_edit_user, LAYOUT_ACTIVITYEDITUSER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_fill_about, LAYOUT_ACTIVITYFILLABOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main_tab_center, LAYOUT_ACTIVITYMAINTABCENTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_setting, LAYOUT_ACTIVITYSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_splash_ad, LAYOUT_ACTIVITYSPLASHAD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_splash_operational, LAYOUT_ACTIVITYSPLASHOPERATIONAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_template, LAYOUT_ACTIVITYTEMPLATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.ad_prompt_dialog, LAYOUT_ADPROMPTDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_recent_forms_thumbnail, LAYOUT_ADAPTERRECENTFORMSTHUMBNAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adpter_recent_forms_list, LAYOUT_ADPTERRECENTFORMSLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_set_pincode, LAYOUT_DIALOGSETPINCODE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_my_profile, LAYOUT_FRAGMENTMYPROFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_recent_forms, LAYOUT_FRAGMENTRECENTFORMS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_template, LAYOUT_FRAGMENTTEMPLATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_recent_forms_list, LAYOUT_ITEMRECENTFORMSLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_recnet_forms_thumbnail, LAYOUT_ITEMRECNETFORMSTHUMBNAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.no_net_empty_layout, LAYOUT_NONETEMPTYLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pdf_ad_type, LAYOUT_PDFADTYPE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.template_item, LAYOUT_TEMPLATEITEM);
  }

  @Override
  public int getLayoutId(String tag) {
    // Null and unknown tags both give 0, meaning the tag names no layout of this module.
    if (tag == null) {
      return 0;
    }
    // The first call initialises LayoutTagMap and builds its map; for example
    // "layout/template_item_0" yields R.layout.template_item.
    Integer tmpVal = LayoutTagMap.tagToLayoutId.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: R.layout.activity_setting looks up to 6, the case that builds
    // ActivitySettingBinding. A layout from another module looks up to 0 and falls through to
    // null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A known layout must carry its tag on the root view; a missing tag is an error, not a null
      // result.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts only the tag "layout/<layout name>_0". Any other tag on a known layout
      // throws IllegalArgumentException naming the layout and the received tag.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYEDITADD: {
          // The tag is compared with equals on the string literal, so a tag that is not a String
          // never matches and ends in the exception.
          if ("layout/activity_edit_add_0".equals(tag)) {
            return new CustomizeUserInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_edit_add is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYEDITUSER: {
          if ("layout/activity_edit_user_0".equals(tag)) {
            // Some layouts, like activity_edit_user here, use a binding class without the Impl
            // suffix. It is constructed with the same component and view.
            return new EditUserInfoBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_edit_user is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYFILLABOUT: {
          if ("layout/activity_fill_about_0".equals(tag)) {
            return new FillHomeAboutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_fill_about is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMAIN: {
          if ("layout/activity_main_0".equals(tag)) {
            // Binding class names need not follow layout names: activity_main is bound by
            // MainBindingImpl.
            return new MainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMAINTABCENTER: {
          if ("layout/activity_main_tab_center_0".equals(tag)) {
            // activity_main_tab_center is another layout bound by a class without the Impl suffix,
            // as are activity_setting and activity_splash_ad.
            return new ActivityMainTabCenterBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_main_tab_center is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSETTING: {
          if ("layout/activity_setting_0".equals(tag)) {
            return new ActivitySettingBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSPLASHAD: {
          if ("layout/activity_splash_ad_0".equals(tag)) {
            return new ActivitySplashAdBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_splash_ad is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSPLASHOPERATIONAL: {
          if ("layout/activity_splash_operational_0".equals(tag)) {
            return new OperationalSplashBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_splash_operational is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYTEMPLATE: {
          if ("layout/activity_template_0".equals(tag)) {
            return new FillTemplateBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_template is invalid. Received: " + tag);
        }
        case  LAYOUT_ADPROMPTDIALOG: {
          // ad_prompt_dialog is bound by FillItemBindingImpl. The pairing is fixed here, so
          // renaming either side means changing this case.
          if ("layout/ad_prompt_dialog_0".equals(tag)) {
            return new FillItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ad_prompt_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_ADAPTERRECENTFORMSTHUMBNAIL: {
          if ("layout/adapter_recent_forms_thumbnail_0".equals(tag)) {
            return new ThumbnailItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for adapter_recent_forms_thumbnail is invalid. Received: " + tag);
        }
        case  LAYOUT_ADPTERRECENTFORMSLIST: {
          // The adpter spelling appears in the tag and in the error message alike, matching the
          // layout resource name.
          if ("layout/adpter_recent_forms_list_0".equals(tag)) {
            return new FillDocumentHomeListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for adpter_recent_forms_list is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGSETPINCODE: {
          if ("layout/dialog_set_pincode_0".equals(tag)) {
            return new PinCodeViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_set_pincode is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMYPROFILE: {
          if ("layout/fragment_my_profile_0".equals(tag)) {
            return new FragmentMyProfileBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_my_profile is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTRECENTFORMS: {
          if ("layout/fragment_recent_forms_0".equals(tag)) {
            return new RecentFormsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_recent_forms is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTEMPLATE: {
          if ("layout/fragment_template_0".equals(tag)) {
            return new FillTemplateCategoryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_template is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMRECENTFORMSLIST: {
          if ("layout/item_recent_forms_list_0".equals(tag)) {
            return new ItemRecentFormsListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_recent_forms_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMRECNETFORMSTHUMBNAIL: {
          // A tag spelled item_recent_forms_thumbnail would throw here, since only the recnet
          // spelling is listed.
          if ("layout/item_recnet_forms_thumbnail_0".equals(tag)) {
            return new ItemRecentFormsThumbnailBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_recnet_forms_thumbnail is invalid. Received: " + tag);
        }
        case  LAYOUT_NONETEMPTYLAYOUT: {
          if ("layout/no_net_empty_layout_0".equals(tag)) {
            return new NoNetEmptyLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for no_net_empty_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_PDFADTYPE: {
          if ("layout/pdf_ad_type_0".equals(tag)) {
            return new PdfAdTypeBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for pdf_ad_type is invalid. Received: " + tag);
        }
        case  LAYOUT_TEMPLATEITEM: {
          // Last case. Numbers 1 to 21 each have one case, so a positive lookup always returns a
          // binding or throws.
          if ("layout/template_item_0".equals(tag)) {
            return new TemplateItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for template_item is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layouts outside this module's table; null tells the caller this mapper
    // cannot bind the view.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    // Only the first view's tag is checked, and only for layouts this module lists; a missing tag
    // there throws.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // Every path that does not throw ends here, so this variant returns null for all layouts,
    // including the listed ones.
    return null;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 9 matches the nine mappers added below.
    List<DataBinderMapper> result = new ArrayList<DataBinderMapper>(9);
    // One mapper per other module, with the data binding library's base adapters mapper last. Each
    // call creates new instances.
    result.add(new cn.norvavio.pdf.document.DataBinderMapperImpl());
    result.add(new cn.norvavio.pdf.fillsign.business.DataBinderMapperImpl());
    result.add(new cn.norvavio.pdf.login.DataBinderMapperImpl());
    result.add(new cn.norvavio.pdf.pay.DataBinderMapperImpl());
    result.add(new cn.norvavio.pdf.picture.DataBinderMapperImpl());
    result.add(new cn.norvavio.pdf.reader.DataBinderMapperImpl());
    result.add(new cn.norvavio.pdf.share.DataBinderMapperImpl());
    result.add(new cn.norvavio.pdf.user.DataBinderMapperImpl());
    result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Nested holder class, so the tag map is built the first time getLayoutId reads it, not when the
   * outer class loads.
   */
  private static class LayoutTagMap {
    /**
     * Capacity 21 rounds up to 32 buckets. With the default load factor of 0.75 that holds 24
     * entries before resizing, enough for the 21 tags.
     */
    static final HashMap<String, Integer> tagToLayoutId = new HashMap<String, Integer>(21);

    static {
      // Keys are the same tag strings the switch in getDataBinder accepts, so each entry mirrors
      // one case there.
      tagToLayoutId.put("layout/activity_edit_add_0", R.layout.activity_edit_add);
      tagToLayoutId.put("layout/activity_edit_user_0", R.layout.activity_edit_user);
      tagToLayoutId.put("layout/activity_fill_about_0", R.layout.activity_fill_about);
      tagToLayoutId.put("layout/activity_main_0", R.layout.activity_main);
      tagToLayoutId.put("layout/activity_main_tab_center_0", R.layout.activity_main_tab_center);
      tagToLayoutId.put("layout/activity_setting_0", R.layout.activity_setting);
      tagToLayoutId.put("layout/activity_splash_ad_0", R.layout.activity_splash_ad);
      tagToLayoutId.put("layout/activity_splash_operational_0", R.layout.activity_splash_operational);
      tagToLayoutId.put("layout/activity_template_0", R.layout.activity_template);
      tagToLayoutId.put("layout/ad_prompt_dialog_0", R.layout.ad_prompt_dialog);
      tagToLayoutId.put("layout/adapter_recent_forms_thumbnail_0", R.layout.adapter_recent_forms_thumbnail);
      tagToLayoutId.put("layout/adpter_recent_forms_list_0", R.layout.adpter_recent_forms_list);
      tagToLayoutId.put("layout/dialog_set_pincode_0", R.layout.dialog_set_pincode);
      tagToLayoutId.put("layout/fragment_my_profile_0", R.layout.fragment_my_profile);
      tagToLayoutId.put("layout/fragment_recent_forms_0", R.layout.fragment_recent_forms);
      tagToLayoutId.put("layout/fragment_template_0", R.layout.fragment_template);
      tagToLayoutId.put("layout/item_recent_forms_list_0", R.layout.item_recent_forms_list);
      tagToLayoutId.put("layout/item_recnet_forms_thumbnail_0", R.layout.item_recnet_forms_thumbnail);
      tagToLayoutId.put("layout/no_net_empty_layout_0", R.layout.no_net_empty_layout);
      tagToLayoutId.put("layout/pdf_ad_type_0", R.layout.pdf_ad_type);
      tagToLayoutId.put("layout/template_item_0", R.layout.template_item);
    }
  }
}
