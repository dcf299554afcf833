package cn.norvavio.pdf.pay.callback.paytm;

/**
 * Callbacks of the Paytm pay source.
 */
public class PaySourceCallbacks {

    /** Told when a Paytm payment did not go through. */
    public interface Listener {
        void onPayResultFailed(int resultCode);
    }
}
