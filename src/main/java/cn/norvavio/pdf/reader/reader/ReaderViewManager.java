/*
 * Holds the activity and the views found in its content layout, shared through one instance. init
 * stores the activity and clears the view references, so the getters return null until initViews
 * sets the content layout and looks the views up by id. initViews needs init first, because it
 * calls setContentView on the stored activity. onConfigurationChanged relays the display size to
 * the orientation manager and then to the shell.
 */
package cn.norvavio.pdf.reader.reader;

import android.view.View;
import android.widget.FrameLayout;

import cn.norvavio.pdf.reader.PDFReader;
import cn.norvavio.pdf.reader.R;
import cn.norvavio.pdf.reader.core.mode.OrientationManager;
import cn.norvavio.pdf.reader.shell.ShellManager;

/**
 * Builds the reader's views and hands them out: the render view, the layout around it, the
 * attached-view container and the shell container.
 */
public class ReaderViewManager {

    private static final ReaderViewManager INSTANCE = new ReaderViewManager();

    private PDFReader reader;
    private View renderLayout;
    private PDFRenderView renderView;
    private FrameLayout attachedLayout;

    public static ReaderViewManager getInstance() {
        return INSTANCE;
    }

    /**
     * Clearing the old views keeps references from an earlier activity out of use until initViews
     * runs again.
     */
    public void init(PDFReader reader) {
        this.reader = reader;
        renderLayout = null;
        renderView = null;
        attachedLayout = null;
    }

    public void initViews() {
        reader.setContentView(R.layout.pdf_reader_view_layout);
        renderLayout = reader.findViewById(R.id.pdf_render_layout);
        renderView = reader.findViewById(R.id.pdf_render_view);
        attachedLayout = reader.findViewById(R.id.pdf_render_attached_view);
    }

    public PDFReader getActivity() {
        return reader;
    }

    public PDFRenderView getRenderView() {
        return renderView;
    }

    public View getRenderLayout() {
        return renderLayout;
    }

    public FrameLayout getAttachedLayout() {
        return attachedLayout;
    }

    /**
     * Lays the render view out again and tells the tool bars the new size.
     */
    public void onConfigurationChanged() {
        // Before initViews there is no view to lay out and nothing to notify.
        if (renderView == null) {
            return;
        }
        renderView.requestLayout();
        renderView.invalidate();
        // These values come from the display metrics, so they are the display size and not the
        // render view's measured size.
        int width = reader.getResources().getDisplayMetrics().widthPixels;
        int height = reader.getResources().getDisplayMetrics().heightPixels;
        OrientationManager.getInstance().notifyScreenSizeChanged(width, height);
        ShellManager.getInstance().notifyScreenSizeChanged(width, height);
    }
}
