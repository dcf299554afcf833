/*
 * Copies values from three observable fields of OptimizeGPFreeTrailVM onto views: priceText goes
 * into the content text, while buttonText, the monthlyFreeSku PayItem and a click listener go onto
 * the 'later' text. Changes are recorded as bits in dirtyFlags by setVm, invalidateAll and the
 * field-change callbacks, and each of these schedules a rebind. executeBindings later takes and
 * clears the bits under the lock and refreshes only the views whose bits were set, re-registering
 * the observed fields so notifications follow whichever model is current.
 */
package cn.norvavio.pdf.pay.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norvavio.pdf.pay.PayConstants;
import cn.norvavio.pdf.pay.R;
import cn.norvavio.pdf.pay.model.PayItem;
import cn.norvavio.pdf.pay.view.editor.optimize.OptimizeGPFreeTrailVM;
import cn.norvavio.pdf.share.binding.ViewBindingAdapters;

public class OptimizeFreeTrailBindingImpl extends OptimizeFreeTrailBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewsWithIds = new SparseIntArray();
    /**
     * Created on first need and then reused; its model is swapped on each rebind that touches the
     * model.
     */
    private OnClickListenerImpl onClickListener;
    /**
     * Bit 1 means monthlyFreeSku changed, 2 buttonText changed, 4 priceText changed, 8 the model
     * was replaced and 16 a full refresh; the constructor resets it to 16 through invalidateAll.
     */
    private long dirtyFlags = -1;
    @NonNull
    private final LinearLayout rootLayout;

    static {
        viewsWithIds.put(R.id.tv_later, 3);
        viewsWithIds.put(R.id.img_pay, 4);
        viewsWithIds.put(R.id.tv_free_trail_content, 5);
    }

    public OptimizeFreeTrailBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, includes, viewsWithIds));
    }

    private OptimizeFreeTrailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 3, (ImageView) bindings[4], (TextView) bindings[1], (TextView) bindings[5], (TextView) bindings[2], (ImageView) bindings[3]);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.contentText.setTag(null);
        this.laterText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Only a whole-object notification, identified by PayConstants.ALL, marks bit 2; any other id
     * returns false, so no rebind is requested. The two handlers below follow the same pattern
     * with bits 4 and 1.
     */
    private boolean onChangeVmStringField(ObservableField<String> field, int fieldId) {
        if (fieldId != PayConstants.ALL) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        return true;
    }

    private boolean onChangeVmCharSequenceField(ObservableField<CharSequence> field, int fieldId) {
        if (fieldId != PayConstants.ALL) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 4;
        }
        return true;
    }

    private boolean onChangeVmModelField(ObservableField<PayItem> field, int fieldId) {
        if (fieldId != PayConstants.ALL) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        return true;
    }

    /**
     * Routes by the slot given to updateRegistration in executeBindings: 0 is monthlyFreeSku, 1
     * buttonText and 2 priceText; other slots are ignored.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId == 0) {
            return onChangeVmModelField((ObservableField) object, fieldId);
        }
        if (localFieldId == 1) {
            return onChangeVmStringField((ObservableField) object, fieldId);
        }
        if (localFieldId != 2) {
            return false;
        }
        return onChangeVmCharSequenceField((ObservableField) object, fieldId);
    }

    @Override
    public void setVm(@Nullable OptimizeGPFreeTrailVM Vm) {
        // Bit 8 invalidates every model-derived value, because each mask in executeBindings
        // includes it.
        this.vm = Vm;
        synchronized (this) {
            this.dirtyFlags |= 8;
        }
        notifyPropertyChanged(PayConstants.VM);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Taking and zeroing the flags together means a change arriving mid-binding sets a fresh
        // bit and triggers another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        OptimizeGPFreeTrailVM optimizeGPFreeTrailVM = this.vm;
        OnClickListenerImpl onClickListenerImpl = null;
        PayItem payItem;
        String sldString;
        CharSequence charSequence;
        // Masks combine a field's own bit with 8 and 16: 25 is 16|8|1, 26 is 16|8|2, 28 is 16|8|4
        // and 24 is 16|8. If only buttonText changed, the flags are 2, so only the 26 branch reads
        // a value and only the laterText text is rewritten.
        if ((31 & dirtyFlags) != 0) {
            if ((dirtyFlags & 25) != 0) {
                ObservableField<PayItem> payItemField = optimizeGPFreeTrailVM != null ? optimizeGPFreeTrailVM.monthlyFreeSku : null;
                // Registering slot 0 with the current field, or with null when there is no model,
                // replaces any earlier registration, so notifications from a previous model's
                // field stop.
                updateRegistration(0, payItemField);
                if (payItemField != null) {
                    payItem = payItemField.get();
                } else {
                    payItem = null;
                }
            } else {
                payItem = null;
            }
            if ((dirtyFlags & 26) != 0) {
                ObservableField<String> buttonText = optimizeGPFreeTrailVM != null ? optimizeGPFreeTrailVM.buttonText : null;
                updateRegistration(1, buttonText);
                if (buttonText != null) {
                    sldString = buttonText.get();
                } else {
                    sldString = null;
                }
            } else {
                sldString = null;
            }
            if ((dirtyFlags & 28) != 0) {
                ObservableField<CharSequence> priceText = optimizeGPFreeTrailVM != null ? optimizeGPFreeTrailVM.priceText : null;
                updateRegistration(2, priceText);
                if (priceText != null) {
                    charSequence = priceText.get();
                } else {
                    charSequence = null;
                }
            } else {
                charSequence = null;
            }
            // With no model the listener stays null, so the later text ends up with no click
            // handler.
            if ((dirtyFlags & 24) != 0 && optimizeGPFreeTrailVM != null) {
                OnClickListenerImpl onClickListenerImpl2 = this.onClickListener;
                if (onClickListenerImpl2 == null) {
                    onClickListenerImpl2 = new OnClickListenerImpl();
                    this.onClickListener = onClickListenerImpl2;
                }
                onClickListenerImpl = onClickListenerImpl2.setVm(optimizeGPFreeTrailVM);
            }
        } else {
            payItem = null;
            sldString = null;
            charSequence = null;
        }
        if ((dirtyFlags & 28) != 0) {
            TextViewBindingAdapter.setText(this.contentText, charSequence);
        }
        if ((dirtyFlags & 24) != 0) {
            ViewBindingAdapters.bindOnClick(this.laterText, onClickListenerImpl);
        }
        if ((dirtyFlags & 25) != 0) {
            // The PayItem is stored as the view's tag, replacing the null tag set in the
            // constructor.
            this.laterText.setTag(payItem);
        }
        if ((dirtyFlags & 26) != 0) {
            TextViewBindingAdapter.setText(this.laterText, sldString);
        }
    }

    /**
     * True while any flag is unconsumed, including straight after construction.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            } else {
                return false;
            }
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 16;
        }
        requestRebind();
    }

    public static class OnClickListenerImpl implements View.OnClickListener {
        private OptimizeGPFreeTrailVM vm;

        /**
         * Returns null for a null model, so the binding passes no listener rather than one whose
         * onClick would dereference null.
         */
        public OnClickListenerImpl setVm(OptimizeGPFreeTrailVM optimizeGPFreeTrailVM) {
            this.vm = optimizeGPFreeTrailVM;
            if (optimizeGPFreeTrailVM == null) {
                return null;
            }
            return this;
        }

        @Override
        public void onClick(View view) {
            // Forwards each click on the later text to the model's onPayClick, passing the clicked
            // view.
            this.vm.onPayClick(view);
        }
    }
}
