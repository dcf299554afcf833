/*
 * Base binding for the camera layout. It exposes the eleven views as public final fields and holds
 * the CameraViewModel variable marked @Bindable. CameraBinding fills the fields through the
 * constructor in the listed parameter order. Its setViewModel stores the model and schedules a
 * rebind.
 */
package cn.norvavio.pdf.picture.databinding;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norvavio.pdf.picture.camera.CameraTextureView;
import cn.norvavio.pdf.picture.camera.vm.CameraViewModel;
import cn.norvavio.pdf.picture.ui.CameraMaskView;
import cn.norvavio.pdf.picture.ui.RoundImageView;

public abstract class CameraBindingBase extends ViewDataBinding {
    @NonNull
    public final FrameLayout bottomBarContainer;
    @NonNull
    public final ImageView captureButton;
    @NonNull
    public final RoundImageView galleryImage;
    @NonNull
    public final ImageView toggleButton;
    @NonNull
    public final FrameLayout captureContainer;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final CameraMaskView maskView;
    @NonNull
    public final CameraTextureView textureView;
    @NonNull
    public final LinearLayout topBarContainer;
    @NonNull
    public final ImageView cancelButton;
    @NonNull
    public final ImageView flashButton;
    // variables
    @Bindable
    protected CameraViewModel viewModel;

    protected CameraBindingBase(Object bindingComponent, View root, int localFieldCount,
                                FrameLayout bottom, ImageView capture, RoundImageView galleryImage,
                                ImageView toggle, FrameLayout captureContainer, TextView title,
                                CameraMaskView maskView, CameraTextureView textureView,
                                LinearLayout tabBar, ImageView cancelButton,
                                ImageView flashButton) {
        // localFieldCount reserves the observable registration slots, and the camera binding
        // passes 6.
        super(bindingComponent, root, localFieldCount);
        this.bottomBarContainer = bottom;
        this.captureButton = capture;
        this.galleryImage = galleryImage;
        this.toggleButton = toggle;
        this.captureContainer = captureContainer;
        this.titleText = title;
        this.maskView = maskView;
        this.textureView = textureView;
        this.topBarContainer = tabBar;
        this.cancelButton = cancelButton;
        this.flashButton = flashButton;
    }
    /**
     * CameraBinding's implementation marks bit 0x40, notifies BR.viewModel and requests a rebind.
     */
    public abstract void setViewModel(@Nullable CameraViewModel viewModel);
}
