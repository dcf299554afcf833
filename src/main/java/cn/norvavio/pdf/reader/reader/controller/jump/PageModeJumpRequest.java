/*
 * Jump request that adds a jump type to a page. Both are set through a builder that returns one
 * shared instance from build.
 */
package cn.norvavio.pdf.reader.reader.controller.jump;

/**
 * Jump used when entering a mode: type 0 goes to the page top.
 */
public class PageModeJumpRequest extends JumpRequest {

    /**
     * Defaults to 0 when the builder never sets it.
     */
    private int jumpType;

    public int getJumpType() {
        return jumpType;
    }

    public static PageModeJumpBuilder newBuilder() {
        return new PageModeJumpBuilder();
    }

    public static class PageModeJumpBuilder {
        private final PageModeJumpRequest request = new PageModeJumpRequest();

        public PageModeJumpBuilder setPage(int page) {
            request.page = page;
            return this;
        }

        /**
         * Values other than 0 are stored as given; no check is made here.
         */
        public PageModeJumpBuilder setJumpType(int jumpType) {
            request.jumpType = jumpType;
            return this;
        }

        public PageModeJumpRequest build() {
            return request;
        }
    }
}
