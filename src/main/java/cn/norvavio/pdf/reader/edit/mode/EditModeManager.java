package cn.norvavio.pdf.reader.edit.mode;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import cn.norvavio.pdf.reader.R;
import cn.norvavio.pdf.reader.annotation.AnnotationEditManager;
import cn.norvavio.pdf.reader.annotation.FormGestureHandler;
import cn.norvavio.pdf.reader.context.ReaderLayoutManager;
import cn.norvavio.pdf.reader.picture.edit.PictureEditManager;
import cn.norvavio.pdf.reader.picture.edit.PictureEditTouchHandler;
import cn.norvavio.pdf.reader.shell.picture.fragment.PictureEditorFragment;
import cn.norvavio.pdf.viewer.BasePDFReader;
import cn.norvavio.pdf.viewer.core.component.BaseComponent;
import cn.norvavio.pdf.viewer.datacenter.DataStates;
import cn.norvavio.pdf.viewer.gesture.GestureDispatcher;

/**
 * Follows the reader's edit mode: entering picture editing (mode 3) opens the picture editor over
 * the reader (its manager joins the reader's session) and hands the page's gestures from the form
 * handler to the picture handler; leaving it brings form editing back.
 */
public class EditModeManager extends BaseComponent {

    private static final String TAG_PICTURE_EDITOR = "PictureEditorFragment";
    /** Touch mode in which taps edit form fields and annotations. */
    private static final int EDIT_TYPE_FORM = 91001;
    /** Touch mode in which the page ignores taps. */
    private static final int EDIT_TYPE_NONE = 91000;

    private final Runnable modeTask = new Runnable() {
        @Override
        public void run() {
            onModeChanged(DataStates.getInstance().getMode());
        }
    };

    public static EditModeManager getInstance() {
        return Holder.INSTANCE;
    }

    @Override
    public void attachReader(BasePDFReader reader) {
        super.attachReader(reader);
        // Exit tasks run whenever picture editing is entered or left.
        DataStates.getInstance().addExitTask(modeTask);
    }

    private void onModeChanged(int mode) {
        if (reader == null || reader.isFinishing()) {
            return;
        }
        FragmentManager fm = reader.getSupportFragmentManager();
        Fragment editor = fm.findFragmentByTag(TAG_PICTURE_EDITOR);
        if (mode == DataStates.MODE_PRESENTATION) {
            if (editor == null) {
                PictureEditManager.getInstance().attachReader(reader);
                AnnotationEditManager.getInstance().setEditType(EDIT_TYPE_NONE);
                gestures().setListener(new PictureEditTouchHandler());
                fm.beginTransaction()
                        .add(R.id.pdf_shell_content, new PictureEditorFragment(), TAG_PICTURE_EDITOR)
                        .commitAllowingStateLoss();
            }
        } else if (editor != null) {
            fm.beginTransaction().remove(editor).commitAllowingStateLoss();
            AnnotationEditManager.getInstance().setEditType(EDIT_TYPE_FORM);
            gestures().setListener(new FormGestureHandler());
        }
    }

    private GestureDispatcher gestures() {
        return ReaderLayoutManager.getInstance().getLayout().getRenderView().getGestureDispatch();
    }

    @Override
    protected void onRelease() {
    }

    private static class Holder {
        private static final EditModeManager INSTANCE = new EditModeManager();
    }
}
