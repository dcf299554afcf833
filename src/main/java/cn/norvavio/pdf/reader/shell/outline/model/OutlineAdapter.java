/*
 * Supplies the outline tree and the bookmark list of one document, both read through an
 * OutlineLoader built from that document, and opens the outline drawer. Bookmarks are checked
 * against flags in the app's preferences, so deleted ones are left out without touching the
 * document.
 */
package cn.norvavio.pdf.reader.shell.outline.model;

import android.content.Context;
import android.content.SharedPreferences;

import cn.norvavio.moffice.pdf.core.std.PDFDocument;
import cn.norvavio.pdf.reader.PDFReader;
import cn.norvavio.pdf.reader.R;
import cn.norvavio.pdf.reader.config.ReaderSettings;
import cn.norvavio.pdf.reader.core.document.ReaderContext;
import cn.norvavio.pdf.reader.shell.outline.OutlineFragment;
import cn.norvavio.pdf.share.ShareApplication;
import cn.norvavio.pdf.viewer.shell.outline.bookmark.OutlineLoader;
import cn.norvavio.pdf.viewer.shell.outline.bookmark.OutlineNode;
import cn.norvavio.pdf.viewer.shell.outline.bookmark.PDFOutlineWrapper;

import java.util.LinkedList;
import java.util.List;

/**
 * Outline entries and bookmarks of a document, for the drawer's two tabs.
 */
public class OutlineAdapter {

    private final OutlineLoader loader;

    public OutlineAdapter(PDFDocument document) {
        this.loader = new OutlineLoader(document);
    }

    public List<OutlineNode> getOutlineNodes() {
        return loader.getOutlineNodes();
    }

    /**
     * Bookmarks the user has not deleted.
     */
    public LinkedList<Bookmark> getBookmarks() {
        SharedPreferences prefs = ShareApplication.getInstance()
                .getSharedPreferences("pdf_reader_bookmarks", Context.MODE_PRIVATE);
        // String.valueOf turns a null path into the text "null". Bookmarks of every document
        // without a path therefore share that key prefix.
        String documentKey = String.valueOf(ReaderContext.getInstance().getFilePath());
        LinkedList<Bookmark> result = new LinkedList<>();
        // A new list is built on each call, in loader order. Deleted entries are skipped, so
        // positions in the result need not match the loader's positions.
        for (PDFOutlineWrapper wrapper : loader.getBookmarks()) {
            Bookmark bookmark = new Bookmark(wrapper, prefs, documentKey);
            if (!bookmark.isDeleted()) {
                result.add(bookmark);
            }
        }
        return result;
    }

    /**
     * Opens the drawer on the bookmark tab.
     */
    public void show(PDFReader reader) {
        // The tab setting is saved even when the drawer fragment already exists. In that case no
        // new fragment is made, and only the setting changes.
        ReaderSettings.getInstance().getReadSettings().setDrawerTab(1);
        if (reader.findFragmentByClass(OutlineFragment.class) == null) {
            reader.replaceFragment(R.id.pdf_shell_content, reader.instantiateFragment(OutlineFragment.class));
        }
    }
}
