/*
 * Plain holder for a menu entry's label and icon Drawable, with no checks on either value.
 */
package cn.norvavio.pdf.pay.model;

import android.graphics.drawable.Drawable;

public class PayMenuItem {
    private String label;

    private Drawable icon;

    public String getLabel() {
        return label;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
