/*
 * Resolves the app's external sign_pic and sign_points directories once, when the class loads;
 * either may be null.
 */
package cn.norvavio.pdf.reader.sign.storage;

import cn.norvavio.pdf.share.ShareApplication;

import java.io.File;

public class SignStoragePaths {
    public static final File picDir = ShareApplication.getInstance().getExternalFilesDir("sign_pic");
    public static final File pointsDir = ShareApplication.getInstance().getExternalFilesDir("sign_points");

}
