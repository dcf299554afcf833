/*
 * Cloud-control model tagged "pdf_editor_payment" that adds three Gson-mapped switches to the base
 * fields. Unlike the guide model, every switch here defaults to false, so a key missing from the
 * JSON leaves that switch false.
 */
package cn.norvavio.pdf.share.cloudcontrol.model;

import cn.norvavio.pdf.share.cloudcontrol.PDFCloudControlFuncName;

import com.google.gson.annotations.SerializedName;

/**
 * pdf编辑器付费相关开关
 */
@PDFCloudControlFuncName("pdf_editor_payment")
public class PdfEditorPayment extends CloudControlBase {
    @SerializedName("pdf_editor_payment_status_sign")
    private boolean paymentStatusSign = false;
    @SerializedName("pdf_editor_payment_status_scan")
    private boolean paymentStatusScan = false;
    /**
     * Read from pdf_editor_vip_freetrial_native_switch; TrialConfig maps the similar key
     * vip_freetrial_native_switch to a field of its own.
     */
    @SerializedName("pdf_editor_vip_freetrial_native_switch")
    private boolean paymentVipFreeTrialNativeSwitch = false;

    /**
     * Gson uses this no-arg constructor, so the field initializers run first and any absent key
     * keeps its false default.
     */
    public PdfEditorPayment() {
    }

    public boolean isPaymentStatusScan() {
        return paymentStatusScan;
    }

    public boolean isPaymentStatusSign() {
        return paymentStatusSign;
    }

    public boolean isPaymentVipFreeTrialNativeSwitch() {
        return paymentVipFreeTrialNativeSwitch;
    }

    public void setPaymentStatusScan(boolean paymentStatusScan) {
        this.paymentStatusScan = paymentStatusScan;
    }

    public void setPaymentStatusSign(boolean paymentStatusSign) {
        this.paymentStatusSign = paymentStatusSign;
    }

    public void setPaymentVipFreeTrialNativeSwitch(boolean paymentVipFreeTrialNativeSwitch) {
        this.paymentVipFreeTrialNativeSwitch = paymentVipFreeTrialNativeSwitch;
    }
}
