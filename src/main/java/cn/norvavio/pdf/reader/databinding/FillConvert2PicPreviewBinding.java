/*
 * Declares the typed view holder for the convert-to-picture preview screen. A subclass, built from
 * an inflated layout, passes the views it locates to the constructor, which keeps them in public
 * final fields. The subclass also supplies setViewModel. The view model sits in a @Bindable field
 * so the subclass can signal its replacement through the data binding registry, and getViewModel
 * reads it back.
 */
package cn.norvavio.pdf.reader.databinding;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import cn.norvavio.pdf.reader.shell.convert2pic.vm.FillConvert2PicPreviewVM;
import cn.norvavio.pdf.share.ui.widgets.recycler.KRecyclerView;
import cn.norvavio.pdf.share.ui.widgets.view.AutoAdjustTextView;

public abstract class FillConvert2PicPreviewBinding extends ViewDataBinding {
    @NonNull
    public final TextView cardTip;
    @NonNull
    public final ImageView backIcon;
    @NonNull
    public final AutoAdjustTextView titleText;
    @NonNull
    public final LinearLayout bottomCardLayout;
    @NonNull
    public final LinearLayout modelLayout;
    @NonNull
    public final LinearLayout bottomBar;
    @NonNull
    public final KRecyclerView modelList;
    @NonNull
    public final RelativeLayout rootLayout;
    @NonNull
    public final RecyclerView modelRecycler;
    @NonNull
    public final Switch cardWordSwitch;
    @NonNull
    public final Switch qrCodeSwitch;
    @NonNull
    public final TextView modeTextFirst;
    @NonNull
    public final TextView modeTextSecond;
    @NonNull
    public final AutoAdjustTextView produceText;
    /**
     * Set by the subclass's setViewModel and null until then; the subclass's click handling reads
     * it at click time rather than caching it.
     */
    @Bindable
    protected FillConvert2PicPreviewVM mViewModel;

    /**
     * localFieldCount goes to ViewDataBinding to size its table of observable registrations, and
     * the subclass passes 3. The view arguments arrive in the order the subclass casts them from
     * its bindings array, so a parameter added here must be added there in the same position.
     */
    protected FillConvert2PicPreviewBinding(Object bindingComponent, View root, int localFieldCount
        , TextView cardTip
        , ImageView backIcon
        , ImageView moreIcon
        , AutoAdjustTextView titleText
        , LinearLayout bottomCardLayout
        , LinearLayout modelLayout
        , LinearLayout previewBottomBar
        , LinearLayout previewTitleBar
        , KRecyclerView modelList
        , RelativeLayout rootLayout
        , RecyclerView modelRecycler
        , Switch cardWordSwitch
        , Switch qrCodeSwitch
        , TextView modeTextFirst
        , TextView modeTextSecond
        , AutoAdjustTextView produceText
    ) {
        super(bindingComponent, root, localFieldCount);
        this.cardTip = cardTip;
        this.backIcon = backIcon;
        this.titleText = titleText;
        this.bottomCardLayout = bottomCardLayout;
        this.modelLayout = modelLayout;
        this.bottomBar = previewTitleBar;
        this.modelList = modelList;
        this.rootLayout = rootLayout;
        this.modelRecycler = modelRecycler;
        this.cardWordSwitch = cardWordSwitch;
        this.qrCodeSwitch = qrCodeSwitch;
        this.modeTextFirst = modeTextFirst;
        this.modeTextSecond = modeTextSecond;
        this.produceText = produceText;
    }
    /**
     * The subclass stores the model, marks it dirty and schedules a rebind instead of updating
     * views at once.
     */
    public abstract void setViewModel(@Nullable FillConvert2PicPreviewVM viewModel);
    @Nullable
    public FillConvert2PicPreviewVM getViewModel() {
        return mViewModel;
    }
}
