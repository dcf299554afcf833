/*
 * Wraps an outline or bookmark destination as a jump, built through its own builder, and takes its
 * page from that destination when one is set.
 */
package cn.norvavio.pdf.reader.reader.controller.jump;

import cn.norvavio.moffice.pdf.core.outline.PDFDestination;

/**
 * Jump to an outline or bookmark destination.
 */
public class DestinationJump extends Jump {

    private PDFDestination destination;

    public PDFDestination getDestination() {
        return destination;
    }

    @Override
    public int getPage() {
        // With no destination, the inherited default of page 1 applies, because this builder has
        // no page setter.
        return destination == null ? page : destination.getPageNum();
    }

    public static JumpBuilder builder() {
        return new JumpBuilder();
    }

    public static class JumpBuilder {
        private final DestinationJump jump = new DestinationJump();

        public JumpBuilder setDestination(PDFDestination destination) {
            jump.destination = destination;
            return this;
        }

        public DestinationJump build() {
            return jump;
        }
    }
}
