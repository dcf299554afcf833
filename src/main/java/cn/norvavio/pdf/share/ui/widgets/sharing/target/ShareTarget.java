/*
 * Holds one entry of the share sheet: a label and icon plus, for installed apps, the package and
 * activity class to launch. Cloud targets built in ShareUtils set only icon and label.
 */
package cn.norvavio.pdf.share.ui.widgets.sharing.target;

import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

import cn.norvavio.pdf.share.ShareApplication;

public class ShareTarget {

    private String className;

    private String packageName;

    private Drawable icon;

    private ResolveInfo resolveInfo;

    private String label;

    public ShareTarget() {

    }

    public ShareTarget(Drawable icon, String label) {
        this.icon = icon;
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public void setResolveInfo(ResolveInfo resolveInfo) {
        this.resolveInfo = resolveInfo;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public Drawable getIcon() {
        // When appendTargets ran with initialized true only the ResolveInfo was stored, so the
        // icon is loaded here on first use and cached; resolveInfo must be set whenever no icon
        // was.
        if(this.icon == null){
            this.icon = resolveInfo.loadIcon(ShareApplication.getInstance().getPackageManager());
        }
        return icon;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getClassName() {
        return className;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getName() {
        return getLabel();
    }
}
