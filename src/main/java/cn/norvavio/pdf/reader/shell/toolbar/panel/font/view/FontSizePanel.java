/*
 * Shows a fixed list of font sizes and ticks the one currently selected. A tapped size is applied
 * to the current text editor annotation. init builds the sizes, reads the editor's current size
 * and attaches the adapter, whose bindItem compares each row with selectedSize. A click updates
 * selectedSize, rebinds all rows and marks the document modified.
 */
package cn.norvavio.pdf.reader.shell.toolbar.panel.font.view;

import android.content.Context;
import android.view.View;

import cn.norvavio.pdf.reader.R;
import cn.norvavio.pdf.reader.databinding.ImageRecyclerBinding;
import cn.norvavio.pdf.reader.databinding.ImageTextBindingBase;
import cn.norvavio.pdf.reader.annotation.AnnotationEditManager;
import cn.norvavio.pdf.reader.annot.shape.AnnotBaseView;
import cn.norvavio.pdf.reader.annot.shape.FillWriterEditor;
import cn.norvavio.pdf.share.adapter.BaseRecyclerAdapter;
import cn.norvavio.pdf.viewer.datacenter.DataStates;
import cn.norvavio.pdf.viewer.document.DocumentManager;

import java.util.ArrayList;
import java.util.List;

public class FontSizePanel implements BaseRecyclerAdapter.ItemClickListener<Float> {
    private ImageRecyclerBinding panelBinding;
    private FontSizeAdapter sizeAdapter;
    public final List<Float> sizes = new ArrayList<>();
    private FillWriterEditor readerTextStyle;
    private Context getContext() {
        return panelBinding.getRoot().getContext();
    }

    private Float selectedSize;

    public FontSizePanel(ImageRecyclerBinding binding) {
        this.panelBinding = binding;
        init();
    }

    protected void init() {
        // With 33 steps of 2 from 8, index 0 gives 8 and index 32 gives 8 + 32 * 2 = 72.
        int sizeCount = 33;
        for (int i = 0; i < sizeCount; i++) {
            sizes.add(8.0f + i * 2);//默认8号字到72号字，中间2号一递增
        }

        AnnotBaseView annot = AnnotationEditManager.getInstance().getCurrentObject();
        if (annot instanceof FillWriterEditor) {
            readerTextStyle = (FillWriterEditor) annot;
            // The starting size is read from the editor controller only when the current
            // annotation is a FillWriterEditor; otherwise selectedSize stays null and no row is
            // ticked.
            selectedSize = AnnotationEditManager.getInstance().getEditorController().getFontSize(readerTextStyle.handleNullPage());
        }
        sizeAdapter = new FontSizeAdapter(getContext());
        sizeAdapter.setItemClickListener(this);
        sizeAdapter.getItems().addAll(sizes);
        panelBinding.contentList.setAdapter(sizeAdapter);
    }

    @Override
    public void onItemClick(Float size, View view, int position) {
        selectedSize = size;
        // Every row is rebound so the tick moves from the old size to the new one.
        sizeAdapter.notifyDataSetChanged();
        if (readerTextStyle != null) {
            readerTextStyle.setFontSize(size);
            // The size change and the dismiss notification happen only when there is an editor.
            // The document is marked modified for every click.
            DataStates.getInstance().notifyDismissed();
        }
        DocumentManager.getInstance().getDocument().markModified();
    }

    @Override
    public void onItemLongClick(Float size, View view, int position) {
    }

    private class FontSizeAdapter extends BaseRecyclerAdapter<Float, ImageTextBindingBase> {

        FontSizeAdapter(Context ctx) {
            super(ctx, R.layout.pdf_font_size_item);
        }

        @Override
        public void bindItem(ImageTextBindingBase binding, Float size, int position) {
            binding.textView.setText(String.valueOf(size));
            if (selectedSize != null) {
                // Float.equals compares values, so a selectedSize of 24.0 ticks only the row
                // holding 24.0. When selectedSize is null, the tick's visibility is not set here
                // at all.
                binding.imageView.setVisibility(selectedSize.equals(size) ? View.VISIBLE : View.GONE);

            }
        }
    }
}
