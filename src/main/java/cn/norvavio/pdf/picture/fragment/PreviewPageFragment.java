/*
 * Shows the pictures of a cached preview model in a swipeable pager, with crop, delete and rotate
 * buttons and a "current/total" page counter. onViewCreated looks the model up in
 * PreviewModelCache by the "preview_model" argument, prepares its edit items and hands them to the
 * adapter. onResume attaches the page listener, the adapter observer and the adapter as model
 * listener, and onPause detaches all three. Any call to exitPreview commits the model's edits
 * before the activity's back press leaves the screen.
 */
package cn.norvavio.pdf.picture.fragment;

import android.database.DataSetObserver;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import cn.norvavio.pdf.picture.R;
import cn.norvavio.pdf.picture.crop.PreviewModelCache;
import cn.norvavio.pdf.picture.data.PreviewModel;
import cn.norvavio.pdf.picture.databinding.PreviewBinding;
import cn.norvavio.pdf.picture.ui.PreviewPageAdapter;
import cn.norvavio.pdf.picture.ui.ScanViewPager;
import cn.norvavio.pdf.picture.ui.ZoomViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.gyf.immersionbar.ImmersionBar;

@Route(path = "/picture/PreviewPageFragment")
public class PreviewPageFragment extends BaseScannerFragment<PreviewBinding> implements View.OnClickListener {

    /**
     * Key read from the "preview_model" argument and used to fetch the shared model from
     * PreviewModelCache.
     */
    private String modelKey;
    private ZoomViewPager viewPager;

    private PreviewPageAdapter pageAdapter;
    private PreviewModel previewModel;
    /**
     * Only page selection matters here; it keeps the counter in step with swiping.
     */
    private ScanViewPager.OnPageChangeListener pageChangeListener = new ScanViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            updatePageIndicator();
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    /**
     * Refreshes the counter when the adapter's data changes, such as after a delete lowers the
     * page count.
     */
    private DataSetObserver adapterObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            updatePageIndicator();
        }

        @Override
        public void onInvalidated() {
        }
    };

    /**
     * Edits are committed first, so they are kept even when the fragment is no longer attached to
     * an activity.
     */
    private void exitPreview() {
        previewModel.commitEdits();

        if (getActivity() == null) return;
        getActivity().onBackPressed();
    }

    private void bindClickListeners() {
        getBinding().cropButton.setOnClickListener(this);
        getBinding().deleteButton.setOnClickListener(this);
        getBinding().rotateButton.setOnClickListener(this);
    }

    /**
     * The current page is also written back into this fragment's own arguments, so onViewCreated
     * restores that page if the view is created again.
     */
    private void openEditPicture() {
        Bundle bundle = new Bundle();

        String modelKey = getArguments().getString("preview_model");
        int currentItem = viewPager.getCurrentItem();
        getArguments().putInt("index", currentItem);
        bundle.putInt("index", currentItem);
        bundle.putString("preview_model", modelKey);

        navigateTo(EditPictureFragment.class, "/picture/EditPictureFragment", bundle);
    }

    /**
     * The counter is 1-based: item 0 of 3 shows "1/3". With an empty adapter the text is left
     * unchanged.
     */
    private void updatePageIndicator() {
        if (pageAdapter != null && pageAdapter.getCount() > 0) {
            String text = viewPager.getCurrentItem() + 1 + "/" + pageAdapter.getCount();
            getBinding().topNumText.setText(text);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pdf_picture_preview_layout;
    }

    @Override
    protected String getExitMessage() {
        return getResources().getString(R.string.pdf_picture_preview_dialog_message);
    }

    @Override
    protected View getBackView() {
        return getBinding().topCancelButton;
    }

    @Override
    protected View getConfirmView() {
        return getBinding().topDoneButton;
    }

    @Override
    protected boolean hasPendingChanges() {
        return previewModel.hasChanges();
    }

    @Override
    protected boolean showNavigationBar() {
        return false;
    }

    @Override
    protected void configImmersionBar(ImmersionBar immersionBar) {
        immersionBar.statusBarColor(R.color.pdf_picture_preview_page_bg_color);
        immersionBar.statusBarDarkFont(true, 1.0F);
        immersionBar.fitsSystemWindows(true);
    }

    /**
     * Only choice 2 commits and leaves; any other choice keeps the preview open.
     */
    @Override
    public void onExitChoice(int choice) {
        if (choice == 2) {
            exitPreview();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == getBinding().cropButton) {
            openEditPicture();
        } else if (v == getBinding().deleteButton) {
            // After removing the current page the screen stays while edit items remain; deleting
            // the only one leaves 0 and exits with a commit.
            previewModel.removeItem(viewPager.getCurrentItem());
            if (previewModel.getEditCount() > 0) {
                return;
            }

            exitPreview();
        } else if (v == getBinding().rotateButton) {
            int page = viewPager.getCurrentItem();
            pageAdapter.rotatePicture(page, 90);
        } else if (v == getBinding().topCancelButton) {
            // Clears the inherited interceptBack flag before exitPreview issues the back press.
            interceptBack = false;
            exitPreview();
        }
    }

    /**
     * Mirrors onResume so that no listener is attached while paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        pageAdapter.unregisterDataSetObserver(adapterObserver);
        previewModel.setListener(null);
        viewPager.setOnPageChangeListener(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        viewPager.setOnPageChangeListener(pageChangeListener);
        pageAdapter.registerDataSetObserver(adapterObserver);
        previewModel.setListener(pageAdapter);
    }

    /**
     * Order matters: edit items are prepared before they are read, and the adapter is set before
     * setCurrentItem so the index refers to its pages. The page listener is attached only in
     * onResume, so the counter is filled once by hand at the end.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        int index = getArguments().getInt("index", 0);
        modelKey = getArguments().getString("preview_model");

        pageAdapter = new PreviewPageAdapter(getActivity());
        previewModel = PreviewModelCache.getInstance().getModel(getActivity(), modelKey);
        previewModel.initEditItems();
        pageAdapter.setPictures(previewModel.getEditItems());

        viewPager = getBinding().viewPager;
        viewPager.setPageMargin(24);
        viewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        viewPager.setAdapter(pageAdapter);
        viewPager.setCurrentItem(index);
        bindClickListeners();
        updatePageIndicator();
    }
}
