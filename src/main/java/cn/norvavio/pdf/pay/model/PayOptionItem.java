/*
 * Mutable state of one payment option row: title, subtitle and price text, plus checked, enabled
 * and selected flags, each read back through its getter.
 */
package cn.norvavio.pdf.pay.model;

import android.graphics.drawable.Drawable;

public class PayOptionItem {
    private String title;
    private String subtitle;
    private boolean selected;

    private String price;

    private boolean checked;
    private boolean enabled;

    public String getSubtitle() {
        return subtitle;
    }

    public void setIcon(Drawable icon) {

    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * Writes the selected field, so isSelected reports the last value passed here.
     */
    public void setTitleVisible(boolean selected) {
        this.selected = selected;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setSelected(boolean state) {
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setHint(String hint) {

    }

    /**
     * Returns the value last passed to setTitleVisible, or false before any call.
     */
    public boolean isSelected() {
        return selected;
    }

    public String getPrice() {
        return price;
    }
}
