/*
 * Shows local images in a four-column grid, lets the user pick some, then passes the picks on to
 * the edit or save page. The LoaderManager starts AllPictureLoader in onCreate, and onLoadFinished
 * pushes each result list into the adapter. Scrolling to the last cell asks the loader to reload,
 * and picking an album in the popup sets its bucket id. The selection manager reports back to
 * restyle the confirm button. A confirm click arrives through the base class as onExitChoice(2),
 * and origin then decides between openEditPage and finishSelection.
 */
package cn.norvavio.pdf.picture.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import app.io.AppLog;

import cn.norvavio.pdf.picture.R;
import cn.norvavio.pdf.picture.crop.AlbumInfo;
import cn.norvavio.pdf.picture.crop.PictureListManager;
import cn.norvavio.pdf.picture.data.AllPictureLoader;
import cn.norvavio.pdf.picture.data.LocalImage;
import cn.norvavio.pdf.picture.data.PictureInfo;
import cn.norvavio.pdf.picture.databinding.AllPictureBindingBase;
import cn.norvavio.pdf.picture.ui.AlbumPopup;
import cn.norvavio.pdf.picture.ui.AllPictureAdapter;
import cn.norvavio.pdf.picture.widgets.ImageSelectionManager;
import cn.norvavio.pdf.share.ui.widgets.recycler.GridSpacingItemDecoration;

import com.alibaba.android.arouter.facade.annotation.Route;

import java.util.ArrayList;
import java.util.List;

/**
 * 从相册选图界面，提供相册列表供用户选取图片。
 */
@Route(path = "/picture/AllPictureFragment")
public class AllPictureFragment extends BaseScannerFragment<AllPictureBindingBase> implements View
        .OnClickListener, LoaderManager.LoaderCallbacks<List<LocalImage>>, ImageSelectionManager.SelectionListener {

    public static final String TAG = AllPictureFragment.class.getSimpleName();

    private AlbumPopup folderPopup;
    /**
     * The same instance the LoaderManager drives, set by onCreateLoader; each method here that
     * uses it checks it for null first.
     */
    private AllPictureLoader loader;
    /**
     * Created in initViews with true for every origin except sheet; it holds the selection and
     * calls back here through SelectionListener.
     */
    private ImageSelectionManager pictureSelector;
    private AllPictureAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * Kept as a field so the scroll listener can ask it for the last visible position.
     */
    private GridLayoutManager layoutManager;

    /**
     * 滚到底后，加载更多
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            recyclerView.getChildCount();
            int lastIndex = layoutManager.findLastVisibleItemPosition();
            int totalCount = recyclerView.getLayoutManager().getItemCount();
            AppLog.error("@@@", "lastIndex : " + lastIndex + "; totalCount : " + totalCount);
            // This fires on every scroll callback while the last cell is visible, not once per
            // page. With 40 items, lastIndex 39 equals 40 - 1 and loadMore runs; with no items
            // both sides are -1 (NO_POSITION), so it runs then too.
            if (lastIndex == totalCount - 1) {
                loadMore();
            }
        }
    };

    /**
     * 完成选中后的处理操作：非sheet来源进入编辑页，否则进入保存页。
     */
    private void onConfirmClicked() {
        // Any origin other than sheet edits a single picture; sheet takes the whole selection to
        // the save step.
        if (!origin.equals("sheet")) {
            openEditPage();
        } else {
            finishSelection();
        }
    }

    /**
     * 加载更多相册图片
     */
    private void loadMore() {
        // Does nothing until onCreateLoader has set the loader.
        if (loader != null) {
            AppLog.error("@@@", "doFeedMore");
            loader.requestReload();
        }
    }

    /**
     * 初始化各种事件监听代码。
     */
    private void setupListeners() {
        // 设置当前相册的名称按钮的点击事件，用来弹出相册选择列表
        getBinding().allPictureLabel.setOnClickListener(this);

        // 设置滚到底后，记载数据的监听事件
        recyclerView.addOnScrollListener(scrollListener);

        // 给RecyclerView设置Adapter的操作
        recyclerView.setAdapter(adapter);
        // Tells the RecyclerView that adapter changes do not alter its own size, so it need not
        // remeasure itself for them.
        recyclerView.setHasFixedSize(true);

        // 设置图片选中状态改变数据的操作
        pictureSelector.setListener(this);
    }

    /**
     * 初始化各种控件配置代码。
     */
    private void initViews() {

        // 初始化图片选择管理器
        pictureSelector = new ImageSelectionManager(getContext(), !origin.equals
                ("sheet"));

        // 初始化RecyclerView的操作
        recyclerView = getBinding().recyclerView;
        adapter = new AllPictureAdapter(getActivity(), pictureSelector);
        // Four columns; the item decoration below is built with the same count and must stay in
        // step with it.
        layoutManager = new GridLayoutManager(getContext(), 4);
        int spacing = getResources().getDimensionPixelOffset(R.dimen
                .pdf_picture_all_picture_recycleview_margin);
        // The third argument is half the spacing by integer division, e.g. 9 px gives 4.
        GridSpacingItemDecoration itemDecoration = new GridSpacingItemDecoration(4, spacing,
                spacing / 2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(itemDecoration);

        // 初始化相册列表的弹窗控件
        folderPopup = new AlbumPopup(getContext(), getBinding().topBarContainer, folderSelectListener);
    }

    /**
     * 弹出相册列表的事件监听回调
     */
    private AlbumPopup.OnAlbumSelectListener folderSelectListener = new AlbumPopup
            .OnAlbumSelectListener() {
        @Override
        public void onAlbumSelected(AlbumInfo.AlbumEntry entry) {
            if (loader != null) {
                // Passes the album's bucket id to the loader; the label is updated only while the
                // binding still exists.
                loader.setBucketId(entry.bucketId);
            }
            if (getBinding() != null) {
                getBinding().allPictureLabel.setText(entry.name);
            }
        }
    };

    /**
     * 切换（打开/关闭）图片相册列表的操作
     */
    private void toggleFolderPopup() {
        if (loader != null) {
            // Opens the popup with the loader's current album list, or closes it if it is showing;
            // nothing happens before the loader exists.
            if (folderPopup.isShowing()) {
                folderPopup.dismiss();
            } else {
                folderPopup.show(loader.getAlbums());
            }
        }
    }

    /**
     * 打开图片编辑页面，编辑第一张选中的图片。
     */
    private void openEditPage() {
        List<PictureInfo> list = pictureSelector.getSelectedItems();
        // With nothing selected it only logs and stays on this page.
        if (list == null || list.isEmpty()) {
            AppLog.warn(TAG, "startPreviewSignFragment clickedList == NULL!!!");
            return;
        }

        // Only the first selected picture goes on, as a copy from PictureInfo.copy, appended to
        // the shared PictureListManager that the edit page reads its picture from.
        PictureInfo copy = list.get(0).copy();
        PictureListManager.getInstance().addPicture(copy);

        navigateTo(EditPictureFragment.class, "/picture/EditPictureFragment", null);
    }

    /**
     * 选择图片完成后，进入图片保存页面；若从保存页面进入，则直接返回。
     */
    private void finishSelection() {
        ArrayList<PictureInfo> list = pictureSelector.getSelectedItems();
        final Bundle args = getArguments();

        // The value is compared with SavePictureFragment's simple name below; it is cleared right
        // after reading so the next confirm in this fragment falls through to navigateTo.
        String lastMoveSrcFragment = args.getString("fragment_tag");
        args.putString("fragment_tag", null);

        // All selected pictures are added here, unlike the edit path, which passes only the first.
        PictureListManager.getInstance().addPictures(list);

        if (SavePictureFragment.class.getSimpleName().equals(lastMoveSrcFragment)) {
            getActivity().onBackPressed();
        } else {
            navigateTo(SavePictureFragment.class, "/picture/SavePictureFragment", null);
        }
    }

    /**
     * 根据选中图片的数据来更改完成按钮的文字操作
     */
    private void updateConfirmText() {
        int count = pictureSelector.getSelectedCount();

        // count serves as both plural selector and format argument, so 3 selected picks the plural
        // form for 3 and fills in 3.
        String confimContent = getResources().getQuantityString(R.plurals
                .pdf_picture_all_picture_confim_text, count, count);

        TextView btn = getBinding().confirmButton;
        btn.setText(confimContent);
    }

    /**
     * 【模板设计模式】返回当前界面的布局Id。
     *
     * @return 布局ID
     */
    @Override
    protected int getLayoutId() {
        return R.layout.pdf_picture_all_picture_main_layout;
    }

    /**
     * 【模板设计模式】获取取消当前界面操作的提示
     *
     * @return 消息文字
     */
    @Override
    protected String getExitMessage() {
        return getResources().getString(R.string.pdf_picture_allpicture_dialog_message);
    }

    /**
     * 【模板设计模式】获取点击后，支持取消当前界面的视图组件对象（即菜单中的返回按钮）
     */
    @Override
    protected View getBackView() {
        return getBinding().backButton;
    }

    /**
     * 【模板设计模式】获取点击后，支持完成当前界面的视图组件对象（即菜单中的完成按钮）
     */
    @Override
    protected View getConfirmView() {
        return getBinding().confirmButton;
    }

    /**
     * 判断当前界面是否有“业务结果”，以应用于确定用户退出时是否需要弹出提示框提示，
     * 因为“业务结果”也就是用户在当前界面可能做过一些工作，需要用户进行提示，以不丢
     * 失之前的工作“业务结果”。
     *
     * @return 判断当前界面是否有“业务结果”的结果布尔值
     */
    @Override
    protected boolean hasPendingChanges() {
        // Only the sheet origin with at least one selected picture counts as pending, which lets
        // the base class show the exit dialog; other origins leave without asking.
        if (origin.equals("sheet")) {
            return pictureSelector.getSelectedItems().size() > 0;
        }

        return false;
    }

    /**
     * 【loader框架】创建图片加载器。
     */
    @Override
    public Loader<List<LocalImage>> onCreateLoader(int id, Bundle args) {
        // Reuses the existing loader whatever id is passed, so the field and the LoaderManager
        // share one instance.
        if (loader == null) {
            loader = new AllPictureLoader(getContext());
        }

        return loader;
    }

    /**
     * 【loader框架】加载器重置时无需处理。
     */
    @Override
    public void onLoaderReset(Loader<List<LocalImage>> loader) {

    }

    /**
     * 【loader框架】加载本地图片相册数据完成。
     *
     * @param loader 本地图片加载器
     * @param list   相册数据列表
     */
    @Override
    public void onLoadFinished(Loader<List<LocalImage>> loader, List<LocalImage> list) {
        // A null list or a missing loader field is ignored and the grid keeps its old data.
        if (list == null || this.loader == null) {
            return;
        }

        AppLog.error(TAG, "data size : " + list.size());
        // Each delivery replaces the adapter's data with the full list.
        adapter.setData(list);

        // The label follows the loader's current album whenever it has one.
        if (this.loader.getAlbum() != null) {
            getBinding().allPictureLabel.setText(this.loader.getAlbum().getName());
        }
    }

    /**
     * 【事件处理】重载：图片选中后（被点中后），更新标签完成按钮的值。
     *
     * @param item 图片信息
     */
    @Override
    public void onItemSelected(PictureInfo item) {
        // Keeps the counted text current on each pick.
        updateConfirmText();
    }

    /**
     * 【事件处理】重载：图片选中的状态改变后。在有选中图片时，启用标签完成按钮的操作，
     * 而无选中图片，则禁用当前标签的完成按钮。
     */
    @Override
    public void onSelectionChanged(int selectionState) {
        TextView confirmButton = getBinding().confirmButton;
        // Only states 0 and 1 are handled; any other value leaves the button as it is.
        switch (selectionState) {
            case 1:
                // State 1: plain confirm text, dimmed to 0.6 and not clickable.
                confirmButton.setText(getResources().getText(R.string.pdf_picture_confim_text));
                confirmButton.setAlpha(0.6f);
                confirmButton.setClickable(false);
                break;
            case 0:
                // State 0: blue text, clickable, full opacity, then the counted text.
                confirmButton.setTextColor(getResources().getColor
                        (R.color.pdf_picture_blue));
                confirmButton.setClickable(true);
                confirmButton.setAlpha(1f);
                updateConfirmText();
                break;
        }
    }

    /**
     * 【事件处理】重写用户选择退出的操作，判断是用户选择保存，执行保存操作。
     */
    @Override
    public void onExitChoice(int choice) {
        // 2 is the base class's EXIT_YES, sent by the confirm button and by the dialog's save
        // button; for 1 the base class presses back itself, so nothing is needed here.
        if (choice == 2) {
            onConfirmClicked();
        }
    }

    /**
     * 【事件处理】响应用户的点击事件。
     *  - 点击当前的相册标签，弹出相册列表；
     *  - 点击返回按钮，关闭当前界面/退出；
     *  - 点击完成按钮，进入编辑页或保存页。
     *
     * @param v 被点击的视图对象
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // setupListeners attaches this listener only to allPictureLabel; the back and confirm
        // buttons are bound to the base class listener in its onViewCreated.
        if (viewId == R.id.top_bar_all_picture) {
            toggleFolderPopup();
        } else if (viewId == R.id.top_bar_back) {
            getActivity().onBackPressed();
        } else if (viewId == R.id.top_bar_confirm) {
            onConfirmClicked();
        }
    }

    /**
     * 【fragment生命周期】创建时启动本地图片相册数据的加载。
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loader id 0 with no arguments; onCreateLoader ignores both.
        getLoaderManager().initLoader(0, null, this);
    }

    /**
     * 【fragment生命周期】视图创建后，初始化控件和事件监听。
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // super.onViewCreated must run first: it reads origin, which initViews and the selection
        // manager depend on, and binds the back and confirm buttons.
        initViews();
        setupListeners();
    }
}
