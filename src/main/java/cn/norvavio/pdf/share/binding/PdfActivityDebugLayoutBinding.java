/*
 * Connects a DebugVM to the debug screen: each of the nine rows gets a click handler from the env
 * or feature controller, and five rows also show a controller's observable status text. State
 * lives in one dirty-bit mask guarded by this: bits 0 to 4 mark a changed status text, 0x20 a new
 * view model, 0x40 a full invalidation. setDebugVm and invalidateAll set bits and request a
 * rebind; executeBindings later takes and clears the mask and refreshes only the rows whose bits
 * are set.
 */
package cn.norvavio.pdf.share.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norvavio.pdf.share.BR;
import cn.norvavio.pdf.share.R;
import cn.norvavio.pdf.share.debug.DebugEnvController;
import cn.norvavio.pdf.share.debug.DebugFeatureController;
import cn.norvavio.pdf.share.debug.DebugVM;
import cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar;

/**
 * Binding of pdf_activity_debug_layout: one row per debug switch. Slots 1 to 9 are the rows,
 * slot 10 the toolbar. Local fields 0 to 4 watch the controllers' status texts.
 */
public class PdfActivityDebugLayoutBinding extends AbstractDebugBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // The toolbar is the only view found by id; it lands in slot 10 and is passed to the
        // superclass.
        sViewsWithIds.put(R.id.toolbar, 10);
    }

    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final TextView serverEnvView;
    @NonNull
    private final TextView authStatusView;
    @NonNull
    private final TextView settingsView;
    @NonNull
    private final TextView networkEnvView;
    @NonNull
    private final TextView cacheTimeoutView;
    @NonNull
    private final TextView paymentView;
    @NonNull
    private final TextView clearCacheView;
    @NonNull
    private final TextView fontCheckView;
    @NonNull
    private final TextView quickCloseView;

    private long mDirtyFlags = -1L;

    public PdfActivityDebugLayoutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 slots: 0 is the root, 1 to 9 the rows, 10 the toolbar.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private PdfActivityDebugLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 5 is the count of local observable fields, matching localFieldId 0 to 4 in
        // onFieldChange.
        super(bindingComponent, root, 5, (KSToolbar) bindings[10]);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.serverEnvView = (TextView) bindings[1];
        this.authStatusView = (TextView) bindings[2];
        this.settingsView = (TextView) bindings[3];
        this.networkEnvView = (TextView) bindings[4];
        this.cacheTimeoutView = (TextView) bindings[5];
        this.paymentView = (TextView) bindings[6];
        this.clearCacheView = (TextView) bindings[7];
        this.fontCheckView = (TextView) bindings[8];
        this.quickCloseView = (TextView) bindings[9];
        TextView[] rows = {serverEnvView, authStatusView, settingsView, networkEnvView, cacheTimeoutView,
                paymentView, clearCacheView, fontCheckView, quickCloseView};
        for (TextView row : rows) {
            // Clears the tags mapBindings used to locate the rows once they are mapped.
            row.setTag(null);
        }
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites any pending bits with 0x40, which every mask tested in executeBindings
            // includes, so the next pass refreshes all rows.
            mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Starts true: the mask begins at -1 and the constructor's invalidateAll leaves 0x40
            // until the first executeBindings.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void setDebugVm(@Nullable DebugVM debugVm) {
        // The field is set before the bit, so the rebind reads the new model; 0x20 makes it
        // re-register all five fields and replace every listener.
        this.debugVm = debugVm;
        synchronized (this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.debugVm);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only whole-object changes of the five status fields count; any other id or property
        // leaves the mask alone and returns false, reporting nothing changed.
        if (localFieldId < 0 || localFieldId > 4 || fieldId != BR._all) {
            return false;
        }
        synchronized (this) {
            // Example: a change of the auth text (local field 1) sets 0x2; executeBindings then
            // passes only the 0x62 test and refreshes authStatusView alone.
            mDirtyFlags |= 1L << localFieldId;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Taking and clearing under the lock means changes arriving during the pass set fresh
            // bits for the next one instead of being lost.
            mDirtyFlags = 0;
        }
        DebugVM vm = debugVm;
        // A null model or controller carries null through to every field, leaving rows without
        // text or listener.
        DebugEnvController env = vm == null ? null : vm.getEnvController();
        DebugFeatureController feature = vm == null ? null : vm.getFeatureController();
        ObservableField<String> serverEnv = env == null ? null : env.serverEnvText;
        ObservableField<String> authStatus = env == null ? null : env.authStatusText;
        ObservableField<String> payment = feature == null ? null : feature.paymentStatusText;
        ObservableField<String> fontCheck = feature == null ? null : feature.fontCheckStatusText;
        ObservableField<String> quickClose = feature == null ? null : feature.quickCloseStatusText;
        // Rewiring happens only when the model changed (0x20) or all was invalidated (0x40); a
        // status-text change alone skips it. updateRegistration moves each slot's observer to the
        // current controller's field.
        if ((dirtyFlags & 0x60L) != 0) {
            updateRegistration(0, serverEnv);
            updateRegistration(1, authStatus);
            updateRegistration(2, payment);
            updateRegistration(3, fontCheck);
            updateRegistration(4, quickClose);
            serverEnvView.setOnClickListener(env == null ? null : env::onServerEnvClick);
            authStatusView.setOnClickListener(env == null ? null : env::onAuthToggleClick);
            settingsView.setOnClickListener(env == null ? null : env::onSettingsClick);
            networkEnvView.setOnClickListener(feature == null ? null : feature::onNetworkEnvClick);
            cacheTimeoutView.setOnClickListener(feature == null ? null : feature::onCacheTimeoutClick);
            paymentView.setOnClickListener(feature == null ? null : feature::onPaymentToggleClick);
            clearCacheView.setOnClickListener(feature == null ? null : feature::onClearCacheClick);
            fontCheckView.setOnClickListener(feature == null ? null : feature::onFontCheckToggleClick);
            quickCloseView.setOnClickListener(feature == null ? null : feature::onQuickCloseToggleClick);
        }
        // Each text mask is that field's bit plus 0x60, so a row's text reloads on its own change,
        // a new model or full invalidation; the settings, network, cache timeout and clear cache
        // rows are never given text here.
        if ((dirtyFlags & 0x61L) != 0) {
            TextViewBindingAdapter.setText(serverEnvView, serverEnv == null ? null : serverEnv.get());
        }
        if ((dirtyFlags & 0x62L) != 0) {
            TextViewBindingAdapter.setText(authStatusView, authStatus == null ? null : authStatus.get());
        }
        if ((dirtyFlags & 0x64L) != 0) {
            TextViewBindingAdapter.setText(paymentView, payment == null ? null : payment.get());
        }
        if ((dirtyFlags & 0x68L) != 0) {
            TextViewBindingAdapter.setText(fontCheckView, fontCheck == null ? null : fontCheck.get());
        }
        if ((dirtyFlags & 0x70L) != 0) {
            TextViewBindingAdapter.setText(quickCloseView, quickClose == null ? null : quickClose.get());
        }
    }
}
