/*
 * Holds a path and a selected flag that starts true unless the path equals the one stored under
 * radar_path in SharedPrefs; the path must not be null.
 */
package cn.norvavio.pdf.fillsign.main.recentforms.mode.item;

import cn.norvavio.pdf.share.util.SharedPrefs;

public class RecentFormItem {
    public boolean selected;
    public String path;

    public RecentFormItem(String path) {
        this.selected = !path.equals(SharedPrefs.getInstance().getString("radar_path", ""));
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public boolean isSelected() {
        return selected;
    }
}
