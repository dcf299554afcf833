/*
 * Abstract data-binding base for the layout used by FontFreeDialog, exposing its preview image and
 * five text views as public final fields that the dialog reads through its binding.
 */
package cn.norvavio.pdf.font.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public abstract class FontFreeDialogBindingBase extends ViewDataBinding {

  /**
   * Shown only when the font has a preview URL; otherwise FontFreeDialog shows nameText instead.
   */
  @NonNull
  public final ImageView previewImage;
  @NonNull
  public final TextView cancelButton;
  @NonNull
  public final TextView downloadButton;
  @NonNull
  public final TextView lengthText;
  @NonNull
  public final TextView moreButton;
  @NonNull
  public final TextView nameText;

  protected FontFreeDialogBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView previewImage,
      TextView cancelButton,
      TextView downloadButton,
      TextView lengthText,
      TextView moreButton,
      TextView nameText) {
    // Fields are assigned after super from views the subclass has already cast out of the mapped
    // bindings array.
    super(_bindingComponent, _root, _localFieldCount);
    this.previewImage = previewImage;
    this.cancelButton = cancelButton;
    this.downloadButton = downloadButton;
    this.lengthText = lengthText;
    this.moreButton = moreButton;
    this.nameText = nameText;
  }
}
