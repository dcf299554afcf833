/*
 * Maps a decor key to a new editor overlay for the render view. The picture editor, fill editor
 * and signature control keys each get a fresh object on every call, and only the picture editor's
 * overlay receives the view.
 */
package cn.norvavio.pdf.reader.render.editor;

import cn.norvavio.pdf.reader.picture.edit.SelectionOverlay;
import cn.norvavio.pdf.reader.annotation.EditSelectionHolder;
import cn.norvavio.pdf.reader.picture.stamp.PictureLayer;
import cn.norvavio.pdf.viewer.reader.PDFRenderView;
import cn.norvavio.pdf.viewer.reader.decor.Decor;
import cn.norvavio.pdf.viewer.reader.decor.DecorFactory;
import cn.norvavio.pdf.viewer.reader.decor.DecorKey;

public class EditorViewFactory implements DecorFactory {
    private PDFRenderView view;

    public EditorViewFactory(PDFRenderView view) {
        this.view = view;
    }

    /**
     * Any other key yields null, so callers must handle a missing decor.
     */
    @Override public Decor renderView(DecorKey key) {
        if (key == DecorKey.PICTURE_EDITOR) {
            return new SelectionOverlay(view);
        } else if (key == DecorKey.FILL_EDITOR) {
            return new EditSelectionHolder();
        } else if (key == DecorKey.SIGNATURE_CONTROL) {
            return new PictureLayer();
        }
        return null;
    }
}
