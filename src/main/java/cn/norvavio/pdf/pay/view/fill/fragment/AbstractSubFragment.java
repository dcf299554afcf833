/*
 * Shows a vertical list of payment option items and a footer inside the layout inflated through
 * BaseFragment's binding. Subclasses decide the content only through getMembers and
 * isFooterVisible, which onViewCreated calls each time the view is created.
 */
package cn.norvavio.pdf.pay.view.fill.fragment;

import cn.norvavio.pdf.pay.R;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import cn.norvavio.pdf.pay.model.PayOptionItem;
import cn.norvavio.pdf.pay.databinding.FillSubscribeFragmentBinding;
import cn.norvavio.pdf.pay.databinding.MemberItemBinding;
import cn.norvavio.pdf.pay.view.editor.adapter.MemberAdapter;
import cn.norvavio.pdf.share.adapter.BaseRecyclerAdapter;
import cn.norvavio.pdf.share.ui.fragment.BaseFragment;

import java.util.List;

public abstract class AbstractSubFragment extends BaseFragment<FillSubscribeFragmentBinding> {

    public abstract List<PayOptionItem> getMembers();

    public abstract boolean isFooterVisible();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fill_subscribe_fragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // A new adapter is built for every view creation, so items from an earlier view are never
        // carried over.
        BaseRecyclerAdapter<PayOptionItem, MemberItemBinding> adapter = new MemberAdapter(getContext());
        // Items are added before the adapter is attached, so the first layout pass already shows
        // them; getMembers must not return null, since addAll throws on a null collection.
        adapter.getItems().addAll(getMembers());
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.recyclerView.setAdapter(adapter);
        // GONE removes the footer from layout entirely rather than leaving empty space.
        binding.footerView.setVisibility(isFooterVisible() ? View.VISIBLE : View.GONE);
    }
}
