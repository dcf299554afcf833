/*
 * Maps layout resource ids and layout tag strings to generated data-binding classes for this
 * module's sixteen layouts. LAYOUT_IDS turns a resource id into a case number from 1 to 16.
 * getDataBinder checks the root view's tag against that layout's expected tag, then builds the
 * matching binding class. LayoutTagHolder holds the reverse table from tag to resource id, which
 * getLayoutId reads. To add a layout, give it the next number in LAYOUT_IDS, add its tag in
 * LayoutTagHolder, and add a case in getDataBinder; all three must agree.
 */
package cn.norvavio.pdf.share;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import cn.norvavio.pdf.share.binding.AppPrivacyBindingImpl;
import cn.norvavio.pdf.share.binding.DialogPrivacyBindingImpl;
import cn.norvavio.pdf.share.binding.FileInfoBinding;
import cn.norvavio.pdf.share.binding.LoadingBinding;
import cn.norvavio.pdf.share.binding.PartnerLoginBinding;
import cn.norvavio.pdf.share.binding.PdfActivityDebugLayoutBinding;
import cn.norvavio.pdf.share.binding.PinCodeViewBindingImpl;
import cn.norvavio.pdf.share.binding.PrivacyDialogBinding;
import cn.norvavio.pdf.share.binding.PrivacySelectDialogBinding;
import cn.norvavio.pdf.share.binding.ProgressBindingImpl;
import cn.norvavio.pdf.share.binding.PublicToolbarLayoutBinding;
import cn.norvavio.pdf.share.binding.ScanBinding;
import cn.norvavio.pdf.share.binding.ShareGridBinding;
import cn.norvavio.pdf.share.binding.ShareItemBinding;
import cn.norvavio.pdf.share.binding.SignCloudBindingImpl;
import cn.norvavio.pdf.share.binding.ThreeTextBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * The capacity of 16 matches the sixteen entries put in the static block below.
     */
    private static final SparseIntArray LAYOUT_IDS = new SparseIntArray(16);

    /**
     * A separate nested class, so this table is filled only on the first getLayoutId call.
     */
    private static class LayoutTagHolder {
        /**
         * Each key is "layout/" plus the layout name plus "_0", and each value is the layout's
         * resource id.
         */
        static final HashMap<String, Integer> tagToLayoutId = new HashMap(16);

        static {
            tagToLayoutId.put("layout/ads_setting_dialog_0", Integer.valueOf(R.layout.ads_setting_dialog));
            tagToLayoutId.put("layout/circle_progress_layout_0", Integer.valueOf(R.layout.circle_progress_layout));
            tagToLayoutId.put("layout/dialog_input_pincode_0", Integer.valueOf(R.layout.dialog_input_pincode));
            tagToLayoutId.put("layout/download_prompt_0", Integer.valueOf(R.layout.download_prompt));
            tagToLayoutId.put("layout/gdpr_full_dialog_0", Integer.valueOf(R.layout.gdpr_full_dialog));
            tagToLayoutId.put("layout/gdpr_half_dialog_0", Integer.valueOf(R.layout.gdpr_half_dialog));
            tagToLayoutId.put("layout/pdf_activity_debug_layout_0", Integer.valueOf(R.layout.pdf_activity_debug_layout));
            tagToLayoutId.put("layout/privacy_dialog_0", Integer.valueOf(R.layout.privacy_dialog));
            tagToLayoutId.put("layout/privacy_select_dialog_0", Integer.valueOf(R.layout.privacy_select_dialog));
            tagToLayoutId.put("layout/public_toolbar_layout_0", Integer.valueOf(R.layout.public_toolbar_layout));
            tagToLayoutId.put("layout/share_action_layout_0", Integer.valueOf(R.layout.share_action_layout));
            tagToLayoutId.put("layout/share_dialog_layout_0", Integer.valueOf(R.layout.share_dialog_layout));
            tagToLayoutId.put("layout/share_item_layout_0", Integer.valueOf(R.layout.share_item_layout));
            tagToLayoutId.put("layout/sign_can_dialog_0", Integer.valueOf(R.layout.sign_can_dialog));
            tagToLayoutId.put("layout/ttf_prompt_dialog_0", Integer.valueOf(R.layout.ttf_prompt_dialog));
            tagToLayoutId.put("layout/wps_cloud_introduce_dialog_layout_0", Integer.valueOf(R.layout.wps_cloud_introduce_dialog_layout));
        }
    }

    static {
        LAYOUT_IDS.put(R.layout.ads_setting_dialog, 1);
        LAYOUT_IDS.put(R.layout.circle_progress_layout, 2);
        LAYOUT_IDS.put(R.layout.dialog_input_pincode, 3);
        LAYOUT_IDS.put(R.layout.download_prompt, 4);
        LAYOUT_IDS.put(R.layout.gdpr_full_dialog, 5);
        LAYOUT_IDS.put(R.layout.gdpr_half_dialog, 6);
        LAYOUT_IDS.put(R.layout.pdf_activity_debug_layout, 7);
        LAYOUT_IDS.put(R.layout.privacy_dialog, 8);
        LAYOUT_IDS.put(R.layout.privacy_select_dialog, 9);
        LAYOUT_IDS.put(R.layout.public_toolbar_layout, 10);
        LAYOUT_IDS.put(R.layout.share_action_layout, 11);
        LAYOUT_IDS.put(R.layout.share_dialog_layout, 12);
        LAYOUT_IDS.put(R.layout.share_item_layout, 13);
        LAYOUT_IDS.put(R.layout.sign_can_dialog, 14);
        LAYOUT_IDS.put(R.layout.ttf_prompt_dialog, 15);
        LAYOUT_IDS.put(R.layout.wps_cloud_introduce_dialog_layout, 16);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // SparseIntArray.get returns 0 for an id not in the table, so unknown layouts skip
        // straight to the final null.
        int localizedLayoutId = LAYOUT_IDS.get(layoutId);
        if (localizedLayoutId > 0) {
            Object tag = view.getTag();
            // A known layout whose root has no tag is an error, not a null result.
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // Each case accepts only its own exact tag string and throws otherwise. For example,
            // R.layout.share_item_layout maps to 13 and needs the tag "layout/share_item_layout_0"
            // to get a ShareItemBinding; any other tag throws IllegalArgumentException naming the
            // received tag. Case numbers pair with binding classes only through this switch, so
            // the classes do not follow the layout names.
            switch (localizedLayoutId) {
                case 1:
                    if ("layout/ads_setting_dialog_0".equals(tag)) {
                        return new PartnerLoginBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for ads_setting_dialog is invalid. Received: " + tag);
                case 2:
                    if ("layout/circle_progress_layout_0".equals(tag)) {
                        return new LoadingBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for circle_progress_layout is invalid. Received: " + tag);
                case 3:
                    if ("layout/dialog_input_pincode_0".equals(tag)) {
                        return new PinCodeViewBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_input_pincode is invalid. Received: " + tag);
                case 4:
                    if ("layout/download_prompt_0".equals(tag)) {
                        return new ProgressBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for download_prompt is invalid. Received: " + tag);
                case 5:
                    if ("layout/gdpr_full_dialog_0".equals(tag)) {
                        return new AppPrivacyBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for gdpr_full_dialog is invalid. Received: " + tag);
                case 6:
                    if ("layout/gdpr_half_dialog_0".equals(tag)) {
                        return new DialogPrivacyBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for gdpr_half_dialog is invalid. Received: " + tag);
                case 7:
                    if ("layout/pdf_activity_debug_layout_0".equals(tag)) {
                        return new PdfActivityDebugLayoutBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for pdf_activity_debug_layout is invalid. Received: " + tag);
                case 8:
                    if ("layout/privacy_dialog_0".equals(tag)) {
                        return new PrivacyDialogBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for privacy_dialog is invalid. Received: " + tag);
                case 9:
                    if ("layout/privacy_select_dialog_0".equals(tag)) {
                        return new PrivacySelectDialogBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for privacy_select_dialog is invalid. Received: " + tag);
                case 10:
                    if ("layout/public_toolbar_layout_0".equals(tag)) {
                        return new PublicToolbarLayoutBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for public_toolbar_layout is invalid. Received: " + tag);
                case 11:
                    if ("layout/share_action_layout_0".equals(tag)) {
                        return new FileInfoBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for share_action_layout is invalid. Received: " + tag);
                case 12:
                    if ("layout/share_dialog_layout_0".equals(tag)) {
                        return new ShareGridBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for share_dialog_layout is invalid. Received: " + tag);
                case 13:
                    if ("layout/share_item_layout_0".equals(tag)) {
                        return new ShareItemBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for share_item_layout is invalid. Received: " + tag);
                case 14:
                    if ("layout/sign_can_dialog_0".equals(tag)) {
                        return new ScanBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for sign_can_dialog is invalid. Received: " + tag);
                case 15:
                    if ("layout/ttf_prompt_dialog_0".equals(tag)) {
                        return new ThreeTextBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for ttf_prompt_dialog is invalid. Received: " + tag);
                case 16:
                    if ("layout/wps_cloud_introduce_dialog_layout_0".equals(tag)) {
                        return new SignCloudBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for wps_cloud_introduce_dialog_layout is invalid. Received: " + tag);
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // Only the first view's tag is checked, and only for known layouts with a non-empty array.
        if (views != null && views.length != 0 && LAYOUT_IDS.get(layoutId) > 0) {
            if (views[0].getTag() == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        // After the tag check this overload returns null for every input, so it never builds a
        // binding.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // 0 means no layout, both for a null tag and for a tag not in the table.
        if (tag == null) {
            return 0;
        }
        Integer tmpVal = LayoutTagHolder.tagToLayoutId.get(tag);
        return tmpVal == null ? 0 : tmpVal.intValue();
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // The one dependency is the mapper from the base adapters library, so lookups for its
        // layouts can be handed on to it.
        ArrayList<DataBinderMapper> result = new ArrayList(1);
        result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }
}
