/*
 * Grid adapter for the preview screen that fills each thumbnail cell from a
 * ShareImageTextBaseBinding. It gives the base adapter the image view and that view's layout
 * params, and labels each cell with a one-based page number. The cell whose position equals the
 * manager's current page index gets the accent color and a border of 1 dp converted to pixels.
 * Every other cell gets the normal text and border colors and a 1-pixel border.
 */
package cn.norvavio.pdf.reader.shell.convert2pic.thumbnail.preview;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.norvavio.pdf.reader.R;
import cn.norvavio.pdf.reader.databinding.ShareImageTextBaseBinding;
import cn.norvavio.pdf.reader.shell.convert2pic.engine.Convert2PicManager;
import cn.norvavio.pdf.reader.shell.convert2pic.thumbnail.BaseFillThumbnailRecyclerAdapter;
import cn.norvavio.pdf.share.util.DisplayUtils;

public class ThumbnailPreviewAdapter extends BaseFillThumbnailRecyclerAdapter<ShareImageTextBaseBinding> {

    public ThumbnailPreviewAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    protected ViewGroup.LayoutParams createLayoutParams(ShareImageTextBaseBinding binding) {
        return binding.shareImage.getLayoutParams();
    }

    @Override
    protected void bindThumbnail(ShareImageTextBaseBinding binding, int position) {
       // Positions are zero-based, so position 0 is labelled "1".
       binding.labelText.setText(String.valueOf(position+1));

       // The current page is highlighted with the accent color and a thicker border
       if(position == Convert2PicManager.getInstance().getCurrentPageIndex()){
           binding.labelText.setTextColor(context.getResources().getColor(R.color.colorAccent));
           binding.shareImage.setBorderColor(context.getResources().getColor(R.color.colorAccent));
           binding.shareImage.setBorderBoldSize(DisplayUtils.dpToPxInt(context.getApplicationContext(),1));
       }else {
           binding.labelText.setTextColor(context.getResources().getColor(R.color.text_color));
           binding.shareImage.setBorderColor(context.getResources().getColor(R.color.pdf_thumbnail_border));
           // This 1 is a raw pixel size, unlike the dp conversion for the current page, so at
           // density 3 the highlighted border is 3 px against 1 px here.
           binding.shareImage.setBorderBoldSize(1);
       }
    }

    @Override
    protected ImageView getThumbnailView(ShareImageTextBaseBinding binding) {
        return binding.shareImage;
    }
}
