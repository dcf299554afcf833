/*
 * Lists the picture models as swatches, one per entry of the configured background array, and
 * keeps a single visible selection mark across them. Tapping a swatch moves the mark to it,
 * reports its position to the model-select listener, and writes that model's header, footer and
 * colours into the shared conversion options held by Convert2PicManager.
 */
package cn.norvavio.pdf.reader.shell.convert2pic.adapters;

import android.content.Context;
import android.view.View;

import cn.norvavio.pdf.reader.databinding.Convert2PicItemBinding;
import android.support.v4.content.ContextCompat;

import cn.norvavio.pdf.viewer.geometry.AppResourceUtils;
import cn.norvavio.pdf.reader.shell.convert2pic.Convert2PicConfig;
import cn.norvavio.pdf.reader.shell.convert2pic.Convert2PicPreviewFragment.ModelSelectListener;
import cn.norvavio.pdf.reader.shell.convert2pic.model.Convert2PicOptions;
import cn.norvavio.pdf.reader.shell.convert2pic.manager.Convert2PicManager;

public class Convert2PicModelAdapter extends BaseRecyclerViewAdapter<Convert2PicItemBinding> {
    private ModelSelectListener pageSelectListener;
    private View selectedView;

    public Convert2PicModelAdapter(Context context, int layoutResId) {
        super(context, layoutResId);
    }

    @Override
    protected void onBindItem(final Convert2PicItemBinding binding, final int position) {
        binding.modelImage.setBackgroundResource(Convert2PicConfig.getModelBackgrounds()[position]);

        // The default model gets its mark only while no mark has been recorded, so once another
        // model is picked, rebinding the default row does not mark it again.
        if (selectedView == null && position == Convert2PicConfig.defaultModelIndex) {
            binding.selectedMark.setVisibility(View.VISIBLE);
            selectedView = binding.selectedMark;
        }
        if (position == Convert2PicConfig.getLongPicIndex()) {
            binding.longPicTag.setVisibility(View.VISIBLE);
        }
        // The handler captures this row's binding and position; pageSelectListener is called
        // without a null check, so setPageSelectListener must run before any tap.
        binding.modelImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //update selection mark
                updateSelection();
                //update model
                pageSelectListener.onModelSelected(position);
                //update bottombar
                updateBottomBar(position);
            }

            private void updateSelection() {
                // Tapping the swatch that already holds the mark changes nothing; otherwise the
                // old mark is hidden before the new one is shown, so at most one stays visible.
                if (selectedView != binding.selectedMark) {
                    if (selectedView != null) {
                        selectedView.setVisibility(View.GONE);
                    }
                    binding.selectedMark.setVisibility(View.VISIBLE);
                    selectedView = binding.selectedMark;
                }
            }
        });
    }

    public void updateBottomBar(int position) {
        Convert2PicOptions options = Convert2PicManager.getInstance().getOptions();
        int longPicIndex = Convert2PicConfig.getLongPicIndex();
        // The long-picture model gets no header or footer. For example, with longPicIndex 2,
        // position 2 sets both to null, while position 0 loads entry 0 of the header and footer
        // arrays; every per-position config array needs an entry for each row counted by
        // getDataSize.
        options.setHeaderDrawable(position == longPicIndex ? null : ContextCompat.getDrawable(context, Convert2PicConfig.getHeaderDrawableIds()[position]));
        options.setFooterDrawable(position != longPicIndex ? ContextCompat.getDrawable(context, Convert2PicConfig.getFooterDrawableIds()[position]) : null);
        options.setPrimaryColor(AppResourceUtils.resolveColor(context, Convert2PicConfig.getPrimaryColorIds()[position]));
        options.setSecondaryColor(AppResourceUtils.resolveColor(context, Convert2PicConfig.getSecondaryColorIds()[position]));
        options.setLongPicIndex(longPicIndex);
    }

    @Override
    protected int getDataSize() {
        // The row count comes from the background array alone, which sets the range of positions
        // used to index the other config arrays.
        return Convert2PicConfig.getModelBackgrounds().length;
    }

    public void setPageSelectListener(ModelSelectListener pageSelectListener) {
        this.pageSelectListener = pageSelectListener;
    }
}
