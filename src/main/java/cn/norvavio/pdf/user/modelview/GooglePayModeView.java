/*
 * Payment-splash view model that overrides the base payment callbacks so that every failure path
 * hides the loading indicator and toasts the purchase-failed message. Failure and cancellation
 * both go through showPayResult. An error first runs the base handling, and code -13 also raises
 * networkErrorEvent. A member-dialog click closes the dialog and posts a string on memberEvent for
 * observers to act on.
 */
package cn.norvavio.pdf.user.modelview;

import android.app.Application;
import android.arch.lifecycle.MutableLiveData;
import android.databinding.ObservableField;
import android.support.annotation.NonNull;
import android.view.View;

import cn.norvavio.pdf.pay.view.editor.paySplash.BaseEditorPaySplashVM;
import cn.norvavio.pdf.pay.dialog.PdfMemberDialog;
import cn.norvavio.pdf.share.util.ToastUtils;
import cn.norvavio.pdf.user.R;

public class GooglePayModeView extends BaseEditorPaySplashVM {
    public MutableLiveData<String> memberEvent = new MutableLiveData<>();

    public GooglePayModeView(@NonNull Application application) {
        super(application);
        new ObservableField<>();
    }

    @Override
    public void reportPayResult(String portal) {}
    @Override
    public void onPayFailed() {
        this.loadingVisible.postValue(Boolean.valueOf(false));
        this.showPayResult();
    }

    @Override
    public void onPayError(int errorCode) {
        super.onPayError(errorCode);
        // Only error code -13 sets networkErrorEvent and shows the toast; any other code just
        // hides the loading state after the base handling.
        if (errorCode == -13) {
            this.networkErrorEvent.postValue(true);
            ToastUtils.showLong(this.getApplication(), this.getApplication().getString(R.string.editor_pay_view_pager_buy_failed));
        }
        this.loadingVisible.postValue(Boolean.valueOf(false));
    }

    @Override
    public void onMemberDialogClick(View view, PdfMemberDialog dialog) {
        dialog.dismiss();
        // postValue delivers the event to observers on the main thread even when this is called
        // from another thread.
        memberEvent.postValue("get Member");
    }

    @Override
    public void onPayCancelled() {
        this.loadingVisible.postValue(Boolean.valueOf(false));
        this.showPayResult();
    }

    @Override
    public void showPayResult() {
        this.loadingVisible.postValue(Boolean.valueOf(false));
        ToastUtils.showLong(this.getApplication(), this.getApplication().getString(R.string.editor_pay_view_pager_buy_failed));
    }
}
