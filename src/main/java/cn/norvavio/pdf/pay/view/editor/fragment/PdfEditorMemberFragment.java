/*
 * Shows the membership privilege list and price explanation on the pay screen for whichever app
 * flavor is running. On view creation it builds PayOptionItem rows from a flavor-specific string
 * array, marks each row through the matching apply method by comparing its title to known string
 * resources, and hands the rows to a MemberAdapter. It then observes the member state of that
 * flavor's subscription view model, shared at activity scope, and rewrites the price text whenever
 * a non-null SubscriptionInfo arrives.
 */
package cn.norvavio.pdf.pay.view.editor.fragment;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import cn.norvavio.pdf.pay.R;
import cn.norvavio.pdf.pay.databinding.MemberPrivilegeBindingBase;
import cn.norvavio.pdf.pay.widget.dialog.entity.SubscriptionInfo;
import cn.norvavio.pdf.pay.model.PayOptionItem;
import cn.norvavio.pdf.pay.view.converter.vm.ConverterSubscriptionViewModel;
import cn.norvavio.pdf.pay.view.editor.adapter.MemberAdapter;
import cn.norvavio.pdf.pay.view.editor.utils.FeaturePaymentChecker;
import cn.norvavio.pdf.pay.view.editor.vm.PDFEditorSubscriptionViewModel;
import cn.norvavio.pdf.pay.view.fill.FillSignPayViewModel;
import cn.norvavio.pdf.share.ShareApplication;
import cn.norvavio.pdf.share.ui.fragment.BaseFragment;
import cn.norvavio.pdf.share.util.AppFlavorUtil;

import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

public class PdfEditorMemberFragment extends BaseFragment<MemberPrivilegeBindingBase> {

    private MemberAdapter memberAdapter;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pdf_pay_subscription_member_layout;
    }

    @Override
    protected void configImmersionBar(ImmersionBar immersionBar) {

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Set up here because the observers use getViewLifecycleOwner, which only exists once the
        // view has been created.
        setupViews();
    }

    private void setupViews() {
        binding.rvMemberPrivilege.setLayoutManager(new LinearLayoutManager(getContext()));
        memberAdapter = new MemberAdapter(getActivity());
        // Items are added before the adapter is attached to the RecyclerView, so no change
        // notification is needed.
        memberAdapter.getItems().addAll(buildPrivilegeList());
        binding.rvMemberPrivilege.setHasFixedSize(true);
        binding.rvMemberPrivilege.setNestedScrollingEnabled(false);
        binding.rvMemberPrivilege.setAdapter(memberAdapter);
        // The list is already filled at this point; only the view-model observation needs the
        // activity, since the view models are scoped to it.
        if (getActivity() == null) {
            return;
        }
        // One branch observes, chosen by flavor in the order editor, converter, fill-and-sign; if
        // none matches, the price text is never set.
        if (AppFlavorUtil.isEditor(ShareApplication.getInstance())) {
            ViewModelProviders.of(getActivity())
                    .get(PDFEditorSubscriptionViewModel.class)
                    .getMemberState().observe(getViewLifecycleOwner(), info -> {
                if (info != null) {
                    showSubscriptionText(info);
                }
            });
        } else if (AppFlavorUtil.isConverter(ShareApplication.getInstance())) {
            ViewModelProviders.of(getActivity())
                    .get(ConverterSubscriptionViewModel.class)
                    .getMemberState().observe(getViewLifecycleOwner(), info -> {
                if (info != null) {
                    showSubscriptionText(info);
                }
            });
        } else if ((AppFlavorUtil.isFillSign(ShareApplication.getInstance()))){
            ViewModelProviders.of(getActivity())
                    .get(FillSignPayViewModel.class)
                    .getMemberState().observe(getViewLifecycleOwner(), info -> {
                if (info != null) {
                    showSubscriptionText(info);
                }
            });
        }
    }

    private List<PayOptionItem> buildPrivilegeList() {
        List<PayOptionItem> list = new ArrayList<>();
        // Picks the title array by flavor, checking converter first, then fill-and-sign, and
        // falling back to the editor array.
        String[] priviledwgeArray = AppFlavorUtil.isConverter(getContext())?ShareApplication.getInstance().getResources().getStringArray(R.array.pdf_converter_member_privilege_title_arrays)
        :AppFlavorUtil.isFillSign(getContext())?ShareApplication.getInstance().getResources().getStringArray(R.array.fill_sign_privilege_title_array): ShareApplication.getInstance().getResources().getStringArray(R.array.pdf_editor_member_privilege_title_arrays);
        for (int index = 0; index < priviledwgeArray.length; index++) {
            PayOptionItem item = new PayOptionItem();
            item.setTitle(priviledwgeArray[index]);
            // Every row starts unselected; the apply methods then set visibility, subtitle, price
            // and checked state from the title.
            item.setSelected(false);
            if (AppFlavorUtil.isFillSign(getContext())){
                applyFillSignPrivilege(item);
            } else if(AppFlavorUtil.isConverter(getContext())){
                applyConverterPrivilege(item);
            } else {
                applyEditorPrivilege(item);
            }

            list.add(item);
        }
        return list;
    }

    private void applyConverterPrivilege(PayOptionItem item) {
        // Titles are compared with localized string resources, so an array entry matches only when
        // its text equals the resource text exactly; an unmatched title leaves the item untouched.
        if (TextUtils.equals(item.getTitle(), getString(R.string.pdf_pdf_member_privilege_title_unlimited_conversion)) ||
                TextUtils.equals(item.getTitle(), getString(R.string.pdf_pdf_member_privilege_title_pdf_to_word)) ||
                TextUtils.equals(item.getTitle(), getString(R.string.pdf_pdf_member_privilege_title_pdf_to_ppt)) ||
                TextUtils.equals(item.getTitle(), getString(R.string.pdf_pdf_member_privilege_title_pdf_to_excel))
        ) {
            // The four conversion rows get the frequency subtitle and fall through to the checked
            // step at the end.
            item.setSubtitle(getString(R.string.pdf_pay_converter_member_feature_frequency));
        } else if (TextUtils.equals(item.getTitle(), getString(R.string.pdf_pdf_member_privilege_title_fast_conversion)) ||
                TextUtils.equals(item.getTitle(), getString(R.string.pdf_pay_editor_member_page_no_ads_title)) ||
                TextUtils.equals(item.getTitle(), getString(R.string.pdf_pdf_member_privilege_title_large_file_conversion))) {
            // Fast conversion, no ads and large files are shown as included and return before the
            // checked step, so their checked flag is not set here.
            item.setTitleVisible(true);
            return;
        } else if (TextUtils.equals(item.getTitle(), getString(R.string.pdf_pay_editor_member_subscription_cloud_space))) {
            item.setSubtitle("1GB");
            item.setPrice("20GB");
            // Price was just set to "20GB", so enabled is true; subtitle "1GB" then makes checked
            // true below.
            item.setEnabled(!TextUtils.isEmpty(item.getPrice()));
        } else {
            return;
        }
        // Checked follows whether a subtitle was set, e.g. true for the conversion rows when the
        // frequency string is non-empty.
        item.setChecked(!TextUtils.isEmpty(item.getSubtitle()));
    }
    private void applyFillSignPrivilege(PayOptionItem item) {
        // Three signing features are shown as included; only the cloud space row gets capacity
        // values, and no other row is changed.
        if (TextUtils.equals(item.getTitle(), getString(R.string.fill_privilege_title_full_sign)) ||
                TextUtils.equals(item.getTitle(), getString(R.string.fill_privilege_title_scan_sign)) ||
                TextUtils.equals(item.getTitle(), getString(R.string.fill_sign_add_picture))
        ) {
            item.setTitleVisible(true);
        } else if (TextUtils.equals(item.getTitle(), getString(R.string.pdf_pay_editor_member_subscription_cloud_space))) {
            item.setSubtitle("1GB");
            item.setPrice("20GB");
            // Subtitle "1GB" makes checked true; enabled is left as the item had it, unlike the
            // other two flavors.
            item.setChecked(!TextUtils.isEmpty(item.getSubtitle()));

        }
    }

    private void applyEditorPrivilege(PayOptionItem item) {
        // Each row's visibility mirrors whether its feature key is paid, e.g. the PDF-to-Word row
        // shows only if isFeaturePaid("pdf2docx") is true.
        if (TextUtils.equals(item.getTitle(), getString(R.string.pdf_pdf_member_privilege_title_pdf_to_word))) {
            item.setTitleVisible(FeaturePaymentChecker.getInstance().isFeaturePaid("pdf2docx"));
        } else if (TextUtils.equals(item.getTitle(), getString(R.string.pdf_pdf_member_privilege_title_pdf_to_ppt))) {
            item.setTitleVisible(FeaturePaymentChecker.getInstance().isFeaturePaid("pdf2pptx"));
        } else if (TextUtils.equals(item.getTitle(), getString(R.string.pdf_pdf_member_privilege_title_pdf_to_excel))) {
            item.setTitleVisible(FeaturePaymentChecker.getInstance().isFeaturePaid("pdf2xlsx"));
        } else if (TextUtils.equals(item.getTitle(), getString(R.string.pdf_pay_member_privilege_title_free_advertising)) ||
                TextUtils.equals(item.getTitle(), getString(R.string.pdf_pay_member_privilege_title_pdf_to_word)) ||
                TextUtils.equals(item.getTitle(), getString(R.string.pdf_pay_member_privilege_title_large_file_conversion)) ||
                TextUtils.equals(item.getTitle(), getString(R.string.pdf_pay_member_privilege_title_pdf_to_ppt)) ||
                TextUtils.equals(item.getTitle(), getString(R.string.pdf_pay_member_privilege_title_fast_conversion)) ) {
            // These five rows share the single "pdf_editor" key, so they show or hide together.
            item.setTitleVisible(FeaturePaymentChecker.getInstance().isFeaturePaid("pdf_editor"));
        } else if (TextUtils.equals(item.getTitle(), getString(R.string.pdf_pay_editor_member_subscription_pages_management)) ||
                TextUtils.equals(item.getTitle(), getString(R.string.pdf_pay_editor_member_page_pdf_extract_title))) {
            // Page management and extraction share the "pdf_page_manage" key.
            item.setTitleVisible(FeaturePaymentChecker.getInstance().isFeaturePaid("pdf_page_manage"));
        } else if (TextUtils.equals(item.getTitle(), getString(R.string.pdf_pay_editor_member_subscription_cloud_space))) {
            item.setSubtitle("1GB");
            item.setPrice("20GB");
            // Both flags come out true from the literal values: price "20GB" enables the row and
            // subtitle "1GB" checks it.
            item.setEnabled(!TextUtils.isEmpty(item.getPrice()));
            item.setChecked(!TextUtils.isEmpty(item.getSubtitle()));
        } else if (TextUtils.equals(item.getTitle(), getString(R.string.pdf_pay_editor_member_page_no_ads_title))) {
            // No-ads is always shown, whatever has been paid.
            item.setTitleVisible(true);
        } else if (TextUtils.equals(item.getTitle(), getString(R.string.pdf_pay_editor_member_subscription_scan))) {
            item.setTitleVisible(FeaturePaymentChecker.getInstance().isFeaturePaid("pdf_scan"));
        } else if (TextUtils.equals(item.getTitle(), getString(R.string.pdf_pay_editor_member_subscription_fill_pdf_form)) ||
                TextUtils.equals(item.getTitle(), getString(R.string.pdf_pay_editor_member_page_pdf_saignature_title))) {
            // Form filling and signature share the "pdf_sign" key.
            item.setTitleVisible(FeaturePaymentChecker.getInstance().isFeaturePaid("pdf_sign"));
        }
    }

    private void showSubscriptionText(SubscriptionInfo info) {
        // The format receives trial period, price, trial period again and billing period, in that
        // order, so the resource's placeholders must follow the same order; e.g. a 7-day trial at
        // 9.99 billed monthly fills all four slots.
        binding.tvPriceExplanation.setText(getString(R.string.pdf_pay_editor_subscription_reasonable_context, info.getTrialPeriod(), info.getPrice(), info.getTrialPeriod(), info.getBillingPeriod()));
    }

}
