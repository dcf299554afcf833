package cn.norvavio.pdf.pay.cache;

import cn.norvavio.pdf.pay.model.PayFontInfo;
import cn.norvavio.pdf.share.ShareApplication;
import cn.norvavio.pdf.share.util.PersistentList;

import java.io.File;

public class FontPackageCache extends PersistentList<PayFontInfo> {

    private static FontPackageCache instance;

    /**
     * Creates the shared instance on first call and returns that same one afterwards.
     */
    public static FontPackageCache getElementType() {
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
        file.mkdirs();
        return new FontPackageCache(filePath, 5);
    }
}
