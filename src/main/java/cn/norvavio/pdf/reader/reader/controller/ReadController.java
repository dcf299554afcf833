/*
 * Groups the listener interface through which a read manager reports offset, zoom, scale and page
 * changes.
 */
package cn.norvavio.pdf.reader.reader.controller;

/**
 * Reading callbacks of a read manager.
 */
public interface ReadController {

    interface Listener {
        void onOffsetChanged(float dx, float dy);

        void onZoomChanged(float oldScale, float newScale);

        void onScaleChanged(float scale, float focusX, float focusY);

        void onPageScrolled(int page);

        void onPageChanged(int page);
    }
}
