/*
 * Page number, zoom scale and x/y offsets for one reading position, stored as JSON under lowercase
 * keys that differ from the field names.
 */
package cn.norvavio.pdf.viewer.scrollmemory.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 普通位置信息类
 */
public class ScrollPosition {
    @SerializedName("pagenum")
    @Expose
    public int pageNum;
    @SerializedName("scale")
    @Expose
    public float scale;
    @SerializedName("offsetx")
    @Expose
    public float offsetX;
    @SerializedName("offsety")
    @Expose
    public float offsetY;

    public ScrollPosition(int page, float s, float x, float y) {
        pageNum = page;
        scale = s;
        offsetX = x;
        offsetY = y;
    }

    @Override
    public String toString() {
        return " pagenum:" + String.valueOf(pageNum) + " scale:" + String.valueOf(scale) + " offsetx:" + String.valueOf(offsetX) + " offsety:" + String.valueOf(offsetY);
    }
}
