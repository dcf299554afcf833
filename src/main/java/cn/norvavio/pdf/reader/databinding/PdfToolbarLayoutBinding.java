/*
 * Binds the reader toolbar, a title bar and a bottom bar, to two separate view models.
 * setTitleBarVM sets dirty bit 0x1 and setBottomBarVM sets bit 0x2, and each requests a rebind.
 * executeBindings copies and clears the flags under the lock and rewires only the bar whose bit is
 * set, so replacing one model leaves the other bar's listeners alone. The floating bar is a
 * ViewStub wrapped in a ViewStubProxy and is not inflated here.
 */
package cn.norvavio.pdf.reader.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.ViewStubProxy;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import cn.norvavio.pdf.reader.R;
import cn.norvavio.pdf.reader.shell.toolbar.bottombar.BottomBarVM;
import cn.norvavio.pdf.reader.shell.toolbar.titlebar.TitleBarVM;

/**
 * Binding of the pdf_toolbar_layout layout.
 */
public class PdfToolbarLayoutBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.pdf_title_bar, 1);
        sViewsWithIds.put(R.id.title_back, 2);
        sViewsWithIds.put(R.id.title_space, 3);
        sViewsWithIds.put(R.id.title_search, 4);
        sViewsWithIds.put(R.id.title_outline, 5);
        sViewsWithIds.put(R.id.title_bookmark, 6);
        sViewsWithIds.put(R.id.iv_more, 7);
        sViewsWithIds.put(R.id.pdf_toolbar_bottom_bar, 8);
        sViewsWithIds.put(R.id.bottom_share, 9);
        sViewsWithIds.put(R.id.bottom_settings, 10);
        sViewsWithIds.put(R.id.bottom_night_mode, 11);
        // Slot 12 is the ViewStub. The twelve ids plus the root in slot 0 give the 13 slots passed
        // to mapBindings.
        sViewsWithIds.put(R.id.pdf_toolbar_floating_bar_stub, 12);
    }


    @NonNull
    public final LinearLayout titleBar;
    @NonNull
    public final TextView backButton;
    /**
     * titleSpace is captured as a plain View and gets no listener.
     */
    @NonNull
    public final View titleSpace;
    @NonNull
    public final TextView searchButton;
    @NonNull
    public final TextView outlineButton;
    @NonNull
    public final ImageView bookmarkButton;
    @NonNull
    public final ImageView moreButton;
    @NonNull
    public final LinearLayout bottomBar;
    @NonNull
    public final TextView shareButton;
    @NonNull
    public final TextView settingsButton;
    @NonNull
    public final TextView nightModeButton;
    @NonNull
    public final ViewStubProxy floatingBarStub;
    @Nullable
    protected TitleBarVM mTitleBarVM;
    @Nullable
    protected BottomBarVM mBottomBarVM;

    /**
     * Every bit stays set until the constructor's invalidateAll assigns 0x7.
     */
    private long mDirtyFlags = -1;

    public PdfToolbarLayoutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }

    private PdfToolbarLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.titleBar = (LinearLayout) bindings[1];
        this.backButton = (TextView) bindings[2];
        this.titleSpace = (View) bindings[3];
        this.searchButton = (TextView) bindings[4];
        this.outlineButton = (TextView) bindings[5];
        this.bookmarkButton = (ImageView) bindings[6];
        this.moreButton = (ImageView) bindings[7];
        this.bottomBar = (LinearLayout) bindings[8];
        this.shareButton = (TextView) bindings[9];
        this.settingsButton = (TextView) bindings[10];
        this.nightModeButton = (TextView) bindings[11];
        // The stub is wrapped so it can be inflated later. setContainingBinding links the proxy to
        // this binding for that inflation.
        this.floatingBarStub = new ViewStubProxy((ViewStub) bindings[12]);
        this.floatingBarStub.setContainingBinding(this);
        // Only the root is found by its tag, so only its tag is cleared.
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x7 covers bits 0x1 and 0x2, so the first pass wires both bars. With no models set
            // yet, every listener is null.
            mDirtyFlags = 0x7L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void setTitleBarVM(@Nullable TitleBarVM titleBarVM) {
        // The field is written outside the lock. Only bit 0x1 is set, so the bottom bar is not
        // rebound.
        this.mTitleBarVM = titleBarVM;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    @Nullable
    public TitleBarVM getTitleBarVM() {
        return mTitleBarVM;
    }

    public void setBottomBarVM(@Nullable BottomBarVM bottomBarVM) {
        // Works the same way for the bottom bar with bit 0x2. A pass caused only by this call
        // leaves the title bar listeners untouched.
        this.mBottomBarVM = bottomBarVM;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        requestRebind();
    }

    @Nullable
    public BottomBarVM getBottomBarVM() {
        return mBottomBarVM;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false, since super was given 0 local fields and no observable field is
        // registered.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Flags are copied and cleared under the lock. A setter that runs during the pass then
        // sets bits for the next pass instead of being lost.
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The model is read into a final local so the five title bar listeners keep the model that
        // was current at this pass.
        final TitleBarVM titleBarVM = mTitleBarVM;
        if ((dirtyFlags & 0x1L) != 0) {
            // Clicks go to the view model while one is set.
            this.backButton.setOnClickListener(titleBarVM == null ? null : new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    titleBarVM.onBack();
                }
            });
            this.searchButton.setOnClickListener(titleBarVM == null ? null : new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    titleBarVM.showSearch();
                }
            });
            this.outlineButton.setOnClickListener(titleBarVM == null ? null : new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    titleBarVM.showOutline();
                }
            });
            // bookmarkButton and moreButton are ImageViews, and setOnClickListener works the same
            // on any View.
            this.bookmarkButton.setOnClickListener(titleBarVM == null ? null : new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    titleBarVM.showBookmarks();
                }
            });
            this.moreButton.setOnClickListener(titleBarVM == null ? null : new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    titleBarVM.showMoreMenu();
                }
            });
        }
        // The bottom bar's model is read and handled under its own bit, independently of the title
        // bar block above.
        final BottomBarVM bottomBarVM = mBottomBarVM;
        if ((dirtyFlags & 0x2L) != 0) {
            // Clicks go to the view model while one is set.
            this.shareButton.setOnClickListener(bottomBarVM == null ? null : new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bottomBarVM.share();
                }
            });
            this.settingsButton.setOnClickListener(bottomBarVM == null ? null : new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bottomBarVM.showSettings();
                }
            });
            // This binding sets only the click listener on nightModeButton. Its text and state are
            // not bound here.
            this.nightModeButton.setOnClickListener(bottomBarVM == null ? null : new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bottomBarVM.toggleNightMode();
                }
            });
        }
    }
}
