/*
 * Fragment that shows every page as a thumbnail grid, switches between two and three columns, and
 * jumps to a page when its cell is tapped. initView first initializes the Convert2PicManager
 * singleton and the view model, then builds the adapter. setupAdapter ends with refreshGrid, which
 * rebuilds the layout manager and spacing decoration for the adapter's span count and scrolls to
 * the current page. The column toggle and orientation changes both go back through refreshGrid,
 * and onRelease detaches callbacks and disposes of the manager.
 */
package cn.norvavio.pdf.reader.shell.convert2pic.thumbnail.preview;

import android.content.res.Configuration;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.norvavio.pdf.reader.R;
import cn.norvavio.pdf.reader.databinding.FillThumbnailPreviewBaseBinding;
import cn.norvavio.pdf.reader.shell.convert2pic.adapters.BaseFillRecyclerViewAdapter;
import cn.norvavio.pdf.reader.shell.convert2pic.engine.Convert2PicManager;
import cn.norvavio.pdf.reader.shell.convert2pic.thumbnail.ThumbnailChangeListener;
import cn.norvavio.pdf.reader.shell.convert2pic.thumbnail.ThumbnailDecorationProvider;
import cn.norvavio.pdf.viewer.shell.ShellFragment;

import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/pdf/shell/ThumbnailPreviewFragment")
public class ThumbnailPreviewFragment extends ShellFragment<FillThumbnailPreviewBaseBinding> {
	private ThumbnailPreviewAdapter previewAdapter = null;

	private ThumbnailDecorationProvider gridDecoration = null;

	/**
	 * The decoration now attached to the list, kept so it can be removed before one for a
	 * different span count is added.
	 */
	private RecyclerView.ItemDecoration itemDecorationListener = null;

	private void removeItemDecoration() {
		if (itemDecorationListener == null) {
			return;
		}
		binding.thumbnailList.removeItemDecoration(itemDecorationListener);
	}

	/**
	 * Undoes what setupViewModel and setupAdapter attached and disposes of the manager that
	 * setupViewModel initialized. It reads previewAdapter, so initView must have run.
	 */
	private void releaseListeners() {
		removeItemDecoration();
		binding.getViewModel().setCallback(null);
		previewAdapter.setItemClickListener(null);
		Convert2PicManager.getInstance().dispose();
	}

	private void setupViewModel() {
		// The manager is initialized before the adapter exists, because refreshGrid at the end of
		// setupAdapter reads its current page index.
		Convert2PicManager.getInstance().init(getContext());
		FillThumbnailPreviewVM masterViewModel = new FillThumbnailPreviewVM(getActivity());
		binding.setViewModel(masterViewModel);

		masterViewModel.setCallback(new ThumbnailChangeListener() {
			@Override
			public void onThumbnailsChanged() {
				// After the span count toggles, the whole grid is rebuilt so the layout manager,
				// decoration and column icon all match the new count.
				previewAdapter.toggleSpanCount();
				refreshGrid();
			}
		});

	}

	private void setupAdapter() {
		previewAdapter = new ThumbnailPreviewAdapter(getContext(), R.layout.pdf_fill_thumbnail_recycler_item);
		previewAdapter.setItemClickListener(new BaseFillRecyclerViewAdapter.ItemClickListener() {

			@Override
			public void onItemClick(View view, int position) {
				// Leaves this screen, then asks the manager to switch to the tapped zero-based
				// position.
				getActivity().onBackPressed();
				Convert2PicManager.getInstance().switchToPage(position);
			}

			@Override
			public void onItemLongClick(View view, int position) {

			}
		});

		binding.thumbnailList.setHasFixedSize(false);
		binding.thumbnailList.setNestedScrollingEnabled(false);
		binding.thumbnailList.setAdapter(previewAdapter);
		// The provider must exist before refreshGrid, which asks it for a decoration that matches
		// the span count.
		gridDecoration = new ThumbnailDecorationProvider(getContext());
		refreshGrid();
	}

	private void refreshGrid() {
		updateColumnIcon();
		// A new GridLayoutManager is set on each refresh, so the column count always equals
		// getSpanCount.
		binding.thumbnailList.setLayoutManager(new GridLayoutManager(getContext(), previewAdapter.getSpanCount()));
		// The old decoration is removed before the new one is added. RecyclerView keeps every
		// added decoration, so spacing would otherwise stack up with each refresh.
		removeItemDecoration();
		itemDecorationListener = gridDecoration.getItemDecoration(previewAdapter.getSpanCount());
		binding.thumbnailList.addItemDecoration(itemDecorationListener);
		int currentPage = Convert2PicManager.getInstance().getCurrentPageIndex();
		// Brings the current page into view after the layout change. For example, position 12 in a
		// two-column grid sits on the seventh row.
		binding.thumbnailList.getLayoutManager().scrollToPosition(currentPage);
		binding.thumbnailList.getAdapter().notifyDataSetChanged();
	}

	/**
	 * Shows the three-column drawable while two columns are shown and the two-column drawable
	 * while three are shown. Any other span count hides the button but keeps its space.
	 */
	private void updateColumnIcon() {
		if (previewAdapter.getSpanCount() == 2) {
			binding.rightImage.setVisibility(View.VISIBLE);
			binding.rightImage.setImageResource(R.drawable.pdf_thumbnail_three_column);
		} else if (previewAdapter.getSpanCount() == 3) {
			binding.rightImage.setVisibility(View.VISIBLE);
			binding.rightImage.setImageResource(R.drawable.pdf_thumbnail_two_column);
		} else {
			binding.rightImage.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.pdf_fill_thumbnail_preview_fragment;
	}

	@Override
	protected View getTopView() {
		return getBinding().contentLayout;
	}

	@Override
	public void onRelease() {
		releaseListeners();
	}

	@Override
	protected void initView(@NonNull View view) {
		setupViewModel();
		setupAdapter();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// previewAdapter is null until initView has run, so an earlier configuration change is
		// ignored. After that, the adapter gets the new orientation and the grid is rebuilt.
		if (previewAdapter != null) {
			previewAdapter.setOrientation(newConfig.orientation);
			refreshGrid();
		}
	}
}
