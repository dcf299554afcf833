/*
 * Runs an action directly when no valid picture code exists, and otherwise runs it only after a
 * PIN dialog reports success. On success it turns off external storage use, runs the continuation,
 * clears the toolbar selection by notifying null, and closes the dialog. Cancelling does nothing,
 * so the continuation is not run.
 */
package cn.norvavio.pdf.reader.gate;

import android.view.View;

import cn.norvavio.pdf.pay.cache.PicCodeChecker;
import cn.norvavio.pdf.reader.shell.toolbar.event.ObservableHub;
import cn.norvavio.pdf.share.storage.StorageLocations;
import cn.norvavio.pdf.share.ui.dialog.PinCodeDialog;

public class ShareGate {
    public static ShareGate getInstance() {
        return Holder.INSTANCE;
    }


    public void guardWithShare(View view, Continuation continuation) {
        if (!PicCodeChecker.hasValidPicCode()) {
            continuation.next();
            return;
        }
        PinCodeDialog dialog = new PinCodeDialog(view.getContext());
        dialog.setListener(new PinCodeDialog.OnPinActionListener() {
            @Override public void onCancel(View v) {

            }

            @Override public void onPinVerified(PinCodeDialog dialog, String pinCode) {
                StorageLocations.useExternalStorage = false;
                continuation.next();
                ObservableHub.getInstance().getSelectionObservable().notifySelection(null);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public interface Continuation {
        void next();
    }

    /**
     * The instance is created on the first getInstance call through JVM class initialization,
     * without explicit locking.
     */
    private static class Holder {
        private static final ShareGate INSTANCE = new ShareGate();
    }
}
