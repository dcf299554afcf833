package cn.norvavio.pdf.document.fileBrowse.item;

import cn.norvavio.pdf.document.fileBrowse.DocumentItem;

/**
 * A folder row: a shortcut named by its title only, or a real folder with its path.
 */
public class DirectoryItem implements DocumentItem {
    public String path;
    public String title;

    public DirectoryItem(String title) {
        this.title = title;
    }

    public DirectoryItem(String path, String title) {
        this.path = path;
        this.title = title;
    }

    @Override
    public int type() {
        return 1;
    }
}
