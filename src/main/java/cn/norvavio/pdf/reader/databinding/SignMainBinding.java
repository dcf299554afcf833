/*
 * Abstract base for the sign main layout binding: it exposes six views as final fields and holds
 * the SignMainVM used for binding. Each subclass chooses which mapped view goes into each
 * constructor argument. setVm is left to subclasses, and SignMainVipBinding's version stores mVm
 * and schedules a rebind.
 */
package cn.norvavio.pdf.reader.databinding;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.norvavio.pdf.reader.sign.SignMainVM;

public abstract class SignMainBinding extends ViewDataBinding {

    @NonNull
    public final RelativeLayout rootLayout;

    @NonNull
    public final AppCompatImageView imgIcon;

    @NonNull
    public final AppCompatTextView tvLabel;

    @NonNull
    public final AppCompatImageView imgVip;

    @NonNull
    public final ImageView imgFooter;

    @NonNull
    public final AppCompatTextView tvHint;

    @Bindable
    protected SignMainVM mVm;

    protected SignMainBinding(Object bindingComponent, View root, int localFieldCount,
        RelativeLayout rootLayout, AppCompatImageView imgIcon, AppCompatTextView tvLabel,
        AppCompatImageView imgVip, ImageView imgFooter, AppCompatTextView tvHint) {
        super(bindingComponent, root, localFieldCount);
        this.rootLayout = rootLayout;
        this.imgIcon = imgIcon;
        this.tvLabel = tvLabel;
        this.imgVip = imgVip;
        this.imgFooter = imgFooter;
        this.tvHint = tvHint;
    }
    public abstract void setVm(@Nullable SignMainVM vm);

}
