/*
 * Fragment for choosing which pages to export as pictures. It seeds a ThumbnailSelectAdapter from
 * the page list stored in the manager's config, then wires two view models. One handles back and
 * the column toggle. The other is a bottom bar whose isSelected flag acts as select-all and whose
 * isEnabled state and subtitle follow the selected count. Per-page taps and the select-all flag
 * keep each other in step through ignoreNextChange. Tapping a cell opens a single-page preview,
 * and on release the selection is written back to the config, listeners are removed and the
 * manager is restarted.
 */
package cn.norvavio.pdf.reader.shell.convert2pic.thumbnail.select;

import android.content.Context;
import android.content.res.Configuration;
import android.databinding.Observable;
import android.databinding.ObservableBoolean;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.io.AppLog;

import cn.norvavio.pdf.reader.R;
import cn.norvavio.pdf.reader.context.ReaderLayoutManager;
import cn.norvavio.pdf.reader.databinding.ConvertPicSelectBinding;
import cn.norvavio.pdf.reader.shell.convert2pic.adapters.BaseFillRecyclerViewAdapter;
import cn.norvavio.pdf.reader.shell.convert2pic.engine.Convert2PicManager;
import cn.norvavio.pdf.reader.shell.convert2pic.config.ConvertConfig;
import cn.norvavio.pdf.reader.shell.convert2pic.config.PageSelectInfo;
import cn.norvavio.pdf.reader.shell.convert2pic.pageselect.FillPageSelectFragment;
import cn.norvavio.pdf.reader.shell.convert2pic.thumbnail.ThumbnailChangeListener;
import cn.norvavio.pdf.reader.shell.convert2pic.thumbnail.ThumbnailDecorationProvider;
import cn.norvavio.pdf.reader.shell.convert2pic.vm.FillSelectPicBottomBarVM;
import cn.norvavio.pdf.share.ui.activity.BaseFragmentActivity;
import cn.norvavio.pdf.viewer.shell.ShellFragment;

import com.alibaba.android.arouter.facade.annotation.Route;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/pdf/shell/ThumbnailSelectFragment")
public class ThumbnailSelectFragment extends ShellFragment<ConvertPicSelectBinding> {
	private ThumbnailDecorationProvider gridDecoration = null;

	private RecyclerView.ItemDecoration itemDecorationListener = null;
	private ThumbnailSelectAdapter selectAdapter = null;
	private Observable.OnPropertyChangedCallback selectionListener = null;
	// Set when the "select all" flag is changed from code, so the listener skips one change
	private boolean ignoreNextChange = false;
	/**
	 * Starting column count for the adapter. Each toggle updates it, so it holds the current
	 * count.
	 */
	private int columnCount = 2;

	private void removeItemDecoration() {
		if (itemDecorationListener == null) {
			return;
		}
		binding.thumbnailRecyclerView.removeItemDecoration(itemDecorationListener);
	}

	/**
	 * Needs initView to have run, since it reads both view models and the adapter. It removes
	 * selectionListener from the same isSelected flag it was added to.
	 */
	private void releaseListeners() {
        removeItemDecoration();
        binding.getThumbnailSelectVM().setCallback(null);
        binding.getBottomBarVM().setShareCallback(null);
        binding.getBottomBarVM().isSelected.removeOnPropertyChangedCallback(selectionListener);
        binding.getBottomBarVM().release();
        selectAdapter.setItemClickListener(null);
        Context context = getContext().getApplicationContext();
        // The manager is restarted with the application context, not the fragment's own context.
        Convert2PicManager.getInstance().restart(context);
    }
	/**
	 * The adapter gets a new list filled from the config's page list, not the config's own list. A
	 * null page list gives an empty selection.
	 */
	private PageSelectInfo buildSelectionState() {
	    List<Integer> selectedIds = new ArrayList<>();
        List<Integer> pages = Convert2PicManager.getInstance().getConfig().getPageIndexList();
        if (pages != null) {
            selectedIds.addAll(pages);
        }
        boolean isPortrait = Convert2PicManager.getInstance().getConfig().isVisible();
        return new PageSelectInfo(selectedIds, isPortrait);
    }

	/**
	 * Must run after createSelectAdapter, because the column callback, the first select-all value
	 * and the share callback all read selectAdapter.
	 */
	private void setupViewModels() {
		ThumbnailSelectVM masterViewModel = new ThumbnailSelectVM(getActivity());
		binding.setThumbnailSelectVM(masterViewModel);

		masterViewModel.setCallback(new ThumbnailChangeListener() {
			@Override
			public void onThumbnailsChanged() {
				selectAdapter.toggleSpanCount();
				columnCount = selectAdapter.getSpanCount();
				refreshGrid();
			}
		});

		FillSelectPicBottomBarVM bottomBarVM = new FillSelectPicBottomBarVM(getActivity());
		// The select-all flag starts true only if the adapter already reports its limit reached.
		// It is set before the listener is added, so this first value does not reset the
		// selection.
		boolean allSelected = selectAdapter.isLimitReached();
		bottomBarVM.isSelected.set(allSelected);
		binding.setBottomBarVM(bottomBarVM);

		bottomBarVM.setShareCallback(new FillSelectPicBottomBarVM.ShareCallback() {
			@Override
			public void onShare(ConvertConfig config) {
				// When sharing, the config is given the adapter's selected list as it stands at
				// that moment.
				config.setPageIndexList(selectAdapter.getSelectedPages());
			}
		});

		selectionListener = new Observable.OnPropertyChangedCallback() {
			@Override
			public void onPropertyChanged(Observable sender, int propertyId) {
				// Only ObservableBoolean senders are handled, and isSelected is the only flag this
				// callback is added to.
				if (!(sender instanceof ObservableBoolean)){
					return;
				}
				// A select-all change made by the user resets every page to the new value and
				// redraws the grid. A change made by the item click handler only clears the flag,
				// so a hand-built selection is kept. For example, selecting the last unselected
				// page turns the flag on without reselecting anything.
				if (!ignoreNextChange) {
					boolean isExportSelected = ((ObservableBoolean)sender).get();
					selectAdapter.resetSelection(isExportSelected);
					binding.thumbnailRecyclerView.getAdapter().notifyDataSetChanged();
				} else {
				    ignoreNextChange = false;
                }
				// Runs in both branches so the count and the enabled state stay current.
				updateSelectionUi();
            }
        };
        bottomBarVM.isSelected.addOnPropertyChangedCallback(selectionListener);
   	}

   	private void setupSelection() {
		// The adapter is built first because setupViewModels reads it.
		createSelectAdapter(buildSelectionState());
   		setupViewModels();
   		Convert2PicManager.getInstance().setNightModeEnabled(true);
   	}


	private void setupRecyclerView() {
		binding.thumbnailRecyclerView.setHasFixedSize(false);
		binding.thumbnailRecyclerView.setNestedScrollingEnabled(false);
		binding.thumbnailRecyclerView.setAdapter(selectAdapter);
		gridDecoration = new ThumbnailDecorationProvider(getContext());
		refreshGrid();
	}

	/**
	 * Used by initial setup, the column toggle and orientation changes. It swaps the layout
	 * manager and decoration for the current span count but does not scroll.
	 */
	private void refreshGrid() {
		updateSelectionUi();
		updateColumnIcon();
		binding.thumbnailRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), selectAdapter.getSpanCount()));
		// The previous decoration is removed first so spacing does not pile up over refreshes.
		removeItemDecoration();
		itemDecorationListener = gridDecoration.getItemDecoration(selectAdapter.getSpanCount());
		binding.thumbnailRecyclerView.addItemDecoration(itemDecorationListener);
		binding.thumbnailRecyclerView.getAdapter().notifyDataSetChanged();
	}
	/**
	 * Writes the selected indices back into the config. When the screen is built again,
	 * buildSelectionState starts from them.
	 */
	private void saveSelection() {
	    PageSelectInfo pageSelectInfo = selectAdapter.getOptions();
	    Convert2PicManager.getInstance().getConfig().setPageIndexList(pageSelectInfo.getSelectedPageIndexList());
    }

	@Override
	protected int getLayoutId() {
		return R.layout.pdf_fill_thumbnail_select_fragment;
	}

	@Override
	protected View getTopView() {
		return binding.bottomBarLayout;
	}

	@Override
	protected View getBottomView() {
		return binding.bottomBarLayout;
	}

	@Override
	public void onRelease() {
		// With no reader activity, nothing is saved or released.
		if (ReaderLayoutManager.getInstance().getLayout().getReader() == null) {
			AppLog.error("ThumbnailSelectFragment", "setArgs: activity is null");
			return;
		}
		// Saving reads the adapter and writes the manager's config, so it happens before
		// releaseListeners restarts the manager.
		saveSelection();
		releaseListeners();
	}

	@Override
	protected void initView(@NonNull View view) {
        setupSelection();
        setupRecyclerView();
	}

	@Override
	protected void onBottomOffsetChanged(boolean visible, int inset) {
		// Only a visible inset is applied. It is added to the original bottom padding, for example
		// 8 + 48 = 56.
		if (visible) {
			padTopViewBottom(inset);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// selectAdapter is null until initView has run. After that, the adapter gets the new
		// orientation and the grid is rebuilt.
		if (selectAdapter != null) {
		    selectAdapter.setOrientation(newConfig.orientation);
			refreshGrid();
		}
	}

	private  void updateSelectionUi(){
		// The bottom bar is enabled only when at least one page is selected. The subtitle is
		// formatted with the count, so 3 selected pages fill its argument with 3.
		binding.getBottomBarVM().isEnabled.set(!selectAdapter.getSelectedPages().isEmpty());
		binding.subtitleView.setText(getResources().getString(R.string.pdf_convert_pic_share,
				selectAdapter.getSelectedPages().size()));
	}

	private void updateColumnIcon() {
		// Same mapping as on the preview screen: two columns show the three-column drawable, three
		// show the two-column drawable, and any other count hides the icon.
		if (selectAdapter.getSpanCount() == 2) {
			binding.cancelIconView.setVisibility(View.VISIBLE);
			binding.cancelIconView.setImageResource(R.drawable.pdf_thumbnail_three_column);
		} else  if (selectAdapter.getSpanCount() == 3){
			binding.cancelIconView.setVisibility(View.VISIBLE);
			binding.cancelIconView.setImageResource(R.drawable.pdf_thumbnail_two_column);
		} else {
			binding.cancelIconView.setVisibility(View.INVISIBLE);
		}
	}

	private void createSelectAdapter(PageSelectInfo pageSelectInfo) {
        selectAdapter = new ThumbnailSelectAdapter(getContext(), R.layout.pdf_fill_thumbnail_select_recycler_item, pageSelectInfo, columnCount);
        selectAdapter.setItemClickListener(new BaseFillRecyclerViewAdapter.ItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				// A tap on the cell body opens a preview of that page, a tap on the selector icon
				// toggles it, and any other view id is ignored.
				if (view.getId() == R.id.rl_thumbnail_item) {
					openPagePreview(position);
				} else if(view.getId() == R.id.iv_selector){
					selectAdapter.togglePage(position);
					// Only the tapped cell is redrawn.
					binding.thumbnailRecyclerView.getAdapter().notifyItemChanged(position);
					boolean allSelected = selectAdapter.isLimitReached();
					// The flag is set only when it differs from the new limit state, and
					// ignoreNextChange is raised first so the listener skips the reset. For
					// example, unselecting one page of a fully selected document turns the flag
					// off but keeps the other selections.
					if (binding.getBottomBarVM().isSelected.get() != allSelected) {
						ignoreNextChange = true;
						binding.getBottomBarVM().isSelected.set(allSelected);
					}
					updateSelectionUi();
				}
			}

			@Override
			public void onItemLongClick(View view, int position) { }
		});
    }

	/**
	 * Reuses a FillPageSelectFragment the activity already holds, or else builds one by route. It
	 * then puts the tapped position into that fragment's arguments and swaps it into the shell
	 * content area.
	 */
	private void openPagePreview(int position) {
		BaseFragmentActivity baseFragmentActivity = ReaderLayoutManager.getInstance().getLayout().getReader();
		if (baseFragmentActivity == null) {
			AppLog.error("ThumbnailSelectFragment", "setArgs: activity is null");
			return;
		}
		Fragment fragment = baseFragmentActivity.findFragmentByClass(FillPageSelectFragment.class);
		if (fragment == null) {
			fragment = (Fragment) baseFragmentActivity.buildRoute("/pdf/shell/SelectedPagePreviewFragment").navigation();
		}
		Bundle arguments = fragment.getArguments();
		arguments.putInt("convert_pic_page_select_page_index", position);
		baseFragmentActivity.replaceFragmentWithAnim(R.id.pdf_shell_content, fragment);
	}
}
