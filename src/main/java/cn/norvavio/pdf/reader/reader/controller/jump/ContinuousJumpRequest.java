package cn.norvavio.pdf.reader.reader.controller.jump;

/**
 * Jump while scrolling continuously. Flag 2 animates the move.
 */
public class ContinuousJumpRequest extends JumpRequest {

    private int flags;

    public ContinuousJumpRequest setFlags(int flags) {
        this.flags = flags;
        return this;
    }

    public int getFlags() {
        return flags;
    }

    public static JumpBuilder builder() {
        return new JumpBuilder();
    }

    public static class JumpBuilder {
        private final ContinuousJumpRequest request = new ContinuousJumpRequest();

        /**
         * Returns the request being built, so its flags can be set directly.
         */
        public JumpRequest setPage(int page) {
            request.page = page;
            return request;
        }

        public ContinuousJumpRequest build() {
            return request;
        }
    }
}
