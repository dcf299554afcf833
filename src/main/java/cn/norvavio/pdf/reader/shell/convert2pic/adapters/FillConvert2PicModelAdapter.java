/*
 * Shows one thumbnail per theme. On a click it marks that thumbnail, passes the chosen position to
 * the listener and writes that theme into the shared ConvertConfig. selectedView holds the single
 * visible selection icon across all bound items, so after a click only one icon is shown.
 * setPageSelectListener has to be called before any thumbnail is clicked, because the click
 * handler calls the listener without a null check.
 */
package cn.norvavio.pdf.reader.shell.convert2pic.adapters;

import android.content.Context;
import android.view.View;

import cn.norvavio.pdf.reader.databinding.ItemModelBindingBase;
import cn.norvavio.pdf.reader.shell.convert2pic.Convert2PicResources;
import cn.norvavio.pdf.reader.shell.convert2pic.FillConvert2PicPreviewFragment;
import cn.norvavio.pdf.reader.shell.convert2pic.config.ConvertConfig;
import cn.norvavio.pdf.reader.shell.convert2pic.engine.Convert2PicManager;
import cn.norvavio.pdf.viewer.geometry.AppResourceUtils;

public class FillConvert2PicModelAdapter extends BaseFillRecyclerViewAdapter<ItemModelBindingBase> {
    private View selectedView;
    private FillConvert2PicPreviewFragment.ModelSelectListener pageSelectListener;

    public FillConvert2PicModelAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    protected void fillItem(final ItemModelBindingBase binding, final int position) {
        binding.modelImage.setBackgroundResource(Convert2PicResources.getThumbnails()[position]);
        // Only the first bind that meets highlightIndex while nothing is marked shows the icon;
        // later binds leave selectedView as it is.
        if(selectedView == null && position == Convert2PicResources.highlightIndex) {
            binding.selectedIcon.setVisibility(View.VISIBLE);
            selectedView = binding.selectedIcon;
        }

        if(position == Convert2PicResources.getDefaultIndex()) {
            binding.modelDescription.setVisibility(View.VISIBLE);
        }

        binding.modelImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateSelectedView();

                pageSelectListener.onModelSelected(position);

                applyTheme(position);
            }

            private void updateSelectedView() {
                // Clicking the thumbnail that is already marked changes no icon, but the listener
                // and the theme are still applied.
                if(selectedView != binding.selectedIcon) {
                    if (selectedView != null) {
                        selectedView.setVisibility(View.GONE);
                    }
                    binding.selectedIcon.setVisibility(View.VISIBLE);
                    selectedView = binding.selectedIcon;
                }
            }
        });
    }

    public void setPageSelectListener(FillConvert2PicPreviewFragment.ModelSelectListener pageSelectListener) {
        this.pageSelectListener = pageSelectListener;
    }

    /**
     * The default theme clears the header and footer paths instead of reading the 0 entries in the
     * image arrays. For example, position 2 writes the PNG paths of the dark top and bottom
     * drawables plus its resolved colors. The page index is reset to the default index, 0, on
     * every call.
     */
    public void applyTheme(int position) {
        ConvertConfig config = Convert2PicManager.getInstance().getConfig();
        final int defaultIndex = Convert2PicResources.getDefaultIndex();

        config.setHeaderImagePath(position == defaultIndex ? null : AppResourceUtils.getPngPath(context, Convert2PicResources.getTopImages()[position]));
        config.setFooterImagePath(position == defaultIndex ? null : AppResourceUtils.getPngPath(context, Convert2PicResources.getBottomImages()[position]));
        config.setBackgroundColor(AppResourceUtils.resolveColor(context, Convert2PicResources.getColors()[position]));
        config.setTextColor(AppResourceUtils.resolveColor(context, Convert2PicResources.getBottomTextColors()[position]));
        config.setPageIndex(defaultIndex);
    }

    @Override
    protected int countItems() {
        return Convert2PicResources.getThumbnails().length;
    }
}
