/*
 * A shell fragment for gesture reading mode. On view creation it turns gesture mode on in
 * ReaderSettings, binds a GestureVM for page navigation, installs a GestureBehavior on the render
 * layout's coordinator params and shows an entry tip. When the layout detaches it reverses these
 * steps: it clears the behavior, releases the view model's page listener and turns gesture mode
 * off. The navigation bar slides in and out through the fragment animator, and the shell UI is
 * refreshed on resume and whenever the window regains focus.
 */
package cn.norvavio.pdf.reader.shell.gesture;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.view.View;

import cn.norvavio.pdf.reader.PDFReader;
import cn.norvavio.pdf.reader.R;
import cn.norvavio.pdf.reader.app.AppContext;
import cn.norvavio.pdf.reader.databinding.PdfGestureFragmentBinding;
import cn.norvavio.pdf.reader.config.ReaderSettings;
import cn.norvavio.pdf.reader.shell.common.ShellFragment;
import cn.norvavio.pdf.share.util.PreferenceUtils;
import cn.norvavio.pdf.share.util.ToastUtils;

import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/pdf/shell/GestureFragment")
public class GestureFragment extends ShellFragment<PdfGestureFragmentBinding> {

    private GestureVM viewModel;
    private FastOutSlowInInterpolator interpolator = new FastOutSlowInInterpolator();
    private int animDuration;
    /**
     * Kept so that the behavior set here can be removed in onLayoutDetached.
     */
    private CoordinatorLayout.LayoutParams layoutParams;

    @Override
    protected int getLayoutId() {
        return R.layout.pdf_gesture_fragment;
    }

    @Override
    protected View getNavigationBarView() {
        return getBinding().navigationBar;
    }

    @Override
    public void onContentViewCreated(@NonNull View contentView) {
        ReaderSettings.getInstance().setGestureMode(true);
        animDuration = getResources().getInteger(android.R.integer.config_mediumAnimTime);
        // The view model registers itself as a page listener in its constructor, which is why
        // onLayoutDetached clears it.
        viewModel = new GestureVM((PDFReader) requireActivity(), AppContext.getInstance().getMainView().getRenderView());
        getBinding().setViewModel(viewModel);
        layoutParams = (CoordinatorLayout.LayoutParams) AppContext.getInstance().getMainView().getRenderLayout().getLayoutParams();
        // The behavior is attached to the render layout, not to this fragment's view, so it stays
        // in place until it is set back to null.
        layoutParams.setBehavior(new GestureBehavior(AppContext.getInstance().getMainView().getRenderView(), getBinding()));
        showEnterTips();
        // Refreshes the shell UI each time the window regains focus; losing focus does nothing.
        getBinding().drawableLayout.setOnWindowFocusChangedListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    getShell().getUiController().refresh();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        getShell().getUiController().refresh();
    }

    private void showEnterTips() {
        // The flag defaults to true, so when nothing is stored yet the tip dialog is shown and
        // false is written; later entries only show a toast.
        boolean isFirstEnter =
                PreferenceUtils.getBoolean(requireActivity(), "isFirstEnter", true);
        if (isFirstEnter) {
            PreferenceUtils.putBoolean(requireContext(), "isFirstEnter", false);
            showTipDialog();
        } else {
            ToastUtils.showShort(requireContext(), R.string.pdf_gesture_enter_tips);
        }
    }

    private void showTipDialog() {
        GestureTipDialog scrollDialog = new GestureTipDialog(requireContext());
        // The entry toast appears once the dialog closes, so a first-time user sees the dialog
        // first and the toast after it.
        scrollDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ToastUtils.showShort(requireContext(), R.string.pdf_gesture_enter_tips);
            }
        });
        scrollDialog.show();
    }

    @Override
    public void onLayoutDetached() {
        ToastUtils.showLong(requireContext(), R.string.pdf_gesture_exit_tips);
        if (layoutParams != null) {
            layoutParams.setBehavior(null);
        }
        if (viewModel != null) {
            viewModel.onCleared();
        }
        ReaderSettings.getInstance().setGestureMode(false);
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
                               int oldRight, int oldBottom) {
        super.onLayoutChange(v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom);
        // Each layout change recomputes the content rect from the navigation bar view.
        updateContentRect(getNavigationBarView(), 4);
    }

    @Override
    public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
        // Enter runs from 1 to 0 and exit from 0 to 1, and the value times the bar height becomes
        // translationY, so entering slides the bar up into place from one full height below and
        // exiting slides it down out of view. Example: a height of 120px at value 0.5 gives a
        // translationY of 60.
        ValueAnimator animator = enter ? ValueAnimator.ofFloat(1, 0) : ValueAnimator.ofFloat(0, 1);
        animator.setDuration(animDuration);
        animator.setInterpolator(interpolator);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float fraction = (float) valueAnimator.getAnimatedValue();
                getNavigationBarView().setTranslationY(fraction * getNavigationBarView().getHeight());
            }
        });
        return animator;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }
}
