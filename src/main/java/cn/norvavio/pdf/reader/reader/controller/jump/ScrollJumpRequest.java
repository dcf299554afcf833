/*
 * Jump request that carries a jump type, page-relative offsets and a saved scroll value, set
 * through a builder that fills one instance. Every field starts at 0, so a request built without
 * setters is type 0 with no offsets.
 */
package cn.norvavio.pdf.reader.reader.controller.jump;

/**
 * Jump that restores a scroll position: type 0 goes to the page (plus offsets), type 2 restores
 * the saved scroll.
 */
public class ScrollJumpRequest extends JumpRequest {

    /**
     * Stays 0, the page-plus-offsets type, when setJumpType is never called.
     */
    private int jumpType;
    private float offsetX;
    private float offsetY;
    /**
     * Stays 0 unless setScroll is called, even for type 2.
     */
    private float scroll;

    public int getJumpType() {
        return jumpType;
    }

    public float getOffsetX() {
        return offsetX;
    }

    public float getOffsetY() {
        return offsetY;
    }

    public float getScroll() {
        return scroll;
    }

    public static JumpBuilder newBuilder() {
        return new JumpBuilder();
    }

    public static class JumpBuilder {
        private final ScrollJumpRequest request = new ScrollJumpRequest();

        public JumpBuilder setPage(int page) {
            request.page = page;
            return this;
        }

        public JumpBuilder setOffsetX(float offsetX) {
            request.offsetX = offsetX;
            return this;
        }

        public JumpBuilder setOffsetY(float offsetY) {
            request.offsetY = offsetY;
            return this;
        }

        public JumpBuilder setJumpType(int jumpType) {
            request.jumpType = jumpType;
            return this;
        }

        public JumpBuilder setScroll(float scroll) {
            request.scroll = scroll;
            return this;
        }

        /**
         * Returns the same instance every time, so reusing the builder changes requests that were
         * already built.
         */
        public ScrollJumpRequest build() {
            return request;
        }
    }
}
