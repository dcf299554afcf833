package cn.norvavio.pdf.document.save.adapter;

/**
 * One entry of the save location list: its icon and title, the local folder it stands for (if
 * any), and its type: 0 to 3 the cloud drives, 5 to 7 local folders, -1 and 4 headers.
 */
public class PathParam {
    public int iconRes;
    public int titleRes;
    public String path;
    public int type;

    public PathParam(int type) {
        this.type = type;
    }

    public PathParam(int iconRes, int titleRes, int type) {
        this.iconRes = iconRes;
        this.titleRes = titleRes;
        this.type = type;
    }

    public PathParam(int iconRes, int titleRes, String path, int type) {
        this.iconRes = iconRes;
        this.titleRes = titleRes;
        this.path = path;
        this.type = type;
    }
}
