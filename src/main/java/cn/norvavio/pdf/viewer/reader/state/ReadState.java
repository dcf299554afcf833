/*
 * Holds the reading position that ReadModeController.attachItem restores. A destination wins, then
 * a non-empty pageRect (with visibleRect as the target view, or the viewport when that is empty).
 * Otherwise scrollX, scrollY and mode drive a scroll. Every builder method stores into one shared
 * ReadState and returns the builder.
 */
package cn.norvavio.pdf.viewer.reader.state;

import android.graphics.RectF;

import cn.norvavio.moffice.pdf.core.outline.PDFDestination;

public class ReadState extends ViewState {

    public static ReadStateBuilder newBuilder() {
        return new ReadStateBuilder();
    }

    private float scrollY;
    private float scrollX;
    /**
     * A value near 0 means keep the current scale; attachItem applies only a nonzero scale.
     */
    private float scale;
    /**
     * Selects the scroll style in scrollTo: 2 with scrollX 0 goes to the page top, while 1 and 0
     * choose other rl and direction flags.
     */
    private int mode;
    /**
     * Setters keep the given RectF reference; moveToRect may scale this rect in place when its
     * page is not laid out yet.
     */
    private RectF pageRect;
    private RectF visibleRect;
    private PDFDestination destination;

    /**
     * Mode defaults to 2, so a state with only a page set scrolls to that page's top.
     */
    public ReadState() {
        super();

        mode = 2;
    }

    public void setScrollX(float scrollX) {
        this.scrollX = scrollX;
    }

    public void setVisibleRect(RectF visibleRect) {
        this.visibleRect = visibleRect;
    }

    public void setDestination(PDFDestination destination) {
        this.destination = destination;
    }

    public RectF getVisibleRect() {
        return visibleRect;
    }

    public void setScrollY(float scrollY) {
        this.scrollY = scrollY;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setPageRect(RectF pageRect) {
        this.pageRect = pageRect;
    }

    public PDFDestination getDestination() {
        return destination;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public int getMode() {
        return mode;
    }

    public float getScrollX() {
        return scrollX;
    }

    public float getScrollY() {
        return scrollY;
    }

    public RectF getPageRect() {
        return pageRect;
    }

    public float getScale() {
        return scale;
    }

    public static class ReadStateBuilder extends ViewState.StateBuilder<ReadState> {

        @Override
        protected ReadState createState() {
            return new ReadState();
        }

        public ReadStateBuilder withScrollX(float scrollX) {
            state.setScrollX(scrollX);
            return this;
        }

        public ReadStateBuilder withVisibleRect(RectF visibleRect) {
            state.setVisibleRect(visibleRect);
            return this;
        }

        public ReadStateBuilder withDestination(PDFDestination destination) {
            state.setDestination(destination);
            return this;
        }

        public ReadStateBuilder withScrollY(float scrollY) {
            state.setScrollY(scrollY);
            return this;
        }

        public ReadStateBuilder withMode(int mode) {
            state.setMode(mode);
            return this;
        }

        public ReadStateBuilder withPageRect(RectF pageRect) {
            state.setPageRect(pageRect);
            return this;
        }

        public ReadStateBuilder withScale(float scale) {
            state.setScale(scale);
            return this;
        }
    }
}
