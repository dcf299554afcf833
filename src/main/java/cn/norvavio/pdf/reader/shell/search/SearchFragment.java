/*
 * Runs the search bar panel, whose fields are bound to a SearchViewModel that this fragment
 * creates when its content view is built. On creation it switches the window to pan mode, focuses
 * the input after a delay and raises the keyboard. It sends the keyboard's search action to the
 * view model, and keeps focus and keyboard in step with the model's inputEnabled flag. On detach
 * the window goes back to resize mode with the keyboard hidden. Back presses close the panel while
 * it is visible, and enter and exit slide the bar vertically by its own height.
 */
package cn.norvavio.pdf.reader.shell.search;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.databinding.Observable;
import android.support.annotation.NonNull;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import cn.norvavio.pdf.reader.R;
import cn.norvavio.pdf.reader.databinding.PdfSearchLayoutBinding;
import cn.norvavio.pdf.reader.shell.common.ShellFragment;
import cn.norvavio.pdf.share.util.SoftKeyboardUtil;

import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/pdf/shell/SearchFragment")
public class SearchFragment extends ShellFragment<PdfSearchLayoutBinding> {
    private int animDuration;
    private SearchViewModel viewModel;
    private FastOutSlowInInterpolator interpolator = new FastOutSlowInInterpolator();

    @Override
    protected int getLayoutId() {
        return R.layout.pdf_search_layout;
    }

    @Override
    protected View getPaddedView() {
        return getBinding().searchBar;
    }

    @Override
    public void onContentViewCreated(@NonNull View contentView) {
        // Same medium system duration the slide animator in onCreateAnimator applies.
        animDuration = getResources().getInteger(android.R.integer.config_mediumAnimTime);
        // Built directly, not through a ViewModelProvider, so each content-view creation makes a
        // new model, and the model's constructor starts its SearchHelper.
        viewModel = new SearchViewModel(requireActivity().getApplication(), getActivity());
        getBinding().setViewModel(viewModel);

        setPanSoftInputMode();

        // Posting to the input view runs this on the main thread; focus and keyboard are requested
        // 300 ms later rather than during creation.
        getBinding().searchInput.postDelayed(new Runnable() {
            @Override
            public void run() {
                getBinding().searchInput.requestFocus();
                SoftKeyboardUtil.showSoftInput(getBinding().searchInput);
            }
        }, 300);

        getBinding().searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed; returning false for any other action leaves
                // it to the default editor handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    viewModel.submitSearch();
                    return true;
                }

                return false;
            }
        });

        // Fires on every change of inputEnabled: submitSearch sets it false, which drops focus and
        // hides the keyboard, and clearKeyword sets it true, which brings both back.
        viewModel.inputEnabled.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                if (viewModel.inputEnabled.get()) {
                    getBinding().searchInput.requestFocus();
                    SoftKeyboardUtil.showSoftInput(getBinding().searchInput);
                } else {
                    getBinding().searchInput.clearFocus();
                    SoftKeyboardUtil.hideKeyboard(getBinding().searchInput);
                }
            }
        });
    }

    @Override
    public void onLayoutDetached() {
        // Undoes the pan mode set in onContentViewCreated once the search layout leaves the shell.
        setResizeSoftInputMode();
    }

    // Lets the keyboard pan the window instead of resizing it
    public void setPanSoftInputMode() {
        requireActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    // Hides the keyboard and resizes the window for it again
    public void setResizeSoftInputMode() {
        requireActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onBackPressed() {
        // While the panel is visible the press is consumed and dismiss stops the helper and
        // forwards a back press to the activity; otherwise false lets the caller handle it.
        if (viewModel.visible.get()) {
            viewModel.visible.set(false);
            viewModel.dismiss();
            return true;
        }

        return false;
    }

    @Override
    public void onLayoutChange(
            View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight,
            int oldBottom) {
        super.
                onLayoutChange(v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom);
        // Reports the search bar's bounds to the shell after every layout, under the same index 3
        // the toolbar uses for its title bar.
        updateContentRect(getBinding().searchBar, 3);
    }

    @Override
    public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
        // translationY is progress times the bar height, so for a 120 px bar entering runs from
        // -120 (fully above its place) to 0, and exiting runs the reverse.
        ValueAnimator animator;
        if (enter) {
            animator = ValueAnimator.ofFloat(-1f, 0f);
        } else {
            animator = ValueAnimator.ofFloat(0f, -1f);
        }

        animator.setDuration(animDuration);
        animator.setInterpolator(interpolator);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float progress = (float) animation.getAnimatedValue();
                getPaddedView().setTranslationY(progress * getPaddedView().getHeight());
            }
        });

        return animator;
    }
}
