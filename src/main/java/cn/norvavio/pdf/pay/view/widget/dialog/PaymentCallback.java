package cn.norvavio.pdf.pay.view.widget.dialog;

/**
 * The pay method chosen in the payment sheet.
 */
public interface PaymentCallback {
    void onGoogleClick();

    void onPayTmClick();
}
