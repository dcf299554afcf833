package cn.norvavio.pdf.reader.reader.render.control;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;

import cn.norvavio.moffice.pdf.core.std.PDFDocument;
import cn.norvavio.moffice.pdf.core.std.PDFPage;
import cn.norvavio.pdf.reader.core.document.ReaderContext;
import cn.norvavio.pdf.reader.reader.PDFRenderView_Logic;
import cn.norvavio.pdf.reader.reader.decor.DecorLayer;
import cn.norvavio.pdf.reader.sign.export.SignFileStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Places signature images on the current page. The image goes in the middle of the page, a
 * quarter of the page wide.
 */
public class SignatureControl implements DecorLayer.Control {

    private PDFRenderView_Logic view;

    public SignatureControl(PDFRenderView_Logic view) {
        this.view = view;
    }

    /**
     * The sign screen has stored a new image under the key; it is placed at once.
     */
    public void onSignFinish(String signKey) {
        if (view == null || signKey == null) {
            return;
        }
        insertSignature(signKey, SignFileStore.loadSignBitmap(view.getContext(), signKey));
    }

    /**
     * Does nothing for a null bitmap or when no page is current.
     */
    public void insertSignature(String signKey, Bitmap bitmap) {
        PDFDocument document = ReaderContext.getInstance().getDocument();
        if (view == null || bitmap == null || document == null || view.getReadMgr() == null) {
            return;
        }
        PDFPage page = document.getPage(view.getReadMgr().getCurrentPage());
        if (page == null) {
            return;
        }
        RectF size = new RectF();
        page.copyPageSize(size);
        float width = size.width() / 4;
        float height = width * bitmap.getHeight() / bitmap.getWidth();
        RectF rect = new RectF(size.centerX() - width / 2, size.centerY() - height / 2,
                size.centerX() + width / 2, size.centerY() + height / 2);
        File jpeg = new File(view.getContext().getCacheDir(), signKey + ".jpg");
        try (FileOutputStream out = new FileOutputStream(jpeg)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        } catch (IOException e) {
            return;
        }
        if (page.addJpegImage(jpeg.getAbsolutePath(), rect)) {
            document.markModified();
            if (view.getRender() != null) {
                view.getRender().refresh(true);
            }
        }
    }

    @Override
    public void draw(Canvas canvas, Rect dirty) {
    }

    @Override
    public void release() {
        view = null;
    }
}
