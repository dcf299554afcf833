/*
 * Forwards change events from an ObservableList to a RecyclerView adapter so that list edits
 * update the displayed rows. Inserts, removals and range changes map to the matching ranged
 * notifications, while whole-list changes and moves fall back to notifyDataSetChanged.
 */
package cn.norvavio.pdf.fillsign.main.recentforms.adapter;

import android.databinding.ObservableList;
import android.support.v7.widget.RecyclerView;

public class RecentFormsChangeBridge<VM> extends ObservableList.OnListChangedCallback<ObservableList<VM>> {

    private RecyclerView.Adapter adapter;

    public RecentFormsChangeBridge(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onChanged(ObservableList<VM> sender) {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemRangeChanged(ObservableList<VM> sender, int positionStart,
                  int itemCount) {
        adapter.notifyItemRangeChanged(positionStart, itemCount);
    }

    @Override
    public void onItemRangeMoved(ObservableList<VM> sender, int fromPosition,
                                 int toPosition, int itemCount) {
        // Moves are not mapped item by item; a full refresh rebinds every visible row instead.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemRangeInserted(ObservableList<VM> sender, int positionStart,
                  int itemCount) {
        adapter.notifyItemRangeInserted(positionStart, itemCount);
    }

    @Override
    public void onItemRangeRemoved(ObservableList<VM> sender, int positionStart,
                  int itemCount) {
        adapter.notifyItemRangeRemoved(positionStart, itemCount);
    }
}
