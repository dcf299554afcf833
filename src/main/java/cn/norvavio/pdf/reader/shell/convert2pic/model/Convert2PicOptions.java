/*
 * Holds the settings for turning selected pages into pictures: which pages, the header and footer
 * drawables, and two ARGB colours. Whether the long-picture layout applies is not stored but
 * derived from the drawables. It holds only while both are null, so setting either one leaves that
 * layout.
 */
package cn.norvavio.pdf.reader.shell.convert2pic.model;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

/**
 * How the chosen pages become pictures: the template's header and footer images and colours, and
 * the selected pages, 0-based. The long-picture template has neither header nor footer.
 */
public class Convert2PicOptions {

    /**
     * Starts empty and is never null, because the setter swaps a null argument for a new empty
     * list. The getter hands out this same list, so a caller's edits to it change these options.
     */
    private List<Integer> selectedPageIndexList = new ArrayList<>();
    private Drawable headerDrawable;
    private Drawable footerDrawable;
    /**
     * Default colours are opaque white for the primary and opaque black for the secondary, as ARGB
     * ints.
     */
    private int primaryColor = 0xFFFFFFFF;
    private int secondaryColor = 0xFF000000;
    private int longPicIndex;

    public List<Integer> getSelectedPageIndexList() {
        return selectedPageIndexList;
    }

    public void setSelectedPageIndexList(List<Integer> list) {
        this.selectedPageIndexList = list != null ? list : new ArrayList<Integer>();
    }

    /**
     * True while the long-picture template is chosen.
     */
    public boolean isLongPic() {
        // Setting only one drawable, such as a header with no footer, already makes this false.
        return headerDrawable == null && footerDrawable == null;
    }

    public Drawable getHeaderDrawable() {
        return headerDrawable;
    }

    public void setHeaderDrawable(Drawable headerDrawable) {
        this.headerDrawable = headerDrawable;
    }

    public Drawable getFooterDrawable() {
        return footerDrawable;
    }

    public void setFooterDrawable(Drawable footerDrawable) {
        this.footerDrawable = footerDrawable;
    }

    public int getPrimaryColor() {
        return primaryColor;
    }

    public void setPrimaryColor(int primaryColor) {
        this.primaryColor = primaryColor;
    }

    public int getSecondaryColor() {
        return secondaryColor;
    }

    public void setSecondaryColor(int secondaryColor) {
        this.secondaryColor = secondaryColor;
    }

    public void setLongPicIndex(int longPicIndex) {
        this.longPicIndex = longPicIndex;
    }
}
