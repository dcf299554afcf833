/*
 * Screen for editing personal information, backed by EditUserInfoVM. It finishes when the view
 * model fires its label event. It locks scrolling while the info layout's popup is shown, and
 * dismisses that delete popup when the keyboard hides. A tap outside the focused field's parent
 * clears focus. The custom labels are handed to the view model to persist each time the screen
 * pauses.
 */
package cn.norvavio.pdf.fillsign.main.myprofile.edit;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;

import cn.norvavio.pdf.fillsign.R;
import cn.norvavio.pdf.fillsign.databinding.AbstractEditUserInfoBinding;
import cn.norvavio.pdf.fillsign.main.myprofile.edit.add.listener.PopupListener;
import cn.norvavio.pdf.fillsign.main.myprofile.edit.view.FillEditText;
import cn.norvavio.pdf.share.ui.activity.BaseActivity;
import cn.norvavio.pdf.share.util.KeyboardHeightWatcher;

import com.alibaba.android.arouter.facade.annotation.Route;

/**
 *  Personal information editing
 */
@Route(path = "/main/profile/edit/EditUserInfoActivity")
public class EditUserInfoActivity extends BaseActivity implements KeyboardHeightWatcher.KeyboardListener {
    private AbstractEditUserInfoBinding binding;
    private EditUserInfoVM viewModel;
    private KeyboardHeightWatcher keyboardHelper;

    @Override
    protected void onPermissionGranted() {
        // Any value posted to labelEvent closes the screen, including the true that
        // onAddLabelClick posts.
        viewModel.getLabelEvent().observe(this, aBoolean -> finish());
        // Scrolling is disabled while the info layout's popup is shown, so the content does not
        // move under it, and it is re-enabled on dismiss.
        binding.infoLayout.setScrollerListener(new PopupListener() {
            @Override
            public void onDismiss() {
                binding.scrollView.setScrollingEnabled(true);
            }

            @Override
            public void onShow() {
                binding.scrollView.setScrollingEnabled(false);
            }
        });
    }

    @Override
    protected void onPermissionsReady() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_edit_user);
        viewModel = ViewModelProviders.of(this).get(EditUserInfoVM.class);
        binding.setViewModel(viewModel);
        keyboardHelper = new KeyboardHeightWatcher(this);
        keyboardHelper.setKeyboardListener(this);
        // The optional "current_focus_value" extra is forwarded only when it is non-empty, so null
        // or "" leaves focusValue unset.
        String value = getIntent().getStringExtra("current_focus_value");
        if (!TextUtils.isEmpty(value)) {
            viewModel.getFocusValue().setValue(value);
        }
    }

    @Override
    public void onKeyboardShown(int height) {
        
    }

    /**
     * Tests the touch against the bounds of the focused view's parent in window coordinates, using
     * strict comparisons, so a touch exactly on an edge counts as outside. For example, a parent
     * at (0,100) sized 300x50 gives false for a touch at (10,120) and true for (10,160). A null
     * view or a view without a parent gives false.
     */
    public boolean isTouchOutside(View view, MotionEvent ev) {
        if (view == null) {
            return false;
        }
        View parent = (View) view.getParent();
        if (parent != null) {
            int[] l = {0, 0};
            parent.getLocationInWindow(l);
            int left = l[0], top = l[1], bottom = top + parent.getHeight(), right = left + parent.getWidth();
            return !(ev.getX() > left && ev.getX() < right
                    && ev.getY() > top && ev.getY() < bottom);
        } else {
            return false;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN runs the focus check. A null focus never reaches view.clearFocus,
        // because isTouchOutside returns false for null.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();
            if (isTouchOutside(view, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // The keyboard is hidden only when the focused view is not a FillEditText, but
                // focus is cleared in both cases.
                if ((imm != null) && (!(view instanceof FillEditText))) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                view.clearFocus();
            }
            return super.dispatchTouchEvent(ev);
        }
        // Non-down events go to the window first, and fall back to onTouchEvent only when the
        // window leaves them unhandled.
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    @Override
    public void onKeyboardHidden() {
        // The popup can be null when none has been created, hence the check.
        PopupWindow deletePopWindow = binding.infoLayout.getDeletePopWindow();
        if (deletePopWindow != null) {
            deletePopWindow.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // keyboardHelper stays null if onPermissionsReady never ran, so detach is guarded.
        if (keyboardHelper != null) {
            keyboardHelper.detach();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Skipped when the layout was never inflated; otherwise the current child items are saved
        // on every pause.
        if (binding != null) {
            viewModel.saveCustomLabels(binding.infoLayout.getChildItems());
        }
    }
}
