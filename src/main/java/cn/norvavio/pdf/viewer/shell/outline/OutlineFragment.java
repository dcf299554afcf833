/*
 * A fragment that hosts the outline drawer and its DrawerVM. When the view is created, it builds
 * the view model, pads the content below the navigation bar and posts an openDrawer so the drawer
 * slides in after layout. A drawer listener reports the content width to DrawerVM on each slide
 * and removes the fragment from the back stack once the drawer settles fully closed. Back presses
 * close an open drawer first, and applyTheme colors the content background and the divider.
 */
package cn.norvavio.pdf.viewer.shell.outline;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;

import cn.norvavio.pdf.share.analytics.ShareEventReporter;
import cn.norvavio.pdf.share.util.DisplayUtils;
import cn.norvavio.pdf.viewer.R;
import cn.norvavio.pdf.viewer.binding.OutlineFragmentBinding;
import cn.norvavio.pdf.viewer.holder.ReaderViewsManager;
import cn.norvavio.pdf.viewer.holder.ThemeManager;
import cn.norvavio.pdf.viewer.shell.ShellThemeFragment;

public class OutlineFragment extends ShellThemeFragment<OutlineFragmentBinding> {
    private DrawerVM drawerVM;

    private void closeFragment() {
        final FragmentManager fm = getFragmentManager();
        // Popping after the state has been saved would make FragmentManager throw, so in that case
        // the fragment stays.
        if (fm != null && !fm.isStateSaved()) {
            fm.popBackStack();
        }
    }

    @Override
    public boolean onBackPressed() {
        // Returns true to consume the back press while the drawer is open; false leaves handling
        // to the caller.
        if (getBinding().drawerLayout.isDrawerOpen(Gravity.START)) {
            getBinding().drawerLayout.closeDrawers();
            return true;
        }
        return false;
    }

    @Override
    protected int getLayoutId() {
        return cn.norvavio.pdf.viewer.R.layout.pdf_outline_fragment;
    }

    public void openDrawer() {
        getBinding().drawerLayout.openDrawer(Gravity.START);
    }

    @Override
    public void onViewCreated(@NonNull View root) {
        drawerVM = new DrawerVM(requireActivity().getApplication(), getBinding());
        getBinding().setViewModel(drawerVM);
        int bh = DisplayUtils.getNavigationBarHeightForActivity(requireActivity());
        if (bh > 0) {
            // The top padding grows by the navigation bar height less 6 dp; for example, a 126 px
            // bar at 3x density adds 126 - 18 = 108 px.
            getBinding().contentView.setPadding(
                    getBinding().contentView.getPaddingLeft(),
                    getBinding().contentView.getPaddingTop() + bh - DisplayUtils.dpToPxInt(requireActivity(), 6),
                    getBinding().contentView.getPaddingRight(),
                    getBinding().contentView.getPaddingBottom());
        }
        getBinding().drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerStateChanged(int newState) {
                super.onDrawerStateChanged(newState);
                // 关闭事件，滑动到0时，不会再产生动画，并且动画结束时出发该事件，此时可以关闭fragment
                if (newState == DrawerLayout.STATE_IDLE && slideOffset == 0) {
                    closeFragment();
                }
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                // Records the last offset so onDrawerStateChanged can tell a fully closed idle
                // state from an open one.
                OutlineFragment.this.slideOffset = slideOffset;
                if (drawerVM != null) {
                    // The content has been laid out by the time it slides, so a real width reaches
                    // DrawerVM; only the first call is used there.
                    drawerVM.resetViewsDefault2(getBinding().contentView.getWidth());
                }
            }
        });

        // Posted so the drawer opens only after the view hierarchy has been attached and measured.
        root.post(new Runnable() {
            @Override
            public void run() {
                OutlineFragment.this.openDrawer();
            }
        });
    }

    /**
     * Starts at 0, so an idle state reported before any slide also closes the fragment.
     */
    private float slideOffset = 0;

    @Override
    public void onResume() {
        super.onResume();
        ShareEventReporter.getInstance().trackHomePageEntry(getActivity(), 22359);
    }

    @Override
    public void applyTheme() {
        ThemeManager.applyBackgroundColor(ThemeManager.getCachedColor(cn.norvavio.pdf.viewer.R.styleable.reader_window_background_color), new View[]{getBinding().contentView});
        // Read background modes 1 and 2 use a fixed line color for the divider; every other mode
        // uses the theme's cached line color.
        if (ReaderViewsManager.getInstance().getViews().getReadConfig().getReadBGMode() == 1 ||
                ReaderViewsManager.getInstance().getViews().getReadConfig().getReadBGMode() == 2) {
            getBinding().divider.setBackgroundColor(getResources().getColor(R.color.public_share_activity_line_color));
        } else {
            ThemeManager.applyBackgroundColor(ThemeManager.getCachedColor(cn.norvavio.pdf.viewer.R.styleable.reader_window_line_color), new View[]{getBinding().divider});
        }
    }
}
