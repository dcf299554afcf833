/*
 * Feeds a RecyclerView with one header row at position 0 followed by one row per font in fontList.
 * It exposes three observables that a listener outside the adapter watches. Clicking a font row
 * writes selectedFont, the header's refresh hint flips headerExpandedFlag, and loadingFlag shows
 * or hides the header's refresh container. The list is replaced through setFontList or reordered
 * by selectFont without any notify call, so callers must call notifyDataSetChanged or
 * refreshHeader afterwards.
 */
package cn.norvavio.pdf.reader.shell.toolbar.panel.font.view;

import android.annotation.SuppressLint;
import android.databinding.DataBindingUtil;
import android.databinding.Observable;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import cn.norvavio.pdf.font.entity.FontFile;
import cn.norvavio.pdf.reader.R;
import cn.norvavio.pdf.reader.databinding.FontFileItemBinding;
import cn.norvavio.pdf.reader.databinding.HeadFontBindingBase;
import cn.norvavio.pdf.reader.databinding.RefreshLayoutBinding;
import cn.norvavio.pdf.reader.shell.toolbar.panel.font.vm.HeadFontVM;
import cn.norvavio.pdf.share.ShareApplication;
import cn.norvavio.pdf.share.common.SafeClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class FontAdapter extends RecyclerView.Adapter {

    /**
     * Final and only ever cleared, filled or reordered in place, so the reference returned by
     * getFontList stays valid across setFontList calls.
     */
    private final List<FontFile> fontList = new ArrayList<>();
    private ObservableField<FontFile> selectedFont;
    private ObservableBoolean loadingFlag;
    private ObservableBoolean headerExpandedFlag;
    private HeadFontVM headFontVM;

    public FontAdapter() {
        loadingFlag = new ObservableBoolean();
        headerExpandedFlag = new ObservableBoolean();
        selectedFont = new ObservableField<>();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 is the header and type 2 is a font row; onCreateViewHolder and onBindViewHolder
        // switch on these same values.
        return position == 0 ? 1 : 2;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        if (type == 1) {
            return new FontHeaderHolder(inflater.inflate(R.layout.pdf_font_name_header, viewGroup, false));
        } else {
            return new FontItemHolder(inflater.inflate(R.layout.pdf_font_name_item, viewGroup, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == 1) {
            bindHeader((FontHeaderHolder) holder);
        } else {
            // The header occupies adapter position 0, so position 3 maps to fontList index 2.
            bindItem((FontItemHolder) holder, toListIndex(position));
        }
    }

    @Override
    public int getItemCount() {
        // The extra row is the header, so an empty font list still yields a count of 1 that shows
        // only the header.
        return fontList.size() + 1;
    }

    private int toListIndex(int adapterPosition) {
        return adapterPosition - 1;
    }

    private void bindItem(FontItemHolder holder, final int position) {
        final FontFile file = fontList.get(position);
        holder.binding.setFontFile(file);
        int resource;
        // The background depends on the row's place in the list. With three fonts, indices 0, 1
        // and 2 get top, center and bottom, while a one-font list uses the single-item shape.
        if (fontList.size() == 1) {
            resource = R.drawable.pdf_font_name_item_one;
        } else if (position == 0) {
            resource = R.drawable.pdf_font_name_item_top;
        } else if (position == fontList.size() - 1) {
            resource = R.drawable.pdf_font_name_item_bottom;
        } else {
            resource = R.drawable.pdf_font_name_item_center;
        }
        holder.binding.itemLayout.setBackgroundResource(resource);
        holder.binding.itemLayout.setOnClickListener(v -> {
            // Re-clicking an equal font calls notifyChange, so listeners run again.
            // ObservableField.set only notifies when the reference changes.
            if (selectedFont.get() == null) {
                selectedFont.set(file);
            } else if (Objects.requireNonNull(selectedFont.get()).equals(file)) {
                selectedFont.notifyChange();
            } else {
                selectedFont.set(file);
            }
        });
    }

    private void bindHeader(final FontHeaderHolder holder) {
        // A fresh HeadFontVM is created on every header bind and replaces the one returned by
        // getHeadFontVM.
        headFontVM = new HeadFontVM(ShareApplication.getInstance());
        holder.headerBinding.setHeadFontVM(headFontVM);
        // Inflating the stub fires the holder's OnInflateListener, which sets headerExtraBinding.
        // The callback and click listener below depend on it, so the stub must be inflated before
        // them.
        if (!holder.headerBinding.viewStub.isInflated()) {
            holder.headerBinding.viewStub.getViewStub().inflate();
        }
        // A recycled or rebound holder would otherwise leave its old callback attached, and
        // loadingFlag would keep piling up callbacks for the same views.
        if (holder.loadingCallback != null) {
            loadingFlag.removeOnPropertyChangedCallback(holder.loadingCallback);
        }
        holder.loadingCallback = new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                // A true loadingFlag shows the refresh container; false hides it.
                boolean visible = ((ObservableBoolean) sender).get();
                holder.headerExtraBinding.refreshContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        };
        loadingFlag.addOnPropertyChangedCallback(holder.loadingCallback);
        holder.headerExtraBinding.refreshHint.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View view) {
                // Flipping guarantees a change notification on every click; observers only learn
                // that a click happened, and the value itself carries no meaning.
                headerExpandedFlag.set(!headerExpandedFlag.get());
            }
        });
    }


    /**
     * Moves a font already in the list to the front and makes it the only selected one. The old
     * first item is unselected before the move. For [A, B, C], selectFont(C) clears A's flag,
     * yields [C, A, B] and marks C selected. contains relies on FontFile.equals, and a font not in
     * the list leaves everything unchanged.
     */
    public void selectFont(FontFile file) {
        if (getFontList() != null && getFontList().contains(file)) {
            getFontList().get(0).setSelected(false);
            getFontList().remove(file);
            getFontList().add(0, file);
            getFontList().get(0).setSelected(true);
        }
    }

    /**
     * Copies the given items into the adapter's own list; no notify call is made here.
     */
    public void setFontList(List<FontFile> fileList) {
        fontList.clear();
        fontList.addAll(fileList);
    }

    public void refreshHeader() {
        // Notifies the range from position 1 to the end, which covers every font row but not the
        // header at 0. With four fonts the count is 5 and the range is (1, 4).
        notifyItemRangeChanged(1, getItemCount() - 1);
    }


    public ObservableField<FontFile> getSelectedFont() {
        return selectedFont;
    }

    public HeadFontVM getHeadFontVM() {
        return headFontVM;
    }

    public List<FontFile> getFontList() {
        return fontList;
    }

    public ObservableBoolean getHeaderExpandedFlag() {
        return headerExpandedFlag;
    }

    public ObservableBoolean getLoadingFlag() {
        return loadingFlag;
    }

    private class FontHeaderHolder extends RecyclerView.ViewHolder {
        HeadFontBindingBase headerBinding;
        RefreshLayoutBinding headerExtraBinding;
        /**
         * Kept per holder so the next bindHeader can detach it from loadingFlag.
         */
        Observable.OnPropertyChangedCallback loadingCallback;

        FontHeaderHolder(View itemView) {
            super(itemView);
            headerBinding = DataBindingUtil.bind(itemView);
            // Registered in the constructor, before bindHeader inflates the stub, so
            // headerExtraBinding is assigned when inflation happens.
            headerBinding.viewStub.setOnInflateListener(new ViewStub.OnInflateListener() {
                @Override
                public void onInflate(ViewStub viewStub, View view) {
                    headerExtraBinding = DataBindingUtil.bind(view);
                }
            });
        }
    }

    private class FontItemHolder extends RecyclerView.ViewHolder {
        FontFileItemBinding binding;

        @SuppressLint("CheckResult")
        FontItemHolder(View itemView) {
            super(itemView);
            binding = DataBindingUtil.bind(itemView);
        }
    }
}
