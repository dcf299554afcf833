/*
 * Gates operations on the document's permissions and asks for a password when one is missing.
 * verifyAndPrompt checks a permission code through hasPermission; when it is granted the callback
 * fires at once with null, otherwise a PasswordDialog opens whose confirm handler reopens the
 * document with the entered password and re-checks the same code. The document is held through a
 * SoftReference set by setDocument, so every check first confirms it is still reachable. Accepted
 * passwords are also handed to DocumentManager.verifyPassword.
 */
package cn.norvavio.pdf.viewer.document;

import android.content.Context;
import android.widget.Toast;

import app.error.AppException;
import cn.norvavio.moffice.pdf.core.std.PDFDocument;
import cn.norvavio.pdf.share.util.MainThreadHandler;
import cn.norvavio.pdf.share.util.ObjectUtil;
import cn.norvavio.pdf.viewer.R;
import cn.norvavio.pdf.viewer.core.load.PasswordDialog;

import java.lang.ref.SoftReference;

public final class PermissionChecker {
    /**
     * Soft so the checker does not keep the document alive; null before setDocument and after
     * release.
     */
    private SoftReference<PDFDocument> documentRef;
    private Runnable pendingAction;

    /**
     * Package-private constructor: instances come from within this package, as DocumentManager's
     * field does.
     */
    PermissionChecker() {
    }

    private void checkPermission(final Context id, final PasswordCallback permission, final int idx) {
        // Same flow as the public require methods but with alwaysPrompt false.
        verifyAndPrompt(id, permission, idx, false);
    }

    private void verifyAndPrompt(final Context c,
                                 final PasswordCallback permission,
                                 final int idx,
                                 final boolean alwaysPrompt) {
        // A null callback fails fast, even when no document is set.
        ObjectUtil.requireNonNull(permission, "Permission confirm can't be null");
        // Without a reachable document the call returns silently and the callback is never
        // invoked.
        if (!hasDocument()) {
            return;
        }
        if (!hasPermission(idx)) {
            final PasswordDialog.PasswordDialogListener listener = new PasswordDialog.PasswordDialogListener() {
                @Override
                public void onConfirm(String password) {
                    try {
                        // Confirm succeeds only if the reopen works and the reopened document now
                        // grants the requested code; a correct password with too few rights still
                        // falls through to the error toast.
                        if (documentRef.get().reopenWithPassword(password)) {
                            if (hasPermission(idx)) {
                                PasswordDialog.dismiss();
                                permission.onPasswordEntered(password);
                                // Passing true skips the owner branch in verifyPassword, so it
                                // just records the password.
                                DocumentManager.getInstance().verifyPassword(password, true);
                                // pendingAction runs at most once and is cleared after it runs.
                                if (pendingAction != null) {
                                    pendingAction.run();
                                    pendingAction = null;
                                }
                                return;
                            }
                        }
                    } catch (AppException e) {
                        e.printStackTrace();
                    }
                    // Any failure, including an AppException from the reopen, posts the error
                    // toast to the main thread without dismissing the dialog, so another password
                    // can be entered.
                    MainThreadHandler.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(c, R.string.pdf_crypt_pwd_error, Toast.LENGTH_SHORT).show();
                        }
                    });
                }

                @Override
                public void onCancel() {
                    // Cancelling only dismisses; the callback is not invoked.
                    PasswordDialog.dismiss();
                }
            };
            PasswordDialog.show(c, listener, false, alwaysPrompt);
        } else {
            // Already permitted: the callback gets null because no password was needed.
            permission.onPasswordEntered(null);
        }
    }

    private boolean hasPermission(final int idx) {
        // Maps each supported code to the matching allows method; 8191 asks for owner access and
        // any other code is refused.
        switch (idx) {
            default:
                return false;
            case 8191:
                return allowsAll();
            case 2048:
                return allowsExtract();
            case 1024:
                return allowsFormFill();
            case 512:
                return allowsAssemble();
            case 256:
                return allowsPrintHigh();
            case 32:
                return allowsModify();
            case 16:
                return allowsRotate();
            case 8:
                return allowsPrintLow();
            case 4:
                return allowsPrint();
        }
    }

    private boolean hasDocument() {
        return documentRef != null && documentRef.get() != null;
    }

    /**
     * Checks code 8191 and passes alwaysPrompt true to the dialog.
     */
    public void requireAllPermissions(Context id, PasswordCallback permission) {
        verifyAndPrompt(id, permission, 8191, true);
    }

    protected void setDocument(PDFDocument pdfDocument) {
        documentRef = new SoftReference<>(pdfDocument);
    }

    public boolean allowsAll() {
        return hasDocument() && documentRef.get().isOwner();
    }

    public void requireEdit(Context id, PasswordCallback permission) {
        // Checks code 8 with alwaysPrompt true.
        verifyAndPrompt(id, permission, 8, true);
    }

    public boolean allowsFormFill() {
        return hasDocument() && documentRef.get().hasPermission(1024);
    }

    public void requireCopy(Context id, PasswordCallback permission) {
        // Checks code 4 through checkPermission, so alwaysPrompt is false.
        checkPermission(id, permission, 4);
    }

    public boolean allowsRotate() {
        return hasDocument() && documentRef.get().hasPermission(16);
    }

    public boolean allowsModify() {
        return hasDocument() && documentRef.get().hasPermission(32);
    }

    public boolean allowsAssemble() {
        return hasDocument() && documentRef.get().hasPermission(512);
    }

    public boolean allowsPrintHigh() {
        return hasDocument() && documentRef.get().hasPermission(256);
    }

    public boolean allowsExtract() {
        return hasDocument() && documentRef.get().hasPermission(2048);
    }

    public boolean allowsPrintLow() {
        return hasDocument() && documentRef.get().hasPermission(8);
    }

    public boolean allowsPrint() {
        return hasDocument() && documentRef.get().hasPermission(4);
    }

    /**
     * After this, hasDocument is false, so every allows method returns false and verifyAndPrompt
     * does nothing.
     */
    protected void release() {
        if (documentRef != null) {
            documentRef.clear();
        }
        documentRef = null;
        pendingAction = null;
    }

    public interface PasswordCallback {
        void onPasswordEntered(String password);
    }
}
