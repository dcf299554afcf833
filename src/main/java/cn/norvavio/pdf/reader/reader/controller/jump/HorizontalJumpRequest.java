/*
 * Holds a page and a horizontal offset for a page-flip jump, set through a builder that fills one
 * instance and returns it from build.
 */
package cn.norvavio.pdf.reader.reader.controller.jump;

/**
 * Jump in page-flip mode, with a horizontal offset inside the page.
 */
public class HorizontalJumpRequest extends JumpRequest {

    private int offset;

    public int getOffset() {
        return offset;
    }

    public static JumpRequestBuilder builder() {
        return new JumpRequestBuilder();
    }

    /**
     * Has the same name as JumpRequest's nested builder but builds a HorizontalJumpRequest. build
     * returns the same instance on every call.
     */
    public static class JumpRequestBuilder {
        private final HorizontalJumpRequest request = new HorizontalJumpRequest();

        public JumpRequestBuilder setPage(int page) {
            request.page = page;
            return this;
        }

        public JumpRequestBuilder setOffset(int offset) {
            request.offset = offset;
            return this;
        }

        public HorizontalJumpRequest build() {
            return request;
        }
    }
}
