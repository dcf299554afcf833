/*
 * Hosts DrawerVM's drawer as a fragment that opens the drawer after layout and removes itself once
 * the drawer has fully closed. It builds the DrawerVM on its binding and pads the content for the
 * top inset. Slide events pass the content width on to setupDrawer, and back presses close an open
 * drawer.
 */
package cn.norvavio.pdf.reader.shell.outline;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;

import cn.norvavio.pdf.reader.R;
import cn.norvavio.pdf.reader.databinding.DrawerBinding;
import cn.norvavio.pdf.reader.shell.common.ShellFragment;
import cn.norvavio.pdf.share.util.DensityUtil;

import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/pdf/shell/OutlineFragment")
public class OutlineFragment extends ShellFragment<DrawerBinding> {

    private DrawerVM drawerVM;
    /**
     * Last offset reported by onDrawerSlide; 0 means the drawer is fully closed.
     */
    private float slideOffset = 0f;

    @Override
    protected int getLayoutId() {
        return R.layout.pdf_outline_fragment;
    }

    @Override
    public void onContentViewCreated(@NonNull View view) {
        this.drawerVM = new DrawerVM(requireActivity().getApplication(), getBinding());
        getBinding().setViewModel(drawerVM);

        // shift the drawer content down by the top inset, less 6dp
        int statusBarHeight = DensityUtil.getTopInset(requireActivity());
        // Example: a 72px inset with 6dp equal to 18px adds 54px to the top padding. When there is
        // no inset, the padding is left as it is.
        if (statusBarHeight > 0) {
            getBinding().drawerContent.setPadding(getBinding().drawerContent.getPaddingLeft(),
                    getBinding().drawerContent.getPaddingTop() + statusBarHeight - DensityUtil.dp2px(requireActivity(), 6),
                    getBinding().drawerContent.getPaddingRight(),
                    getBinding().drawerContent.getPaddingBottom());
        }

        getBinding().drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                OutlineFragment.this.slideOffset = slideOffset;

                if (OutlineFragment.this.drawerVM != null) {
                    // Runs on every slide event, but setupDrawer keeps only the first width it
                    // receives.
                    OutlineFragment.this.drawerVM.setupDrawer(OutlineFragment.this.getBinding().drawerContent.getWidth());
                }

            }

            @Override
            public void onDrawerStateChanged(int newState) {
                super.onDrawerStateChanged(newState);
                // Idle with offset 0 means the drawer is fully closed, and removeSelf then
                // removes this fragment.
                if (newState == DrawerLayout.STATE_IDLE && OutlineFragment.this.slideOffset == 0) {
                    OutlineFragment.this.removeSelf();
                }
            }

        });
        // Deferred with post so the drawer opens after the view is attached, not during
        // onContentViewCreated.
        view.post(new Runnable() {
            @Override
            public void run() {
                OutlineFragment.this.openDrawer();
            }
        });
    }

    public void openDrawer() {
        getBinding().drawerLayout.openDrawer(Gravity.START);
    }

    private void removeSelf() {
        // getFragmentManager can be null once the fragment is detached. commitAllowingStateLoss
        // lets the removal go through even after state has been saved.
        FragmentManager fragmentManager = this.getFragmentManager();
        if (fragmentManager != null) {
            fragmentManager.beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }

    @Override
    public boolean onBackPressed() {
        // Returns true when it handled the back press by closing the drawer, and false to let the
        // caller handle it.
        if (getBinding().drawerLayout.isDrawerOpen(Gravity.START)) {
            getBinding().drawerLayout.closeDrawers();
            return true;
        }
        return false;
    }

}
