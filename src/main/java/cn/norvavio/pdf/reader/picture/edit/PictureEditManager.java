/*
 * Runs picture editing on the PDF render view through one shared instance that holds the render
 * view, a command history and the current SelectionOverlay. attachEditor must be called before the
 * forwarding methods, since it finds or adds the PICTURE_EDITOR decor, stores it and gives it the
 * command history as listener; detachEditor disposes the overlay and removes the decor. Inserting
 * decodes an image file bounded by the page's size and the scale field, fits it into a rectangle
 * centred on the current page and hands it to the overlay, while rotation, flipping, alpha and
 * deletion go straight to the overlay.
 */
package cn.norvavio.pdf.reader.picture.edit;

import android.graphics.Bitmap;
import android.graphics.RectF;

import cn.norvavio.moffice.pdf.core.shared.cache.PageCache;
import cn.norvavio.moffice.pdf.core.std.PDFPage;
import cn.norvavio.pdf.reader.context.ReaderLayoutManager;
import cn.norvavio.pdf.reader.picture.history.CommandHistory;
import cn.norvavio.pdf.reader.popupmenu.PictureMenu;
import cn.norvavio.pdf.share.util.BitmapUtils;
import cn.norvavio.pdf.viewer.core.component.BaseComponent;
import cn.norvavio.pdf.viewer.reader.PDFRenderView;
import cn.norvavio.pdf.viewer.reader.decor.DecorKey;

public class PictureEditManager extends BaseComponent {
    private static PictureEditManager instance;

    private CommandHistory commandStack;

    private PDFRenderView renderView;

    private SelectionOverlay pictureEditorView;

    /**
     * Passed as the last argument to decodeScaledBitmap by both insertPicture and replacePicture,
     * so a change affects only later decodes.
     */
    public float scale = 0.5f;

    private PictureEditManager() {
        this.renderView = ReaderLayoutManager.getInstance().getLayout().getRenderView();
        commandStack = new CommandHistory();
    }

    /**
     * Starts from half the page width with the bitmap's aspect height, keeps the bitmap's own size
     * when it is narrower, then shrinks to page height if too tall. Example: page 600x800 and
     * bitmap 200x100 give width 300 and height 150, then 200x100 because 200 < 300, so RectF(200,
     * 350, 400, 450).
     */
    private RectF computeEditRect(PDFPage page, Bitmap decodedBitmap) {
        // The page's right and bottom edges serve as its width and height.
        float pageWidth = page.getPageRight(), pageHeight = page.getPageBottom();
        float width = pageWidth / 2f, height = pageHeight;
        float bWidth = decodedBitmap.getWidth(), bHeight = decodedBitmap.getHeight();
        float ratioBitmap = bHeight * 1f / bWidth;
        float heightOfWidth = ratioBitmap * width;
        if (bWidth < width) {
            width = bWidth;
            heightOfWidth = bHeight;
        }
        // Example: a 1000x4000 bitmap on a 600x800 page gives 300x1200, which is too tall, so the
        // width becomes 800/4000*1000 = 200 and the height 800.
        if (heightOfWidth > height) {
            width = (height / bHeight) * bWidth;
            heightOfWidth = height;
        }
        float l = (pageWidth - width) / 2f, t = (pageHeight - heightOfWidth) / 2f;
        return new RectF(l, t, l + width, t + heightOfWidth);
    }

    private PDFPage getCurrentPage() {
        int index = renderView.getReadMgr().getCurrentPage();
        return PageCache.getInstance().getPage(index);
    }

    /**
     * Built on first call; onRelease resets the field, so the next call builds a new instance that
     * reads the render view again.
     */
    public static PictureEditManager getInstance() {
        if (instance == null) {
            synchronized (PictureEditManager.class) {
                instance = new PictureEditManager();
            }
        }
        return instance;
    }

    /**
     * attachEditor treats a null result as meaning the decor has not been added yet.
     */
    private SelectionOverlay getEditorView() {
        return (SelectionOverlay) renderView.getRender()
                .findDecor(DecorKey.PICTURE_EDITOR);
    }

    public void rotateTo(int angle) {
        pictureEditorView.rotateTo(angle);
    }

    /**
     * Unlike the other forwarding methods, this one does nothing when no overlay is attached.
     */
    public void addCommand(PictureMenu.PictureMenuActions command) {
        if (pictureEditorView != null) {
            pictureEditorView.getTransformer().setActions(command);
        }
    }

    public void editPicture(boolean start, float offset, boolean commit) {
        pictureEditorView.applyAlpha(start, offset, commit);
    }

    /**
     * Uses the read manager's current page; a null bitmap from the decoder leaves the overlay
     * untouched.
     */
    public void insertPicture(String imagePath) {
        PDFPage page = getCurrentPage();
        Bitmap decodedBitmap = BitmapUtils.decodeScaledBitmap(reader, imagePath, page.getPageRight(), page.getPageBottom(),
                PictureEditManager.this.scale);
        if (decodedBitmap != null) {
            RectF area = computeEditRect(page, decodedBitmap);
            pictureEditorView.createSelection(page, decodedBitmap, area);
        }
    }

    /**
     * Uses the overlay's own page rather than the current page and keeps the existing area, so
     * nothing is recomputed; it does nothing without a page or a decoded bitmap.
     */
    public void replacePicture(String imagePath) {
        PDFPage page = pictureEditorView.getPage();
        if (page != null) {
            Bitmap decodedBitmap = BitmapUtils.decodeScaledBitmap(reader, imagePath, page.getPageRight(), page.getPageBottom(), scale);
            if (decodedBitmap != null) {
                pictureEditorView.updateBitmap(decodedBitmap);
            }
        }
    }

    public void flip(boolean horizontal) {
        pictureEditorView.flip(horizontal);
    }

    /**
     * Empties and drops the history and resets the shared instance.
     */
    @Override
    protected void onRelease() {
        clearCommands();
        this.commandStack = null;
        instance = null;
    }

    public void clearCommands() {
        if (this.commandStack != null) {
            this.commandStack.clear();
        }
    }

    public void deletePicture() {
        pictureEditorView.deletePicture();
    }

    public float getAlpha() {
        return pictureEditorView.getAlpha();
    }

    public void attachEditor() {
        pictureEditorView = getEditorView();
        if (pictureEditorView == null) {
            renderView.getRender()
                    .addDecorView(DecorKey.PICTURE_EDITOR);
            pictureEditorView = getEditorView();
        }
        // The overlay receives the same history object that clearCommands empties.
        pictureEditorView.setListener(commandStack);
    }

    public void detachEditor() {
        // The overlay is disposed before its decor is removed, and the refresh redraws the view
        // without it; the field keeps the disposed overlay until the next attachEditor.
        pictureEditorView.dispose();
        renderView.getRender()
                .removeDecorView(DecorKey.PICTURE_EDITOR);
        renderView.refresh();
    }

}
