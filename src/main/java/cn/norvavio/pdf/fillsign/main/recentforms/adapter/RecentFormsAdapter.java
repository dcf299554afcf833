/*
 * Feeds recent documents from an observable list into a RecyclerView. A mode flag and each
 * entity's type choose between list rows and thumbnail tiles. Changes to the items list reach the
 * RecyclerView through a RecentFormsChangeBridge, which is registered while the adapter is
 * attached. Each bind builds a fresh item view model for the row. Taps and long presses are
 * published as the bound DocumentEntity on two LiveData streams that callers observe, while the
 * empty state, empty events and selection list are held only for callers, since this class never
 * writes them.
 */
package cn.norvavio.pdf.fillsign.main.recentforms.adapter;

import android.arch.lifecycle.MutableLiveData;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableBoolean;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.norvavio.pdf.document.entites.DocumentEntity;
import cn.norvavio.pdf.fillsign.R;
import cn.norvavio.pdf.fillsign.databinding.FillDocumentHomeListBinding;
import cn.norvavio.pdf.fillsign.databinding.RecentFormThumbnailBinding;
import cn.norvavio.pdf.fillsign.main.recentforms.mode.FillDocumentHomeListVM;
import cn.norvavio.pdf.fillsign.main.recentforms.mode.FillDocumentHomeThumbnailVM;
import cn.norvavio.pdf.share.ShareApplication;

import java.util.ArrayList;

public class RecentFormsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Source of truth for rows: getItemCount and every position lookup read it. Mutations made
     * through getItems() are forwarded to the RecyclerView by listCallback.
     */
    private ObservableArrayList<DocumentEntity> items = new ObservableArrayList<>();
    private ObservableBoolean emptyState = new ObservableBoolean();
    private ArrayList selected = new ArrayList();
    /**
     * True selects list rows and false selects thumbnails; getItemViewType reads it on every call.
     */
    private boolean listMode = true;

    /**
     * LiveData keeps only the latest value, so an observer attached later receives the last tapped
     * entity again.
     */
    private MutableLiveData<DocumentEntity> clickEvents =
            new MutableLiveData<>();
    private MutableLiveData<DocumentEntity> longClickEvents =
            new MutableLiveData<>();

    private MutableLiveData<Boolean> emptyEvents =
            new MutableLiveData<>();

    /**
     * Holds this adapter so that list events can be turned into notify calls on it.
     */
    private RecentFormsChangeBridge listCallback =
            new RecentFormsChangeBridge(this);

    /**
     * Returns early for a null entry or a type-15 entity, leaving the binding untouched.
     */
    private void bindThumbnail(RecentFormThumbnailBinding binding, int position) {

        final DocumentEntity item = items.get(position);
        if (item == null || item.type() == 15) {
            return;
        }

        // A new view model is built on every bind. Its setItem registers a thumbnail callback for
        // the entity's path and shows the cached bitmap or a placeholder.
        final FillDocumentHomeThumbnailVM vm =
                new FillDocumentHomeThumbnailVM(ShareApplication.getInstance());
        vm.setItem(item);
        binding.setViewModel(vm);

        // The item is captured per bind, so a recycled view reports the entity it was most
        // recently bound to.
        binding.getRoot().setOnClickListener(v -> getClickEvents().setValue(item));
        binding.getRoot().setOnLongClickListener(v -> {
            getLongClickEvents().setValue(item);
            return true;
        });
    }

    /**
     * Same flow as bindThumbnail but with the list view model; only null entries are skipped here.
     */
    private void bindList(FillDocumentHomeListBinding listBinding, int position) {

        final DocumentEntity item = items.get(position);
        if (item == null) {
            return;
        }

        final FillDocumentHomeListVM vm =
                new FillDocumentHomeListVM(ShareApplication.getInstance());
        vm.setItem(item);
        listBinding.setViewModel(vm);

        listBinding.getRoot().setOnClickListener(v -> getClickEvents().setValue(item));
        listBinding.getRoot().setOnLongClickListener(v -> {
            getLongClickEvents().setValue(item);
            return true;
        });
    }

    // List mode shows type 99 and 15 entries as is; otherwise everything but type 15 becomes a thumbnail (12).
    @Override
    public int getItemViewType(int position) {
        if (listMode) {
            if (items.get(position).type() == 99) {
                return 99;
            } else if (items.get(position).type() == 15) {
                return 15;
            }
        } else {
            if (items.get(position).type() != 15) {
                return 12;
            }
        }
        // In list mode, any type other than 99 or 15 ends up here, and onCreateViewHolder maps
        // this value to the pdf_document_type_unknown layout.
        return Integer.MIN_VALUE;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
                                                      int viewType) {
        // Default layout for any unmatched view type, including the Integer.MIN_VALUE fallback
        // from getItemViewType.
        int layoutId = R.layout.pdf_document_type_unknown;
        switch (viewType) {
            case 12:
                layoutId = R.layout.adapter_recent_forms_thumbnail;
                break;
            case 99:
                layoutId = R.layout.adpter_recent_forms_list;
                break;
            // This layout is inflated but never bound, because onBindViewHolder ignores type 15.
            case 15:
                layoutId = R.layout.pdf_ad_type;
        }

        // Inflating through DataBindingUtil attaches the binding to the root view, which is what
        // lets onBindViewHolder recover it with getBinding.
        ViewDataBinding databinding = DataBindingUtil.inflate(LayoutInflater.from(ShareApplication.getInstance()),
                layoutId, parent, false);
        // The view type is stored on the holder, so binding does not recompute it from listMode,
        // which may have changed since.
        return new RecentViewHolder(databinding.getRoot(), viewType);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView rv) {
        super.onAttachedToRecyclerView(rv);
        // Starts forwarding list changes while attached; onDetachedFromRecyclerView removes the
        // callback again.
        items.addOnListChangedCallback(listCallback);
    }

    @Override
    public void onViewAttachedToWindow(
            @NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        items.addOnListChangedCallback(listCallback);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder,
                                 int position) {

        // The cast assumes every holder came from onCreateViewHolder. The binding type that
        // getBinding returns is inferred from the call and must match the layout for that view
        // type; for example, 12 gives the thumbnail binding.
        final int viewType = ((RecentViewHolder) holder).viewType;
        switch (viewType) {
            case 12:
                bindThumbnail(DataBindingUtil.getBinding(holder.itemView),
                        position);
                break;
            case 99:
                bindList(DataBindingUtil.getBinding(holder.itemView),
                        position);
                break;
            // Types 15 and Integer.MIN_VALUE are inflated but get no binding.
            default:
                break;
        }
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView rv) {
        super.onDetachedFromRecyclerView(rv);
        items.removeOnListChangedCallback(listCallback);
    }

    /**
     * Does not notify the RecyclerView, so holders already created keep their stored view type
     * until they are recreated.
     */
    public void setListMode(boolean listMode) {
        this.listMode = listMode;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Returns the live list rather than a copy, so changes made by callers are seen here.
     */
    public ArrayList getSelected() {
        return selected;
    }

    public ObservableBoolean getEmptyState() {
        return emptyState;
    }

    public MutableLiveData<Boolean> getEmptyEvents() {
        return emptyEvents;
    }

    public MutableLiveData<DocumentEntity> getClickEvents() {
        return clickEvents;
    }

    public ObservableArrayList<DocumentEntity> getItems() {
        return items;
    }

    public MutableLiveData<DocumentEntity> getLongClickEvents() {
        return longClickEvents;
    }

    public static class RecentViewHolder extends RecyclerView.ViewHolder {
        final int viewType;

        public RecentViewHolder(View itemView, int viewType) {
            super(itemView);
            this.viewType = viewType;
        }
    }
}
