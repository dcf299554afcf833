/*
 * Shared base for the picture-picking pages: it routes back and confirm clicks, guards leaving
 * with an exit dialog, and swaps pages in the host activity. onViewCreated reads origin from
 * SharedPrefs, attaches one click listener to whatever getBackView and getConfirmView return, and
 * re-arms interceptBack. When isHeaderOverlay is called while hasPendingChanges and interceptBack
 * both hold, the save dialog opens. The dialog and the button listener both clear interceptBack
 * and report 2 (save) or 1 (leave) to onExitChoice, and the leave path then presses back.
 */
package cn.norvavio.pdf.picture.fragment;

import android.content.DialogInterface;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;

import cn.norvavio.pdf.picture.ChoosePictureActivity;
import cn.norvavio.pdf.picture.R;
import cn.norvavio.pdf.share.ui.activity.BaseFragmentActivity;
import cn.norvavio.pdf.share.ui.dialog.PDFDialogHelper;
import cn.norvavio.pdf.share.ui.fragment.BaseFragment;
import cn.norvavio.pdf.share.util.SharedPrefs;
import cn.norvavio.pdf.share.util.StatusBarUtils;

import java.lang.ref.WeakReference;

/**
 * 选图流程中Fragment的公共父类。以下为拓展的一些操作函数：
 *  1.Fragment之间的导航设计（navigateTo）；
 *  2.用户点击操作的事件监听绑定；
 *  3.设置状态栏的样式；
 *  4.是否有“业务结果”和当前业务处理的窗口“退出”的条件处理。
 */
public abstract class BaseScannerFragment<T extends ViewDataBinding> extends BaseFragment<T> {

    /**
     * Read from SharedPrefs under origin in onViewCreated, empty when unset; subclasses compare it
     * with values such as sheet and from_sign.
     */
    protected String origin;
    /**
     * Gates the exit dialog; it is cleared before each back press started from this class so that
     * press is not met by the dialog again, and set back to true on each onViewCreated.
     */
    protected boolean interceptBack = true;
    /**
     * Holds this fragment only weakly, so a dialog outliving the fragment does not keep it
     * reachable.
     */
    private ExitDialogListener exitDialogListener = new ExitDialogListener(this);

    /**
     * （模板模式）
     * 视图组件的Click事件监听，主要是通过该监听来实现返回按钮和保存按钮的点击处理事件实现。
     */
    private View.OnClickListener viewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Cleared for both buttons; after a confirm it stays false until the view is created
            // again.
            interceptBack = false;
            // Any bound view other than the back view is taken as confirm, so confirm reports 2
            // and does not press back itself.
            if (view == getBackView()) {
                onExitChoice(ExitDialogListener.EXIT_NO);
                getActivity().onBackPressed();
            } else {
                onExitChoice(ExitDialogListener.EXIT_YES);
            }
        }
    };

    /**
     * （模板模式）
     * 判断是否有“业务结果”（pending changes）,如果有的话总要就点击退出时提示，以免用户
     * 忘记保存。
     */
    @Override
    public boolean isHeaderOverlay() {
        // Returning true tells the caller the event is handled and the dialog takes over;
        // otherwise the parent class decides.
        if (hasPendingChanges() && interceptBack) {
            showExitDialog();
            return true;
        }
        return super.isHeaderOverlay();
    }

    /**
     * （模板模板）
     * 获取“是否有业务结果”，子类可以复写判断条件。
     *
     * @return 有否“业务结果”
     */
    protected boolean hasPendingChanges() {
        // By default every page counts as having changes, so a subclass that does not override
        // this always gets the dialog while interceptBack is true.
        return true;
    }

    /**
     * （模板模板）
     * 获取取消当前界面操作的提示
     *
     * @return 消息文字
     */
    protected String getExitMessage() {
        return getActivity().getString(R.string.pdf_picture_exit_message);
    }

    /**
     * （模板模板）
     * 获取点击后，支持取消当前界面的视图组件对象（即菜单中的返回按钮）
     */
    protected View getBackView() {
        return null;
    }

    /**
     * （模板模板）
     * 获取点击后，支持完成当前界面的视图组件对象（即菜单中的完成按钮）
     */
    protected View getConfirmView() {
        return null;
    }

    /**
     * 拓展方法
     * 获取用户进入该图片选择组件的来源（origin）。
     */
    public String getOrigin() {
        return origin;
    }

    /**
     * 拓展方法
     * 控制当前页面是否显示状态栏，默认是显示的。
     *
     * @return true/false
     */
    protected boolean showStatusBar() {
        return true;
    }

    /**
     * 拓展方法
     * 控制当前页面是否显示虚拟按键，默认是显示的。
     *
     * @return ture/false
     */
    protected boolean showNavigationBar() {
        return true;
    }

    /**
     * 弹出保存提示框
     */
    protected void showExitDialog() {
        // Positive is save and negative is leave; both go to exitDialogListener, which maps them
        // to onExitChoice.
        PDFDialogHelper.create(getActivity(), null, getExitMessage(), 0).getBuilder()
                .setPositiveButton(R.string.pdf_picture_save_text, exitDialogListener)
                .setNegativeButton(R.string.pdf_picture_back_dialog_message_cancle,
                        exitDialogListener).show();
    }

    /**
     * 导航到新的Fragment界面。
     *
     * 如果该界面已在容器中，则将其置顶；否则，通过路由创建该组件对象。
     */
    public void navigateTo(final Class clazz, final String path, @Nullable final Bundle argument) {
        // The host must be ChoosePictureActivity, or this cast throws ClassCastException.
        BaseFragmentActivity activity = (ChoosePictureActivity) getActivity();
        Fragment fragment = activity.findFragmentByClass(clazz);
        // A fragment of that class already held by the activity is reused; only when none is found
        // is a new one built from the route path.
        if (fragment == null) {
            fragment =
                    (Fragment) ARouter.getInstance().build(path).navigation();
        }

        // A null argument keeps whatever arguments a reused fragment already had.
        if (argument != null) {
            fragment.setArguments(argument);
        }

        activity.replaceFragmentWithAnim(R.id.pdf_choose_picture_content, fragment);
    }

    /**
     * 用户点击返回（菜单/按键）时的操作，“exitChoice”存在两个备选值【EXIT_YES、EXIT_NO】。
     *
     * @param exitChoice 用户点击的退出系列按钮，“EXIT_YES（保存）、EXIT_NO（不保存）”
     */
    protected void onExitChoice(final int exitChoice) {
    }

    /**
     * 【Lifecycle-fragment】onPause生命周期函数
     */
    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * 【Lifecycle-fragment】onResume生命周期函数
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 【Lifecycle-fragment】onViewCreated生命周期函数，由父Fragment提供。其作用是：
     *  1.绑定返回/确定按钮的点击事件;
     *  2.记录用户进入当前选图界面的来源origin；
     *  3.根据是否支持状态栏和导航按钮来控制其中的显示。
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.origin = SharedPrefs.getInstance().getString("origin", "");
        // The default views are null, so a subclass that returns none gets no listener.
        if (getBackView() != null) {
            getBackView().setOnClickListener(viewClickListener);
        }
        if (getConfirmView() != null) {
            getConfirmView().setOnClickListener(viewClickListener);
        }
        // Re-armed each time the view is created, so coming back to a page prompts again.
        interceptBack = true;

        StatusBarUtils.setLightStatusBar(getActivity(), showStatusBar(), showNavigationBar());
    }

    private static class ExitDialogListener implements DialogInterface.OnClickListener {

        /**
         * 不保存，返回
         */
        public static final int EXIT_NO = 1;

        /**
         * 保存
         */
        public static final int EXIT_YES = 2;

        private WeakReference<BaseScannerFragment> fragmentRef;

        public ExitDialogListener(BaseScannerFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            BaseScannerFragment fragment = fragmentRef.get();
            // Once the fragment has been collected, the click does nothing.
            if (fragment == null) {
                return;
            }
            fragment.interceptBack = false;
            // A button other than positive or negative only clears interceptBack.
            if (which == DialogInterface.BUTTON_POSITIVE) {
                fragment.onExitChoice(EXIT_YES);
            } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                fragment.onExitChoice(EXIT_NO);
                fragment.getActivity().onBackPressed();
            }
        }
    }
}
