/*
 * Insert controller with empty repeat, stop and update hooks; the constructor passes its arguments
 * straight to the base class.
 */
package cn.norvavio.pdf.reader.picture.select;

import cn.norvavio.pdf.viewer.reader.PDFRenderView_Logic;
import cn.norvavio.pdf.viewer.reader.controller.select.BaseInsertController;

public class PictureSelectController extends BaseInsertController {
    @Override
    protected void onRepeat() {
    }

    @Override
    public void onStop() {
    }

    @Override
    protected void onUpdate() {
    }

    public PictureSelectController(int i, PDFRenderView_Logic renderView) {
        super(i, renderView);
    }
}
