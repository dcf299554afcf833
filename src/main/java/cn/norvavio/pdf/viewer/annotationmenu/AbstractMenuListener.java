package cn.norvavio.pdf.viewer.annotationmenu;

import cn.norvavio.pdf.viewer.reader.PDFRenderView;

/**
 * Base for popup menu callbacks. Every method is a no-op default; the menu itself is already
 * cancelable (its window takes outside touches).
 */
public abstract class AbstractMenuListener implements ReaderPopupMenu.Callback {
    protected PDFRenderView renderView;
    private PopupManager popupManager;

    /**
     * Creating the PopupManager records this listener as its static current owner.
     */
    public AbstractMenuListener(PDFRenderView pdfRenderView) {
        this.popupManager = new PopupManager(this);
        this.renderView = pdfRenderView;
    }

    @Override
    public void onDismiss() {
    }

    @Override
    public boolean isArrowVisible() {
        return false;
    }

    @Override
    public int getOrientation() {
        return 0;
    }

    @Override
    public void onItemClick(int id) {
    }

    @Override
    public void onMenuCreated(ReaderPopupMenu menu) {
    }

    /**
     * Hides the shared menu, whichever callback currently owns it.
     */
    public void hide() {
        this.popupManager.cancel();
    }

    public boolean isCurrentlyShowing() {
        return this.popupManager.isShowingFor(this);
    }

    public boolean showMenu() {
        PopupManager.show(this);
        return PopupManager.isShowing();
    }
}
