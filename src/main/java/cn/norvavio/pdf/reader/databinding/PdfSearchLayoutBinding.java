/*
 * Binds the PDF search bar to a SearchViewModel. mapBindings fills a 7-slot array, the root plus
 * six id views, which the private constructor casts into the bar, the input and four buttons.
 * setViewModel stores the model, sets dirty bit 0x1 and requests a rebind. executeBindings copies
 * and clears the flags under the lock and, with that bit set, attaches click listeners for back,
 * clear, previous and next that call the model. The input field and the bar itself get no listener
 * here.
 */
package cn.norvavio.pdf.reader.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import cn.norvavio.pdf.reader.R;
import cn.norvavio.pdf.reader.shell.search.SearchViewModel;

/**
 * Binding of the pdf_search_layout layout.
 */
public class PdfSearchLayoutBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.search_bar, 1);
        sViewsWithIds.put(R.id.search_back, 2);
        sViewsWithIds.put(R.id.search_input, 3);
        sViewsWithIds.put(R.id.search_clear, 4);
        sViewsWithIds.put(R.id.search_previous, 5);
        // Slot indexes must match the casts in the private constructor. If one side changes
        // without the other, a view is cast to the wrong field.
        sViewsWithIds.put(R.id.search_next, 6);
    }


    @NonNull
    public final LinearLayout searchBar;
    @NonNull
    public final TextView backButton;
    @NonNull
    public final EditText searchInput;
    @NonNull
    public final TextView clearButton;
    @NonNull
    public final TextView previousButton;
    @NonNull
    public final TextView nextButton;
    @Nullable
    protected SearchViewModel mViewModel;

    /**
     * Every bit stays set until the constructor's invalidateAll assigns 0x3.
     */
    private long mDirtyFlags = -1;

    public PdfSearchLayoutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private PdfSearchLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.searchBar = (LinearLayout) bindings[1];
        this.backButton = (TextView) bindings[2];
        this.searchInput = (EditText) bindings[3];
        this.clearButton = (TextView) bindings[4];
        this.previousButton = (TextView) bindings[5];
        this.nextButton = (TextView) bindings[6];
        // Only the root is found by its tag, so only its tag is cleared.
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x3 includes bit 0x1, the only bit executeBindings checks, so the first pass runs
            // the listener block. With no model set yet, the listeners are set to null.
            mDirtyFlags = 0x3L;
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

    public void setViewModel(@Nullable SearchViewModel viewModel) {
        // The field is written outside the lock. A pass reads whatever mViewModel holds when it
        // runs, so two calls before that pass bind only the later model.
        this.mViewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    @Nullable
    public SearchViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false, since super was given 0 local fields and no observable field is
        // registered.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The model is read once into a final local, and the four listeners keep that instance. A
        // model set later takes effect only after the next pass replaces the listeners.
        final SearchViewModel viewModel = mViewModel;
        if ((dirtyFlags & 0x1L) != 0) {
            // Clicks go to the view model while one is set.
            this.backButton.setOnClickListener(viewModel == null ? null : new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewModel.dismiss();
                }
            });
            this.clearButton.setOnClickListener(viewModel == null ? null : new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewModel.clearKeyword();
                }
            });
            this.previousButton.setOnClickListener(viewModel == null ? null : new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewModel.findPrevious();
                }
            });
            this.nextButton.setOnClickListener(viewModel == null ? null : new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewModel.findNext();
                }
            });
        }
    }
}
