/*
 * Sets the views a reader screen exposes: top and bottom frames, content and render views, and
 * hooks to prepare, attach and dispose them.
 */
package cn.norvavio.pdf.viewer.holder;

import android.view.View;
import android.widget.FrameLayout;

import cn.norvavio.pdf.viewer.BasePDFReader;
import cn.norvavio.pdf.viewer.reader.PDFRenderView;

public interface ReaderViews {

    FrameLayout getTopLayout();

    FrameLayout getBottomLayout();

    View getContentView();

    PDFRenderView getRenderView();

    void dispose();

    BasePDFReader getReader();

    void prepareViews();

    void onAttach();
}
