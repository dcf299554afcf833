package cn.norvavio.pdf.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;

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
}
