/*
 * Adds fragment, dialog, status-bar and transition helpers on top of PermissionsActivity.
 * replaceFragment, addFragmentToStack and replaceFragmentWithAnim tag each fragment with its
 * class's simple name, which is the key findFragmentByClass looks up. The two stacking methods
 * also use that name as the back-stack entry name, which popFragment and onBackPressed rely on.
 * onBackPressed asks the visible BaseFragment whether state may be saved, and that answer gates
 * both onSaveInstanceState overloads. Every launch through startActivity or startActivityForResult
 * plays the push-left transition.
 */
package cn.norvavio.pdf.share.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.WindowManager;

import cn.norvavio.pdf.share.R;
import cn.norvavio.pdf.share.ui.fragment.BaseFragment;
import cn.norvavio.pdf.share.ui.widgets.view.progress.LoadingDialog;

import com.gyf.immersionbar.ImmersionBar;

import java.util.List;

public class BaseFragmentActivity extends PermissionsActivity {
    /**
     * Overwritten by isEnabled() of a resumed BaseFragment on each back press. While it is
     * false, both onSaveInstanceState overloads skip saving entirely, including onSaveExtraState.
     */
    private boolean canSaveState = true;
    private LoadingDialog loadingDialog;
    /**
     * Set on the first call to initImmersionBar that does any work, so later calls do nothing;
     * nothing shown here clears it.
     */
    private boolean immersionInitialized;

    public void allowScreenOff() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Read only by onBackPressed when the back stack is empty; a subclass that returns true makes
     * back do nothing there unless a fragment overlay already handled it.
     */
    protected boolean canPopToExit() {
        return false;
    }

    /**
     * 清除页面缓存
     */
    public void clearFragments() {
        // Removes every fragment the manager holds in one transaction. commitAllowingStateLoss
        // lets this run even after state has been saved, but the removal is then not part of any
        // restored state.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null && fragments.size() > 0) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            for (Fragment fragment : fragments) {
                fragmentTransaction.remove(fragment);
            }
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    /**
     * 页面跳转的动画
     */
    public void applyStartTransition() {
        // Called after every successful startActivity and startActivityForResult in this class, so
        // subclasses can change or disable the animation by overriding it.
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    /**
     * 是否启用沉浸式状态栏
     */
    protected boolean isImmersionEnabled() {
        return true;
    }

    /**
     * 利用fragmentName创建fragment
     */
    public <T extends Fragment> T instantiateFragment(Class<T> cls) {
        // Fragment.instantiate builds the fragment by reflection from its class name, so the class
        // needs a public no-argument constructor; the cast is unchecked.
        return (T) Fragment.instantiate(this, cls.getName());
    }

    public void initImmersionBar() {
        // Runs at most once per activity, and never while isImmersionEnabled returns false.
        if (!immersionInitialized && isImmersionEnabled()) {
            immersionInitialized = true;
            ImmersionBar immersionBar = ImmersionBar.with(this);
            immersionBar.reset();
            // Subclass setup runs between the reset() and init() calls on the same builder, so keep this
            // order.
            setupImmersionBar(immersionBar);
            immersionBar.init();
        }
    }

    /**
     * 手动fragment的调整
     */
    public void replaceFragment(int containerId, @NonNull Fragment fragment) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Without addToBackStack, back does not bring the replaced fragment back.
        fragmentTransaction.replace(containerId, fragment, fragment.getClass().getSimpleName());
        fragmentTransaction.commit();
    }

    /**
     * 保存状态时的额外处理
     */

    protected void onSaveExtraState(Bundle outState, PersistableBundle outPersistentState) {

    }

    /**
     * 沉浸式状态栏的配置
     */
    protected void setupImmersionBar(ImmersionBar immersionBar) {
        immersionBar.statusBarColor(R.color.white);
        immersionBar.statusBarDarkFont(true, 0.2f);
        immersionBar.fitsSystemWindows(true);
    }

    public <T extends Fragment> T findFragmentByClass(Class<T> cls) {
        // Returns null when no fragment was added under that simple name.
        return (T) getSupportFragmentManager().findFragmentByTag(cls.getSimpleName());
    }

    /**
     * 以类名为tag替换fragment并加入回退栈
     */

    public void addFragmentToStack(int containerId, @NonNull Fragment fragment) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(containerId, fragment, fragment.getClass().getSimpleName());
        // Giving the entry the same name as the tag is what lets onBackPressed turn the top entry
        // back into its fragment.
        fragmentTransaction.addToBackStack(fragment.getClass().getSimpleName());//回退栈
        fragmentTransaction.commit();
    }

    /**
     * 页面回退
     */

    public void popFragment(@NonNull Fragment fragment) {
        // The inclusive flag pops the entry named after this fragment's class and every entry
        // added after it.
        getSupportFragmentManager().popBackStack(fragment.getClass().getSimpleName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    /**
     * 保持屏幕常亮
     */

    public void keepScreenOn() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public void showLoadingDialog(boolean indeterminate) {
        // Returns early once the activity is destroyed, so no window is attached to a dead
        // activity.
        if (isDestroyed()) {
            return;
        }
        // The dialog is built once and reused. The builder's indeterminate value is only its
        // starting value, so it is set again on every call.
        if (loadingDialog == null) {
            LoadingDialog.LoadingDialogBuilder builder = new LoadingDialog.LoadingDialogBuilder();
            builder.setContext(this);
            builder.setIndeterminate(indeterminate);
            loadingDialog = builder.build();
        }
        loadingDialog.setIndeterminate(indeterminate);
        // The isShowing check stops a second show while one is open, and isFinishing skips showing
        // for an activity on its way out.
        if (!isFinishing() && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }
    /**
     * loadingDialog
     */

    public LoadingMessageDialog createLoadingDialog(String msg) {
        // Each call returns a new, unshown dialog that is separate from the loadingDialog field,
        // so dismissLoadingDialog does not close it.
        LoadingMessageDialog loadingDialog = new LoadingMessageDialog(this);
        loadingDialog.setLoadingText(msg);
        return loadingDialog;
    }

    public void replaceFragmentWithAnim(int containerId, @NonNull Fragment fragment) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // The first pair animates this replace; the second pair runs when the entry is popped.
        fragmentTransaction.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out, R.anim.push_right_in, R.anim.push_right_out);
        fragmentTransaction.replace(containerId, fragment, fragment.getClass().getSimpleName());
        fragmentTransaction.addToBackStack(fragment.getClass().getSimpleName());
        fragmentTransaction.commit();
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * 返回键处理
     */

    @Override
    public void onBackPressed() {
        boolean intercept = false;
        Fragment currentFragment = null;
        FragmentManager fm = getSupportFragmentManager();
        int backStackCount = fm.getBackStackEntryCount();
        if (backStackCount > 0) {
            // Works only for entries named after their fragment's tag, as addFragmentToStack and
            // replaceFragmentWithAnim create. For example, with two entries the top one is at
            // index 1, and its name is looked up as a tag.
            currentFragment = fm.findFragmentByTag(fm.getBackStackEntryAt(backStackCount - 1).getName());
            if (currentFragment != null && currentFragment.isResumed() && currentFragment instanceof BaseFragment) {
                BaseFragment fragment = (BaseFragment) currentFragment;
                canSaveState = fragment.isEnabled();
                if (fragment.isHeaderOverlay()) {
                    intercept = true;
                }
            }
        } else {
            final List<Fragment> fragmentList = fm.getFragments();
            int length = fragmentList != null ? fragmentList.size() : 0;
            // With an empty back stack every resumed BaseFragment is asked. The last one's
            // isEnabled result decides canSaveState, and any one with a header overlay
            // intercepts.
            for (int i = 0; i < length; i++) {
                Fragment fragment = fragmentList.get(i);
                if (fragment != null && fragment.isResumed() && fragment instanceof BaseFragment) {
                    BaseFragment baseFragment = (BaseFragment) fragment;
                    canSaveState = baseFragment.isEnabled();
                    if (baseFragment.isHeaderOverlay())
                        intercept = true;
                }
            }
        }

        // With a non-empty stack and no intercept, the default handling pops it. With an empty
        // stack it finishes only while canPopToExit is false; otherwise back is consumed.
        if (!intercept && (backStackCount > 0 || !canPopToExit())) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removes the window's background drawable, so the content layout has to paint its own
        // background.
        getWindow().setBackgroundDrawable(null);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (canSaveState) {
            super.onSaveInstanceState(outState);
            onSaveExtraState(outState, null);
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        if (canSaveState) {
            super.onSaveInstanceState(outState, outPersistentState);
            onSaveExtraState(outState, outPersistentState);
        }
    }

    @Override
    public void startActivity(Intent intent, @Nullable Bundle options) {
        super.startActivity(intent, options);
        applyStartTransition();
    }

    @Override
    @SuppressLint("RestrictedApi")
    public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
        // If no activity can handle the intent, nothing launches, no transition plays and no
        // result ever arrives.
        if (intent.resolveActivity(getPackageManager()) != null) {
            super.startActivityForResult(intent, requestCode, options);
            applyStartTransition();
        }
    }

    public void dismissLoadingDialog() {
        if (isDestroyed()) {
            return;
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void showProgressDialog(boolean indeterminate) {
        // showProgressDialog and dismissProgressDialog are aliases that share the same single
        // loadingDialog.
        showLoadingDialog(indeterminate);
    }

    public void dismissProgressDialog() {
        dismissLoadingDialog();
    }

    /** The fragment added under the class's simple name, or null. */
    public <T extends Fragment> T findFragment(Class<T> cls) {
        return findFragmentByClass(cls);
    }

    /** The ARouter request for path, to navigate with. */
    public com.alibaba.android.arouter.facade.Postcard buildRoute(String path) {
        return com.alibaba.android.arouter.launcher.ARouter.getInstance().build(path);
    }

    /** Shows the fragment in the reader shell's content, with the push animations and back stack. */
    public void showFragment(@NonNull Fragment fragment) {
        // R.id.pdf_shell_content must exist in the current content view, or the commit fails.
        replaceFragmentWithAnim(R.id.pdf_shell_content, fragment);
    }
}
