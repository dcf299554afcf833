/*
 * Activity that asks for runtime permissions on behalf of its screens. Each trip to the system
 * dialog gets its own request code and a Pending entry, so several requests can be in flight and
 * onRequestPermissionsResult routes each result to its callback. A request ends in onGranted,
 * onDismissed from the rationale, onPermanentlyDenied (after the optional denied message), one
 * more rationale, or onDenied. Pending entries live only in this instance, so a result that
 * reaches a recreated activity finds no entry and is dropped.
 */
package cn.norvavio.pdf.share.ui.activity;

import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

import cn.norvavio.pdf.share.permission.PermissionCallback;
import cn.norvavio.pdf.share.permission.PermissionRequest;

/**
 * Activity that asks for runtime permissions on behalf of its screens. Permissions already held
 * answer at once; otherwise the rationale (when the system says one is due) is shown before the
 * system dialog, and a denial may show the rationale once more.
 */
public class PermissionsActivity extends AppCompatActivity {
    /**
     * Codes run from here up to 0xFFFF and then wrap, keeping each one within 16 bits, which the
     * support library's activity requires of request codes.
     */
    private static final int REQUEST_CODE_BASE = 0x5000;
    /**
     * Request code to waiting request; the entry is removed when its result arrives.
     */
    private final SparseArray<Pending> pending = new SparseArray<>();
    private int nextRequestCode = REQUEST_CODE_BASE;

    private static final class Pending {
        final PermissionRequest request;
        final PermissionCallback callback;
        /**
         * Lets the second rationale appear at most once, so repeated denials end in onDenied
         * instead of looping.
         */
        boolean askedAgain;

        Pending(PermissionRequest request, PermissionCallback callback) {
            this.request = request;
            this.callback = callback;
        }
    }

    public void requestPermission(PermissionRequest request, PermissionCallback callback) {
        List<String> missing = missingPermissions(request.getPermissions());
        // Everything already held: the callback runs at once, with no dialog and no request code
        // used.
        if (missing.isEmpty()) {
            callback.onGranted();
            return;
        }
        final Pending item = new Pending(request, callback);
        // The rationale shows only when it has text and the system says one is due for at least
        // one missing permission, typically after an earlier denial.
        if (!TextUtils.isEmpty(request.getRationale()) && shouldShowRationale(missing)) {
            showRationale(item, request.getRationale());
        } else {
            ask(item);
        }
    }

    public void requestPermissions(PermissionRequest request, PermissionCallback callback) {
        requestPermission(request, callback);
    }

    private List<String> missingPermissions(String[] permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        return missing;
    }

    private boolean shouldShowRationale(List<String> permissions) {
        for (String permission : permissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                return true;
            }
        }
        return false;
    }

    private void showRationale(final Pending item, String message) {
        // On a finishing activity nothing is shown and the callback is not called.
        if (isFinishing()) {
            return;
        }
        // Not cancelable, so the user must choose: OK goes on to the system request, Cancel
        // reports onDismissed, which by default falls through to onCancel and then onDenied.
        new AlertDialog.Builder(this)
                .setTitle(item.request.getTitle())
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ask(item);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        item.callback.onDismissed();
                    }
                })
                .show();
    }

    private void ask(Pending item) {
        // Checked again because the state may have changed while the rationale was on screen.
        List<String> missing = missingPermissions(item.request.getPermissions());
        if (missing.isEmpty()) {
            item.callback.onGranted();
            return;
        }
        int requestCode = nextRequestCode++;
        // E.g. once 0xFFFF has been handed out the counter is 0x10000, so it resets and the next
        // request gets 0x5000.
        if (nextRequestCode > 0xFFFF) {
            nextRequestCode = REQUEST_CODE_BASE;
        }
        pending.put(requestCode, item);
        // Only permissions still missing are requested, so the result arrays list only those.
        ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Pending item = pending.get(requestCode);
        if (item == null) {
            return;
        }
        pending.remove(requestCode);
        List<String> denied = new ArrayList<>();
        // Bounded by both arrays; an interrupted request can come back with empty ones.
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        // Empty arrays do not count as granted; with nothing in denied they also skip the
        // permanent branch and end in the rationale again or onDenied.
        if (permissions.length > 0 && denied.isEmpty()) {
            item.callback.onGranted();
            return;
        }
        // A denial for which the system no longer wants a rationale is taken as "don't ask again",
        // e.g. the user ticked that box, so no further prompt is tried.
        if (!shouldShowRationale(denied) && !denied.isEmpty()) {
            String message = item.request.getDeniedMessage();
            if (!TextUtils.isEmpty(message) && !isFinishing()) {
                final PermissionCallback callback = item.callback;
                new AlertDialog.Builder(this)
                        .setMessage(message)
                        .setPositiveButton(android.R.string.ok, null)
                        .setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                callback.onPermanentlyDenied();
                            }
                        })
                        .show();
            } else {
                item.callback.onPermanentlyDenied();
            }
            return;
        }
        // On OK the second rationale runs ask again, which allocates a fresh request code.
        if (!item.askedAgain && !TextUtils.isEmpty(item.request.getRationaleAgain())) {
            item.askedAgain = true;
            showRationale(item, item.request.getRationaleAgain());
            return;
        }
        item.callback.onDenied();
    }
}
