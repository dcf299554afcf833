package cn.norvavio.pdf.pay.view.editor.listener;

/**
 * Google Play services check of a pay screen: dismissing the missing-services dialog cancels the
 * screen.
 */
public abstract class OnGooglePlayCheckListener implements PlayServicesDialogListener {

    @Override
    public void onDismiss() {
        onCancel();
    }

    public abstract void onCancel();
}
