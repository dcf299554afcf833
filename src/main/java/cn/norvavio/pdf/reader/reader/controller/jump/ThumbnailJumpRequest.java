/*
 * Jump request that carries only a page. Its builder returns one shared instance from build; scale
 * stays 1 and hasLocation stays false.
 */
package cn.norvavio.pdf.reader.reader.controller.jump;

/**
 * Jump used when entering page-flip mode.
 */
public class ThumbnailJumpRequest extends JumpRequest {

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final ThumbnailJumpRequest request = new ThumbnailJumpRequest();

        public Builder setPage(int page) {
            request.page = page;
            return this;
        }

        public ThumbnailJumpRequest build() {
            return request;
        }
    }
}
