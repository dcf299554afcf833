/*
 * Shows the chosen pages as a horizontally snapping pager, tracks the page in view and whether it
 * is selected, and writes the final selection back to the shared Convert2PicManager options when
 * the layout detaches. Selection starts from a copy of those options and lives in
 * PageSelectRecyclerAdapter; PageSelectVM.allSelected toggles the page in view, and the bottom
 * bar's selectAll resets every page. selectAllPending keeps a change of selectAll made by this
 * fragment from being taken as a user request, and each change ends in refreshSelectionState.
 */
package cn.norvavio.pdf.reader.shell.convert2pic.pageselect;

import android.databinding.Observable;
import android.databinding.ObservableBoolean;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.norvavio.base.util.Logger;
import cn.norvavio.pdf.reader.R;
import cn.norvavio.pdf.reader.databinding.PageSelectBinding;
import cn.norvavio.pdf.reader.shell.common.ShellFragment;
import cn.norvavio.pdf.reader.shell.convert2pic.model.Convert2PicOptions;
import cn.norvavio.pdf.reader.shell.convert2pic.config.PageSelectInfo;
import cn.norvavio.pdf.reader.shell.convert2pic.manager.Convert2PicManager;
import cn.norvavio.pdf.reader.shell.convert2pic.vm.SelectPicBottomBarVM;

import com.alibaba.android.arouter.facade.annotation.Route;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/pdf/shell/SelectedPagePreviewFragment")
public class PageSelectFragment extends ShellFragment<PageSelectBinding> {
    private PageSelectRecyclerAdapter adapter;
    /**
     * Raised just before this fragment changes selectAll itself, so the next selectedCallback call
     * only lowers it instead of resetting the selection.
     */
    private boolean selectAllPending = false;
    private RecyclerView.OnScrollListener scrollListener = null;
    private Observable.OnPropertyChangedCallback selectedCallback = null;
    private Observable.OnPropertyChangedCallback selectAllCallback = null;
    /**
     * Zero-based adapter position of the page in view; shown to the user as currentPage + 1.
     */
    private int currentPage = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.pdf_convert_page_select_fragment;
    }

    @Override
    protected View getPaddedView() {
        return this.binding.bottomLayout;
    }

    @Override
    protected View getNavigationBarView() {
        return this.binding.bottomLayout;
    }

    @Override
    protected void onNavigationBarHidden(boolean hidden, int navigationBarHeight) {
        // Only a hidden navigation bar changes the view: its height is added to the current bottom
        // padding.
        if (hidden) {
            getNavigationBarView().setPadding(getNavigationBarView().getPaddingLeft(), getNavigationBarView().getPaddingTop(),
                    getNavigationBarView().getPaddingRight(), getNavigationBarView().getPaddingBottom() + navigationBarHeight);
        }
    }

    @Override
    public void onContentViewCreated(@NonNull View root) {
        // The adapter and both view models must exist first, since setupRecyclerView sets the
        // adapter and reads the bottom bar view model through refreshSelectionState.
        initAdapter();
        setupRecyclerView();
    }

    @Override
    public void onLayoutDetached() {
        // The selection is written to the shared options before the callbacks and the manager are
        // released.
        applySelectedPages();
        releaseCallbacks();
    }

    private void initAdapter() {
        // Building the info also reads currentPage from the arguments, which setupRecyclerView
        // later scrolls to.
        PageSelectInfo pageSelectInfo = buildPageSelectInfo();
        adapter = new PageSelectRecyclerAdapter(getContext(), R.layout.pdf_convert_page_select_recycler_item, pageSelectInfo);

        setupViewModels();

    }


    private void setupViewModels(){
        final PageSelectVM vm = new PageSelectVM(this);
        this.binding.setVm(vm);

        SelectPicBottomBarVM bottomBarVM = new SelectPicBottomBarVM(getActivity());


        // The initial value is set before selectedCallback is registered, so it does not reset the
        // selection.
        boolean selectAll = adapter.isLimitReached();
        bottomBarVM.selectAll.set(selectAll);

        this.binding.setBottomBarVm(bottomBarVM);

        bottomBarVM.setCallback(new SelectPicBottomBarVM.ShareCallback() {
            @Override
            public void onShare(Convert2PicOptions options) {
                // Sharing takes the adapter's current selection, not the list last written to the
                // manager.
                options.setSelectedPageIndexList(adapter.getSelectedPages());
            }
        });
        selectAllCallback = new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                if (sender instanceof ObservableBoolean) {
                    // Any change of allSelected acts only as a signal, and its value is ignored.
                    // The current page's selection is flipped.
                    adapter.togglePage(currentPage);
                    boolean selectAll = adapter.isLimitReached();
                    // ObservableBoolean notifies only when its value changes, so the flag is
                    // raised only when set will fire selectedCallback; raised otherwise, it would
                    // swallow the next real change. Example: selectAll is false and the toggle
                    // makes isLimitReached true, so the flag is raised and set(true) calls
                    // selectedCallback, which lowers it and keeps the toggled page.
                    if (binding.getBottomBarVm().selectAll.get() != selectAll) {
                        //avoid trigger twice of SelectedCallback
                        selectAllPending = true;
                        binding.getBottomBarVm().selectAll.set(selectAll);
                    }
                    refreshSelectionState();
                }
            }
        };
        vm.allSelected.addOnPropertyChangedCallback(selectAllCallback);

        selectedCallback = new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                if (sender instanceof ObservableBoolean) {
                    // A change from the user resets every page to the new selectAll value; a
                    // change echoed from selectAllCallback is consumed here without touching the
                    // selection.
                    if (!selectAllPending) {
                        boolean selectAll = ((ObservableBoolean) sender).get();
                        adapter.resetSelection(selectAll);
                    } else {
                        selectAllPending = false;
                    }
                    refreshSelectionState();
                }
            }
        };
        bottomBarVM.selectAll.addOnPropertyChangedCallback(selectedCallback);
    }


    private void setupRecyclerView() {
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.setHasFixedSize(false);
        binding.recyclerView.setNestedScrollingEnabled(false);
        binding.recyclerView.setAdapter(adapter);
        binding.recyclerView.getLayoutManager().scrollToPosition(currentPage);
        final PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(binding.recyclerView);

        scrollListener = new RecyclerView.OnScrollListener() {
            // moved records any scroll since the last idle state; forward records whether the
            // latest scroll step went right.
            boolean moved = false;
            boolean forward = false;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                Logger.debug("PageSelectFragment", "onScrollStateChanged: newState = " + newState);

                // While settling, the page is guessed from the direction: forward takes the last
                // visible position, otherwise the first. With pages 3 and 4 both partly visible, a
                // forward fling makes 4 current.
                if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    int last = layoutManager.findLastVisibleItemPosition();
                    int first = layoutManager.findFirstVisibleItemPosition();
                    int pre = currentPage;
                    if (forward) {
                        currentPage = last;
                    } else {
                        currentPage = first;
                    }
                    if (pre == currentPage) {
                        return;
                    }
                    refreshSelectionState();
                }
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {

                    // Once idle after movement, the snapped view gives the page, replacing any
                    // guess made while settling.
                    if (moved) {
                        moved = false;
                        View targetView = snapHelper.findSnapView(recyclerView.getLayoutManager());
                        int pre = currentPage;
                        currentPage = recyclerView.getChildAdapterPosition(targetView);
                        if (pre == currentPage) {
                            return;
                        }
                        refreshSelectionState();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // A rightward step sets forward; any other step clears it, so a step with dx 0
                // counts as not forward.
                if (dx > 0) {
                    forward = true;
                } else if (forward) {
                    forward = false;
                }

                if (dx != 0 || dy != 0) {
                    moved = true;
                }
            }
        };

        binding.recyclerView.addOnScrollListener(scrollListener);
        refreshSelectionState();
        binding.recyclerView.getAdapter().notifyDataSetChanged();
    }

    /**
     * 刷新：确认按钮状态、页码、缩略图勾选状态、分享项数目
     */
    private void refreshSelectionState() {
        // Sharing is enabled only while at least one page is selected.
        binding.getBottomBarVm().shareEnabled.set(!adapter.getSelectedPages().isEmpty());

        binding.pageIndexText.setText(getResources().getString(R.string.pdf_convert_pic_page_index, currentPage + 1));

        // The selection list is checked against currentPage, the zero-based adapter position.
        boolean isSelected = adapter.getSelectedPages().contains(currentPage);

        binding.selectIcon.setImageResource(isSelected ? R.drawable.pdf_convert2pic_select : R.drawable.pdf_convert2pic_unselect);

        binding.shareButton.setText(getResources().getString(R.string.pdf_convert_pic_share, adapter.getSelectedPages().size()));

    }

    private void applySelectedPages() {
        PageSelectInfo pageSelectInfo = adapter.getOptions();
        if (pageSelectInfo == null) {
            Logger.warn("PageSelectFragment", "setArgs PageSelectInfo is null");
            return;
        }
        // The list held by PageSelectInfo replaces the one in the shared options.
        Convert2PicManager.getInstance().getOptions().setSelectedPageIndexList(pageSelectInfo.getSelectedPageIndexList());
    }

    private PageSelectInfo buildPageSelectInfo() {
        if (getArguments() != null) {
            currentPage = getArguments().getInt("convert_pic_page_select_page_index", 0);
        }
        // A new list is handed to PageSelectInfo, so the manager's own list object is not the one
        // given to the adapter; a missing list starts empty.
        List<Integer> selectedPageIndexList = new ArrayList<>();
        List<Integer> indexList = Convert2PicManager.getInstance().getOptions().getSelectedPageIndexList();
        if (indexList != null) {
            selectedPageIndexList.addAll(indexList);
        }
        boolean isSelected = Convert2PicManager.getInstance().getOptions().isLongPic();
        return new PageSelectInfo(selectedPageIndexList, isSelected);
    }

    private void releaseCallbacks() {
        //bottom
        binding.getBottomBarVm().selectAll.removeOnPropertyChangedCallback(selectedCallback);
        binding.getBottomBarVm().setCallback(null);
        binding.getBottomBarVm().release();

        //recyclerView
        binding.recyclerView.removeOnScrollListener(scrollListener);

        // The manager is detached with the application context after the bottom bar and scroll
        // listener are released.
        Convert2PicManager.getInstance().detach(getContext().getApplicationContext());
    }


}
