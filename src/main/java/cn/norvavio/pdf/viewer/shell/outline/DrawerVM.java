/*
 * Drives the outline drawer's two tabs: tab 0 shows the document outline list and tab 1 the
 * bookmark list, and drawerOpen is the switch between them (true selects tab 0, false tab 1). The
 * constructor seeds drawerOpen from the saved reader tab and sizes the drawer. resetViewsDefault2
 * must then run once with the content width. It registers the drawerOpen callback and does the
 * first selectTab, because moveIndicator throws until a width is stored. selectTab inflates each
 * list's stub on first use, tints the tab icons, slides the indicator and logs the choice. Both
 * lists share one OutlineLoader and one click listener that closes the drawer.
 */
package cn.norvavio.pdf.viewer.shell.outline;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.content.res.TypedArray;
import android.databinding.Observable;
import android.databinding.ObservableBoolean;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.DrawerLayout;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.norvavio.pdf.share.ScreenInfo;
import cn.norvavio.pdf.share.analytics.Analytics;
import cn.norvavio.pdf.share.util.DeviceUtils;
import cn.norvavio.pdf.share.util.DisplayUtils;
import cn.norvavio.pdf.viewer.R;
import cn.norvavio.pdf.viewer.binding.OutlineFragmentBinding;
import cn.norvavio.pdf.viewer.binding.OutlineListBinding;
import cn.norvavio.pdf.viewer.document.DocumentManager;
import cn.norvavio.pdf.viewer.datacenter.DataStates;
import cn.norvavio.pdf.viewer.holder.ThemeManager;
import cn.norvavio.pdf.viewer.shell.outline.bookmark.OutlineLoader;
import cn.norvavio.pdf.viewer.shell.outline.recyclerView.OBListViewModel;

public class DrawerVM extends AndroidViewModel {
    private final OutlineFragmentBinding binding;


    /**
     * True selects the outline tab and false the bookmark tab; onOpenClick and onCloseClick set
     * it, and the callback added in resetViewsDefault2 turns each change into a selectTab call.
     */
    public final ObservableBoolean drawerOpen;

    /**
     * -1 means no tab has been shown yet; it becomes 0 or 1 only at the end of a successful
     * selectTab.
     */
    private int currentTab = -1;

    public DrawerVM(Application app, OutlineFragmentBinding binding) {
        super(app);
        this.binding = binding;
        drawerOpen = new ObservableBoolean(DataStates.getInstance().getReaderManager().getOutlineTab() == 0);
        binding.bookmarkIcon.setBackground(createSelectableBackground());
        binding.outlineIcon.setBackground(createSelectableBackground());
        final DrawerLayout.LayoutParams params = (DrawerLayout.LayoutParams) binding.contentView.getLayoutParams();
        // The drawer takes the shorter screen side minus 40 dp, so it is the same width in either
        // orientation; for example, 1080x1920 px at 3x density gives 1080 - 120 = 960 px.
        params.width = Math.min(ScreenInfo.getScreenWidth(), ScreenInfo.getScreenHeight()) - DisplayUtils.dpToPxInt(binding.contentView.getContext(), 40);
    }

    private OutlineLoader outlineLoader;
    private OBListViewModel outlineViewModel;
    private OBListViewModel bookmarkViewModel;

    private void selectTab(boolean onInit, int tab) {
        // The initial call passes onInit so the first tab is built even if currentTab already
        // matches; later repeats of the same tab do nothing.
        if (!onInit && currentTab == tab) {
            return;
        }

        // Created on first selection and reused, so both list view models read the same document
        // through one loader.
        if (outlineLoader == null) {
            outlineLoader = new OutlineLoader(DocumentManager.getInstance().getDocument());
        }

        if (tab == 0) {
            if (!binding.outlineStub.isInflated()) {
                binding.outlineStub.getViewStub().inflate();
                OutlineListBinding binding = (OutlineListBinding) this.binding.outlineStub.getBinding();
                outlineViewModel = new OBListViewModel(outlineLoader, binding, getApplication(), tabClickListener, true);
                binding.setViewModel(outlineViewModel);

                final int currentPage = OutlineState.getInstance().getCurrentPage();
                // Scrolls only when the list has an item at index currentPage; for example, page 5
                // needs at least 6 items.
                if (binding.recyclerView.getAdapter().getItemCount() > currentPage) {
                    binding.recyclerView.scrollToPosition(currentPage);
                }
            }
            if (outlineViewModel != null) {
                outlineViewModel.setSelected(true);
            }
            if (bookmarkViewModel != null) {
                bookmarkViewModel.setSelected(false);
            }
        } else if (tab == 1) {
            if (!binding.bookmarkStub.isInflated()) {
                binding.bookmarkStub.getViewStub().inflate();
                OutlineListBinding binding = (OutlineListBinding) this.binding.bookmarkStub.getBinding();
                bookmarkViewModel = new OBListViewModel(outlineLoader, binding, getApplication(), tabClickListener, false);
                binding.setViewModel(bookmarkViewModel);
            }
            if (outlineViewModel != null) {
                outlineViewModel.setSelected(false);
            }
            if (bookmarkViewModel != null) {
                bookmarkViewModel.setSelected(true);
            }
        } else {
            // Only 0 and 1 are accepted; currentTab is left unchanged when this throws.
            throw new IllegalArgumentException("Can't support, Only PDFFloatingDialog.Builder.OUTLINE or PDFFloatingDialog.Builder.BOOKMARK");
        }

        // Stored before tinting and moveIndicator, because both read currentTab to decide which
        // tab is selected.
        currentTab = tab;

        int color = getApplication().getResources().getColor(R.color.public_theme_blue_select);
        // The selected tab's icon gets the blue select color and the other icon gets the theme's
        // cached icon color.
        ThemeManager.applyImageTint(currentTab == 0 ? color : ThemeManager.getCachedColor(cn.norvavio.pdf.viewer.R.styleable.reader_window_icon_color),
                new ImageView[]{binding.outlineIcon});
        ThemeManager.applyImageTint(currentTab == 0 ? ThemeManager.getCachedColor(cn.norvavio.pdf.viewer.R.styleable.reader_window_icon_color) : color,
                new ImageView[]{binding.bookmarkIcon});
        moveIndicator();

        int res;
        switch (currentTab) {
            case 0:
                res = R.string.als_reader_outline_list;
                break;
            case 1:
                res = R.string.als_reader_bookmark_list;
                break;
            default:
                return;
        }
        Analytics.logEventWithStringRes("reading", "list", res);
    }

    private void closeDrawer() {
        binding.drawerLayout.closeDrawer(Gravity.START);
    }

    /**
     * Switches to the bookmark tab by clearing drawerOpen; the guard skips the set when that tab
     * is already chosen.
     */
    public void onCloseClick(View view) {
        if (!drawerOpen.get()) {
            return;
        }
        drawerOpen.set(false);
    }

    /**
     * Switches to the outline tab by setting drawerOpen.
     */
    public void onOpenClick(View view) {
        if (drawerOpen.get()) {
            return;
        }
        drawerOpen.set(true);
    }

    /**
     * Given to both list view models, so any click they forward closes the drawer.
     */
    private View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            closeDrawer();
        }
    };

    /**
     * Width of the drawer content; negative until resetViewsDefault2() has run.
     */
    private int viewWidth = -1;
    /**
     * False until the first move, so the indicator jumps into place with zero duration; after that
     * each move animates over 300 ms.
     */
    private boolean indicatorAnimated = false;
    /**
     * Field initializers run after super(app), so getApplication() already returns the application
     * here.
     */
    private final int tabLineWidth = getApplication().getResources().
            getDimensionPixelOffset(R.dimen.pdf_views_ob_tab_line_width);


    /**
     * Only the first call takes effect. Later calls, such as the repeated ones from drawer slide
     * events, return at once, which keeps the callback from being registered twice.
     */
    public void resetViewsDefault2(final int viewWidth) {
        if (this.viewWidth >= 0) {
            return;
        }
        this.viewWidth = viewWidth;
        indicatorAnimated = false;
        drawerOpen.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable observable, int i) {
                // Persists the chosen tab in the reader manager before selecting it, so the
                // constructor restores it next time.
                final int tab = ((ObservableBoolean) observable).get() ? 0 : 1;
                DataStates.getInstance().getReaderManager().setOutlineTab(tab);
                selectTab(false, tab);
            }
        });
        selectTab(true, drawerOpen.get() ? 0 : 1);
    }

    private void moveIndicator() {
        if (viewWidth < 0) {
            throw new RuntimeException("Call method resetViewsDefault() before others");
        }

        float moveTo;
        // The line is centered under the chosen half of the width. For example, viewWidth 960 and
        // tabLineWidth 60 give tabWidth 480 and a half-tab of 240, so tab 0 moves to 240 - 30 =
        // 210 and tab 1 to 240 + 480 - 30 = 690.
        final int tabWidth = (viewWidth >> 1);
        final int tabMarginLineToLeft = (tabWidth >> 1);
        moveTo = currentTab == 0 ? (tabMarginLineToLeft - (tabLineWidth >> 1)) :
                (tabMarginLineToLeft + tabWidth - (tabLineWidth >> 1));
        binding.indicator.animate().translationX(moveTo).
                setDuration(indicatorAnimated ? 300 : 0).start();
        indicatorAnimated = true;
    }


    /**
     * Passes a click on the given layout on to its first child.
     *
     * @param recyclerViewItemLayout the layout whose first child is clicked
     */
    public void clickFirstChild(View recyclerViewItemLayout) {
        // Views that are not groups, and groups with no children, are ignored.
        if (!(recyclerViewItemLayout instanceof ViewGroup)) {
            return;
        }
        final ViewGroup layout = (ViewGroup) recyclerViewItemLayout;
        if (layout.getChildCount() > 0) {
            layout.getChildAt(0).performClick();
        }
    }


    public Drawable createSelectableBackground() {
        final int[] attrs;
        // Lollipop and later get the borderless selectable background; older versions get the
        // bounded one.
        if (DeviceUtils.isAtLeastLollipop()) {
            attrs = new int[]{
                    android.R.attr.selectableItemBackgroundBorderless
            };
        } else {
            attrs = new int[]{
                    android.R.attr.selectableItemBackground
            };
        }
        final TypedValue typedValue = new TypedValue();
        // The attribute is first resolved to a resource id in the current theme, and the drawable
        // is then read from that resource.
        binding.getRoot().getContext().getTheme().resolveAttribute(
                attrs[0], typedValue, true);
        final TypedArray typedArray = binding.getRoot().getContext().getTheme().obtainStyledAttributes(
                typedValue.resourceId,
                attrs
        );
        final Drawable drawable = typedArray.getDrawable(0);
        // The TypedArray is recycled once the drawable has been taken from it; the returned
        // drawable stays usable.
        typedArray.recycle();
        return drawable;
    }

}
