/*
 * Covers SD card access through a tree grant. The first tap on SD card opens a screen that shows a
 * dialog, and confirming it asks the system folder picker for a tree. The test hands back the
 * installed card's tree as the picker's result. After that the grant is persisted and the same tap
 * opens the card browser directly. The other tests check that a leftover probe file on the card
 * does not stop the grant, and that a card PDF opened from another app also leads to the grant
 * screen.
 */
package cn.norvavio.pdf.document.fileBrowse.externalDocument;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.document.Screens;
import cn.norvavio.pdf.fillsign.main.MainActivity;
import cn.pelveno.host.AppHost;
import cn.pelveno.host.AppTestRunner;
import cn.pelveno.host.system.SdCard;

@RunWith(AppTestRunner.class)
public class ExternalPermissionTest {

    @Test
    public void theSdCardAsksForItsFolderOnceAndThenOpens() throws Exception {
        Uri tree = SdCard.install();
        File onCard = new File(SdCard.root(), "Scans/receipt.pdf");
        onCard.getParentFile().mkdirs();
        // The PDF is made on shared storage, then moved onto the card.
        Screens.pdf("receipt.pdf").renameTo(onCard);
        Activity all = Screens.allDocuments();

        AppHost.tap(all, "SD card");
        Activity ask = AppHost.next(all);
        assertTrue(ask instanceof ExternalPermissionActivity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_right).performClick();
        // startedForResult skips other result requests until it reaches the tree picker's action,
        // so unrelated requests made earlier do not break the test.
        ShadowActivity.IntentForResult picker = Screens.startedForResult(ask, Intent.ACTION_OPEN_DOCUMENT_TREE);
        // Robolectric does not run the picker, so its result is delivered straight to the asking
        // screen.
        shadowOf(ask).receiveResult(picker.intent, Activity.RESULT_OK, SdCard.pickedTree(tree));
        assertTrue(ask.isFinishing());
        // The grant must be persisted, and the tree is expected as the first entry of the
        // resolver's persisted permissions.
        assertEquals(tree, ask.getContentResolver().getPersistedUriPermissions().get(0).getUri());

        AppHost.tap(all, "SD card");
        Activity card = AppHost.next(all);
        assertTrue(card instanceof ExternalDocumentActivity);
        AppHost.tap(card, "Scans");
        assertTrue(AppHost.texts(card).contains("receipt.pdf"));
    }

    @Test
    public void aProbeLeftOnTheCardByAnEarlierCheckDoesNotRefuseTheGrant() throws Exception {
        Uri tree = SdCard.install();
        // createNewFile returns true only if the file did not exist, so the probe is known to be
        // fresh before the flow starts.
        assertTrue(new File(SdCard.root(), ".check.permission.writing.file.moffice.tmp").createNewFile());
        Activity all = Screens.allDocuments();

        AppHost.tap(all, "SD card");
        Activity ask = AppHost.next(all);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_right).performClick();
        ShadowActivity.IntentForResult picker = Screens.startedForResult(ask, Intent.ACTION_OPEN_DOCUMENT_TREE);
        shadowOf(ask).receiveResult(picker.intent, Activity.RESULT_OK, SdCard.pickedTree(tree));
        assertTrue(ask.isFinishing());
    }

    @Test
    public void aPdfOnTheSdCardSentByAnotherAppAsksForTheGrantFirst() throws Exception {
        File onCard = new File(SdCard.root(), "sent.pdf");
        Screens.pdf("sent.pdf").renameTo(onCard);
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(onCard), "application/pdf");
        Activity splash = AppHost.launch(view);
        List<String> screens = new ArrayList<>();
        // Each call to started consumes one intent, from the splash screen or else the
        // application, so the loop collects every launch and ends on null.
        for (Intent next = Screens.started(splash); next != null; next = Screens.started(splash)) {
            screens.add(Screens.screenOf(next));
        }
        // Only membership is checked, not the order in which the two screens were started.
        assertTrue(screens.containsAll(List.of(MainActivity.class.getName(), ExternalPermissionActivity.class.getName())));
    }
}
