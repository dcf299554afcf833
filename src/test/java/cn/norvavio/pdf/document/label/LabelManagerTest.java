/*
 * Tests the label manager's tags. Each call runs on the settings store's database thread and
 * answers through a callback, so run() turns it into a plain return value by settling the main
 * looper until the answer arrives. tagsOf() reads a file's tags straight from the database through
 * the file-to-tag join, so the tests see the stored links and not only what the manager reports.
 * The tests cover unique names, attaching and detaching, renaming, deleting, the three-tag limit
 * per file, and the label's modify page with its save and back buttons.
 */
package cn.norvavio.pdf.document.label;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.wps.pdf.database.LabelFileItemDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import cn.norvavio.pdf.document.Screens;
import cn.norvavio.pdf.document.label.labelResult.LabelResultActivity;
import cn.norvavio.pdf.share.database.AsyncQueryTask;
import cn.norvavio.pdf.share.database.SettingsStore;
import cn.norvavio.pdf.share.database.label.LabelFileItem;
import cn.norvavio.pdf.share.database.label.LabelTagItem;
import cn.norvavio.pdf.share.R;
import cn.pelveno.host.AppHost;
import cn.pelveno.host.AppTestRunner;

@RunWith(AppTestRunner.class)
public class LabelManagerTest {

    /**
     * Sentinel for no answer yet, since a callback may deliver null or false as a real answer.
     */
    private static final Object NONE = new Object();

    /** Runs a label call on the database thread and waits for the result it posts back. */
    @SuppressWarnings("unchecked")
    private static <T> T run(Consumer<AsyncQueryTask.ResultCallback<T>> call) {
        // A one-element array lets the lambda store the answer, and it starts at NONE.
        Object[] result = {NONE};
        call.accept(value -> result[0] = value);
        // Polls at most 50 times with 50 ms settles, about 2.5 seconds in all. If no answer comes,
        // NONE itself is returned and the caller's cast or assertion fails.
        for (int i = 0; i < 50 && result[0] == NONE; i++) {
            AppHost.settle(Duration.ofMillis(50));
        }
        return (T) result[0];
    }

    private static List<String> names(List<LabelTagItem> tags) {
        List<String> names = new ArrayList<>();
        for (LabelTagItem tag : tags) {
            names.add(tag.getName());
        }
        return names;
    }

    /** The file's tags as the database's join query (file id as its parameter) gives them. */
    private static List<String> tagsOf(String path) {
        return run(callback -> SettingsStore.getInstance(AppHost.context()).requestCallback(
                new AsyncQueryTask<List<String>>(callback) {
                    @Override
                    public List<String> query(SettingsStore store) {
                        // The file row is found by its full path, and unique() expects at most one
                        // match.
                        LabelFileItem file = store.getLabelFileItemDao().queryBuilder()
                                .where(LabelFileItemDao.Properties.FullPath.eq(path)).unique();
                        return names(store.getLabelTagItemDao()._queryLabelFileItem_Tags(file.getId()));
                    }
                }));
    }

    @Test
    public void tagsAreUniqueByNameSortedByUseAndLinkedToTheirOwnFiles() throws Exception {
        Context context = AppHost.context();
        String a = Screens.pdf("a.pdf").getPath();
        String b = Screens.pdf("b.pdf").getPath();
        assertTrue(run(done -> LabelManager.createTag(context, a, "Work", done, true)));
        // Names are unique across files, so Work, already made for a, is refused for b.
        assertFalse(run(done -> LabelManager.createTag(context, b, "Work", done, true)));
        assertTrue(run(done -> LabelManager.createTag(context, b, "Home", done, true)));
        // attachTag only links an existing tag, and Travel does not exist yet.
        assertFalse(run(done -> LabelManager.attachTag(context, a, "Travel", done)));
        // A null path makes a tag linked to no file.
        assertTrue(run(done -> LabelManager.createTag(context, null, "Travel", done, true)));
        // With a null path listTags returns every tag, and Travel comes first here though it has
        // no file.
        assertEquals(List.of("Travel", "Work", "Home"), names(run(done -> LabelManager.listTags(context, null, done))));
        assertEquals(List.of("Work"), tagsOf(a));
        assertEquals(List.of("Home"), tagsOf(b));

        // Renaming onto a taken name fails and leaves Home as it was.
        assertFalse(run(done -> LabelManager.renameTag(context, "Home", "Work", done)));
        assertTrue(run(done -> LabelManager.renameTag(context, "Home", "House", done)));
        // The link follows the rename, so b now shows House.
        assertEquals(List.of("House"), tagsOf(b));
        assertTrue(run(done -> LabelManager.detachTag(context, b, "House", done)));
        assertTrue(run(done -> LabelManager.deleteTag(context, "Work", done)));
        // Deleting Work also removes its link from a.
        assertEquals(List.of(), tagsOf(a));
        assertEquals(List.of(), tagsOf(b));
    }

    @Test
    public void aFileWithThreeTagsTakesNoFourth() throws Exception {
        Context context = AppHost.context();
        String a = Screens.pdf("a.pdf").getPath();
        for (String tag : List.of("Work", "Home", "Travel")) {
            assertTrue(run(done -> LabelManager.createTag(context, a, tag, done, true)));
        }
        assertTrue(run(done -> LabelManager.createTag(context, null, "Tax", done, true)));
        // a already has Work, Home and Travel, so Tax cannot be attached even though it exists.
        assertFalse(run(done -> LabelManager.attachTag(context, a, "Tax", done)));
        assertEquals(3, tagsOf(a).size());
    }

    /** The label's page of files, then its modify page (the toolbar's right button), with the name retyped. */
    private static Activity renameOnModifyPage(String name, String newName) {
        // The label reaches its files page by name in the name extra.
        Activity files = AppHost.launch(new Intent(AppHost.context(), LabelResultActivity.class).putExtra("name", name));
        files.findViewById(R.id.toolbar_right_button_one).performClick();
        Activity page = AppHost.next(files);
        ((EditText) AppHost.find(page.getWindow().getDecorView(), name)).setText(newName);
        return page;
    }

    @Test
    public void theModifyPagesSaveButtonRenamesTheLabelAndCloses() throws Exception {
        Context context = AppHost.context();
        assertTrue(run(done -> LabelManager.createTag(context, null, "Work", done, true)));
        Activity page = renameOnModifyPage("Work", "Office");
        AppHost.tap(page, "Save");
        assertTrue(page.isFinishing());
        // After saving, the store holds only Office and no tag named Work.
        assertEquals(List.of("Office"), names(run(done -> LabelManager.listTags(context, null, done))));
    }

    @Test
    public void theModifyPagesBackButtonAsksBeforeDiscardingAndKeepsTheName() throws Exception {
        Context context = AppHost.context();
        assertTrue(run(done -> LabelManager.createTag(context, null, "Work", done, true)));
        Activity page = renameOnModifyPage("Work", "Office");
        page.findViewById(R.id.toolbar_left_button).performClick();
        AppHost.settle(Duration.ofSeconds(2));
        assertNotNull(AppHost.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                "Save the changes to this label?"));
        // Back with unsaved text shows a confirm dialog and leaves the page open, and the store
        // still holds Work.
        assertFalse(page.isFinishing());
        assertEquals(List.of("Work"), names(run(done -> LabelManager.listTags(context, null, done))));
    }
}
