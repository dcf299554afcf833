/*
 * Hosts picture editing on a shell fragment. initView sets the shared data mode, attaches the
 * shared PictureEditManager and registers a PictureMenu action set that forwards menu operations
 * to it; onRelease detaches the editor and passes null in place of those actions. Insert and
 * replace both open a picture chooser activity with different request codes, and
 * handleActivityResult sends the returned "file_path" extra to insert or replace. Orientation is
 * locked to portrait on each resume and restored from the reader settings on release. The enter
 * and exit animator slides the top view vertically by its own height.
 */
package cn.norvavio.pdf.reader.shell.picture.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.support.annotation.NonNull;
import android.view.View;

import cn.norvavio.pdf.reader.R;
import cn.norvavio.pdf.reader.databinding.PictureFragmentBinding;
import cn.norvavio.pdf.reader.popupmenu.PictureMenu;
import cn.norvavio.pdf.reader.picture.edit.PictureEditManager;
import cn.norvavio.pdf.share.util.SharedPrefs;
import cn.norvavio.pdf.viewer.datacenter.DataStates;
import cn.norvavio.pdf.viewer.reader.settings.ReaderSettings;
import cn.norvavio.pdf.viewer.shell.ShellFragment;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;

public class PictureEditorFragment extends ShellFragment<PictureFragmentBinding> implements PictureEditorCallback {
    /**
     * Assigned in initView and dereferenced in onRelease, so initView must have run before
     * release.
     */
    private PictureEditManager pictureEditor;

    @Override
    protected int getLayoutId() {
        return R.layout.pdf_picture_editor_fragment;
    }

    @Override
    protected View getTopView() {
        return getBinding().constraintLayout;
    }

    @Override
    public void onRelease() {
        ReaderSettings settings = DataStates.getInstance().getReaderManager();
        // Undoes the portrait lock from onResume: the reader settings' scroll orientation is used
        // when the label is shown, otherwise the orientation becomes unspecified.
        setOrientation(settings.isShowLabel() ? settings.getScrollOrientation() : ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        super.onRelease();
        pictureEditor.detachEditor();
        // Passes null where initView registered the menu actions object.
        pictureEditor.addCommand(null);
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        super.handleActivityResult(requestCode, resultCode, data);
        // Only successful results carrying one of the two chooser request codes are handled; any
        // other code or a cancelled result is ignored here.
        if (resultCode == Activity.RESULT_OK && (requestCode == 2000 || requestCode == 2001)) {
            applyPicturePath(data.getStringExtra("file_path"), requestCode);
        }
    }

    /**
     * requestCode reaching here is already limited to 2000 or 2001 by handleActivityResult.
     */
    private void applyPicturePath(String path, int requestCode) {
        // 2000: a new picture is inserted, otherwise the selected one is replaced
        if (requestCode == 2000) {
            this.pictureEditor.insertPicture(path);
        } else {
            this.pictureEditor.replacePicture(path);
        }
    }

    @Override
    protected void initView(@NonNull View view) {
        // Mode 3 is set while editing; onBackPressed sets it back to 0.
        DataStates.getInstance().setMode(3);
        pictureEditor = PictureEditManager.getInstance();
        pictureEditor.attachEditor();
        // Bridges PictureMenu callbacks to the editor; alpha crosses between an integer percent in
        // the menu and a float in the editor.
        pictureEditor.addCommand(new PictureMenu.PictureMenuActions() {
            @Override
            protected int getAlpha() {
                // The editor alpha becomes an integer percent, truncated: 0.457 gives 45.
                return (int) (pictureEditor.getAlpha() * 100);
            }

            @Override
            protected void rotate(int rotation) {
                // The rotation value from the menu is forwarded unchanged.
                pictureEditor.rotateTo(rotation);
            }

            @Override
            protected void rotateBack() {
            }

            @Override
            protected void flipVertical() {
            }

            @Override
            protected void flipHorizontal(boolean horizontal) {
                pictureEditor.flip(horizontal);
            }

            @Override
            protected void setAlpha(boolean visibility, int alpha, boolean replace) {
                // Inverse of getAlpha: 45 becomes 0.45, so an editor alpha of 0.457 read and
                // written back ends up as 0.45.
                pictureEditor.editPicture(visibility, alpha / 100F, replace);
            }

            @Override
            protected void deletePicture() {
                pictureEditor.deletePicture();
            }

            @Override
            protected void replacePicture() {
                // Request code 2001 makes the chosen file replace the selected picture once the
                // result returns.
                openPictureChooser(2001);
            }
        });
        // The fragment itself is the binding's view model, so the layout can call onBack and
        // onInsertPicture.
        getBinding().setViewModel(this);
        SharedPrefs.getInstance().getString("click_form", "");
    }


    @Override
    public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
        ValueAnimator va;
        if (enter) {
            va = ValueAnimator.ofFloat(-1f, 0f);
            va.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Anchors are set only after the enter animation ends, when the top view is
                    // back at translation 0.
                    PictureEditorFragment.this.setAnchorView(getBinding().getRoot().getRootView(), 0);
                    PictureEditorFragment.this.setAnchorView(getTopView(), 3);
                }
            });
        } else {
            va = ValueAnimator.ofFloat(0f, -1f);
        }
        // Duration comes from the platform's medium animation time resource.
        va.setDuration(getResources().getInteger(android.R.integer.config_mediumAnimTime));
        va.addUpdateListener(animation -> {
            float cur = (Float) animation.getAnimatedValue();
            getTopView().setTranslationY(cur * getTopView().getHeight());
        });
        return va;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so portrait is reapplied after returning from the chooser.
        setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void onBack() {
        getActivity().onBackPressed();
    }

    @Override
    public void onInsertPicture() {
        // Request code 2000 makes the chosen file be inserted as a new picture.
        openPictureChooser(2000);
        onInsertPictureDone();
    }

    private void onInsertPictureDone() {
    }

    @Override
    public boolean onBackPressed() {
        // Resets the mode set in initView and always returns true, consuming the back press.
        DataStates.getInstance().setMode(0);
        return true;
    }

    private void openPictureChooser(int requestCode) {
        // The chooser route carries an origin string and a type int as extras.
        Postcard postcard = ARouter.getInstance().build("/picture/ChoosePictureActivity")
                .withString("origin", "from_insert_pic")
                .withInt("type_fragemnt", 1);
        // completion resolves the route to its destination class, so a plain Intent can be built
        // and started from this fragment with the given request code.
        LogisticsCenter.completion(postcard);
        Intent intent = new Intent(getActivity(), postcard.getDestination());
        intent.putExtras(postcard.getExtras());
        startActivityForResult(intent, requestCode);
    }

    private void setOrientation(int orientation) {
        // requireActivity throws IllegalStateException if the fragment is not attached.
        Activity activity = requireActivity();
        activity.setRequestedOrientation(orientation);
    }
}
