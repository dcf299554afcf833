/*
 * Opens the generated form in the fill reader and checks its bars. It covers the title bar's share
 * and more buttons, the float bar that comes up with the keyboard and its sign entry, and the
 * prompt shown when an edited form is closed. The test ends by reading the typed value back from
 * the very file that was opened.
 */
package cn.norvavio.pdf.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Arrays;

import cn.pelveno.host.AppHost;
import cn.pelveno.host.AppTestRunner;

@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FillToolBarTest {

    @Test
    public void theFillBarsSitOverTheFormAndClosingAnEditedFormAsksBeforeItSaves() throws Exception {
        File pdf = FillForms.make("form.pdf");
        ActivityController<PDFFillSignAct> reader = FillForms.open(pdf);
        PDFFillSignAct activity = reader.get();
        // Both words are on screen as soon as the reader is open.
        assertTrue(AppHost.texts(activity).containsAll(Arrays.asList("Sign", "Profile")));
        // The title bar's share and more buttons each show their own art and word.
        ImageView share = (ImageView) FillForms.titleButton(activity, 1);
        ImageView more = (ImageView) FillForms.titleButton(activity, 2);
        assertEquals(activity.getString(R.string.reader_share), share.getContentDescription());
        // shadowOf gives the resource id each drawable was made from, so the art is checked and
        // not only the label.
        assertEquals(R.drawable.pdf_fill_share, shadowOf(share.getDrawable()).getCreatedFromResId());
        assertEquals(activity.getString(R.string.public_more), more.getContentDescription());
        assertEquals(R.drawable.pdf_fill_more, shadowOf(more.getDrawable()).getCreatedFromResId());

        // The float bar comes up with the keyboard; its sign button opens the sign panel.
        FillForms.tap(FillForms.renderView(activity), FillForms.at(FillForms.renderView(activity), FillForms.NAME));
        FillForms.keyboardShown(activity);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pdf_float_tool_bar).getVisibility());
        activity.findViewById(R.id.pdf_fill_float_bar_sign_iv).performClick();
        assertTrue(AppHost.texts(activity).contains("Create signature"));

        // The typed text goes into the name field tapped above, as the final read-back shows.
        FillForms.type(activity, "Ann");
        FillForms.titleButton(activity, 0).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        // The prompt says what each button does: OK discards, Cancel keeps (and so saves) them.
        assertTrue(((TextView) ask.findViewById(android.R.id.message)).getText().toString().contains("OK discards"));
        // The negative button is Cancel, which keeps the edits. closed then runs the teardown so
        // the save reaches the file, and the value is read from the same path that was opened.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        FillForms.closed(reader);
        assertTrue(activity.isFinishing());
        assertEquals("Ann", FillForms.values(pdf).get("name"));
    }
}
