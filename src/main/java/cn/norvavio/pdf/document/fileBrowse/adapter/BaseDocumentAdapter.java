/*
 * Backs a RecyclerView with numbered sections, each a list of DocumentItem, and shows them as one
 * flat list in the order the sections were registered. Every position lookup, range and count
 * walks the sections map from the start. Callers change content through the section methods, each
 * of which edits a list and then sends the matching RecyclerView notification. An item's type()
 * chooses both the layout in onCreateViewHolder and the bind hook in onBindViewHolder, and
 * subclasses override the empty bind hooks to fill the views. File selection lives in
 * FileSelectionManager's shared instance and is copied onto Selectable entities when their rows
 * are bound.
 */
package cn.norvavio.pdf.document.fileBrowse.adapter;

import android.app.Application;
import android.content.Context;
import android.databinding.ViewDataBinding;
import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.document.binding.AdItemBinding;
import cn.norvavio.pdf.document.binding.BatchSelectBaseBinding;
import cn.norvavio.pdf.document.binding.DocumentListBaseBinding;
import cn.norvavio.pdf.document.binding.GrayNonPromptItemBinding;
import cn.norvavio.pdf.document.binding.GrayPromptItemBinding;
import cn.norvavio.pdf.document.binding.IconItemBinding;
import cn.norvavio.pdf.document.binding.ItemDetailBinding;
import cn.norvavio.pdf.document.binding.RadarFolderHeaderBaseBinding;
import cn.norvavio.pdf.document.binding.RecentRadarBindingBase;
import cn.norvavio.pdf.document.binding.SeparatorItemBinding;
import cn.norvavio.pdf.document.binding.ToolsGroupItemBinding;
import cn.norvavio.pdf.document.entites.DocumentEntity;
import cn.norvavio.pdf.document.fileBrowse.DocumentItem;
import cn.norvavio.pdf.document.fileBrowse.allDocument.FileSelectionManager;
import cn.norvavio.pdf.document.fileBrowse.item.ChooseHintItem;
import cn.norvavio.pdf.document.fileBrowse.item.DirectoryItem;
import cn.norvavio.pdf.document.fileBrowse.item.FolderItem;
import cn.norvavio.pdf.document.fileBrowse.item.GrayNonPromptItem;
import cn.norvavio.pdf.document.fileBrowse.item.MoreItem;
import cn.norvavio.pdf.document.fileBrowse.item.RadarItem;
import cn.norvavio.pdf.document.fileBrowse.item.ToolsGroupItem;
import cn.norvavio.pdf.document.fileBrowse.Selectable;
import cn.norvavio.pdf.document.fileBrowse.viewModel.DocumentViewModel;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public abstract class BaseDocumentAdapter
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected final FragmentActivity activity;
    /**
     * There is one options object per adapter, shared by reference with every FileItemViewHolder
     * created in onCreateViewHolder.
     */
    protected final AdapterOptions options = new AdapterOptions();
    /**
     * This is fixed at construction. When it is false, getSelectedPaths returns null,
     * getSelectedCount returns 0, and bound entities keep their own selected flag.
     */
    protected final boolean selectable;
    /**
     * Keys are section numbers, and the LinkedHashMap's insertion order is the on-screen order of
     * the sections.
     */
    private LinkedHashMap<Integer, List<DocumentItem>> sections = new LinkedHashMap<>();
    /**
     * This is only stored and read through setSelectMode and isSelectMode; the binding code in
     * this class does not consult it.
     */
    private boolean selectMode = false;

    public BaseDocumentAdapter(@NonNull FragmentActivity activity) {
        this(activity, false);
    }

    public BaseDocumentAdapter(@NonNull FragmentActivity activity, boolean selectable) {
        this.activity = activity;
        this.selectable = selectable;
    }

    /**
     * Wires a list layout to the adapter: a vertical linear layout, no item animator, the refresh
     * indicator tinted with the search background colour, and a new DocumentViewModel built around
     * the adapter and set on the binding.
     */
    public static <T extends BaseDocumentAdapter>
    DocumentViewModel createViewModel(Application application, DocumentListBaseBinding binding, T adapter) {
        DocumentViewModel viewModel = new DocumentViewModel<>(application, adapter);
        Context context = binding.getRoot().getContext();
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(context));
        binding.recyclerView.setAdapter(adapter);
        binding.recyclerView.setItemAnimator(null);
        binding.refreshLayout.setColorSchemeColors(context.getResources().getColor(R.color.search_background));
        binding.setViewModel(viewModel);
        return viewModel;
    }

    // Maps a flat adapter position onto the item of the section that contains it.
    private DocumentItem getItem(int position) {
        // index is the flat position where the current section starts. Example: with sections of
        // sizes 3 then 2 and position 4, the check 4-0<3 fails and index becomes 3; then 4-3=1<2
        // returns the second item of the second section. Positions at or past the total count
        // return null.
        int index = 0;
        for (Integer integer : sections.keySet()) {
            List items = sections.get(integer);
            if (items != null) {
                int size = items.size();
                if (position - index < size) {
                    return (DocumentItem) items.get(position - index);
                }
                index += size;
            }
        }
        return null;
    }

    // Returns the adapter positions [start, end) of a section, or null if it is not registered.
    private int[] getSectionRange(int section) {
        // offset adds up the sizes of earlier sections, and the end is exclusive, so range[1] is
        // the position a newly appended item will take. Example: sections 1, 2 and 3 with sizes 3,
        // 2 and 4 give {5, 9} for section 3.
        int offset = 0;
        for (Integer sectionNumber : sections.keySet()) {
            List items = sections.get(sectionNumber);
            if (sectionNumber == section) {
                return new int[]{offset, offset + items.size()};
            }
            offset += items != null ? items.size() : 0;
        }
        return null;
    }

    /**
     * position is relative to the section. An unregistered section does nothing, and position is
     * not checked against the section size.
     */
    public void notifySectionItemChanged(int section, int position, @Nullable Object payload) {
        int[] range = getSectionRange(section);
        if (range != null) {
            notifyItemChanged(range[0] + position, payload);
        }
    }

    /**
     * Inserts or replaces one item in a registered section; an unregistered section is ignored.
     */
    public void updateSectionItem(int section, DocumentItem newItem, ItemMatcher<DocumentItem> matcher, @Nullable Object payload) {
        List<DocumentItem> items = sections.get(Integer.valueOf(section));
        if (items == null) {
            return;
        }
        // The range is taken before any add, so range[1] is the old end, which is exactly the flat
        // position an appended item lands on.
        int[] range = getSectionRange(section);
        // Without a matcher, contains() (equals) decides: an item already present is left as it is
        // and nothing is notified.
        if (matcher == null) {
            if (!items.contains(newItem)) {
                items.add(newItem);
                if (range != null) {
                    notifyItemInserted(range[1]);
                }
            }
            return;
        }

        int size = items.size();
        int index = -1;

        // The first item the matcher accepts wins, and later matches are left untouched.
        for (int i = 0; i < size; i++) {
            DocumentItem item = items.get(i);
            if (matcher.matches(item, newItem)) {
                index = i;
                break;
            }
        }

        if (index >= 0) {
            // Replacing in place keeps every position stable, so only a change carrying the
            // payload is reported.
            items.set(index, newItem);
            if (range != null) {
                notifyItemChanged(range[0] + index, payload);
            }
        } else {
            items.add(newItem);
            if (range != null) {
                notifyItemInserted(range[1]);
            }
        }
    }

    /**
     * Replaces a section's content. When the size is unchanged it reports one range change;
     * otherwise it reports a removal followed by an insertion.
     */
    public void setSectionItems(int section, List<DocumentItem> newItems) {
        List<DocumentItem> items = sections.get(section);
        int newSize = newItems.size();
        int[] range = getSectionRange(section);
        // An unregistered section is registered here and placed after all existing sections. The
        // given list itself becomes its storage, so the caller's later edits to that list change
        // what the adapter holds.
        if (items == null) {
            sections.put(section, newItems);
            // The range is recomputed because the first lookup ran before the section existed and
            // returned null.
            range = getSectionRange(section);
            if (range != null) {
                notifyItemRangeInserted(range[0], newSize);
            }
            return;
        }

        int oldSize = items.size();

        // The existing list object is kept and refilled, so lists previously returned by
        // getSectionItems stay attached to the adapter.
        items.clear();

        if (oldSize == newSize) {
            items.addAll(newItems);
            if (range != null) {
                notifyItemRangeChanged(range[0], newSize);
            }
        } else {
            if (range != null) {
                // The start offset depends only on earlier sections, so the range taken before
                // clearing still gives the right start. Example: at start 2 with old size 3 and
                // new size 5, rows 2 to 4 are reported removed and then rows 2 to 6 inserted.
                notifyItemRangeRemoved(range[0], oldSize);
            }
            items.addAll(newItems);
            range = getSectionRange(section);
            if (range != null) {
                notifyItemRangeInserted(range[0], newSize);
            }
        }

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @Nullable List<Object> payloads) {
        // Dispatches on the type recorded when the holder was created, so these cases must match
        // the layout choice in onCreateViewHolder.
        int viewType = ((DocumentViewHolder) holder).viewType;

        switch (viewType) {
            case 1:
                // Only type 1 is checked with instanceof, so a non-directory item of that type is
                // left unbound instead of failing the cast. The other cases cast directly and rely
                // on type() matching the item's class.
                if (getItem(position) instanceof DirectoryItem) {
                    bindDirectoryItem(DataBindingUtil.getBinding(holder.itemView), (DirectoryItem) getItem(position), payloads);
                }
                break;
            case 2:
                bindRadarItem(DataBindingUtil.getBinding(holder.itemView), (RadarItem) getItem(position), payloads);
                break;
            case 3:
                bindGrayPromptItem(DataBindingUtil.getBinding(holder.itemView), (FolderItem) getItem(position), payloads);
                break;
            case 4:
                bindGrayNonPromptItem(DataBindingUtil.getBinding(holder.itemView), (GrayNonPromptItem) getItem(position));
                break;
            case 5:
                bindMoreItem(DataBindingUtil.getBinding(holder.itemView), (MoreItem) getItem(position));
                break;
            case 6:
                bindSeparatorItem(DataBindingUtil.getBinding(holder.itemView), (ChooseHintItem) getItem(position));
                break;
            case 15:
                // The ad hook receives the flat position instead of payloads.
                bindAdItem(DataBindingUtil.getBinding(holder.itemView), getItem(position), position);
                break;
            case 16:
                bindToolsGroup(DataBindingUtil.getBinding(holder.itemView), (ToolsGroupItem) getItem(position), payloads);
                break;
            case 98:
            // Types 98 and 99 share one layout and one bind path.
            case 99:
                bindPdfFileItem((DocumentViewHolder) holder, DataBindingUtil.getBinding(holder.itemView), (DocumentEntity) getItem(position), payloads);
                break;
            default:
                // This case is reached for every other type, including Integer.MIN_VALUE from a
                // position with no item. Because bindUnknownItem is final and empty, those rows
                // stay exactly as inflated.
                bindUnknownItem(DataBindingUtil.getBinding(holder.itemView), getItem(position), payloads);
                break;
        }
    }

    /**
     * Each bind hook does nothing by default; a subclass overrides the ones for the types it
     * shows. payloads is null when the call comes through the two-argument onBindViewHolder, and a
     * list of notification payloads when RecyclerView calls in.
     */
    protected void bindToolsGroup(ToolsGroupItemBinding binding, ToolsGroupItem toolsGroupItem
            , List<Object> payloads) {

    }

    protected final void bindUnknownItem(RecentRadarBindingBase binding, @Nullable DocumentItem item, List<Object> payloads) {

    }

    protected void bindAdItem(AdItemBinding binding, @Nullable DocumentItem item, int position) {

    }

    protected void bindDirectoryItem(IconItemBinding binding, @Nullable DirectoryItem item, List<Object> payloads) {

    }

    protected void bindGrayNonPromptItem(GrayNonPromptItemBinding binding, @Nullable GrayNonPromptItem item) {

    }

    protected void bindGrayPromptItem(GrayPromptItemBinding binding, @Nullable FolderItem item, List<Object> payloads) {

    }

    protected void bindSeparatorItem(SeparatorItemBinding binding, ChooseHintItem item) {

    }

    protected void bindMoreItem(RadarFolderHeaderBaseBinding binding, @Nullable MoreItem item) {

    }

    protected void bindRadarItem(ItemDetailBinding binding, @Nullable RadarItem radarItem, List<Object> payloads) {

    }

    /**
     * A null entity leaves the row showing whatever was last bound to it.
     */
    protected void bindPdfFileItem(DocumentViewHolder holder, BatchSelectBaseBinding binding, @Nullable DocumentEntity entity, List<Object> payloads) {
        if (entity != null) {
            // The selectable check also keeps the null that getSelectedPaths returns for
            // non-selectable adapters from being dereferenced. The entity's flag is set from
            // whether its path is in the shared selection list.
            if (selectable && entity instanceof Selectable) {
                ((Selectable) entity).setSelected(getSelectedPaths().contains(entity.getPath()));
            }
            holder.binder.setData(entity, binding);
            holder.binder.bind();
        }
    }

    /**
     * Selection is held by FileSelectionManager's single instance rather than by this adapter, and
     * this method sends no adapter notification itself.
     */
    public void setPathSelected(String path, boolean selected) {
        FileSelectionManager.getInstance().selectFile(activity, path, selected);
    }

    /**
     * Registration order is display order. Registering a number that is already known replaces its
     * list with an empty one but keeps its place. No notification is sent, so register sections
     * before items are shown.
     */
    public void registerSections(int... sections) {
        for (int sectionType : sections) {
            this.sections.put(sectionType, new ArrayList<DocumentItem>());
        }
    }

    @Override
    public int getItemViewType(int position) {
        DocumentItem item = getItem(position);
        if (item != null) {
            // The item's type() is used directly as the view type, so item types must agree with
            // the cases in onCreateViewHolder and onBindViewHolder.
            return item.type();
        }
        // A position with no item matches no case, so such a row gets the unknown layout.
        return Integer.MIN_VALUE;
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ViewDataBinding binding;
        LayoutInflater inflater = LayoutInflater.from(activity);
        int layoutId;
        switch (viewType) {
            case 1:
                layoutId = R.layout.pdf_document_type_directory;
                break;
            case 2:
                layoutId = R.layout.pdf_document_type_radar;
                break;
            case 3:
                layoutId = R.layout.pdf_document_type_gray_prompt;
                break;
            case 4:
                layoutId = R.layout.pdf_document_type_gray_non_prompt;
                break;
            case 5:
                layoutId = R.layout.pdf_document_type_more;
                break;
            case 6:
                layoutId = R.layout.pdf_document_type_gray_separator;
                break;
            case 15:
                layoutId = R.layout.pdf_document_ad_item;
                break;
            case 16:
                layoutId = R.layout.pdf_document_type_tools_group;
                break;
            case 98:
            case 99:
                layoutId = R.layout.pdf_document_type_pdf_file;
                break;
            default:
                layoutId = R.layout.pdf_document_type_unknown;
                break;
        }
        binding = DataBindingUtil.inflate(inflater, layoutId, parent, false);

        // Each holder gets its own FileItemViewHolder, which shares this adapter, the selectable
        // flag and the options object.
        FileItemViewHolder viewHolder = new FileItemViewHolder(this, selectable, options);
        // viewType is stored on the holder because onBindViewHolder reads it from there and not
        // from the item.
        return new DocumentViewHolder(binding.getRoot(), viewType, viewHolder);
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Full binds are routed through the payload version with null payloads.
        onBindViewHolder(holder, position, null);
    }

    public void setSelectMode(boolean mode) {
        this.selectMode = mode;
    }

    public boolean isPathSelected(String path) {
        return FileSelectionManager.getInstance().isSelected(path);
    }

    public void deselectPath(String path) {
        // Uses the same shared selection store as setPathSelected, and sends no notification here.
        FileSelectionManager.getInstance().deselectFile(activity, path);
    }


    public void removeSectionItem(int section, int position) {
        List<DocumentItem> items = sections.get(section);
        int[] range = getSectionRange(section);
        if (range != null) {
            // The target is computed from the range taken before removal, so it is the removed
            // row's flat position.
            int targetPosition = range[0] + position;
            if ((items != null) && (position >= 0) && (items.size() > position)) {
                items.remove(position);
            }
            notifyItemRemoved(targetPosition);
        }
    }

    public void clearSection(int section) {
        List<DocumentItem> items = sections.get(section);
        // The range is taken before clearing, so its width equals the number of rows being
        // removed. The section stays registered with an empty list.
        int[] range = getSectionRange(section);
        if (items != null) {
            items.clear();
        }
        if (range != null) {
            notifyItemRangeRemoved(range[0], range[1] - range[0]);
        }
    }

    /**
     * Returns the stored list, not a copy, so edits made through it send no notifications. Null
     * means the section is not registered.
     */
    public List<DocumentItem> getSectionItems(int section) {
        return sections.get(section);
    }

    @Override
    public int getItemCount() {
        // This is the sum of all section sizes, from the same walk over the map that getItem uses.
        int size = 0;
        for (Integer integer : sections.keySet()) {
            size += sections.get(integer).size();
        }
        return size;
    }

    public AdapterOptions getOptions() {
        return options;
    }

    /**
     * Returns null, not an empty list, when the adapter is not selectable; otherwise it returns
     * what FileSelectionManager's shared instance holds.
     */
    public ArrayList<String> getSelectedPaths() {
        if (!selectable) {
            return null;
        } else {
            return FileSelectionManager.getInstance().getSelectedFiles();
        }
    }

    public int getSelectedCount() {
        // The selectable guard keeps this method from dereferencing the null that getSelectedPaths
        // returns.
        if (!selectable){
            return 0;
        } else {
            return getSelectedPaths().size();
        }
    }

    public boolean isSelectMode() {
        return selectMode;
    }

    /**
     * Used by updateSectionItem to decide whether an existing item should be replaced by newItem.
     */
    public interface ItemMatcher<T> {
        public boolean matches(T item, T newItem);
    }

    /**
     * Pairs a row view with the view type it was inflated for and with its FileItemViewHolder
     * binder.
     */
    public static class DocumentViewHolder extends RecyclerView.ViewHolder {
        final int viewType;
        public FileItemViewHolder binder;

        public DocumentViewHolder(View itemView, int viewType, FileItemViewHolder holder) {
            super(itemView);
            this.viewType = viewType;
            this.binder = holder;
        }
    }
}
