/*
 * Drives the profile editor. It fills the name, picks a birth date and adds a custom label through
 * CustomizeUserInfoActivity. It then recreates the editor to check that everything reloads, and
 * deletes the label. It also checks that the chosen day survives a year change and that closing
 * before the permission answer does not crash. row searches the view tree for a labelled field,
 * and field reads that field's text.
 */
package cn.norvavio.pdf.fillsign.main.myprofile.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Date;

import cn.norvavio.pdf.document.Screens;
import cn.norvavio.pdf.fillsign.main.myprofile.edit.add.CustomizeUserInfoActivity;
import cn.norvavio.pdf.fillsign.main.myprofile.edit.view.CustomLinearLayout;
import cn.norvavio.pdf.fillsign.main.myprofile.edit.view.EditUserRelativeLayout;
import cn.norvavio.pdf.reader.shell.toolbar.panel.profile.store.ProfileStore;
import cn.norvavio.pdf.share.ui.widgets.wheelview.PDFWheelView;
import cn.pelveno.host.AppHost;
import cn.pelveno.host.AppTestRunner;

@RunWith(AppTestRunner.class)
public class EditUserInfoTest {

    /**
     * setup runs the create, start and resume steps. The wait lets the editor ask for permissions,
     * which are then answered.
     */
    private static ActivityController<EditUserInfoActivity> open() {
        ActivityController<EditUserInfoActivity> editor = Robolectric.buildActivity(EditUserInfoActivity.class).setup();
        AppHost.settle(Duration.ofSeconds(1));
        AppHost.answerPermissionRequests(editor.get());
        return editor;
    }

    /** The field row whose label is shown as label. */
    private static EditUserRelativeLayout row(View view, String label) {
        // Depth-first search that returns the first match in child order, or null when no row has
        // that label.
        if (view instanceof EditUserRelativeLayout
                && label.contentEquals(((EditUserRelativeLayout) view).getTextView().getText())) {
            return (EditUserRelativeLayout) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditUserRelativeLayout found = row(((ViewGroup) view).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String field(Activity activity, String label) {
        // If no row has the label, row returns null and this throws NullPointerException.
        return row(activity.getWindow().getDecorView(), label).getFillEditText().getText().toString();
    }

    @Test
    public void fieldsDateAndCustomLabelsAreSavedReadBackAndDeleted() {
        ActivityController<EditUserInfoActivity> editor = open();
        EditUserInfoActivity activity = editor.get();
        row(activity.getWindow().getDecorView(), "Full name").getFillEditText().setText("Ada Lovelace");
        AppHost.tap(activity, "Date of birth");
        AppHost.settle(Duration.ofSeconds(1));
        // OK accepts the picker as opened, which is expected to be today.
        AppHost.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "OK");
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        assertEquals(today, field(activity, "Date of birth"));

        AppHost.tap(activity, "Add label");
        Activity add = AppHost.launch(Screens.started(activity));
        assertTrue(add instanceof CustomizeUserInfoActivity);
        ((EditText) AppHost.find(add.getWindow().getDecorView(), "e.g. Membership number")).setText("Member no");
        ((EditText) AppHost.find(add.getWindow().getDecorView(), "Enter the content")).setText("A-17");
        AppHost.tap(add, "Save");
        assertTrue(add.isFinishing());
        // The first editor is destroyed so the second one has to load the saved profile.
        editor.pause().stop().destroy();

        editor = open();
        activity = editor.get();
        assertEquals("Ada Lovelace", field(activity, "Full name"));
        assertEquals(today, field(activity, "Date of birth"));
        // The custom label is now a row of its own, found by its label "Member no".
        assertEquals("A-17", field(activity, "Member no"));

        EditUserRelativeLayout custom = row(activity.getWindow().getDecorView(), "Member no");
        custom.performLongClick();
        // The long click shows a delete popup held by the row's parent CustomLinearLayout.
        AppHost.tap(((CustomLinearLayout) custom.getParent()).getDeletePopWindow().getContentView(), "Delete");
        assertNull(row(activity.getWindow().getDecorView(), "Member no"));
        // The store is read after pause, and it must already reflect the deletion and the typed
        // name.
        editor.pause();
        assertTrue(ProfileStore.getInstance().getProfile().getCustomLabels().isEmpty());
        assertEquals("Ada Lovelace", ProfileStore.getInstance().getProfile().getFullName());
    }

    @Test
    public void theChosenDayStaysWhenTheYearOfTheBirthDateChanges() {
        EditUserInfoActivity activity = open().get();
        AppHost.tap(activity, "Date of birth");
        AppHost.settle(Duration.ofSeconds(1));
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The first wheel's parent holds all the wheels: child 0 is the year and child 2 is the
        // day.
        ViewGroup wheels = (ViewGroup) AppHost.first(picker, PDFWheelView.class).getParent();
        PDFWheelView years = (PDFWheelView) wheels.getChildAt(0);
        // Day index 14 counts from 0, so it is day 15, the value set in the expected date below.
        scrollTo((PDFWheelView) wheels.getChildAt(2), 14);
        // One item before the initial year, giving last year.
        scrollTo(years, years.getInitPosition() - 1);
        AppHost.tap(picker, "OK");

        // The expected date is last year, in the current month, on day 15.
        Calendar chosen = Calendar.getInstance();
        chosen.add(Calendar.YEAR, -1);
        chosen.set(Calendar.DAY_OF_MONTH, 15);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(chosen.getTime()), field(activity, "Date of birth"));
    }

    /** What a wheel does when a scroll comes to rest on the item at index. */
    private static void scrollTo(PDFWheelView wheel, int index) {
        // This sets the offset a finished scroll would leave. For example, with initial position
        // 0, index 14 and item height 40, the offset is 14 × 40 = 560. onItemSelected then reacts
        // as at rest.
        wheel.setTotalScrollY((index - wheel.getInitPosition()) * wheel.getItemHeight());
        wheel.onItemSelected();
    }

    @Test
    public void closingBeforeThePermissionIsAnsweredDoesNotCrash() {
        // No wait and no permission answer, so the editor closes while its request is still open.
        ActivityController<EditUserInfoActivity> editor = Robolectric.buildActivity(EditUserInfoActivity.class).setup();
        editor.pause().stop().destroy();
        assertTrue(editor.get().isDestroyed());
    }
}
