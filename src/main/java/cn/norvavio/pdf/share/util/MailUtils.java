/*
 * Starts a chooser for an ACTION_SENDTO intent on the mailto Uri, putting the subject in
 * EXTRA_SUBJECT after Uri.decode, e.g. "Hi%20there" becomes "Hi there". With no mail app, the
 * mailto link is shown as a short toast.
 */
package cn.norvavio.pdf.share.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

/**
 * Hands a mailto link to the user's mail app.
 */
public class MailUtils {

    public static void sendMail(Activity activity, Uri mailto, String subject) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, mailto);
        if (subject != null && !subject.isEmpty()) {
            intent.putExtra(Intent.EXTRA_SUBJECT, Uri.decode(subject));
        }
        try {
            activity.startActivity(Intent.createChooser(intent, null));
        } catch (ActivityNotFoundException e) {
            ToastUtils.showShort(activity, mailto.toString());
        }
    }
}
