/*
 * Decides whether an editor feature may be used or needs payment, and reports the outcome through
 * a PaymentResultListener. handleFeatureAccess combines the feature's remote pay switch with the
 * membership period. onPayResult reads activity results from pay screens for two request codes.
 * The single instance is created lazily through a holder class.
 */
package cn.norvavio.pdf.pay.view.editor.utils;

import android.app.Activity;

import cn.norvavio.pdf.share.cloudcontrol.CloudControl;
import cn.norvavio.pdf.share.cloudcontrol.model.PdfEditorPayment;
import cn.norvavio.pdf.share.cloudcontrol.model.TrialConfig;

public class FeaturePaymentChecker implements PaymentChecker {
    private FeaturePaymentChecker() {
    }

    public static final FeaturePaymentChecker getInstance() {
        return FeaturePaymentChecker.InstanceHolder.INSTANCE;
    }

    /**
     * Request 10004 needs RESULT_OK and an active membership period, and request 10086 needs
     * result code 10087. Any other request code calls no listener method at all.
     */
    public void onPayResult(int requestCode, int resultCode, PaymentResultListener l) {
        switch (requestCode) {
            case 10004:
                if (resultCode != Activity.RESULT_OK) {
                    l.onPayError();
                    return;
                }

                if (!EditorPayUtils.isInSubscribePeriod()) {
                    l.onPayRequired();
                    return;
                }
                break;
            case 10086:
                if (resultCode != 10087) {
                    l.onPayError();
                    return;
                }
                break;
            default:
                return;
        }

        // Reached only after a recognised request code has passed its checks.
        l.onAllowed();
    }

    /**
     * 根据产品线上参数判断是否需要支付，
     *
     * @param featureName 功能名称
     * @param l           结果回调
     */
    public void handleFeatureAccess(String featureName, PaymentResultListener l) {
        boolean featureOnline = isFeaturePaid(featureName);
        if (l == null) {
            return;
        }
        // A paid feature requires an active membership, while an unpaid or unknown feature is
        // allowed straight away.
        if (featureOnline && !EditorPayUtils.isInSubscribePeriod()) {
            l.onPayRequired();
            return;
        }
        l.onAllowed();
    }

    /**
     * 返回各模块对应线上开关状态
     *
     * @param featureName 功能名称
     * @return 开关的状态
     */
    public boolean isFeaturePaid(String featureName) {
        // The conversion and editing switches come from the Firebase TrialConfig, the sign switch
        // from getObject and the scan switch from the online params. Any unknown name returns
        // false.
        TrialConfig trialConfig = CloudControl.getInstance().getFirebaseObject(TrialConfig.class);
        PdfEditorPayment pdfEditorPayment = CloudControl.getInstance().getOnlineParamsObject(PdfEditorPayment.class);
        PdfEditorPayment pdfSignPayment = CloudControl.getInstance().getObject(PdfEditorPayment.class);

        switch (featureName) {
            case EditorAuthentication.PDF2DOC:
                return trialConfig.isEditorPdf2Doc();
            case EditorAuthentication.PDF2XLS:
                return trialConfig.isEditorPdf2Xls();
            case EditorAuthentication.PDF2PPT:
                return trialConfig.isEditorPdf2Ppt();
            case EditorAuthentication.PDF_EDITOR:
                return trialConfig.isEditorPdfEdit();
            case EditorAuthentication.PDF_PAGE_MANAGE:
                return trialConfig.isEditorPdfPageManage();
            case EditorAuthentication.PDF_SIGN:
                return pdfSignPayment.isPaymentStatusSign();
            case EditorAuthentication.PDF_SCAN:
                return pdfEditorPayment.isPaymentStatusScan();
            default:
                return false;
        }
    }

    /**
     * getInstance's first call loads this holder, whose class initialization creates the single
     * instance once.
     */
    private static final class InstanceHolder {
        private static final FeaturePaymentChecker INSTANCE = new FeaturePaymentChecker();
    }
}
