/*
 * Shows the converting document's pages one per screen in a horizontal snapping list, lets the
 * user mark the shown page or select or clear all pages, and writes the chosen indexes back into
 * the Convert2PicManager config on leaving. initView builds the adapter and view models first,
 * since the RecyclerView setup needs both the adapter and the start index read from the arguments.
 * The page view model's flag toggles the current page and the bottom bar's flag resets every page,
 * with suppressSelectSync keeping the first from echoing into the second. Each change ends in
 * refreshPageState.
 */
package cn.norvavio.pdf.reader.shell.convert2pic.pageselect;

import android.databinding.Observable;
import android.databinding.ObservableBoolean;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.io.AppLog;

import cn.norvavio.pdf.reader.R;
import cn.norvavio.pdf.reader.databinding.PreviewPageBinding;
import cn.norvavio.pdf.reader.shell.convert2pic.engine.Convert2PicManager;
import cn.norvavio.pdf.reader.shell.convert2pic.config.ConvertConfig;
import cn.norvavio.pdf.reader.shell.convert2pic.config.PageSelectInfo;
import cn.norvavio.pdf.reader.shell.convert2pic.vm.FillSelectPicBottomBarVM;
import cn.norvavio.pdf.viewer.shell.ShellFragment;

import com.alibaba.android.arouter.facade.annotation.Route;

import java.util.ArrayList;
import java.util.List;

/**
 * 单页选择 fragment
 */

@Route(path = "/pdf/shell/SelectedPagePreviewFragment")
public class FillPageSelectFragment extends ShellFragment<PreviewPageBinding> {
    /**
     * Holds the selection state; it is created in initAdapter before bindViewModels registers the
     * callbacks that read it.
     */
    private PageSelectRecyclerAdapter                   adapter             = null;
    /**
     * Set just before a page toggle pushes a new value into the bottom bar flag, and cleared by
     * the bottom bar listener on that echo, so the echo does not reset the whole selection.
     */
    private boolean                                     suppressSelectSync  = false;
    private RecyclerView.OnScrollListener               scrollListener      = null;
    private Observable.OnPropertyChangedCallback selectAllListener   = null;
    private Observable.OnPropertyChangedCallback allSelectedListener = null;

    /**
     * Zero-based position of the page on screen; it starts from the arguments, then follows the
     * scroll, and is shown one-based in the title.
     */
    private int     currentPageIndex    = 0;

    @Override
    public void onPageLeave() {
        // Saves first, so the selection is read from the adapter before the listeners are removed
        // and the manager is restarted.
        saveSelectedPages();
        releaseResources();
    }

    private void releaseResources() {
        binding.getBottomBarVM().isSelected.removeOnPropertyChangedCallback(selectAllListener);
        binding.getBottomBarVM().setShareCallback(null);
        binding.getBottomBarVM().release();

        binding.contentList.removeOnScrollListener(scrollListener);

        Convert2PicManager.getInstance().restart(getContext().getApplicationContext());
    }

    @Override
    protected void initView(@NonNull View rootView) {
        initAdapter();
        initRecyclerView();
    }

    /**
     * Reads the start page index as a side effect, then copies the config's page list into a new
     * list so the selection edits a separate list; a null list gives an empty selection.
     */
    private PageSelectInfo buildPageSelectInfo(){
        if (getArguments() != null) {
            currentPageIndex = getArguments().getInt("convert_pic_page_select_page_index", 0);
        }

        List<Integer> selectedPageIndexList =  new ArrayList<>();
        List<Integer> pageIndexList = Convert2PicManager.getInstance()
                .getConfig().getPageIndexList();
        if (pageIndexList != null){
            selectedPageIndexList.addAll(pageIndexList);
        }
        boolean isAllPages = Convert2PicManager.getInstance().getConfig().isVisible();
        return new PageSelectInfo(selectedPageIndexList, isAllPages);
    }

    private void bindViewModels() {
        final PageSelectVM vm = new PageSelectVM(FillPageSelectFragment.this);
        binding.setPageSelectVM(vm);

        final FillSelectPicBottomBarVM bottomBarVM = new FillSelectPicBottomBarVM(getActivity());
        // The flag is set from isLimitReached before its listener is added below, so this first
        // set triggers no selection reset.
        bottomBarVM.isSelected.set(adapter.isLimitReached());
        binding.setFillSelectPicBottomBarVM(bottomBarVM);

        // When sharing, the current selection replaces the page list in the config handed to the
        // callback.
        bottomBarVM.setShareCallback(new FillSelectPicBottomBarVM.ShareCallback() {
            @Override
            public void onShare(ConvertConfig config) {
                config.setPageIndexList(adapter.getSelectedPages());
            }
        });


        //对当前页选中切换的监听
        allSelectedListener = new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                if( !(sender instanceof ObservableBoolean)) {
                    return;
                }

                // Any change of the flag, to true or to false, toggles the page on screen; the
                // flag's value is not read.
                adapter.togglePage(currentPageIndex);
                boolean isSelect = adapter.isLimitReached();
                // Sets the flag only when it differs, because ObservableBoolean notifies only on a
                // real change; setting the same value would leave suppressSelectSync true and
                // swallow the next button press. Example: if the toggle moves isLimitReached from
                // false to true, the bottom bar listener sees the suppress flag, clears it and
                // skips resetSelection, so per-page choices stay.
                if (binding.getBottomBarVM().isSelected.get() != isSelect){
                    suppressSelectSync = true;
                    binding.getBottomBarVM().isSelected.set(isSelect);
                }

                refreshPageState();
            }
        };
        vm.allSelected.addOnPropertyChangedCallback(allSelectedListener);

        //对底部栏按钮的监听
        selectAllListener = new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                if( !(sender instanceof ObservableBoolean)) {
                    return;
                }
                // True only for the echo of a page toggle above; a button press arrives with it
                // false and resets every page to the new flag value.
                if (suppressSelectSync) {
                    suppressSelectSync = false;
                    //由点击每页产生的选中事件引起的全部选中的改变,导致的按钮监听触发
                } else {
                    //由点击全部按钮产生的监听
                    boolean isAll = ((ObservableBoolean)sender).get();
                    adapter.resetSelection(isAll);
                }

                refreshPageState();
            }
        };
        bottomBarVM.isSelected.addOnPropertyChangedCallback(selectAllListener);

    }
    private void initAdapter() {
        PageSelectInfo pageSelectInfo = buildPageSelectInfo();

        adapter = new PageSelectRecyclerAdapter(getContext(),
                R.layout.pdf_fill_convert_page_select_recycler_item, pageSelectInfo);
        bindViewModels();
    }

    /**
     * Must run after initAdapter, which sets both the adapter and the currentPageIndex used for
     * the first visible page.
     */
    private void initRecyclerView() {
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        final PagerSnapHelper snapHelper = new PagerSnapHelper();

        layoutManager.setOrientation(RecyclerView.HORIZONTAL);

        binding.contentList.setLayoutManager(layoutManager);
        binding.contentList.setHasFixedSize(false);
        binding.contentList.setNestedScrollingEnabled(false);
        binding.contentList.setAdapter(adapter);
        binding.contentList.getLayoutManager().scrollToPosition(currentPageIndex);

        // Each fling stops with one page snapped into place, which the idle branch below reads
        // back.
        snapHelper.attachToRecyclerView(binding.contentList);

        scrollListener = new RecyclerView.OnScrollListener() {
            // Set by a positive dx and cleared by a zero or negative one, so it holds the
            // direction of the last scroll step.
            boolean scrollingDown = false;
            // Marks motion since the last idle state, so an idle event without movement leaves the
            // page unchanged.
            boolean scrolled = false;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                AppLog.error("FillPageSelectFragment", "onScrollStateChanged: newState = " + newState);

                // While settling, the last scroll direction picks the page: after a positive dx it
                // takes lastVisibleItemPosition, otherwise firstVisibleItemPosition.
                if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                    int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                    final int oldPageIndex = currentPageIndex;
                    if (scrollingDown) {
                        currentPageIndex = lastVisibleItemPosition;
                    } else {
                        currentPageIndex = firstVisibleItemPosition;
                    }
                    if (oldPageIndex == currentPageIndex) {
                        return;
                    }

                    refreshPageState();
                }

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (scrolled) {
                        scrolled = false;

                        // At rest the snapped view is the page actually shown, which corrects the
                        // guess made while settling: after a short drag from page 3 with positive
                        // dx, settling may pick 4, but if the list snaps back the idle step sets 3
                        // again and redraws.
                        View snapView = snapHelper.findSnapView(recyclerView.getLayoutManager());
                        int oldPageIndex = currentPageIndex;
                        currentPageIndex = recyclerView.getChildLayoutPosition(snapView);
                        if (oldPageIndex == currentPageIndex) {
                            return;
                        }

                        refreshPageState();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dx > 0) {
                    scrollingDown = true;
                } else {
                    if (scrollingDown) {
                        scrollingDown = false;
                    }
                }

                if (dx != 0 || dy != 0) {
                    scrolled = true;
                }
            }
        };

        binding.contentList.addOnScrollListener(scrollListener);

        // Draws title, mark and count for the start page before any scroll happens.
        refreshPageState();

        binding.contentList.getAdapter().notifyDataSetChanged();
    }

    /**
     * Writes the selection back into the manager config; null options leave the config's list
     * unchanged.
     */
    private void saveSelectedPages(){
        PageSelectInfo selectedPageInfo = adapter.getOptions();
        if (selectedPageInfo == null){
            AppLog.debug("FillPageSelectFragment", "setArgs PageSelectInfo is null");
            return;
        }
        Convert2PicManager.getInstance().getConfig().setPageIndexList(selectedPageInfo.getSelectedPageIndexList());
    }

    /**
     * The bottom bar is enabled only with at least one selected page; the title shows
     * currentPageIndex + 1, so index 0 reads as page 1; the icon shows whether the current page is
     * selected, and the confirm text carries the selected count.
     */
    private void refreshPageState(){
        binding.getBottomBarVM().isEnabled.set(!adapter.getSelectedPages().isEmpty());

        String currentPageIndexText = getResources().getString(R.string.pdf_convert_pic_page_index, currentPageIndex + 1);
        binding.titleText.setText(currentPageIndexText);
        boolean bSelected = adapter.getSelectedPages().contains(currentPageIndex);
        binding.previewImage.setImageResource(bSelected ? R.drawable.pdf_convert2pic_select : R.drawable.pdf_convert2pic_unselect);

        String shareText = getResources().getString(R.string.pdf_convert_pic_share, adapter.getSelectedPages().size());
        binding.confirmText.setText(shareText);
    }
    @Override
    protected int getLayoutId() {
        return R.layout.pdf_fill_convert_page_select_fragment;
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
    protected void onBottomOffsetChanged(boolean isAppeared, int height) {
        // The bottom padding is the original padding, plus height while the inset is shown.
        padTopViewBottom(isAppeared ? height : 0);
    }
}
