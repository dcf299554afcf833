/*
 * Shows every label tag as a list row and opens a tag's result screen when its row is tapped. Rows
 * are bound by the inner adapter, which shows the tag name and appends the number of files linked
 * to it. Each resume first calls LabelManager.removeMissingFiles and then reloads all tags through
 * LabelManager.listTags. The adapter is created in onViewCreated, which runs before onResume, so
 * the reload callback always has an adapter to fill.
 */
package cn.norvavio.pdf.document.label.labelMainView;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;

import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.document.binding.LabelMainBinding;
import cn.norvavio.pdf.document.binding.LabelMainItemBinding;
import cn.norvavio.pdf.document.label.LabelManager;
import cn.norvavio.pdf.document.label.labelResult.LabelResultActivity;
import cn.norvavio.pdf.share.adapter.BaseRecyclerAdapter;
import cn.norvavio.pdf.share.database.label.LabelFileItem;
import cn.norvavio.pdf.share.database.label.LabelTagItem;
import cn.norvavio.pdf.share.ui.fragment.BaseFragment;

import java.util.List;

public final class LabelListFragment extends BaseFragment<LabelMainBinding> {
    public static LabelListFragment newInstance() {
        return new LabelListFragment();
    }

    /**
     * Navigates to the label screen's ARouter path with push-right enter and exit animations; it
     * does not create this fragment directly.
     */
    public static void launch(Context context) {
        ARouter.getInstance().build("/label/main/activity")
                .withTransition(cn.norvavio.pdf.share.R.anim.push_right_in, cn.norvavio.pdf.share.R.anim.push_right_out)
                .navigation(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_label_main;
    }

    /**
     * Assigned in onViewCreated and refilled on each resume; it is the only holder of the rows
     * shown.
     */
    private LabelListAdapter adapter;

    @Override
    public void onResume() {
        super.onResume();
        LabelManager.removeMissingFiles(getContext());
        // The list is replaced wholesale (clear, addAll, full notify), so tags added or re-linked
        // on other screens appear when the user returns; a null path is passed as the file filter.
        LabelManager.listTags(getContext(), null, (list) -> {
            adapter.getItems().clear();
            adapter.getItems().addAll(list);
            adapter.notifyDataSetChanged();
        });
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binding.labelList.setLayoutManager(new LinearLayoutManager(getActivity()));
        binding.labelList.setAdapter(adapter = new LabelListAdapter(getActivity()));
        // The stub layout stands in for the list whenever the adapter has no rows.
        binding.labelList.setEmptyView(binding.emptyLayout.getViewStub());
    }

    class LabelListAdapter
            extends BaseRecyclerAdapter<LabelTagItem, LabelMainItemBinding>
            implements BaseRecyclerAdapter.ItemClickListener<LabelTagItem> {

        LabelListAdapter(Context context) {
            super(context, R.layout.activity_label_main_item);
            setItemClickListener(this);
        }

        @Override
        public void bindItem(LabelMainItemBinding binding, LabelTagItem item, int position) {
            // A tag "Work" with two linked files is shown as "Work\t(2)"; a tag with no files is
            // shown as just "Work", with no count.
            StringBuilder name = new StringBuilder(item.getName());
            final List<LabelFileItem> items = item.getFiles();
            if (!items.isEmpty()) {
                name.append("\t(").append(items.size()).append(")");
            }
            binding.labelName.setText(name.toString());
        }

        @Override
        public void onItemClick(LabelTagItem item, View v, int position) {
            // The tag's name is the only key handed to the result screen.
            LabelResultActivity.start(v.getContext(), item.getName());
        }

        @Override
        public void onItemLongClick(LabelTagItem item, View v, int position) {
        }
    }
}
