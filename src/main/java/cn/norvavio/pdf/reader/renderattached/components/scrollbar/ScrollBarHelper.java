package cn.norvavio.pdf.reader.renderattached.components.scrollbar;

import android.os.Handler;
import android.os.Looper;

import cn.norvavio.pdf.reader.core.document.ReaderContext;
import cn.norvavio.pdf.reader.reader.PDFRenderView;

/**
 * Maps between the reader's content and a scroll bar: the scroll scale is the zoom, and a page's
 * ratio is where it starts within the content height.
 */
public class ScrollBarHelper {

    private static final ScrollBarHelper INSTANCE = new ScrollBarHelper();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private PDFRenderView renderView;

    public static ScrollBarHelper getInstance() {
        return INSTANCE;
    }

    public void setRenderView(PDFRenderView renderView) {
        this.renderView = renderView;
    }

    public void post(Runnable runnable) {
        handler.post(runnable);
    }

    public float getScrollScale() {
        if (renderView == null || renderView.getScrollMgr() == null) {
            return 1.0f;
        }
        return renderView.getScrollMgr().getZoom();
    }

    /**
     * 0 for the first page; a page that cannot be found is placed by its number.
     */
    public float getPageRatio(int page) {
        if (renderView != null && renderView.getBaseLogic() != null && renderView.getScrollMgr() != null) {
            float height = renderView.getScrollMgr().getScrollHeight();
            if (height > 0) {
                return renderView.getBaseLogic().getPageTop(page) / height;
            }
        }
        int count = ReaderContext.getInstance().getPageCount();
        return count <= 0 ? 0 : (float) (page - 1) / count;
    }
}
