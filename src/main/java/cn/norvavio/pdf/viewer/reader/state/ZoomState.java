/*
 * Zoom view state: a scale, its focus point and a zoom mode. The private constructor means
 * instances come only from ZoomStateBuilder. They start at zoom 1.0, mode 1 and focus point (0,
 * 0).
 */
package cn.norvavio.pdf.viewer.reader.state;

public class ZoomState extends ViewState {

    public static ZoomStateBuilder newBuilder() {
        return new ZoomStateBuilder();
    }

    private float zoom;
    private float zoomX;
    private float zoomY;
    private int zoomMode;

    private ZoomState() {
        super();

        zoom = 1.0f;
        zoomMode = 1;
    }

    /**
     * setZoom is the only setter for the zoom and its point, so they change together.
     */
    public void setZoom(float zoom, float x, float y) {
        this.zoom = zoom;
        this.zoomX = x;
        this.zoomY = y;
    }

    public int getZoomMode() {
        return zoomMode;
    }

    public void setZoomMode(int zoomMode) {
        this.zoomMode = zoomMode;
    }

    public float getZoomX() {
        return zoomX;
    }

    public float getZoomY() {
        return zoomY;
    }

    public float getZoom() {
        return zoom;
    }

    /**
     * withZoom and withZoomMode return the builder for chaining; the inherited withPage returns
     * the ZoomState instead.
     */
    public static class ZoomStateBuilder extends ViewState.StateBuilder<ZoomState> {

        @Override
        protected ZoomState createState() {
            return new ZoomState();
        }

        public ZoomStateBuilder withZoom(float zoom, float x, float y) {
            state.setZoom(zoom, x, y);
            return this;
        }

        public ZoomStateBuilder withZoomMode(int zoomMode) {
            state.setZoomMode(zoomMode);
            return this;
        }
    }
}
