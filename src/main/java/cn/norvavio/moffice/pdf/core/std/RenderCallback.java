package cn.norvavio.moffice.pdf.core.std;

/**
 * Progress of one raster render: each rendered slice reports its bitmap rectangle, and the end
 * reports whether the whole page was rendered.
 */
public interface RenderCallback {
    void onRenderRect(float left, float top, float right, float bottom);

    void onRenderFinished(boolean success);
}
