/*
 * Drives the outline/bookmark drawer. It has two tabs, each a lazily inflated ViewStub list, and
 * both lists share one OutlineAdapter; a sliding indicator sits under the chosen tab. isOpen acts
 * as the tab switch: true selects the outline (tab 0) and false the bookmarks (tab 1), and its
 * first value comes from the saved drawer tab. setupDrawer must run once with the drawer width
 * before any switch, because the indicator position is computed from it. After that, each change
 * to isOpen saves the tab and swaps the visible list, and a click handled by either list closes
 * the drawer.
 */
package cn.norvavio.pdf.reader.shell.outline;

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

import cn.norvavio.pdf.reader.R;
import cn.norvavio.pdf.reader.core.document.ReaderContext;
import cn.norvavio.pdf.reader.databinding.DrawerBinding;
import cn.norvavio.pdf.reader.databinding.OutlineListBinding;
import cn.norvavio.pdf.reader.config.ReaderSettings;
import cn.norvavio.pdf.reader.shell.outline.model.OutlineAdapter;
import cn.norvavio.pdf.reader.shell.outline.recyclerView.OBListViewModel;
import cn.norvavio.pdf.share.util.DeviceUtils;
import cn.norvavio.pdf.share.util.DensityUtil;

public class DrawerVM extends AndroidViewModel {

    private final DrawerBinding binding;
    public final ObservableBoolean isOpen;
    private OBListViewModel outlineVM;
    private OBListViewModel bookmarkVM;

    /**
     * -1 marks "not set up yet" for viewWidth. For currentTab it makes the first switchTab run
     * even when not forced.
     */
    private int viewWidth = -1, currentTab = -1;
    private OutlineAdapter outlineAdapter;
    /**
     * False until the first indicator move, so the initial placement jumps instead of animating.
     */
    private boolean animated = false;

    /**
     * Given to both list view models, so a click they handle closes the drawer.
     */
    private View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            closeDrawer();
        }
    };

    /**
     * Field initializers run after super(application), so getApplication is already available
     * here.
     */
    private final int tabLineWidth = getApplication().getResources().getDimensionPixelOffset(R.dimen.pdf_views_ob_tab_line_width);

    public DrawerVM(Application application, DrawerBinding binding) {
        super(application);
        this.binding = binding;
        // A saved tab of 0 starts on the outline; any other saved value starts on the bookmarks.
        isOpen = new ObservableBoolean(ReaderSettings.getInstance().getReadSettings().getDrawerTab() == 0);
        binding.outlineTab.setBackground(createSelectableBackground());
        binding.bookmarkTab.setBackground(createSelectableBackground());
        DrawerLayout.LayoutParams outlineLayoutParams = (DrawerLayout.LayoutParams) binding.drawerContent.getLayoutParams();
        // drawer width: screen width minus 40dp
        outlineLayoutParams.width = binding.drawerContent.getResources().getDisplayMetrics().widthPixels - DensityUtil.dp2px(binding.drawerContent.getContext(), 40);
    }

    private void closeDrawer() {
        binding.drawerLayout.closeDrawer(Gravity.START);
    }

    /**
     * Only the first call counts. Later calls, such as those from each slide event, return at once
     * because viewWidth is no longer negative.
     */
    public void setupDrawer(int width) {
        if (this.viewWidth >= 0) {
            return;
        }
        this.viewWidth = width;
        this.animated = false;

        isOpen.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable observable, int i) {
                // Maps the boolean back to a tab index (true gives 0, false gives 1), saves it,
                // then switches without forcing.
                int tab = !((ObservableBoolean) observable).get() ? 1 : 0;
                ReaderSettings.getInstance().getReadSettings().setDrawerTab(tab);
                switchTab(false, tab);
            }
        });
        // Forced so the saved tab's list is built and the indicator is placed right away. The move
        // is instant because animated was just reset.
        switchTab(true, !isOpen.get() ? 1 : 0);
    }

    public void onOpenClick(View view) {
        // Returns early when the requested tab is already selected, leaving isOpen untouched.
        if (isOpen.get()) {
            return;
        }
        isOpen.set(true);
    }

    public void onCloseClick(View view) {
        if (!isOpen.get()) {
            return;
        }
        isOpen.set(false);
    }

    /**
     * Resolves the theme's borderless ripple on Lollipop and later, and the plain selectable
     * background before that. It turns the attribute into a resource id, then reads the same
     * attribute from that style to get the Drawable.
     */
    public Drawable createSelectableBackground() {
        int resid = DeviceUtils.isAtLeastLollipop() ? android.R.attr.selectableItemBackgroundBorderless
                : android.R.attr.selectableItemBackground;
        TypedValue outValue = new TypedValue();
        binding.getRoot().getContext().getTheme().resolveAttribute(resid, outValue, true);
        int[] attrs = {resid};
        TypedArray typedArray = binding.getRoot().getContext().getTheme().obtainStyledAttributes(outValue.resourceId, attrs);
        Drawable drawable = typedArray.getDrawable(0);
        typedArray.recycle();
        return drawable;
    }

    /**
     * Forwards a click on a container to its first child; does nothing for a non-ViewGroup or an
     * empty group.
     */
    public void clickFirstChild(View view) {
        if (view instanceof ViewGroup &&
                ((ViewGroup) view).getChildCount() > 0) {
            ((ViewGroup) view).getChildAt(0).performClick();
        }
    }

    private void switchTab(boolean force, int tab) {
        if (!force && this.currentTab == tab) {
            return;
        }

        if (this.outlineAdapter == null) {
            // Built once from the current document and shared by both lists.
            this.outlineAdapter = new OutlineAdapter(ReaderContext.getInstance().getDocument());
        }

        switch (tab) {
            case 0:
                // Each stub is inflated and given its view model only the first time its tab is
                // chosen. The last constructor argument is true for the outline list and false for
                // the bookmark list.
                if (!this.binding.outlineStub.isInflated()) {
                    this.binding.outlineStub.getViewStub().inflate();
                    OutlineListBinding outlineBinding = (OutlineListBinding) this.binding.outlineStub.getBinding();
                    outlineVM = new OBListViewModel(this.outlineAdapter, outlineBinding, this.getApplication(), this.tabClickListener, true);
                    outlineBinding.setViewModel(outlineVM);
                }
                // The other tab's view model is null if its stub was never inflated, hence the
                // null checks.
                if (outlineVM != null) {
                    outlineVM.setVisible(true);
                }
                if (bookmarkVM != null) {
                    bookmarkVM.setVisible(false);
                }
                break;
            case 1:
                if (!this.binding.bookmarkStub.isInflated()) {
                    this.binding.bookmarkStub.getViewStub().inflate();
                    OutlineListBinding bookmarkBinding = (OutlineListBinding) this.binding.bookmarkStub.getBinding();
                    bookmarkVM = new OBListViewModel(this.outlineAdapter, bookmarkBinding, this.getApplication(), this.tabClickListener, false);
                    bookmarkBinding.setViewModel(bookmarkVM);
                }
                if (outlineVM != null) {
                    outlineVM.setVisible(false);
                }
                if (bookmarkVM != null) {
                    bookmarkVM.setVisible(true);
                }
                break;
            default:
                // Any tab other than 0 or 1 throws.
                throw new IllegalArgumentException("Can't support, Only PDFFloatingDialog.Builder.OUTLINE or PDFFloatingDialog.Builder.BOOKMARK");
        }

        // currentTab must be updated before updateIndicator, which reads it to choose the
        // position.
        this.currentTab = tab;
        this.updateIndicator();
    }

    private void updateIndicator() {
        // Throws if setupDrawer has not stored a width yet.
        if (viewWidth < 0) {
            throw new RuntimeException("Call method resetViewsDefault() before others");
        }
        // center the indicator under the selected half of the drawer
        int x = viewWidth >> 1;
        // Example: with viewWidth 1000 and tabLineWidth 40, x = 500 and quarter = 250, so x1 = 230
        // and x2 = 730. These centre the line at 250 and 750, the middles of the two halves.
        int quarter = x >> 1;
        float x1 = quarter - (tabLineWidth >> 1);
        float x2 = x + quarter - (tabLineWidth >> 1);
        // The first placement takes 0 ms; every later move animates over 300 ms.
        binding.tabIndicator.animate().translationX(currentTab == 0 ? x1 : x2).setDuration(!animated ? 0 : 300).start();
        animated = true;
    }
}
