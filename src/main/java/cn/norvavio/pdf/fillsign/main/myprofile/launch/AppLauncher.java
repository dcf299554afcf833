/*
 * Opens the installed app for a package name through ShareUtils, or views the given URL when no
 * launch intent exists for that package.
 */
package cn.norvavio.pdf.fillsign.main.myprofile.launch;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import cn.norvavio.pdf.share.ui.widgets.sharing.util.ShareUtils;

public class AppLauncher {

    public void openAppOrUrl(Context context, String packageName, String url) {
        // The launch intent only tests whether the app is installed; the intent actually started
        // comes from ShareUtils. If nothing can handle the URL fallback, startActivity throws
        // ActivityNotFoundException.
        Intent appOpenIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (appOpenIntent != null) {
            context.startActivity(ShareUtils.createIntentForPackage(context, packageName));
        } else {
            context.startActivity(new Intent().setAction(Intent.ACTION_VIEW).setData(Uri.parse(url)));
        }
    }
}
