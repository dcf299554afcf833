package cn.norvavio.pdf.reader.reader.controller.signature;

import cn.norvavio.pdf.reader.reader.PDFRenderView_Logic;
import cn.norvavio.pdf.reader.reader.controller.ReadMgrExpand;

/**
 * Signature-mode extension: while it is active, touches that reach no controller do not move the
 * view, so a placed signature can be dragged.
 */
public class SignatureController implements ReadMgrExpand.Extension {

    private PDFRenderView_Logic view;

    public SignatureController(PDFRenderView_Logic view) {
        this.view = view;
    }

    public boolean isActive() {
        return view != null;
    }

    @Override
    public void release() {
        view = null;
    }
}
