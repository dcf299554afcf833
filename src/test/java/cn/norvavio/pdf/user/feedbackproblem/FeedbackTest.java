/*
 * Tests the feedback screen's send path. An empty text is refused with a toast, and a send with no
 * mail app shows a dialog saying so. Once a mailto app and the system chooser are registered, the
 * chooser is started wrapping a send intent with the text as its body and the category in its
 * subject.
 */
package cn.norvavio.pdf.user.feedbackproblem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.norvavio.pdf.document.Screens;
import cn.norvavio.pdf.user.R;
import cn.pelveno.host.AppHost;
import cn.pelveno.host.AppTestRunner;

@RunWith(AppTestRunner.class)
public class FeedbackTest {

    /**
     * Registers the activity and its intent filter with the shadow package manager, so the app's
     * intent resolution finds it.
     */
    private static void install(ComponentName activity, IntentFilter filter) {
        shadowOf(AppHost.context().getPackageManager()).addActivityIfNotPresent(activity);
        shadowOf(AppHost.context().getPackageManager()).addIntentFilterForActivity(activity, filter);
    }

    @Test
    public void theCategoryAndTextGoToTheMailAppAndAnEmptyTextIsRefused() {
        Activity feedback = AppHost.launch(new Intent(AppHost.context(), AboutFeedBackProblemActivity.class));

        AppHost.tap(feedback, "Crashes or freezes");
        AppHost.tap(feedback, "Send");
        assertEquals(feedback.getString(R.string.home_feedback_problem_not_null), ShadowToast.getTextOfLatestToast());
        // The refusal must come before any dialog is shown.
        assertNull(ShadowDialog.getLatestDialog());

        ((EditText) feedback.findViewById(R.id.contentEdit)).setText("The app closes when I sign.");
        AppHost.tap(feedback, "Send");
        // With nothing registered for mailto, Send shows the no-mail dialog instead of starting
        // anything.
        assertNotNull(AppHost.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                feedback.getString(R.string.home_feedback_dialog_un_find_mail_message)));
        // the device: a mail app, and the system's app chooser
        ComponentName mail = new ComponentName("com.example.mail", "com.example.mail.Compose");
        IntentFilter sendTo = new IntentFilter(Intent.ACTION_SENDTO);
        sendTo.addCategory(Intent.CATEGORY_DEFAULT);
        sendTo.addDataScheme("mailto");
        install(mail, sendTo);
        IntentFilter choose = new IntentFilter(Intent.ACTION_CHOOSER);
        choose.addCategory(Intent.CATEGORY_DEFAULT);
        install(new ComponentName("android", "com.android.internal.app.ChooserActivity"), choose);
        AppHost.tap(feedback, "Send");
        // The entry is found by the activity's class name, which is the text the dialog shows for
        // it.
        AppHost.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "com.example.mail.Compose");
        Intent chooser = Screens.started(feedback);
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(mail, send.getComponent());
        assertEquals("The app closes when I sign.", send.getStringExtra(Intent.EXTRA_TEXT));
        // The subject begins with the tapped category followed by an opening parenthesis.
        assertTrue(send.getStringExtra(Intent.EXTRA_SUBJECT).startsWith("Crashes or freezes("));
    }
}
