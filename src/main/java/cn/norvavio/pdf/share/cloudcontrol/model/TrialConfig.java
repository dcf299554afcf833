/*
 * A flat set of fourteen Gson-mapped boolean flags for trials, SKU pricing and per-feature payment
 * status, each read from its own JSON key. It implements PersistableModel directly instead of
 * extending CloudControlBase, so it has no status, time, clickable or result fields and carries no
 * PDFCloudControlFuncName tag. Defaults differ from flag to flag, and a key absent from the JSON
 * keeps its default when Gson builds the object through the no-arg constructor.
 */
package cn.norvavio.pdf.share.cloudcontrol.model;

import com.google.gson.annotations.SerializedName;

import cn.norvavio.pdf.share.common.model.PersistableModel;

public final class TrialConfig implements PersistableModel {

    /**
     * Four flags default to true: mSkuFreeTrial, mFreeTrialTotal, mEditorPdfEdit and
     * mEditorPdfPageManage. Every other flag defaults to false.
     */
    @SerializedName("vip_freetrial_google_switch")
    private boolean mSkuFreeTrial = true;
    @SerializedName("vip_freetrial_native_switch")
    private boolean mLocalFreeTrial = false;
    @SerializedName("vip_sku_firsttime_description")
    private boolean mFirstTrial = false;
    @SerializedName("vip_freetrial_native_total_switch")
    private boolean mFreeTrialTotal = true;
    @SerializedName("vip_optimization_switch")
    private boolean mPresentation = false;
    @SerializedName("vip_sku_local_price")
    private boolean mSkuLocalPriceTest = false;
    @SerializedName("vip_sku_local_price_may")
    boolean mSkuPriceMayTest = false;

    /**
     * The six flags from payment_status_pdf2doc to payment_status_fill have getters but no
     * setters; Gson assigns them by field during deserialization.
     */
    @SerializedName("payment_status_pdf2doc")
    private boolean mEditorPdf2Doc = false;
    @SerializedName("payment_status_pdf2xls")
    private boolean mEditorPdf2Xls = false;
    @SerializedName("payment_status_pdf2ppt")
    private boolean mEditorPdf2Ppt = false;
    @SerializedName("payment_status_pdfedit")
    private boolean mEditorPdfEdit = true;
    @SerializedName("payment_status_pagemanage")
    private boolean mEditorPdfPageManage = true;
    @SerializedName("payment_status_fill")
    private boolean mPaymentStatusFill = false;

    /**
     * Read from paytm_local and reached through isINR and setINR.
     */
    @SerializedName("paytm_local")
    private boolean mIsINR = false;

    /**
     * Gson uses this no-arg constructor, so the mixed defaults are set before the JSON values
     * overwrite them.
     */
    public TrialConfig() {
    }

    public boolean isEditorPdf2Doc() {
        return mEditorPdf2Doc;
    }

    public boolean isEditorPdf2Ppt() {
        return mEditorPdf2Ppt;
    }

    public boolean isEditorPdf2Xls() {
        return mEditorPdf2Xls;
    }

    public boolean isEditorPdfEdit() {
        return mEditorPdfEdit;
    }

    public boolean isEditorPdfPageManage() {
        return mEditorPdfPageManage;
    }

    public boolean isINR() {
        return mIsINR;
    }

    public boolean ismFirstTrial() {
        return mFirstTrial;
    }

    public boolean ismFreeTrialTotal() {
        return mFreeTrialTotal;
    }

    public boolean ismLocalFreeTrial() {
        return mLocalFreeTrial;
    }

    public boolean ismPaymentStatusFill() {
        return mPaymentStatusFill;
    }

    public boolean ismPresentation() {
        return mPresentation;
    }

    public boolean ismSkuFreeTrial() {
        return mSkuFreeTrial;
    }

    public boolean ismSkuLocalPriceTest() {
        return mSkuLocalPriceTest;
    }

    public boolean ismSkuPriceMayTest() {
        return mSkuPriceMayTest;
    }

    public void setINR(boolean INR) {
        this.mIsINR = INR;
    }

    public void setmFirstTrial(boolean mFirstTrial) {
        this.mFirstTrial = mFirstTrial;
    }

    public void setmFreeTrialTotal(boolean mFreeTrialTotal) {
        this.mFreeTrialTotal = mFreeTrialTotal;
    }

    public void setmLocalFreeTrial(boolean mLocalFreeTrial) {
        this.mLocalFreeTrial = mLocalFreeTrial;
    }

    public void setmPresentation(boolean mPresentation) {
        this.mPresentation = mPresentation;
    }

    public void setmSkuFreeTrial(boolean mSkuFreeTrial) {
        this.mSkuFreeTrial = mSkuFreeTrial;
    }

    public void setmSkuLocalPriceTest(boolean mSkuLocalPriceTest) {
        this.mSkuLocalPriceTest = mSkuLocalPriceTest;
    }

    public void setmSkuPriceMayTest(boolean mSkuPriceMayTest) {
        this.mSkuPriceMayTest = mSkuPriceMayTest;
    }

    @Override
    public String toString() {
        return "TrialModel{" +
                "mSkuFreeTrial=" + mSkuFreeTrial +
                ", mLocalFreeTrial=" + mLocalFreeTrial +
                ", mFirstTrial=" + mFirstTrial +
                ", mFreeTrialTotal=" + mFreeTrialTotal +
                ", mPresentation=" + mPresentation +
                ", mEditorPdf2Doc=" + mEditorPdf2Doc +
                ", mEditorPdf2Xls=" + mEditorPdf2Xls +
                ", mEditorPdf2Ppt=" + mEditorPdf2Ppt +
                ", mEditorPdfEdit=" + mEditorPdfEdit +
                ", mEditorPdfPageManage=" + mEditorPdfPageManage +
                ", mIsINR=" + mIsINR +
                '}';
    }

}
