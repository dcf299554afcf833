/*
 * Shows one annotation type's option row from AnnotationItemProvider in a RecyclerView, with
 * colour swatches, line widths, font-size buttons and a divider. Each item's type picks its
 * layout. Binding applies the item's colour or stroke, its precomputed width and its checked
 * state. A click marks the tapped item, clears others of the same kind, tells the listener, saves
 * the choice through the provider and redraws every item. The list is the provider's own cached
 * list, so selection changes made here are also seen by the provider.
 */
package cn.norvavio.pdf.viewer.shell.annotation.widget.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.norvavio.pdf.share.binding.ViewBindingAdapters;
import cn.norvavio.pdf.share.ui.widgets.view.check.CheckLineView;
import cn.norvavio.pdf.share.ui.widgets.view.check.CheckMarkView;
import cn.norvavio.pdf.viewer.R;
import cn.norvavio.pdf.viewer.annotation.AnnotationManager;
import cn.norvavio.pdf.viewer.annotation.creator.BaseAnnotationLogic;
import cn.norvavio.pdf.viewer.annotation.model.AnnotationConfig;
import cn.norvavio.pdf.viewer.annotation.model.AnnotationEvent;
import cn.norvavio.pdf.viewer.binding.CheckMarkBaseBinding;
import cn.norvavio.pdf.viewer.binding.FontSizeBaseBinding;
import cn.norvavio.pdf.viewer.binding.LineItemBinding;

import java.util.List;

public class SlideAdapter extends RecyclerView.Adapter<SlideAdapter.ItemViewHolder> implements View.OnClickListener {
    private Context context;
    private List<AnnotationEvent> items;
    private OnItemSelectedListener listener;
    /**
     * Set to the position of the selected colour or line item, both when it is bound and when it
     * is clicked.
     */
    private int selectedMarkIndex = 0, selectedLineIndex = 0;
    private boolean darkTheme;
    private int annotationType;

    public SlideAdapter(Context context) {
        this.context = context;
    }

    /**
     * Only changes what is drawn: item.color keeps the light-theme value, so selection matching
     * and saved configs still compare against the original colour.
     */
    private int adjustColorForTheme(int mainColor) {
        if (darkTheme) {
            int blackInLightTheme = context.getResources().getColor(R.color.pdf_annotation_color_black);
            if (mainColor == blackInLightTheme) {
                return context.getResources().getColor(R.color.pdf_annotation_color_black_black_theme);
            }
        }
        return mainColor;
    }

    /**
     * Types other than colour and width are always deselected. Only flags change, so views keep
     * their old checked state until they are rebound.
     */
    public void updateSelection(AnnotationConfig o) {
        for (AnnotationEvent item : items) {
            if (4 == item.type) {
                item.selected = (o.color == item.color);
            } else if (5 == item.type) {
                item.selected = (o.strokeWidth == item.strokeWidth);
            } else {
                item.selected = false;
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        AnnotationEvent item = items.get(position);
        // item types: 4 colour, 5 line width, 6 font size button
        switch (item.type) {
            case 4:
                CheckMarkBaseBinding checkMarkBaseBinding = DataBindingUtil.getBinding(holder.itemView);
                checkMarkBaseBinding.checkMarkView.setMainColor(adjustColorForTheme(item.color));
                checkMarkBaseBinding.checkMarkView.setOnClickListener(this);
                // The position is stored in the tag so onClick can find the item again. The same
                // is done for the line and font-size views below.
                checkMarkBaseBinding.checkMarkView.setTag(position);
                // The width comes from AnnotationItemProvider, which derives it from the screen
                // width and the item count.
                checkMarkBaseBinding.checkMarkView.getLayoutParams().width = item.width;
                if (!item.selected) {
                    checkMarkBaseBinding.checkMarkView.uncheck();
                    item.selected = false;
                } else {
                    selectedMarkIndex = position;
                    checkMarkBaseBinding.checkMarkView.check();
                    item.selected = true;
                }
                break;
            case 5:
                LineItemBinding lineItemBinding = DataBindingUtil.getBinding(holder.itemView);
                lineItemBinding.checkLineView.setLineStroke(item.strokeWidth);
                lineItemBinding.checkLineView.setOnClickListener(this);
                lineItemBinding.checkLineView.setTag(position);
                lineItemBinding.checkLineView.getLayoutParams().width = item.width;

                if (!item.selected) {
                    lineItemBinding.checkLineView.uncheck();
                    item.selected = false;
                } else {
                    selectedLineIndex = position;
                    lineItemBinding.checkLineView.check();
                    item.selected = true;
                }
                break;
            case 6:
                FontSizeBaseBinding fontSizeBaseBinding = DataBindingUtil.getBinding(holder.itemView);
                BaseAnnotationLogic creator = AnnotationManager.getInstance().getCurrentLogic();
                // Falls back to 20 when no annotation logic is active. Decrease stays enabled only
                // above 8 and increase only below 74, so at exactly 8 the decrease button is
                // disabled.
                float fontSize = creator == null ? 20 : creator.getFontSize();
                if (item.decrease) {
                    fontSizeBaseBinding.increaseView.setVisibility(View.GONE);
                    fontSizeBaseBinding.decreaseView.setVisibility(View.VISIBLE);
                    fontSizeBaseBinding.decreaseView.setOnClickListener(this);
                    fontSizeBaseBinding.decreaseView.setTag(position);
                    ViewBindingAdapters.bindEnable(fontSizeBaseBinding.decreaseView, fontSize > 8);
                    fontSizeBaseBinding.decreaseView.getLayoutParams().width = item.width;
                } else {
                    fontSizeBaseBinding.decreaseView.setVisibility(View.GONE);
                    fontSizeBaseBinding.increaseView.setVisibility(View.VISIBLE);
                    fontSizeBaseBinding.increaseView.setOnClickListener(this);
                    fontSizeBaseBinding.increaseView.setTag(position);
                    ViewBindingAdapters.bindEnable(fontSizeBaseBinding.increaseView, fontSize < 74);
                    fontSizeBaseBinding.increaseView.getLayoutParams().width = item.width;
                }
                break;
            default:
                break;
        }
        // Runs the pending data-binding updates now, so the new state shows in this layout pass
        // instead of a later frame.
        holder.refreshBinding();
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position, @NonNull List<Object> payloads) {
        // The superclass forwards to the two-argument bind, so payloads are ignored and every
        // partial update is a full rebind.
        super.onBindViewHolder(holder, position, payloads);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // The item's own type is used as the view type, so onCreateViewHolder receives 4 to 7.
        return items.get(position).type;
    }

    @NonNull
    @Override
    public SlideAdapter.ItemViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        ViewDataBinding binding;
        LayoutInflater inflater = LayoutInflater.from(context);
        int layoutId;
        // Any unrecognised type falls back to the colour swatch layout.
        if (i == 4) {
            layoutId = R.layout.pdf_annotation_color_item;
        } else if (i == 5) {
            layoutId = R.layout.pdf_annotation_line_item;
        } else if (i == 6) {
            layoutId = R.layout.pdf_annotation_font_item;
        } else if (i == 7) {
            layoutId = R.layout.pdf_annotation_divide_item;
        } else {
            layoutId = R.layout.pdf_annotation_color_item;
        }
        binding = DataBindingUtil.inflate(inflater, layoutId, viewGroup, false);
        return new ItemViewHolder(binding, i);
    }

    public void setDarkTheme(int themeId) {
        // Only theme id 16 turns on the dark colour swap. All items are redrawn to apply it.
        darkTheme = themeId == 16;
        notifyDataSetChanged();
    }

    /**
     * Does not notify the adapter. refreshItems re-fetches the list and redraws.
     */
    public void loadItems(int type) {
        annotationType = type;
        items = AnnotationItemProvider.getInstance().getItems(type);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public void refreshItems() {
        items = AnnotationItemProvider.getInstance().getItems(annotationType);
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // The tag holds the bound position. A font-size button also lands here: neither branch
        // runs, but the item is still flagged, passed on and saved.
        int pos = (int) v.getTag();
        AnnotationEvent tmpItem = items.get(pos);
        if (v instanceof CheckMarkView) {
            // Clears every colour item in the current list. This keeps at most one colour item
            // selected. The same holds for line widths below.
            clearSelection(4);
            selectedMarkIndex = pos;
        } else if (v instanceof CheckLineView) {
            clearSelection(5);
            selectedLineIndex = pos;
        }
        tmpItem.selected = true;
        if (null != listener) {
            listener.onItemSelected(tmpItem);
        }
        // Saved under this adapter's annotation type, not the item's type. The event type decides
        // which config field changes.
        AnnotationItemProvider.getInstance().saveParam(annotationType, tmpItem);
        notifyDataSetChanged();
    }

    private void clearSelection(int type) {
        for (AnnotationEvent item : items) {
            if (item.type == type) {
                item.selected = false;
            }
        }
    }

    public interface OnItemSelectedListener {
        void onItemSelected(AnnotationEvent item);
    }

    /**
     * Keeps the binding so onBindViewHolder can flush pending bindings after changing views.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        ViewDataBinding binding;

        ItemViewHolder(ViewDataBinding binding, int type) {
            super(binding.getRoot());
            this.binding = binding;
        }

        void refreshBinding() {
            binding.executePendingBindings();
        }
    }
}
