/*
 * Binds one annotation row to a GroupViewHolder through two click paths. A tap on the first icon
 * calls showEditMenu on whatever holder is current at that moment. A tap on the container goes
 * through a GroupClickListener that is re-pointed at the holder on each rebind. setHolder and
 * invalidateAll set dirty bits, and executeBindings turns them into listener assignments, reusing
 * one GroupClickListener for the life of the binding.
 */
package cn.norvavio.pdf.viewer.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norvavio.pdf.share.binding.ViewBindingAdapters;
import cn.norvavio.pdf.viewer.BR;
import cn.norvavio.pdf.viewer.R;
import cn.norvavio.pdf.viewer.annotation.list.holder.GroupViewHolder;
import cn.norvavio.pdf.viewer.generated.callback.ClickHandler;

public class PdfAnnotationListItemBindingImpl extends PdfAnnotationListItemBinding implements ClickHandler.ClickActions {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    @Nullable
    private static final SparseIntArray VIEWS_WITH_IDS = new SparseIntArray();

    static {
        // The constructor reads these slots in its own order: titleText gets slot 7, timeText slot
        // 6, pageText slot 5, contentText slot 2, secondIcon slot 4 and divider slot 3. Slot 0 is
        // the root container and slot 1 is firstIcon.
        VIEWS_WITH_IDS.put(R.id.tv_page_index, 2);
        VIEWS_WITH_IDS.put(R.id.tv_pdf_annotation_item_divide, 3);
        VIEWS_WITH_IDS.put(R.id.iv_annotation_type, 4);
        VIEWS_WITH_IDS.put(R.id.tv_annotation_type, 5);
        VIEWS_WITH_IDS.put(R.id.tv_annotation_mark, 6);
        VIEWS_WITH_IDS.put(R.id.tv_annotation_content, 7);
    }

    // listeners
    @Nullable
    private final android.view.View.OnClickListener rootClickListener;
    /**
     * Created on the first bind that has a holder and then reused, so the row does not allocate a
     * new listener each time its holder changes.
     */
    private PdfAnnotationListItemBindingImpl.GroupClickListener clickHandler;

    /**
     * Bit 0x1 means the holder changed; bit 0x2 means an initial or full bind.
     */
    private long dirtyFlags = -1;

    public PdfAnnotationListItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, INCLUDES, VIEWS_WITH_IDS));
    }

    private PdfAnnotationListItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (ImageView) bindings[1]
                , (ImageView) bindings[4]
                , (LinearLayout) bindings[0]
                , (TextView) bindings[7]
                , (TextView) bindings[6]
                , (TextView) bindings[5]
                , (TextView) bindings[2]
                , (View) bindings[3]
        );
        this.firstIcon.setTag(null);
        this.container.setTag(null);
        setRootTag(root);
        // listeners
        rootClickListener = new ClickHandler(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setHolder(@Nullable GroupViewHolder holder) {
        this.holder = holder;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.groupViewHolder);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void onClick(int sourceId, android.view.View callbackArg) {
        cn.norvavio.pdf.viewer.annotation.list.holder.GroupViewHolder holder = this.holder;
        boolean holderJavaLangObjectNull = false;
        holderJavaLangObjectNull = (holder) != (null);
        // A tap with no holder set does nothing.
        if (holderJavaLangObjectNull) {


            holder.showEditMenu(callbackArg);
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        GroupViewHolder holder = this.holder;
        PdfAnnotationListItemBindingImpl.GroupClickListener holderOnItemClickAndroidViewViewOnClickListener = null;
        // Mask 0x3 covers both bits. Example: after setHolder(h) the flags are 0x1, so the
        // listener is re-pointed at h and only the container's listener is reassigned. firstIcon
        // keeps the listener attached on the initial 0x2 bind.
        if (((dirtyFlags & 0x3L) != 0) && (holder != null)) {
            // read holder::onItemClick(android.view.View)
            if (clickHandler == null) {
                clickHandler = new GroupClickListener();
            }
            holderOnItemClickAndroidViewViewOnClickListener = clickHandler.bind(holder);
        }
        if ((dirtyFlags & 0x2L) != 0) {
            ViewBindingAdapters.bindOnClick(this.firstIcon, this.rootClickListener);
        }
        // With a null holder the listener variable stays null, so bindOnClick receives null for
        // the container.
        if ((dirtyFlags & 0x3L) != 0) {
            ViewBindingAdapters.bindOnClick(this.container, holderOnItemClickAndroidViewViewOnClickListener);
        }
    }

    // Listener Stub Implementations
    public static class GroupClickListener implements android.view.View.OnClickListener {
        private cn.norvavio.pdf.viewer.annotation.list.holder.GroupViewHolder value;

        /**
         * Returning null for a null holder lets the caller pass null on rather than a listener
         * with nothing to call.
         */
        public GroupClickListener bind(GroupViewHolder value) {
            this.value = value;
            return (value == null) ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            // In the code shown, bind is only called with a non-null holder, so value is set by
            // the time this listener is attached.
            this.value.onItemClick(arg0);
        }
    }
}
