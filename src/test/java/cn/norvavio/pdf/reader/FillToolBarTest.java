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
        assertTrue(AppHost.texts(activity).containsAll(Arrays.asList("Sign", "Profile")));

        // The float bar comes up with the keyboard; its sign button opens the sign panel.
        FillForms.tap(FillForms.renderView(activity), FillForms.at(FillForms.renderView(activity), FillForms.NAME));
        FillForms.keyboardShown(activity);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pdf_float_tool_bar).getVisibility());
        activity.findViewById(R.id.pdf_fill_float_bar_sign_iv).performClick();
        assertTrue(AppHost.texts(activity).contains("Create signature"));

        FillForms.type(activity, "Ann");
        FillForms.titleButton(activity, 0).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        FillForms.closed(reader);
        assertTrue(activity.isFinishing());
        assertEquals("Ann", FillForms.values(pdf).get("name"));
    }

    @Test
    public void theClosePromptSaysThatOkDiscardsTheChangesAndOkDoes() throws Exception {
        File pdf = FillForms.make("form.pdf");
        ActivityController<PDFFillSignAct> reader = FillForms.open(pdf);
        FillForms.tap(FillForms.renderView(reader.get()), FillForms.at(FillForms.renderView(reader.get()), FillForms.NAME));
        FillForms.type(reader.get(), "Ann");
        FillForms.titleButton(reader.get(), 0).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(((TextView) ask.findViewById(android.R.id.message)).getText().toString().contains("OK discards"));
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        FillForms.closed(reader);
        assertEquals("", FillForms.values(pdf).get("name"));
    }

    @Test
    public void theTitleBarsShareAndMoreButtonsShowTheirOwnArtAndWord() throws Exception {
        PDFFillSignAct reader = FillForms.open(FillForms.make("form.pdf")).get();
        ImageView share = (ImageView) FillForms.titleButton(reader, 1);
        ImageView more = (ImageView) FillForms.titleButton(reader, 2);
        assertEquals(reader.getString(R.string.reader_share), share.getContentDescription());
        assertEquals(R.drawable.pdf_fill_share, shadowOf(share.getDrawable()).getCreatedFromResId());
        assertEquals(reader.getString(R.string.public_more), more.getContentDescription());
        assertEquals(R.drawable.pdf_fill_more, shadowOf(more.getDrawable()).getCreatedFromResId());
    }
}
