/*
 * Handles the reader's title bar actions against a weakly held PDFReader. Most actions add,
 * replace or pop fragments in the reader's pdf_shell_content container. The overflow menu is built
 * from a string array and anchored to the visible ToolBarFragment's view. A clicked item is
 * dispatched by comparing its text with localized strings, and its action may save before printing
 * or route to other screens. The global ReaderContext supplies the document, its file and its save
 * manager, and the OrientationManager mode decides whether thumbnails are offered.
 */
package cn.norvavio.pdf.reader.shell.toolbar.titlebar;

import android.arch.lifecycle.AndroidViewModel;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;

import cn.norvavio.base.util.Logger;
import cn.norvavio.moffice.pdf.core.std.PDFDocument;
import cn.norvavio.pdf.reader.PDFReader;
import cn.norvavio.pdf.reader.R;
import cn.norvavio.pdf.reader.core.document.ReaderContext;
import cn.norvavio.pdf.reader.core.document.callback.ResultCallback;
import cn.norvavio.pdf.reader.core.mode.OrientationManager;
import cn.norvavio.pdf.reader.shell.convert2pic.Convert2PicPreviewFragment;
import cn.norvavio.pdf.reader.shell.convert2pic.thumbnail.preview.ThumbnailPreviewFragment;
import cn.norvavio.pdf.reader.shell.docinfo.KDocInfoActionActivity;
import cn.norvavio.pdf.reader.shell.outline.OutlineFragment;
import cn.norvavio.pdf.reader.shell.outline.model.OutlineAdapter;
import cn.norvavio.pdf.reader.shell.print.PrintHelper;
import cn.norvavio.pdf.reader.shell.search.SearchFragment;
import cn.norvavio.pdf.reader.shell.toolbar.ToolBarFragment;
import cn.norvavio.pdf.share.ui.widgets.popup.ListPopupMenu;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TitleBarVM extends AndroidViewModel {

    /**
     * A weak reference does not keep the reader reachable, and every action dereferences
     * getReader() directly.
     */
    private WeakReference<PDFReader> readerRef;
    private PDFReader getReader(){
        return readerRef.get();
    }

    public TitleBarVM(@NonNull PDFReader reader) {
        super(reader.getApplication());
        readerRef = new WeakReference<>(reader);
    }

    public void onBack() {
        getReader().onBackPressed();
    }

    public void showSearch() {
        getReader().addFragmentToStack(R.id.pdf_shell_content, new SearchFragment());
    }

    public void showOutline() {
        // Shows the outline if it is absent and closes it if it is already open.
        toggleOutline();
    }

    public void showBookmarks() {
        PDFDocument document = ReaderContext.getInstance().getDocument();
        // Bookmarks are shown through an OutlineAdapter built on the current ReaderContext
        // document.
        new OutlineAdapter(document).show(getReader());
    }

    public void showMoreMenu() {
        Fragment fragment = getReader().getSupportFragmentManager()
                .findFragmentByTag(ToolBarFragment.class.getSimpleName());
        if (null != fragment && fragment.isVisible()) {
            showMenuPopup(fragment.getView());
        } else {
            // A missing or hidden toolbar fragment only produces a debug log, and no popup
            // appears.
            Logger.debug("TitleBarVM", "error, reason : fragment "
                    + (fragment == null ? " is null " : " is inVisible"));
        }
    }

    private void showMenuPopup(View anchor) {
        List<String> menuItems = loadMenuItems();
        new ListPopupMenu.ListPopupBuilder()
                .setActivity(getReader())
                .setItems(menuItems.toArray(new String[0]))
                .setAnchor(anchor)
                .setGravity(2)
                .setOnItemClickListener(new ListPopupMenu.OnItemClickListener() {
                    @Override
                    public void onItemClick(View anchor, String menu) {
                        // Items are matched by their displayed text, so these strings must equal
                        // the entries in title_bar_menu_list. An item matching none of them is
                        // ignored.
                        if (menu.equals(getApplication().getString(R.string.pdf_title_bar_print))) {
                            printDocument();
                        } else if (menu.equals(getApplication().getString(R.string.pdf_title_bar_thumbnail))) {
                            showThumbnails();
                        } else if (menu.equals(getApplication().getString(R.string.pdf_doc_info_dlg_title))) {
                            showDocInfo();
                        } else if (menu.equals(getApplication().getString(R.string.pdf_compress_begin))) {
                            compressDocument();
                        } else if(menu.equals(getApplication().getString(R.string.public_title_bar_long_pic))) {
                            showLongPicture();
                        }
                    }
                })
                .build()
                .show();
    }

    @NonNull
    private List<String> loadMenuItems() {
        // Arrays.asList gives a fixed-size list, so it is copied into an ArrayList before an item
        // is removed. Calling remove on it directly would throw UnsupportedOperationException.
        List<String> items = Arrays.asList(getApplication().getResources()
                .getStringArray(R.array.title_bar_menu_list));
        // thumbnails are not offered in mode 2
        if (OrientationManager.getInstance().getMode() == 2) {
            items = new ArrayList<>(items);
            items.remove(getApplication().getString(R.string.pdf_title_bar_thumbnail));
        }
        return items;
    }

    private void printDocument() {
        // The document is saved first, and printing starts in onResult whatever errMsg holds,
        // using the current file path. A cancelled save prints nothing.
        ReaderContext.getInstance().getSaveManager().save(getReader(), new ResultCallback() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onResult(String errMsg) {
                new PrintHelper().print(getReader(), ReaderContext.getInstance().getFilePath());
            }
        });
    }

    private void compressDocument() {
        // Runs only once a document is loaded. It routes to the compression screen with the open
        // file's path and request code 1.
        if (ReaderContext.getInstance().getDocument() != null) {
            File openFile = ReaderContext.getInstance().getFile();
            ARouter.getInstance()
                    .build("/pdf/compress/EstimateCompressActivity")
                    .withString("filePath", openFile.getPath())
                    .navigation(getReader(), 1);
        }
    }

    private void showDocInfo() {
        KDocInfoActionActivity.start(getReader());
    }

    private void showThumbnails() {
        // An existing thumbnail fragment is reused, and one is built through the router only when
        // none is found.
        Fragment fragment = getReader().findFragment(ThumbnailPreviewFragment.class);
        if (null == fragment) {
            fragment = (Fragment) getReader().buildRoute("/pdf/shell/ThumbnailPreviewFragment").navigation();
        }

        getReader().replaceFragment(R.id.pdf_shell_content, fragment);
    }

    private void showLongPicture(){
        // Uses the same reuse-or-route pattern as showThumbnails, for the long-picture preview.
        Fragment fragment = getReader().findFragment(Convert2PicPreviewFragment.class);
        if(fragment == null) {
            fragment = (Fragment) getReader().buildRoute("/pdf/shell/Convert2PicPreviewFragment").navigation();
        }

        getReader().replaceFragment(R.id.pdf_shell_content, fragment);
    }

    private void toggleOutline() {
        OutlineFragment outlineFragment = getReader().findFragment(OutlineFragment.class);

        // Adds a new outline fragment to the stack when none exists and otherwise pops the
        // existing one, so repeated calls alternate.
        if (null == outlineFragment) {
            getReader().addFragmentToStack(R.id.pdf_shell_content, getReader().instantiateFragment(OutlineFragment.class));
        } else {
            getReader().popFragment(outlineFragment);
        }
    }
}
