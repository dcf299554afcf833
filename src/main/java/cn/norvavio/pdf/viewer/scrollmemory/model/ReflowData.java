package cn.norvavio.pdf.viewer.scrollmemory.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reading position in reflow mode: the page, the index of the reflowed screen within it and the
 * reflow zoom scale.
 */
public class ReflowData {
    @SerializedName("page")
    @Expose
    public int page;
    @SerializedName("index")
    @Expose
    public int index;
    @SerializedName("zoomScale")
    @Expose
    public float zoomScale;
}
