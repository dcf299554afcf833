/*
 * Backs the member dialog. Its click handlers choose between signing in and starting a purchase
 * through payCallback, based on whether a WPS sid is stored. Each handler that goes through
 * queryWpsSkus finishes by telling the optional DialogCallback to take its primary action. The
 * trial button sets loading on and asks the server for a free trial, and every trial outcome sets
 * loading off again. This dialog fills no prices and ignores permission refreshes.
 */
package cn.norvavio.pdf.pay.view.editor.vm;

import android.app.Application;
import android.databinding.ObservableField;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import cn.norvavio.pdf.pay.R;
import cn.norvavio.pdf.pay.billing.server.model.entity.PurchaseRecord;
import cn.norvavio.pdf.pay.cache.MemberUtils;
import cn.norvavio.pdf.pay.model.VipTrialInfo;
import cn.norvavio.pdf.pay.model.PayItem;
import cn.norvavio.pdf.pay.model.SkuItem;
import cn.norvavio.pdf.pay.dialog.PdfMemberDialog;
import cn.norvavio.pdf.share.CloudPrefs;
import cn.norvavio.pdf.share.analytics.ShareEventReporter;
import cn.norvavio.pdf.share.util.ToastUtils;

import java.util.List;

public class PDFEditorDialogMV extends BaseGooglePayViewModel {

    public ObservableField<Boolean> trialFailed = new ObservableField<>();
    public ObservableField<Boolean> signedIn = new ObservableField<>();
    public ObservableField<String> hintText = new ObservableField<>();

    public PDFEditorDialogMV(@NonNull Application application) {
        super(application);
    }

    public interface DialogCallback {
        void onDismissed();
        void onPrimaryAction();
    }

    /**
     * May be null. Both places that use it check for null first.
     */
    private DialogCallback callback;

    /**
     * Only forwards to onPrimaryAction. It queries nothing itself.
     */
    private void queryWpsSkus() {
        if (null != callback) {
            callback.onPrimaryAction();
        }
    }

    /**
     * 开启试用
     */
    private void startTrial() {
        // onSuccess ignores the returned VipTrialInfo. Every outcome calls loadingState.postValue(false),
        // pairing with the postValue(true) in onTrialClick.
        MemberUtils.freeRecharge(new MemberUtils.FreePermitCallback() {
            @Override
            public void onFailure() {
                loadingState.postValue(false);
                ToastUtils.showLong(getApplication(), getApplication().getString(R.string.pdf_pay_member_permission_trial_failed));
            }

            @Override
            public void onSuccess(VipTrialInfo data) {
                loadingState.postValue(false);
                ToastUtils.showLong(getApplication(), getApplication().getString(R.string.pdf_pay_member_permission_trial_permission));
            }

            @Override
            public void onException() {
                loadingState.postValue(false);
                ToastUtils.showLong(getApplication(), getApplication().getResources().getString(cn.norvavio.pdf.share.R.string.public_upload_no_net));
            }
        });
    }

    /**
     * The dialog does nothing when permissions refresh.
     */
    @Override
    public void onPermissionRefresh() {
    }

    /**
     * Left empty, so no purchase-record prices reach this dialog's fields.
     */
    @Override
    protected void fillSkuPrices(List<SkuItem> skuItems, PurchaseRecord purchaseRecord) {
    }

    /**
     * The dialog's own click only dismisses it. Nothing is posted to dismissState.
     */
    @Override
    public void onClick(View view, PdfMemberDialog dialog) {
        dialog.dismiss();
    }

    public void onSignClick(View view) {
        // With no sid stored the user is sent to sign in. Otherwise event 147 is tracked and a
        // secondary purchase starts. The view's tag must be a PayItem or null, or the cast throws.
        String wpsId = CloudPrefs.getInstance().getWpsSid();
        if (TextUtils.isEmpty(wpsId)) {
            if (payCallback != null) {
                payCallback.onClickSign(view);
            }
        } else {
            ShareEventReporter.getInstance().trackPayTypeClick(147);
            if (payCallback != null) {
                payCallback.onSecondaryClick(view, (PayItem) view.getTag());
            }
        }
        // Runs on both branches, including when the user is only sent to sign in.
        queryWpsSkus();
    }

    /**
     * Tracks 151 and notifies onDismissed. No restore call is made here.
     */
    public void onRestoreClick(View view) {
        ShareEventReporter.getInstance().trackFreeTrialClick(151);
        if (null != callback) {
            callback.onDismissed();
        }
    }

    public void onSubscribeSign(View view) {
        ShareEventReporter.getInstance().trackLoginEntrance(154);
        if (payCallback != null) {
            payCallback.onClickSign(view);
        }
        // Runs even though this handler only asks to sign in.
        queryWpsSkus();
    }

    public void onPurchaseClick(View view) {
        // Same check as onSignClick, but it tracks 146 and starts the primary purchase.
        String wpsId = CloudPrefs.getInstance().getWpsSid();
        if (TextUtils.isEmpty(wpsId)) {
            if (payCallback != null) {
                payCallback.onClickSign(view);
            }
        } else {
            ShareEventReporter.getInstance().trackPayTypeClick(146);
            if (payCallback != null) {
                payCallback.onPrimaryClick(view, (PayItem) view.getTag());
            }
        }
        queryWpsSkus();
    }

    public void onTrialClick(View view) {
        ShareEventReporter.getInstance().trackFreeTrialClick(149);
        // Loading is turned on before the trial request, so each trial callback's postValue(false)
        // can turn it off.
        loadingState.postValue(true);
        startTrial();
        // Runs right after startTrial returns, whether or not a trial callback has fired yet.
        queryWpsSkus();
    }
}
