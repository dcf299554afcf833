/*
 * Turns views inflated from this module's thirty layouts into their binding objects for Android
 * data binding. A request arrives as a layout resource id. layoutIndices converts it to a local
 * index from 1 to 30, and the switch in getDataBinder checks the root view's tag string before it
 * constructs the matching binding class. getLayoutId works in the other direction, from a tag
 * string to a resource id, using LayoutIdLookup. Both tables are static and filled once when their
 * class initialises. They must list the same layouts with the same tag strings as the switch, or a
 * lookup in one direction will succeed while the other fails.
 */
package cn.norvavio.pdf.pay;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import cn.norvavio.pdf.pay.databinding.OptimizeFreeTrailBindingImpl;
import cn.norvavio.pdf.pay.databinding.PlanListBindingImpl;
import cn.norvavio.pdf.pay.databinding.ActivityConverterSubscriptionLayoutBinding;
import cn.norvavio.pdf.pay.databinding.ActivityFillSignSubscribeLayoutBinding;
import cn.norvavio.pdf.pay.databinding.DialogOptimizePayLayoutBinding;
import cn.norvavio.pdf.pay.databinding.PdfPayMemberSubscriptionItemBinding;
import cn.norvavio.pdf.pay.databinding.DialogOptimizeReportReasonLayoutBindingImpl;
import cn.norvavio.pdf.pay.databinding.PdfPaySubscriptionOrderItemLayoutBinding;
import cn.norvavio.pdf.pay.databinding.ActivityFillSubscribeLayoutBinding;
import cn.norvavio.pdf.pay.databinding.ActivityFillSubscribeFragmentBinding;
import cn.norvavio.pdf.pay.databinding.DialogPayEditorFileSaveLayoutBindingImpl;
import cn.norvavio.pdf.pay.databinding.ViewPayButtonLayoutBinding;
import cn.norvavio.pdf.pay.databinding.ActivityPayTmPayLayoutBinding;
import cn.norvavio.pdf.pay.databinding.DialogPayEditorPdfMemberLayoutBinding;
import cn.norvavio.pdf.pay.databinding.ActivityPdfOrderLayoutBinding;
import cn.norvavio.pdf.pay.databinding.DialogPaymentLayoutBinding;
import cn.norvavio.pdf.pay.databinding.ActivityPdfPayEditorSubscriptionLayoutBinding;
import cn.norvavio.pdf.pay.databinding.DialogPdfMemberLayoutBinding;
import cn.norvavio.pdf.pay.databinding.ActivityPdfPayFontPurchaseBinding;
import cn.norvavio.pdf.pay.databinding.DialogPdfPayEditorSubscriptionLayoutBinding;
import cn.norvavio.pdf.pay.databinding.ChangePayItemLayoutBinding;
import cn.norvavio.pdf.pay.databinding.FragmentPayPrivilegeDescriptionLayoutBinding;
import cn.norvavio.pdf.pay.databinding.MemberSubscriptionBindingImpl;
import cn.norvavio.pdf.pay.databinding.ChangePaymentMethodLayoutBindingImpl;
import cn.norvavio.pdf.pay.databinding.SaveFileBindingImpl;
import cn.norvavio.pdf.pay.databinding.MemberPrivilegeBindingImpl;
import cn.norvavio.pdf.pay.databinding.RatingBindingImpl;
import cn.norvavio.pdf.pay.databinding.EmptyRecyclerBindingImpl;
import cn.norvavio.pdf.pay.databinding.FreeTrialBindingImpl;
import cn.norvavio.pdf.pay.databinding.PreviewBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The data binding library calls these overrides to find which generated binding belongs to an
 * inflated layout. Every layout this mapper does not own gives 0 or null, not an exception, and
 * collectDependencies names further mappers for those.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local indices start at 1, not 0, because SparseIntArray.get returns 0 for a missing key. A
   * result of 0 therefore means "not one of this module's layouts", and getDataBinder tests for it
   * with localizedLayoutId > 0. Each value here must appear exactly once in the static block below
   * and once as a switch case.
   */
  private static final int LAYOUT_ACTIVITYCONVERTERSUBSCRIPTIONLAYOUT = 1;
  private static final int LAYOUT_ACTIVITYFILLSIGNSUBSCRIBELAYOUT = 2;
  private static final int LAYOUT_ACTIVITYFILLSUBSCRIBE = 3;
  private static final int LAYOUT_ACTIVITYFILLSUBSCRIBEFRAGMENT = 4;
  private static final int LAYOUT_ACTIVITYPAYTMPAYLAYOUT = 5;
  private static final int LAYOUT_ACTIVITYPDFORDERLAYOUT = 6;
  private static final int LAYOUT_ACTIVITYPDFPAYEDITORSUBSCRIPTIONLAYOUT = 7;
  private static final int LAYOUT_ACTIVITYPDFPAYFONTPURCHASE = 8;
  private static final int LAYOUT_CHANGEPAYITEMLAYOUT = 9;
  private static final int LAYOUT_CHANGEPAYMENTMETHODLAYOUT = 10;
  private static final int LAYOUT_DIALOGFILESAVELAYOUT = 11;
  private static final int LAYOUT_DIALOGGOOGLEPLAYPREMISSIONLAYOUT = 12;
  private static final int LAYOUT_DIALOGNOLOGINTIPLAYOUT = 13;
  private static final int LAYOUT_DIALOGOPTIMIZEGOOGLEFREETRAILLAYOUT = 14;
  private static final int LAYOUT_DIALOGOPTIMIZEPAYLAYOUT = 15;
  private static final int LAYOUT_DIALOGOPTIMIZEREPORTREASONLAYOUT = 16;
  private static final int LAYOUT_DIALOGPAYEDITORFILESAVELAYOUT = 17;
  private static final int LAYOUT_DIALOGPAYEDITORPDFMEMBERLAYOUT = 18;
  private static final int LAYOUT_DIALOGPAYMENTLAYOUT = 19;
  private static final int LAYOUT_DIALOGPDFMEMBERLAYOUT = 20;
  private static final int LAYOUT_DIALOGPDFPAYEDITORSUBSCRIPTIONLAYOUT = 21;
  private static final int LAYOUT_FRAGMENTPAYPRIVILEGEDESCRIPTIONLAYOUT = 22;
  private static final int LAYOUT_FRAGMENTPDFORDERMAINLAYOUT = 23;
  private static final int LAYOUT_FRAGMENTPDFPAYSUBSCRIPTIONMEMBERLAYOUT = 24;
  private static final int LAYOUT_FRAGMENTPDFSUBSCRIPTIONORDERLAYOUT = 25;
  private static final int LAYOUT_PDFPAYFONTPREVIEWITEM = 26;
  private static final int LAYOUT_PDFPAYFONTPURCHASEFONTITEM = 27;
  private static final int LAYOUT_PDFPAYMEMBERSUBSCRIPTIONITEM = 28;
  private static final int LAYOUT_PDFPAYSUBSCRIPTIONORDERITEMLAYOUT = 29;
  private static final int LAYOUT_VIEWPAYBUTTONLAYOUT = 30;

  // Maps layout resource ids to the local indices used in getDataBinder
  private static final SparseIntArray layoutIndices = new SparseIntArray(30);

  static {
    // Put order does not matter, because SparseIntArray keeps its keys sorted. Adding a layout
    // takes four matching edits: a new constant, a put here, a switch case in getDataBinder, and a
    // tag entry in LayoutIdLookup.
    layoutIndices.put(R.layout.activity_converter_subscription_layout, LAYOUT_ACTIVITYCONVERTERSUBSCRIPTIONLAYOUT);
    layoutIndices.put(R.layout.activity_fill_sign_subscribe_layout, LAYOUT_ACTIVITYFILLSIGNSUBSCRIBELAYOUT);
    layoutIndices.put(R.layout.activity_fill_subscribe, LAYOUT_ACTIVITYFILLSUBSCRIBE);
    layoutIndices.put(R.layout.activity_fill_subscribe_fragment, LAYOUT_ACTIVITYFILLSUBSCRIBEFRAGMENT);
    layoutIndices.put(R.layout.activity_pay_tm_pay_layout, LAYOUT_ACTIVITYPAYTMPAYLAYOUT);
    layoutIndices.put(R.layout.activity_pdf_order_layout, LAYOUT_ACTIVITYPDFORDERLAYOUT);
    layoutIndices.put(R.layout.activity_pdf_pay_editor_subscription_layout, LAYOUT_ACTIVITYPDFPAYEDITORSUBSCRIPTIONLAYOUT);
    layoutIndices.put(R.layout.activity_pdf_pay_font_purchase, LAYOUT_ACTIVITYPDFPAYFONTPURCHASE);
    layoutIndices.put(R.layout.change_pay_item_layout, LAYOUT_CHANGEPAYITEMLAYOUT);
    layoutIndices.put(R.layout.change_payment_method_layout, LAYOUT_CHANGEPAYMENTMETHODLAYOUT);
    layoutIndices.put(R.layout.dialog_file_save_layout, LAYOUT_DIALOGFILESAVELAYOUT);
    layoutIndices.put(R.layout.dialog_google_play_premission_layout, LAYOUT_DIALOGGOOGLEPLAYPREMISSIONLAYOUT);
    layoutIndices.put(R.layout.dialog_no_login_tip_layout, LAYOUT_DIALOGNOLOGINTIPLAYOUT);
    layoutIndices.put(R.layout.dialog_optimize_google_free_trail_layout, LAYOUT_DIALOGOPTIMIZEGOOGLEFREETRAILLAYOUT);
    layoutIndices.put(R.layout.dialog_optimize_pay_layout, LAYOUT_DIALOGOPTIMIZEPAYLAYOUT);
    layoutIndices.put(R.layout.dialog_optimize_report_reason_layout, LAYOUT_DIALOGOPTIMIZEREPORTREASONLAYOUT);
    layoutIndices.put(R.layout.dialog_pay_editor_file_save_layout, LAYOUT_DIALOGPAYEDITORFILESAVELAYOUT);
    layoutIndices.put(R.layout.dialog_pay_editor_pdf_member_layout, LAYOUT_DIALOGPAYEDITORPDFMEMBERLAYOUT);
    layoutIndices.put(R.layout.dialog_payment_layout, LAYOUT_DIALOGPAYMENTLAYOUT);
    layoutIndices.put(R.layout.dialog_pdf_member_layout, LAYOUT_DIALOGPDFMEMBERLAYOUT);
    layoutIndices.put(R.layout.dialog_pdf_pay_editor_subscription_layout, LAYOUT_DIALOGPDFPAYEDITORSUBSCRIPTIONLAYOUT);
    layoutIndices.put(R.layout.fragment_pay_privilege_description_layout, LAYOUT_FRAGMENTPAYPRIVILEGEDESCRIPTIONLAYOUT);
    layoutIndices.put(R.layout.fragment_pdf_order_main_layout, LAYOUT_FRAGMENTPDFORDERMAINLAYOUT);
    layoutIndices.put(R.layout.fragment_pdf_pay_subscription_member_layout, LAYOUT_FRAGMENTPDFPAYSUBSCRIPTIONMEMBERLAYOUT);
    layoutIndices.put(R.layout.fragment_pdf_subscription_order_layout, LAYOUT_FRAGMENTPDFSUBSCRIPTIONORDERLAYOUT);
    layoutIndices.put(R.layout.pdf_pay_font_preview_item, LAYOUT_PDFPAYFONTPREVIEWITEM);
    layoutIndices.put(R.layout.pdf_pay_font_purchase_font_item, LAYOUT_PDFPAYFONTPURCHASEFONTITEM);
    layoutIndices.put(R.layout.pdf_pay_member_subscription_item, LAYOUT_PDFPAYMEMBERSUBSCRIPTIONITEM);
    layoutIndices.put(R.layout.pdf_pay_subscription_order_item_layout, LAYOUT_PDFPAYSUBSCRIPTIONORDERITEMLAYOUT);
    layoutIndices.put(R.layout.view_pay_button_layout, LAYOUT_VIEWPAYBUTTONLAYOUT);
  }

  /**
   * Resolves a tag string to its layout resource id, with 0 meaning "unknown". For example,
   * "layout/dialog_payment_layout_0" yields R.layout.dialog_payment_layout. A tag from another
   * module's layout, or one without the exact "_0" suffix, is not a key and yields 0.
   */
  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0 at once, before the map is touched, so this method never throws on null
    // input.
    if(tag == null) {
      return 0;
    }
    // The map sits in a nested class, so the JVM builds it only when this line first runs, not
    // when DataBinderMapperImpl loads. get returns a nullable Integer, and the next line checks
    // for null before unboxing, which avoids a NullPointerException for unknown tags.
    Integer layoutId = LayoutIdLookup.tagToLayoutId.get(tag);
    return layoutId != null ? layoutId : 0;
  }

  /**
   * Builds the binding for a single root view. The result depends on both layoutId and the view's
   * tag. An unowned layoutId returns null. An owned layoutId whose tag is null causes a
   * RuntimeException, and one whose tag is the wrong string causes an IllegalArgumentException.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Worked case: R.layout.activity_fill_subscribe maps to 3 (LAYOUT_ACTIVITYFILLSUBSCRIBE). A
    // resource id from any other module is absent and maps to 0, which skips the whole block and
    // reaches the final return null.
    int localizedLayoutId = layoutIndices.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag check happens only after ownership is confirmed. A view belonging to another
      // mapper's layout is never inspected, and its missing tag cannot cause an exception here.
      final Object tag = view.getTag();
      // A known layout whose root carries no tag cannot be matched to a binding, so this fails
      // loudly instead of returning null. Returning null would look the same as "not my layout".
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Every case follows one pattern. It compares the tag against the literal "layout/<layout
      // name>_0", constructs the binding if they match, and otherwise throws with the received tag
      // in the message. equals is called on the literal, so a tag that is not a String fails the
      // comparison instead of causing a ClassCastException.
      switch(localizedLayoutId) {
        // The switch has no default branch. Every value layoutIndices can return above 0 has a
        // case, so control only falls out of the switch if a constant is added without a case.
        case  LAYOUT_ACTIVITYCONVERTERSUBSCRIPTIONLAYOUT: {
          if("layout/activity_converter_subscription_layout_0".equals(tag)) {
            return new ActivityConverterSubscriptionLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_converter_subscription_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYFILLSIGNSUBSCRIBELAYOUT: {
          if("layout/activity_fill_sign_subscribe_layout_0".equals(tag)) {
            return new ActivityFillSignSubscribeLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_fill_sign_subscribe_layout is invalid. Received: " + tag);
        }
        // The layout activity_fill_subscribe is bound by ActivityFillSubscribeLayoutBinding, a
        // class name that does not follow the layout name. Only this case links the two.
        case  LAYOUT_ACTIVITYFILLSUBSCRIBE: {
          if("layout/activity_fill_subscribe_0".equals(tag)) {
            return new ActivityFillSubscribeLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_fill_subscribe is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYFILLSUBSCRIBEFRAGMENT: {
          if("layout/activity_fill_subscribe_fragment_0".equals(tag)) {
            return new ActivityFillSubscribeFragmentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_fill_subscribe_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPAYTMPAYLAYOUT: {
          if("layout/activity_pay_tm_pay_layout_0".equals(tag)) {
            return new ActivityPayTmPayLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_pay_tm_pay_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPDFORDERLAYOUT: {
          if("layout/activity_pdf_order_layout_0".equals(tag)) {
            return new ActivityPdfOrderLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_pdf_order_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPDFPAYEDITORSUBSCRIPTIONLAYOUT: {
          if("layout/activity_pdf_pay_editor_subscription_layout_0".equals(tag)) {
            return new ActivityPdfPayEditorSubscriptionLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_pdf_pay_editor_subscription_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPDFPAYFONTPURCHASE: {
          if("layout/activity_pdf_pay_font_purchase_0".equals(tag)) {
            return new ActivityPdfPayFontPurchaseBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_pdf_pay_font_purchase is invalid. Received: " + tag);
        }
        case  LAYOUT_CHANGEPAYITEMLAYOUT: {
          if("layout/change_pay_item_layout_0".equals(tag)) {
            return new ChangePayItemLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for change_pay_item_layout is invalid. Received: " + tag);
        }
        // From this case on, several layouts are bound by classes ending in Impl. Renaming either
        // a binding class or a layout means updating this construction as well as the tag literal.
        case  LAYOUT_CHANGEPAYMENTMETHODLAYOUT: {
          if("layout/change_payment_method_layout_0".equals(tag)) {
            return new ChangePaymentMethodLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for change_payment_method_layout is invalid. Received: " + tag);
        }
        // dialog_file_save_layout is bound by SaveFileBindingImpl. The class name cannot be
        // derived from the layout name, so this case is the only record of the pairing.
        case  LAYOUT_DIALOGFILESAVELAYOUT: {
          if("layout/dialog_file_save_layout_0".equals(tag)) {
            return new SaveFileBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_file_save_layout is invalid. Received: " + tag);
        }
        // dialog_google_play_premission_layout is bound by RatingBindingImpl. The tag literal
        // keeps the layout's own spelling, which must match the resource name exactly.
        case  LAYOUT_DIALOGGOOGLEPLAYPREMISSIONLAYOUT: {
          if("layout/dialog_google_play_premission_layout_0".equals(tag)) {
            return new RatingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_google_play_premission_layout is invalid. Received: " + tag);
        }
        // dialog_no_login_tip_layout is bound by FreeTrialBindingImpl. This differs from the
        // free-trail layout in the next case, which uses OptimizeFreeTrailBindingImpl.
        case  LAYOUT_DIALOGNOLOGINTIPLAYOUT: {
          if("layout/dialog_no_login_tip_layout_0".equals(tag)) {
            return new FreeTrialBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_no_login_tip_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGOPTIMIZEGOOGLEFREETRAILLAYOUT: {
          if("layout/dialog_optimize_google_free_trail_layout_0".equals(tag)) {
            return new OptimizeFreeTrailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_optimize_google_free_trail_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGOPTIMIZEPAYLAYOUT: {
          if("layout/dialog_optimize_pay_layout_0".equals(tag)) {
            return new DialogOptimizePayLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_optimize_pay_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGOPTIMIZEREPORTREASONLAYOUT: {
          if("layout/dialog_optimize_report_reason_layout_0".equals(tag)) {
            return new DialogOptimizeReportReasonLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_optimize_report_reason_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGPAYEDITORFILESAVELAYOUT: {
          if("layout/dialog_pay_editor_file_save_layout_0".equals(tag)) {
            return new DialogPayEditorFileSaveLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_pay_editor_file_save_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGPAYEDITORPDFMEMBERLAYOUT: {
          if("layout/dialog_pay_editor_pdf_member_layout_0".equals(tag)) {
            return new DialogPayEditorPdfMemberLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_pay_editor_pdf_member_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGPAYMENTLAYOUT: {
          if("layout/dialog_payment_layout_0".equals(tag)) {
            return new DialogPaymentLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_payment_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGPDFMEMBERLAYOUT: {
          if("layout/dialog_pdf_member_layout_0".equals(tag)) {
            return new DialogPdfMemberLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_pdf_member_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGPDFPAYEDITORSUBSCRIPTIONLAYOUT: {
          if("layout/dialog_pdf_pay_editor_subscription_layout_0".equals(tag)) {
            return new DialogPdfPayEditorSubscriptionLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_pdf_pay_editor_subscription_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPAYPRIVILEGEDESCRIPTIONLAYOUT: {
          if("layout/fragment_pay_privilege_description_layout_0".equals(tag)) {
            return new FragmentPayPrivilegeDescriptionLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_pay_privilege_description_layout is invalid. Received: " + tag);
        }
        // fragment_pdf_order_main_layout is bound by MemberSubscriptionBindingImpl, and the next
        // case binds fragment_pdf_pay_subscription_member_layout with MemberPrivilegeBindingImpl.
        // Both pairings exist only in these cases.
        case  LAYOUT_FRAGMENTPDFORDERMAINLAYOUT: {
          if("layout/fragment_pdf_order_main_layout_0".equals(tag)) {
            return new MemberSubscriptionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_pdf_order_main_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPDFPAYSUBSCRIPTIONMEMBERLAYOUT: {
          if("layout/fragment_pdf_pay_subscription_member_layout_0".equals(tag)) {
            return new MemberPrivilegeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_pdf_pay_subscription_member_layout is invalid. Received: " + tag);
        }
        // fragment_pdf_subscription_order_layout is bound by EmptyRecyclerBindingImpl.
        case  LAYOUT_FRAGMENTPDFSUBSCRIPTIONORDERLAYOUT: {
          if("layout/fragment_pdf_subscription_order_layout_0".equals(tag)) {
            return new EmptyRecyclerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_pdf_subscription_order_layout is invalid. Received: " + tag);
        }
        // The two font item layouts are bound by PreviewBindingImpl and PlanListBindingImpl, in
        // that order.
        case  LAYOUT_PDFPAYFONTPREVIEWITEM: {
          if("layout/pdf_pay_font_preview_item_0".equals(tag)) {
            return new PreviewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for pdf_pay_font_preview_item is invalid. Received: " + tag);
        }
        case  LAYOUT_PDFPAYFONTPURCHASEFONTITEM: {
          if("layout/pdf_pay_font_purchase_font_item_0".equals(tag)) {
            return new PlanListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for pdf_pay_font_purchase_font_item is invalid. Received: " + tag);
        }
        case  LAYOUT_PDFPAYMEMBERSUBSCRIPTIONITEM: {
          if("layout/pdf_pay_member_subscription_item_0".equals(tag)) {
            return new PdfPayMemberSubscriptionItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for pdf_pay_member_subscription_item is invalid. Received: " + tag);
        }
        case  LAYOUT_PDFPAYSUBSCRIPTIONORDERITEMLAYOUT: {
          if("layout/pdf_pay_subscription_order_item_layout_0".equals(tag)) {
            return new PdfPaySubscriptionOrderItemLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for pdf_pay_subscription_order_item_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWPAYBUTTONLAYOUT: {
          if("layout/view_pay_button_layout_0".equals(tag)) {
            return new ViewPayButtonLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for view_pay_button_layout is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when layoutIndices returned 0, because every owned case either returns a
    // binding or throws. Null tells the caller this mapper does not own the layout.
    return null;
  }

  /**
   * Overload for a layout inflated into several root views. No layout here has a case, so the
   * method returns null for every input. The only exception comes from an owned layoutId whose
   * first view has no tag.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before views[0] is read, which avoids a
    // NullPointerException or an ArrayIndexOutOfBoundsException.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIndices.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked. The remaining views in the array are not read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Names the mappers that handle layouts outside this module, each a new instance on every call.
   * The first is the share module's mapper and the second is the library's base adapters mapper.
   * Fully qualified names are needed because both classes share this class's simple name,
   * DataBinderMapperImpl.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 2 matches the two add calls that follow.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new cn.norvavio.pdf.share.DataBinderMapperImpl());
    result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  // Maps binding tags to layout resource ids
  private static class LayoutIdLookup {
    /**
     * Keys are the exact tag strings tested in getDataBinder, and values are layout resource ids.
     * With HashMap's default load factor of 0.75, the requested 30 rounds up to 32 buckets with a
     * threshold of 24. The table therefore grows once, when the 25th of the 30 entries is added.
     */
    static final HashMap<String, Integer> tagToLayoutId = new HashMap<String, Integer>(30);

    static {
      // Each key here must equal, character for character, the literal in the matching switch
      // case. If a key differs, getLayoutId returns 0 for a tag that getDataBinder accepts, or the
      // other way round.
      tagToLayoutId.put("layout/activity_converter_subscription_layout_0", R.layout.activity_converter_subscription_layout);
      tagToLayoutId.put("layout/activity_fill_sign_subscribe_layout_0", R.layout.activity_fill_sign_subscribe_layout);
      tagToLayoutId.put("layout/activity_fill_subscribe_0", R.layout.activity_fill_subscribe);
      tagToLayoutId.put("layout/activity_fill_subscribe_fragment_0", R.layout.activity_fill_subscribe_fragment);
      tagToLayoutId.put("layout/activity_pay_tm_pay_layout_0", R.layout.activity_pay_tm_pay_layout);
      tagToLayoutId.put("layout/activity_pdf_order_layout_0", R.layout.activity_pdf_order_layout);
      tagToLayoutId.put("layout/activity_pdf_pay_editor_subscription_layout_0", R.layout.activity_pdf_pay_editor_subscription_layout);
      tagToLayoutId.put("layout/activity_pdf_pay_font_purchase_0", R.layout.activity_pdf_pay_font_purchase);
      tagToLayoutId.put("layout/change_pay_item_layout_0", R.layout.change_pay_item_layout);
      tagToLayoutId.put("layout/change_payment_method_layout_0", R.layout.change_payment_method_layout);
      tagToLayoutId.put("layout/dialog_file_save_layout_0", R.layout.dialog_file_save_layout);
      tagToLayoutId.put("layout/dialog_google_play_premission_layout_0", R.layout.dialog_google_play_premission_layout);
      tagToLayoutId.put("layout/dialog_no_login_tip_layout_0", R.layout.dialog_no_login_tip_layout);
      tagToLayoutId.put("layout/dialog_optimize_google_free_trail_layout_0", R.layout.dialog_optimize_google_free_trail_layout);
      tagToLayoutId.put("layout/dialog_optimize_pay_layout_0", R.layout.dialog_optimize_pay_layout);
      tagToLayoutId.put("layout/dialog_optimize_report_reason_layout_0", R.layout.dialog_optimize_report_reason_layout);
      tagToLayoutId.put("layout/dialog_pay_editor_file_save_layout_0", R.layout.dialog_pay_editor_file_save_layout);
      tagToLayoutId.put("layout/dialog_pay_editor_pdf_member_layout_0", R.layout.dialog_pay_editor_pdf_member_layout);
      tagToLayoutId.put("layout/dialog_payment_layout_0", R.layout.dialog_payment_layout);
      tagToLayoutId.put("layout/dialog_pdf_member_layout_0", R.layout.dialog_pdf_member_layout);
      tagToLayoutId.put("layout/dialog_pdf_pay_editor_subscription_layout_0", R.layout.dialog_pdf_pay_editor_subscription_layout);
      tagToLayoutId.put("layout/fragment_pay_privilege_description_layout_0", R.layout.fragment_pay_privilege_description_layout);
      tagToLayoutId.put("layout/fragment_pdf_order_main_layout_0", R.layout.fragment_pdf_order_main_layout);
      tagToLayoutId.put("layout/fragment_pdf_pay_subscription_member_layout_0", R.layout.fragment_pdf_pay_subscription_member_layout);
      tagToLayoutId.put("layout/fragment_pdf_subscription_order_layout_0", R.layout.fragment_pdf_subscription_order_layout);
      tagToLayoutId.put("layout/pdf_pay_font_preview_item_0", R.layout.pdf_pay_font_preview_item);
      tagToLayoutId.put("layout/pdf_pay_font_purchase_font_item_0", R.layout.pdf_pay_font_purchase_font_item);
      tagToLayoutId.put("layout/pdf_pay_member_subscription_item_0", R.layout.pdf_pay_member_subscription_item);
      tagToLayoutId.put("layout/pdf_pay_subscription_order_item_layout_0", R.layout.pdf_pay_subscription_order_item_layout);
      tagToLayoutId.put("layout/view_pay_button_layout_0", R.layout.view_pay_button_layout);
    }
  }
}
