/*
 * Turns the results of a package-manager query into an ordered list of ShareTarget entries and
 * supplies the cloud entries placed in front of them. resolveTargets drops this app's own package
 * and one excluded package and moves messaging apps forward; appendTargets then wraps each
 * ResolveInfo and moves mail apps ahead of everything. addCloudTargets finally prepends the cloud
 * entries chosen by CloudPrefs and the app flavor. createIntentForPackage stands apart, building a
 * launcher intent for a given installed package.
 */
package cn.norvavio.pdf.share.ui.widgets.sharing.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import cn.norvavio.pdf.share.CloudPrefs;
import cn.norvavio.pdf.share.R;
import cn.norvavio.pdf.share.ShareApplication;
import cn.norvavio.pdf.share.ui.widgets.sharing.target.ShareTarget;
import cn.norvavio.pdf.share.util.AppFlavorUtil;
import cn.norvavio.pdf.share.util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class ShareUtils {
    public static Intent createIntentForPackage(Context context, String packageName) {
        Intent intent;
        List<ResolveInfo> resolvePackages;
        PackageManager pm = context.getPackageManager();
        intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        //launch_source
        String launchSource = "toolpageactive";
        intent.putExtra("source", launchSource);
        String launch_from = context.getPackageName();
        intent.putExtra("launch_from", launch_from);
        // Every launcher activity on the device is queried, and the first one from the requested
        // package supplies the activity class; null is returned if that package has none.
        resolvePackages = pm.queryIntentActivities(intent, PackageManager.GET_ACTIVITIES);
        String resolvedPackageName = null;
        for (int i = 0; i < resolvePackages.size(); i++) {
            ResolveInfo info = resolvePackages.get(i);
            if (info.activityInfo.packageName.equals(packageName)) {
                // resolvedPackageName receives the activity class name, the second part of the
                // ComponentName built below.
                resolvedPackageName = info.activityInfo.name;
                break;
            }
        }
        if (TextUtils.isEmpty(resolvedPackageName)) {
            return null;
        }
        intent.setComponent(new ComponentName(packageName, resolvedPackageName));
        return intent;
    }

    /**
     * Each matching condition inserts at index 0, so the list comes out in reverse code order:
     * with all four true it reads the isPdf entry, the OneDrive entry, the Dropbox entry, then the
     * Google entry. The Google entry also appears for the editor flavor without an account.
     */
    private static List<ShareTarget> getCloudTargets() {
        List<ShareTarget> targets = new ArrayList<>();
        CloudPrefs mCloudPrefs = CloudPrefs.getInstance();
        boolean isGoogleAuth = mCloudPrefs.hasGoogleAccount();
        if (isGoogleAuth || AppFlavorUtil.isEditor(ShareApplication.getInstance())) {
            ShareTarget target = new ShareTarget();
            target.setIcon(ShareApplication.getInstance().getResources().getDrawable(R.drawable.google));
            target.setLabel(ShareApplication.getInstance().getResources().getString(R.string.public_documents_google_drive_title));
            targets.add(0, target);
        }

        if (mCloudPrefs.hasDropBoxToken()) {
            ShareTarget target = new ShareTarget();
            target.setIcon(ShareApplication.getInstance().getResources().getDrawable(R.drawable.dropbox));
            target.setLabel(ShareApplication.getInstance().getResources().getString(R.string.public_documents_drop_box_title));
            targets.add(0, target);
        }

        //ONEDRIVE
        if (mCloudPrefs.isOneDrive()) {
            ShareTarget target = new ShareTarget();
            target.setIcon(ShareApplication.getInstance().getResources().getDrawable(R.drawable.one_drive));
            target.setLabel(ShareApplication.getInstance().getResources().getString(R.string.public_documents_one_drive_title));
            targets.add(0, target);
        }

        //WPSCloud
        if (AppFlavorUtil.isPdf(ShareApplication.getInstance())) {
            ShareTarget target = new ShareTarget();
            target.setIcon(ShareApplication.getInstance().getResources().getDrawable(R.drawable.wps_cloud_uplod_logo));
            target.setLabel(ShareApplication.getInstance().getResources().getString(R.string.public_wps_cloud_title));
            targets.add(0, target);
        }

        return targets;
    }

    public static List<ShareTarget> addCloudTargets(List<ShareTarget> targets) {
        List<ShareTarget> list = getCloudTargets();
        // The given list is changed in place, so it must be mutable; the cloud entries keep their
        // own order at its front.
        targets.addAll(0, list);
        return targets;
    }

    public static List<ShareTarget> resolveTargets(List<ResolveInfo> allInfos, PackageManager packageManager) {
        return resolveTargets(allInfos, packageManager, false);
    }

    /**
     * 过滤掉一些特定的包名
     */
    public static List<ShareTarget> resolveTargets(List<ResolveInfo> allInfos, PackageManager packageManager, boolean initialized) {
        List<ShareTarget> shareTargets = new ArrayList<>();
        List<ResolveInfo> resolveInfoList = new ArrayList<>();
        String selfPackageName = DisplayUtils.getPackageName(ShareApplication.getInstance());
        for (ResolveInfo info : allInfos) {
            ActivityInfo activityInfo = info.activityInfo;
            String packageName = activityInfo.packageName;
            // When the own package name is empty, nothing is skipped for this reason.
            if (!TextUtils.isEmpty(selfPackageName) && packageName.equals(selfPackageName)) {
                continue;
            }
            // Matching is by lower-cased substring anywhere in the package name. Each match is
            // inserted at index 0, so matches end up in reverse query order: X then Y in the query
            // gives Y, X at the front.
            if (packageName.toLowerCase().contains("whatsapp")
                    || packageName.toLowerCase().contains("line")
                    || packageName.toLowerCase().contains("facebook")
                    || packageName.toLowerCase().contains("wechat")
                    || packageName.toLowerCase().contains("telegram")
                    || packageName.toLowerCase().contains("messenger")) {
                resolveInfoList.add(0, info);
            } else if (packageName.contains("cn.norvavio.pdf.fillsign")) {
                // skipped
            } else {
                resolveInfoList.add(info);
            }
        }
        appendTargets(shareTargets, resolveInfoList, packageManager, initialized);
        return shareTargets;
    }

    public static List<ShareTarget> appendTargets(List<ShareTarget> targets, List<ResolveInfo> resolveInfoList, PackageManager packageManager, boolean initialized) {
        for (ResolveInfo info : resolveInfoList) {
            String name = info.activityInfo.packageName;
            ShareTarget target = new ShareTarget();
            target.setLabel(info.loadLabel(packageManager).toString());
            // With initialized true only the ResolveInfo is kept and ShareTarget.getIcon loads the
            // icon later; otherwise the icon is loaded now. Labels are always loaded here.
            if (initialized) {
                target.setResolveInfo(info);
            } else {
                target.setIcon(info.loadIcon(packageManager));
            }
            target.setPackageName(name);
            target.setClassName(info.activityInfo.name);
            // This second front-insertion runs after the messaging reorder, so mail-like apps end
            // ahead of messaging apps. Example: query order A (messenger), B (other), C (mail)
            // gives [C, A, B].
            if (name.toLowerCase().contains("mail")
                    || name.toLowerCase().contains("gm")
                    || name.toLowerCase().contains("outlook")) {
                targets.add(0, target);
            } else {
                targets.add(target);
            }
        }
        return targets;
    }

}
