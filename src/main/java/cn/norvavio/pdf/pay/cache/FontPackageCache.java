package cn.norvavio.pdf.pay.cache;

import cn.norvavio.pdf.pay.model.PayFontInfo;
import cn.norvavio.pdf.share.ShareApplication;
import cn.norvavio.pdf.share.util.PersistentList;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FontPackageCache extends PersistentList<PayFontInfo> {

    private static FontPackageCache instance;

    /**
     * Creates the shared instance on first call and returns that same one afterwards.
     */
    public static synchronized FontPackageCache getElementType() {
        if (instance == null) {
            instance = createInstance();
        }

        return instance;
    }

    private FontPackageCache(String path, int maxListCount) {
        super(path, maxListCount);
    }

    private static FontPackageCache createInstance() {
        // Kept under the app's private files directory, in the hidden ".font_pkg" folder.
        String filePath = ShareApplication.getInstance().getFilesDir().getAbsolutePath() + "/.font_pkg/font.data";
        File file = new File(filePath);
        file.getParentFile().mkdirs();
        return new FontPackageCache(filePath, 5);
    }

    /** The stored font packages, newest first; empty when none is stored. */
    public synchronized List<PayFontInfo> getProducts() {
        return getList();
    }

    /** Inserts the package at index (clamped to the list size); an equal entry already stored is replaced. */
    public synchronized void put(int index, PayFontInfo fontInfo) {
        if (fontInfo == null) {
            return;
        }
        List<PayFontInfo> list = getList();
        list.remove(fontInfo);
        list.add(Math.max(0, Math.min(index, list.size())), fontInfo);
        persist(list);
    }

    /** Drops every stored package. */
    public synchronized void clear() {
        persist(new ArrayList<PayFontInfo>());
    }
}
