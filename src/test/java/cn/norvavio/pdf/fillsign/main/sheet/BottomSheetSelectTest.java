/*
 * Checks where the main screen's New button and the bottom sheet it opens lead. The tap on New
 * only records an intent, so the test launches that intent to get the real sheet activity. Each
 * entry is then tapped on that same activity object, and the test checks the target class or the
 * "type_fragemnt" extra of the intent the tap started. Picking Camera also marks the sheet as
 * finishing.
 */
package cn.norvavio.pdf.fillsign.main.sheet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;

import cn.norvavio.pdf.document.Screens;
import cn.norvavio.pdf.fillsign.main.MainActivity;
import cn.norvavio.pdf.fillsign.main.Taps;
import cn.norvavio.pdf.fillsign.main.sheet.template.FillTemplateActivity;
import cn.norvavio.pdf.picture.ChoosePictureActivity;
import cn.pelveno.host.AppHost;
import cn.pelveno.host.AppTestRunner;

@RunWith(AppTestRunner.class)
public class BottomSheetSelectTest {

    @Test
    public void plusOpensTheSheetWhoseEntriesOpenCameraDocumentsImagesAndTemplates() {
        MainActivity main = Taps.main();
        AppHost.tap(main, "New");
        // The New tap leaves only a started intent behind, so launching it is what creates the
        // sheet under test.
        Activity sheet = AppHost.launch(Screens.started(main));
        assertTrue(sheet instanceof BottomSheetSelectActivity);

        Intent camera = choose(sheet, "Camera");
        assertEquals(ChoosePictureActivity.class.getName(), camera.getComponent().getClassName());
        // getIntExtra falls back to 0 when the extra is absent. A value of 2 therefore proves the
        // extra was set, and an entry without it would read 0.
        assertEquals(2, camera.getIntExtra("type_fragemnt", 0));
        assertTrue(sheet.isFinishing());
        assertTrue(choose(sheet, "Documents").getComponent().getClassName().endsWith("AllDocumentActivity"));
        assertEquals(1, choose(sheet, "Images").getIntExtra("type_fragemnt", 0));
        assertEquals(FillTemplateActivity.class.getName(), choose(sheet, "Templates").getComponent().getClassName());
    }

    /**
     * Taps the entry by its visible text and returns the next intent the sheet started.
     */
    private static Intent choose(Activity sheet, String entry) {
        AppHost.tap(sheet, entry);
        return Screens.started(sheet);
    }
}
