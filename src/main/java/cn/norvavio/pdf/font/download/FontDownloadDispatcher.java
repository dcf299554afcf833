/*
 * Decides which listener callback follows a user's request for a font. Dispatch stops silently
 * when the font's download URL is already active or queued, then goes through a free-font branch,
 * a session check, a purchase check and a package check, and ends with onDownloadReady. Each check
 * fires at most one callback and returns whether dispatch may go on; checkPayment is the
 * exception, returning true when it has handled the font. The checks that call checkLocalFile also
 * set the font's download state and may delete a mismatched file.
 */
package cn.norvavio.pdf.font.download;

import android.text.TextUtils;

import cn.norvavio.pdf.font.entity.FontFile;
import cn.norvavio.pdf.font.entity.FontPackage;
import cn.norvavio.pdf.share.CloudPrefs;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FontDownloadDispatcher {
    public interface FontDispatchListener {
        /**
         * 免费字体在本地不存在
         */
        void onPaymentRequired(FontFile fontFile);

        /**
         * 需要进行登录
         */
        void onLoginRequired(String from);

        /**
         * 已购买的套餐不超过一个
         */
        void onSinglePackage(FontFile fontFile);

        /**
         * 已购买多个套餐
         */
        void onMultiplePackages(FontFile fontFile, List<FontPackage> fontPackages);

        /**
         * 字体下载准备就绪
         */
        void onDownloadReady(FontFile fontFile);
    }

    /**
     * Optional receiver of the outcome; every call is null-guarded, so with none set the checks
     * still run but nothing is reported.
     */
    private FontDispatchListener listener;

    private boolean checkLogin() {
        if (TextUtils.isEmpty(CloudPrefs.getInstance().getSessionId())) {
            if (this.listener != null) this.listener.onLoginRequired("fuc_font");
            return false;
        }
        return true;
    }

    /**
     * A font not marked bought reports onLoginRequired with the same "fuc_font" tag as checkLogin,
     * and dispatch stops.
     */
    private boolean checkAuthority(FontFile fontFile) {
        if (!fontFile.isBuy()) {
            if (this.listener != null) this.listener.onLoginRequired("fuc_font");
            return false;
        }
        return true;
    }

    // 本地文件已存在，则不需要再次选择套餐下载
    private boolean checkPackages(FontFile fontFile) {
        // Package choice happens only when there is no valid local file. Example: four packages
        // with two bought gives onMultiplePackages with those two; zero or one bought gives
        // onSinglePackage.
        if (FontFileUtils.checkLocalFile(fontFile) == null) {
            List<FontPackage> packages = new ArrayList<>();
            for (FontPackage fontPackage : fontFile.getPackages()) {
                if (fontPackage.isBuy()) {
                    packages.add(fontPackage);
                }
            }
            if (packages.size() <= 1) {
                if (this.listener != null) this.listener.onSinglePackage(fontFile);
            } else {
                if (this.listener != null) this.listener.onMultiplePackages(fontFile, packages);
            }
            return false;
        }
        return true;
    }

    /**
     * Only free fonts are handled here, and returning true ends dispatch; paid fonts return false
     * and go on to the session check.
     */
    private boolean checkPayment(FontFile fontFile) {
        if (!fontFile.isFree()) return false;
        // 仅限免费字体会触发该流程
        File localFile = FontFileUtils.checkLocalFile(fontFile);
        if (localFile == null) {
            if (this.listener != null) this.listener.onPaymentRequired(fontFile);
        } else {
            if (this.listener != null) this.listener.onDownloadReady(fontFile);
        }
        return true;
    }

    /**
     * The free-font branch comes before checkLogin, so free fonts never need a session id.
     */
    public void dispatch(FontFile fontFile) {
        // 正在下载，进行拦截
        if (FontDownloadQueue.getInstance().isDuplicate(fontFile)) return;

        if (checkPayment(fontFile)) return;

        if (!checkLogin()) return;

        if (!checkAuthority(fontFile)) return;

        if (!checkPackages(fontFile)) return;

        // 本地字体文件已存在
        if (this.listener != null) this.listener.onDownloadReady(fontFile);
    }

    public void setListener(FontDispatchListener listener) {
        this.listener = listener;
    }
}
