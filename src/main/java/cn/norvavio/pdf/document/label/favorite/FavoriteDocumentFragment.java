/*
 * Shows the favorite documents in a linear RecyclerView with an empty-state view. The adapter is
 * built in onViewCreated with a single section keyed 99, and each onResume passes it to
 * FavoriteDocumentLoader, which fills that same section from the label store. onDestroy drops the
 * fragment's reference to the adapter.
 */
package cn.norvavio.pdf.document.label.favorite;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.document.binding.EmptyRecyclerBaseBinding;
import cn.norvavio.pdf.document.fileBrowse.adapter.BaseDocumentAdapter;
import cn.norvavio.pdf.share.preference.PreferenceStore;
import cn.norvavio.pdf.share.ui.fragment.BaseFragment;

public class FavoriteDocumentFragment extends BaseFragment<EmptyRecyclerBaseBinding> {

    private BaseDocumentAdapter adapter;

    private void initRecyclerView() {
        adapter = new BaseDocumentAdapter(getActivity()) {
        };

        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.recyclerView.setEmptyView(binding.emptyStub.getRoot());
        binding.recyclerView.setAdapter(adapter);
        // Section 99 has to be registered here because FavoriteDocumentLoader.onResult writes its
        // results into the same section key.
        adapter.registerSections(new int[]{99});
    }

    public static FavoriteDocumentFragment newInstance() {
        return new FavoriteDocumentFragment();
    }

    @Override
    protected void onUserVisible() {
        super.onUserVisible();
        // Stores a fixed value under page_from_key each time the fragment becomes visible to the
        // user.
        PreferenceStore.putInt("page_from_key", 22347);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_favorite_document_layout;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        adapter = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Favorites are reloaded on every resume, so the list reflects the label store as it is
        // whenever the user comes back to this screen.
        FavoriteDocumentLoader.loadFavoriteDocuments(getActivity(), adapter);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initRecyclerView();
    }
}
