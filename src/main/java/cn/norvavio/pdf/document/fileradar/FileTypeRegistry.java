/*
 * Builds extension lists per file category from FileExtensions constants once, at construction. It
 * answers whether a path's extension is in the combined list or in the share list. The getters
 * return array copies, so callers cannot change the lists.
 */
package cn.norvavio.pdf.document.fileradar;

import app.io.PathUtils;

import cn.norvavio.pdf.share.common.FileExtensions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FileTypeRegistry {


    private List<String> allExtensions = new ArrayList<>();
    private List<String> documentExtensions = new ArrayList<>();
    private List<String> textExtensions = new ArrayList<>();
    private List<String> imageExtensions = new ArrayList<>();
    private List<String> sharedExtensions = new ArrayList<>();
    private List<String> spreadsheetExtensions = new ArrayList<>();
    private List<String> presentationExtensions = new ArrayList<>();
    private List<String> wordExtensions = new ArrayList<>();
    private List<String> baseExtensions = new ArrayList<>();


    public FileTypeRegistry() {
        init();
    }

    /**
     * Order matters: documentExtensions is built from word, spreadsheet and presentation before
     * base entries are appended to presentationExtensions. So base entries are not among the
     * document extensions, but they are in allExtensions through the last addAll.
     */
    private void loadExtensionLists() {
        //base
        baseExtensions.addAll(Arrays.asList(FileExtensions.BASE_EXTENSIONS));

        //word
        wordExtensions.addAll(Arrays.asList(FileExtensions.WORD_EXTENSIONS));

        //xls
        spreadsheetExtensions.addAll(Arrays.asList(FileExtensions.SPREADSHEET_EXTENSIONS));

        //ppt
        presentationExtensions.addAll(Arrays.asList(FileExtensions.PRESENTATION_EXTENSIONS));

        documentExtensions.addAll(wordExtensions);
        documentExtensions.addAll(spreadsheetExtensions);
        documentExtensions.addAll(presentationExtensions);

        presentationExtensions.addAll(baseExtensions);

        //txt
        textExtensions.addAll(Arrays.asList(FileExtensions.TEXT_EXTENSIONS));

        //pic
        imageExtensions.addAll(Arrays.asList(FileExtensions.IMAGE_EXTENSIONS));

        //分享
        sharedExtensions.addAll(Arrays.asList(FileExtensions.SHARE_EXTENSIONS));

        // allExtensions is a plain concatenation and may hold an entry more than once; contains()
        // is unaffected.
        allExtensions.addAll(documentExtensions);
        allExtensions.addAll(textExtensions);
        allExtensions.addAll(imageExtensions);
        allExtensions.addAll(sharedExtensions);
        allExtensions.addAll(baseExtensions);
    }

    public boolean isSupportedFile(final String path) {
        // The extension is lower-cased before lookup, so "A.PDF" and "a.pdf" give the same answer.
        // A path without an extension is looked up as "".
        final String fileExt = PathUtils.getExtensionOrEmpty(path).toLowerCase();
        if (allExtensions.contains(fileExt)) {
            return true;
        }
        return false;
    }

    public String[] getWordExtensions() {
        // toArray with a zero-length array allocates a new array each call. Edits to the result
        // never reach the registry.
        return wordExtensions.toArray(new String[0]);
    }

    public boolean isSharedFile(final String path) {
        final String fileExt = PathUtils.getExtensionOrEmpty(path);
        // With no extension, the whole path is compared instead. A bare name equal to a share-list
        // entry therefore counts as a shared file.
        String ext = fileExt.equals("") ? path : fileExt;
        if (sharedExtensions.contains(ext.toLowerCase())) {
            return true;
        }
        return false;
    }

    public String[] getBaseExtensions() {
        return baseExtensions.toArray(new String[0]);
    }

    public String[] getSharedExtensions() {
        return sharedExtensions.toArray(new String[0]);
    }

    public String[] getImageExtensions() {
        return imageExtensions.toArray(new String[0]);
    }

    public String[] getSpreadsheetExtensions() {
        return spreadsheetExtensions.toArray(new String[0]);
    }

    public String[] getTextExtensions() {
        return textExtensions.toArray(new String[0]);
    }


    /**
     * Each call appends to the existing lists rather than clearing them first. The constructor
     * already calls it once.
     */
    public void init() {
        loadExtensionLists();
    }

}
