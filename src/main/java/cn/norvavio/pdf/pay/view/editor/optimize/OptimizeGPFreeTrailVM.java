/*
 * View model for the free-trial offer dialog. It exposes the price line and the button label as
 * observable fields and passes pay clicks to the callback the dialog registers. The constructor
 * sets a default button label from the cached SKU list. The two fillSkuPrices overloads each act
 * on only one side of the TrialConfig INR flag, and they replace both fields with text from the
 * matching discounted monthly-free SKU. Permission refreshes and the onClick override post to
 * errorState, which the dialog forwards to its trial-state listener.
 */
package cn.norvavio.pdf.pay.view.editor.optimize;

import android.app.Application;
import android.databinding.ObservableField;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import cn.norvavio.pdf.pay.R;
import cn.norvavio.pdf.share.util.ToastUtils;
import cn.norvavio.pdf.share.ui.activity.BaseActivity;
import cn.norvavio.pdf.pay.cache.SkuListLoader;
import cn.norvavio.pdf.pay.billing.server.model.entity.PurchaseRecord;
import cn.norvavio.pdf.pay.data.ProductInfo;
import cn.norvavio.pdf.pay.model.SkuItem;
import cn.norvavio.pdf.pay.dialog.PdfMemberDialog;
import cn.norvavio.pdf.pay.view.editor.vm.BaseGooglePayViewModel;
import cn.norvavio.pdf.share.cloudcontrol.CloudControl;
import cn.norvavio.pdf.share.cloudcontrol.model.TrialConfig;

import java.util.List;

public class OptimizeGPFreeTrailVM extends BaseGooglePayViewModel {

    public ObservableField<CharSequence> priceText = new ObservableField<>();
    public ObservableField<String> buttonText = new ObservableField<>();

    public OptimizeGPFreeTrailVM(@NonNull Application application) {
        super(application);
        loadFreeTrialDays();
    }

    /**
     * 获取试用时长
     */
    private void loadFreeTrialDays() {
        List<SkuItem> skuList = SkuListLoader.getSkuList();
        // Falls back to 3 days. The loop has no break, so when several SKUs have the exact type
        // "monthly free" the last one wins; for example, free days of 7 then 14 give 14.
        String freeDays = "3";
        if (skuList != null && skuList.size() > 0) {
            for (SkuItem skuItem : skuList) {
                if (TextUtils.equals("monthly free", skuItem.getSkuType())) {
                    freeDays = String.valueOf(skuItem.getFreeDays());
                }
            }
        }
        String buttonTextStr = getApplication().getString(R.string.pdf_pay_editor_member_dialog_button_text,
                freeDays);
        buttonText.set(buttonTextStr);
    }

    @Override
    public void onPermissionRefresh() {
        // A refresh reports false to errorState and releases the pay helper. onClick below does
        // the same two steps in the other order and reports true.
        errorState.postValue(false);
        releasePayHelper();
    }

    @Override
    public void onClick(View view, PdfMemberDialog dialog) {
        releasePayHelper();
        errorState.postValue(true);
    }

    @Override
    protected void fillSkuPrices(List<SkuItem> skuList, PurchaseRecord record) {
        // Acts only when the INR flag is on. It matches the SKU's WPS id against the record's id,
        // and its type check uses contains rather than the exact match in loadFreeTrialDays. Every
        // matching SKU overwrites both fields.
        if (!CloudControl.getInstance().getFirebaseObject(TrialConfig.class).isINR()) {
            return;
        }
        if (skuList == null || record == null) {
            return;
        }
        for (SkuItem skuItem : skuList) {
            if (TextUtils.equals(skuItem.getWpsSkuId(), record.getSkuId())
                    && skuItem.getSkuType().contains("monthly free") && skuItem.isDiscount()) {
                String formatString = getApplication().getString(R.string.pdf_pay_editor_member_dialog_button_text,
                        String.valueOf(skuItem.getFreeDays()));
                String newString = getApplication().getString(R.string.pdf_pay_editor_member_dialog_price_content, formatPriceWithCurrency(record));
                priceText.set(newString);
                buttonText.set(formatString);
            }
        }
    }

    @Override
    protected void fillSkuPrices(List<SkuItem> skuList, ProductInfo record) {
        // Counterpart for when the INR flag is off. It matches the SKU id against the product's
        // sku and shows the product's price string as given.
        if (CloudControl.getInstance().getFirebaseObject(TrialConfig.class).isINR()) {
            return;
        }
        for (SkuItem skuItem : skuList) {
            if (TextUtils.equals(skuItem.getSkuId(), record.getSku())
                    && skuItem.getSkuType().contains("monthly free") && skuItem.isDiscount()) {
                String formatString = getApplication().getString(R.string.pdf_pay_editor_member_dialog_button_text,
                        String.valueOf(skuItem.getFreeDays()));
                String newString = getApplication().getString(R.string.pdf_pay_editor_member_dialog_price_content, record.getPrice());
                priceText.set(newString);
                buttonText.set(formatString);
            }
        }
    }

    public void onPayClick(View view) {
        if (payCallback != null) {
            // Forwards the cached monthly-free SKU to the registered callback, which the dialog
            // receives as onTertiaryClick.
            payCallback.onTertiaryClick(view, monthlyFreeSku.get());
        }
    }

    /** A purchase from the offer took effect: the user is told. */
    public void handleSuccess(BaseActivity activity) {
        ToastUtils.showShort(activity, activity.getString(R.string.fill_subscript_pay_success));
    }
}
