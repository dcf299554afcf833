/*
 * Plain jump that carries only a page. Its builder fills one shared instance, and a page that is
 * never set stays 1.
 */
package cn.norvavio.pdf.reader.reader.controller.jump;

/**
 * Jump to a page in page-flip mode.
 */
public class PageModeJump extends Jump {

    public static PageModeJumpBuilder builder() {
        return new PageModeJumpBuilder();
    }

    public static class PageModeJumpBuilder {
        private final PageModeJump jump = new PageModeJump();

        public PageModeJumpBuilder setPage(int page) {
            jump.page = page;
            return this;
        }

        public PageModeJump build() {
            return jump;
        }
    }
}
