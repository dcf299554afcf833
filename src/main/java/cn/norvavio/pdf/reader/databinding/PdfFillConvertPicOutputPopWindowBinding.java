package cn.norvavio.pdf.reader.databinding;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norvavio.pdf.reader.shell.convert2pic.vm.FillConvert2PicPreviewVM;

/**
 * Holds the views and the vm variable for the convert-to-picture output popup (long picture or
 * page pictures). Subclasses supply the views and implement setVm.
 */
public abstract class PdfFillConvertPicOutputPopWindowBinding extends ViewDataBinding {
    
    // views
    @NonNull
    public final LinearLayout topLayout;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView subtitleText;
    // variables
    @Bindable
    protected FillConvert2PicPreviewVM vm;

    protected PdfFillConvertPicOutputPopWindowBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LinearLayout topLayout
        , TextView titleText
        , TextView subtitleText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.topLayout = topLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }
    /**
     * Implementations must store vm, mark it dirty and notify BR.vm so that bindings and observers
     * update.
     */
    public abstract void setVm(@Nullable FillConvert2PicPreviewVM vm);

}
