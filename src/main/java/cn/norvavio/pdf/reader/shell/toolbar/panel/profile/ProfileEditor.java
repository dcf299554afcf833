/*
 * Turns a profile field value into annotation text in the open document, or routes to a profile
 * edit page when the value is empty. updateField chooses between the two paths. commitWithDelay
 * checks AnnotationGeometry.canShowEditor before commitValue writes the text into the current text
 * annotation, the current fill-writer editor, or a new text annotation at the center.
 */
package cn.norvavio.pdf.reader.shell.toolbar.panel.profile;

import android.text.TextUtils;

import cn.norvavio.pdf.reader.annotation.AnnotationEditManager;
import cn.norvavio.pdf.reader.annotation.AnnotationFactory;
import cn.norvavio.pdf.reader.annot.shape.AnnotBaseView;
import cn.norvavio.pdf.reader.annot.shape.FillWriterEditor;
import cn.norvavio.pdf.reader.annot.shape.TextAnnotation;
import cn.norvavio.pdf.reader.annot.util.AnnotationGeometry;
import cn.norvavio.pdf.reader.context.ReaderLayoutManager;
import cn.norvavio.pdf.reader.shell.toolbar.panel.profile.store.ProfileStore;
import cn.norvavio.pdf.reader.shell.toolbar.panel.profile.userdata.UserProfile;
import cn.norvavio.pdf.viewer.document.DocumentManager;

import com.alibaba.android.arouter.launcher.ARouter;

public class ProfileEditor {

    private boolean hasText(String source) {
        return !TextUtils.isEmpty(source);
    }

    /**
     * 提交数据的信息的展示
     */
    private void commitWithDelay(String source) {
        // When canShowEditor returns true, the value is committed at once; otherwise commitValue
        // runs only if canShowEditor invokes the lambda given here.
        if (AnnotationGeometry.canShowEditor(ready -> commitValue(source))) {
            commitValue(source);
        }
    }

    private void commitValue(String insertValue) {
        // Whitespace-only values are dropped; a null value would throw here, but updateField only
        // passes values that hasText accepts.
        if (TextUtils.isEmpty(insertValue.trim())) {
            return;
        }
        // The document is marked modified before the content-view check, so it is flagged even
        // when no view exists to draw into.
        DocumentManager.getInstance().getDocument().markModified();
        if (ReaderLayoutManager.getInstance().getLayout().getContentView() == null) {
            return;
        }
        AnnotBaseView cur = AnnotationEditManager.getInstance().getCurrentObject();
        if (cur instanceof TextAnnotation) {
            ((TextAnnotation) cur).commitString(insertValue);
        } else if (cur instanceof FillWriterEditor) {
            ((FillWriterEditor) cur).insertText(insertValue);
        } else {
            // When no text-capable object is selected, a new text annotation is created at the
            // center.
            AnnotationFactory.createTextAtCenter(insertValue);
            if (cur == null) {
                // With nothing selected there is no object to reselect or invalidate, so only a
                // render refresh is requested.
                AnnotationGeometry.refreshRender();
                return;
            }
        }

        // Makes the previously current object current again and redraws its area; in the fallback
        // case this is the old non-text object, not the newly created annotation.
        AnnotationEditManager.getInstance().getEditorLogic().setCurrentObject(cur);
        cur.invalidateRect();
    }


    /**
     * 获取用户的信息
     *
     * @return 返回用户个人信息bean class
     */
    public UserProfile getProfileData() {
        return ProfileStore.getInstance().getProfile();
    }

    public void updateField(String target, String targetValue) {
        if (!hasText(targetValue)) {
            // Example: an empty email value opens the edit page with the row's label passed as
            // current_focus_value.
            openEditPage("/main/profile/edit/EditUserInfoActivity", target);
        } else {
            commitWithDelay(targetValue);
        }
    }

    /**
     * @param targetValue 当前点击到的key值
     */
    void openEditPage(String pathValue, String targetValue) {
        ARouter.getInstance()
                .build(pathValue)
                .withString("current_focus_value", targetValue)
                .navigation();
    }
}
