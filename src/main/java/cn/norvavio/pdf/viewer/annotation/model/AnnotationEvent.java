package cn.norvavio.pdf.viewer.annotation.model;

/**
 * A settings change of the active annotation tool, and one item of the tool bar that makes it.
 * type 4 is a colour, 5 a line width or ink thickness, 3 a size (eraser size for ink, opacity for
 * markup), 6 a font size step (shrink or grow).
 */
public class AnnotationEvent {
    public int type;
    public int color;
    public int opacity;
    public float strokeWidth;
    public float thickness;
    public int eraserSize;
    public boolean shrink;

    /** Tool bar item state: shown selected, the font step's direction, the item's width. */
    public boolean selected;
    public boolean decrease;
    public int width;

    public static class Builder {
        private final AnnotationEvent event = new AnnotationEvent();

        public Builder setType(int type) {
            event.type = type;
            return this;
        }

        /**
         * The size of a type 3 event: read as the eraser size or as the opacity.
         */
        public Builder setSize(int size) {
            event.eraserSize = size;
            event.opacity = size;
            return this;
        }

        public AnnotationEvent build() {
            return event;
        }
    }
}
