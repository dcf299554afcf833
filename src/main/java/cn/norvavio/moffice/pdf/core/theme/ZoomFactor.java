/*
 * Wraps a zoom factor, with a nested factory that picks one from a ColorMode background mode flag.
 */
package cn.norvavio.moffice.pdf.core.theme;

public class ZoomFactor {

    private float factor;

    public ZoomFactor(float factor) {
        this.factor = factor;
    }

    public float getFactor() {
        return factor;
    }

    public static class ZoomFactory {

        private int mode;

        public ZoomFactory(int mode) {
            this.mode = mode;
        }

        public ZoomFactor toZoom() {
            // White and unknown modes give 0.25, yellow 0.75 and gray 0.5; the green and night
            // flags also fall to 0.25.
            switch (mode) {
                case ColorMode.BG_MODE_WHITE:
                    return new ZoomFactor(0.25f);
                case ColorMode.BG_MODE_YELLOW:
                    return new ZoomFactor(0.75f);
                case ColorMode.BG_MODE_GRAY:
                    return new ZoomFactor(0.5f);
                default:
                    return new ZoomFactor(0.25f);
            }
        }

    }

}
