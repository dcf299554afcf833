/*
 * Base binding for a share item layout made of a KImageView and a TextView. Both are kept in
 * public final fields that the subclass constructor fills once.
 */
package cn.norvavio.pdf.reader.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import cn.norvavio.pdf.share.ui.widgets.view.KImageView;

public abstract class ShareImageTextBaseBinding extends ViewDataBinding {

  @NonNull

  public final KImageView shareImage;

  @NonNull

  public final TextView labelText;
  protected ShareImageTextBaseBinding(Object bindingComponent, View root, int localFieldCount,

      KImageView shareImage, TextView labelText) {

    super( bindingComponent, root, localFieldCount);

    this.shareImage = shareImage;

    this.labelText = labelText;

  }

}
