/*
 * Holds one saved reading position for JSON storage, with an integer mode that selects the
 * payload. Mode 0 and mode 2 read normalData and mode 1 reads reflowData. toViewState turns the
 * record into the matching view-state object.
 */
package cn.norvavio.pdf.viewer.scrollmemory.model;

import cn.norvavio.pdf.viewer.reader.state.PageState;
import cn.norvavio.pdf.viewer.reader.state.ReadState;
import cn.norvavio.pdf.viewer.reader.state.ViewState;
import cn.norvavio.pdf.viewer.reader.state.ZoomState;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ScrollData {


    @SerializedName("saveTime")
    @Expose
    public long saveTime;


    /**
     * 0 gives a ReadState, 1 gives a PageState from reflowData and 2 gives a ZoomState;
     * toViewState returns null for any other value.
     */
    @SerializedName("mode")
    @Expose
    public int mode = 0;


    @SerializedName("normalData")
    @Expose
    public ScrollPosition normalData;


    @SerializedName("reflowData")
    @Expose
    public ReflowData reflowData;

    public ScrollData(ScrollPosition position) {
        this(position, 0);
    }

    /**
     * Only normalData is set here, so the mode passed in should be 0 or 2 for toViewState to read
     * it.
     */
    public ScrollData(ScrollPosition position, int model) {
        this.mode = model;

        normalData = position;
    }

    /**
     * Mode 1 makes toViewState read reflowData and ignore normalData.
     */
    public ScrollData(ReflowData data) {
        mode = 1;
        reflowData = data;
    }

    public ViewState toViewState() {
        switch (mode) {
            case 2: {
                // Uses the page, scale and offsets from normalData, with the zoom mode fixed at 1.
                ZoomState.ZoomStateBuilder builder = ZoomState.newBuilder();
                builder.withZoomMode(1);
                builder.withPage(normalData.pageNum).setZoom(normalData.scale, normalData.offsetX, normalData.offsetY);
                return builder.build();
            }
            case 1: {
                ReflowData data = reflowData;
                PageState.PageStateBuilder builder = PageState.newBuilder();
                builder.withIndex(data.index);
                builder.withPage(data.page);
                return builder.build();
            }
            case 0: {
                ScrollPosition position = normalData;
                ReadState.ReadStateBuilder builder = ReadState.newBuilder();
                builder.withScale(position.scale);
                builder.withScrollX(position.offsetX);
                builder.withScrollY(position.offsetY);
                builder.withPage(position.pageNum);
                return builder.build();
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return "Mode:" + mode + "Data:" + normalData + reflowData;
    }
}
