/*
 * Jump request that carries only a page; hasLocation stays false and scale stays 1.
 */
package cn.norvavio.pdf.reader.reader.controller.jump;

/**
 * Jump to the top of a page.
 */
public class PageJumpRequest extends JumpRequest {

    public static PageModeJumpBuilder builder() {
        return new PageModeJumpBuilder();
    }

    public static class PageModeJumpBuilder {
        private final PageJumpRequest request = new PageJumpRequest();

        public PageModeJumpBuilder setPage(int page) {
            request.page = page;
            return this;
        }

        /**
         * Each call returns the same request, so a later setPage changes a request that was
         * already built.
         */
        public PageJumpRequest build() {
            return request;
        }
    }
}
