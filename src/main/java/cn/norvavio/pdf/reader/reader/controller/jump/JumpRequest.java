package cn.norvavio.pdf.reader.reader.controller.jump;

/**
 * Jump to a page while scrolling. With a location, the page is shown at that scale with the given
 * top and left offsets inside the page.
 */
public class JumpRequest extends Jump {

    protected int mode;
    protected boolean hasLocation;
    protected float scale = 1.0f;
    protected float top;
    protected float left;

    public int getMode() {
        return mode;
    }

    public boolean hasLocation() {
        return hasLocation;
    }

    public float getScale() {
        return scale;
    }

    public float getTop() {
        return top;
    }

    public float getLeft() {
        return left;
    }

    public static class JumpRequestBuilder {
        private final JumpRequest request = new JumpRequest();

        public JumpRequestBuilder setPage(int page) {
            request.page = page;
            return this;
        }

        public JumpRequestBuilder setMode(int mode) {
            request.mode = mode;
            return this;
        }

        public JumpRequestBuilder setLocation(float scale, float top, float left) {
            request.hasLocation = true;
            request.scale = scale;
            request.top = top;
            request.left = left;
            return this;
        }

        public JumpRequest build() {
            return request;
        }
    }
}
