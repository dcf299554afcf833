/*
 * Bottom-sheet screen for choosing which labels are attached to one file, whose path arrives as an
 * intent extra together with a "_from" source string. contentLayout binds the list and creates
 * LabelManagementVM, and the view model's shouldDismiss flag closes the sheet. onSlide turns the
 * sheet's slide offset into header and list margins. The peek height starts at a third of the
 * screen and grows to two thirds once the async tag query in onCreate finds more than one tag.
 * onDestroy releases the view model and clears the field.
 */
package cn.norvavio.pdf.document.label.labelManagement;

import android.content.Context;
import android.content.res.Configuration;
import android.databinding.DataBindingUtil;
import android.databinding.Observable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import app.io.AppLog;

import com.alibaba.android.arouter.launcher.ARouter;

import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.document.binding.LabelManagementBaseBinding;
import cn.norvavio.pdf.document.binding.LabelManagementBottomBinding;
import cn.norvavio.pdf.document.label.labelEmpty.LabelEmptyActivity;
import cn.norvavio.pdf.share.common.SafeClickListener;
import cn.norvavio.pdf.share.database.AsyncQueryTask;
import cn.norvavio.pdf.share.database.SettingsStore;
import cn.norvavio.pdf.share.database.label.LabelTagItem;
import cn.norvavio.pdf.share.database.settings.TemporarySettings;
import cn.norvavio.pdf.share.ui.activity.BaseBottomSheetActivity;

import com.alibaba.android.arouter.facade.annotation.Route;

import java.util.List;

@Route(path = "/label/management/activity")
public class LabelManagementActivity extends BaseBottomSheetActivity {
    /**
     * These stay at -1 until measurement; headerHeight is set in contentLayout, bottomLayoutHeight
     * in onContentReady, and peekHeight in contentLayout or in the onCreate query result.
     */
    private int headerHeight = -1;
    private int peekHeight = -1;
    private int bottomLayoutHeight = -1;

    private LabelManagementVM viewModel;

    @Override
    public int getContentLayoutRes() {
        return R.layout.activity_label_management_layout;
    }

    /**
     * When TemporarySettings reports no labels, the empty-label screen opens instead; otherwise
     * this sheet is opened with the "path" and "_from" extras that onCreate and contentLayout
     * read.
     */
    public static void start(Context context, @NonNull final String path, String source) {
        if (TemporarySettings.isLabelEmpty(context)) {
            LabelEmptyActivity.start(context, path);
        } else {
            ARouter.getInstance().build("/label/management/activity")
                    .withTransition(R.anim.activity_bottom_enter, -1)
                    .withString("path", path)
                    .withString("_from", source)
                    .navigation(context);
        }
    }

    private View recyclerView;

    @Override
    protected int getFloatingLayoutRes() {
        return R.layout.activity_label_management_bottom_layout;
    }

    @Override
    protected int getPortraitPeekHeight() {
        // The base class reads this value; on a 1920-pixel-tall screen it is 640, or 1280 after
        // onCreate finds more than one tag.
        return peekHeight;
    }

    @Override
    protected void onContentReady(View floatingView) {
        final LabelManagementBottomBinding binding
                = DataBindingUtil.bind(floatingView);
        binding.setViewModel(viewModel);
        // This is the floating bottom bar's height, which onSlide scales into the list's bottom
        // margin.
        bottomLayoutHeight = binding.getRoot().getMeasuredHeight();
    }

    @Override
    protected void onSlide(@NonNull View bottomSheet, float slideOffset) {
        super.onSlide(bottomSheet, slideOffset);
        // Offsets outside 0..1, such as the negative values reported while the sheet is hiding,
        // leave the header and margins untouched.
        if (!(slideOffset >= 0 && slideOffset <= 1)) {
            return;
        }

        viewModel.slideOffset.set(slideOffset);
        // For a 120-pixel header, a 200-pixel bottom bar and offset 0.5, the header offset becomes
        // 60 and the list's bottom margin 60 + 100 = 160.
        float buttonHeight = (headerHeight * slideOffset);
        viewModel.headerOffset.set((int) buttonHeight);
        ViewGroup.MarginLayoutParams layoutParams =
                (ViewGroup.MarginLayoutParams) recyclerView.getLayoutParams();
        layoutParams.bottomMargin = (int) (buttonHeight + bottomLayoutHeight * slideOffset);
        recyclerView.setLayoutParams(layoutParams);
    }

    @Override
    public void contentLayout(View view) {
        LabelManagementBaseBinding binding = DataBindingUtil.bind(view);
        String path = getIntent().getStringExtra("path");
        LabelManagementVM.LabelManagementAdapter adapter
                = new LabelManagementVM.LabelManagementAdapter(this, binding.recyclerView);
        // An existing view model is kept, so a second contentLayout call reuses its loaded state;
        // only the new adapter instance differs.
        if (viewModel == null) {
            viewModel = new LabelManagementVM(getApplication(), adapter, path, getIntent()
                    .getStringExtra("_from"));
        }
        viewModel.shouldDismiss.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                // The callback removes itself on its first notification, so it reacts to only one
                // change of shouldDismiss, and it closes the sheet only if that change set the
                // flag to true.
                viewModel.shouldDismiss.removeOnPropertyChangedCallback(this);
                if (viewModel.shouldDismiss.get()) {
                    LabelManagementActivity.this.setStateAndMaybeClose(BottomSheetBehavior.STATE_HIDDEN, true);
                }
            }
        });
        binding.contentLayout.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                // A tap on the content area closes the sheet unless the sheet is collapsed.
                if (LabelManagementActivity.this.getBottomSheetState() != BottomSheetBehavior.STATE_COLLAPSED) {
                    LabelManagementActivity.this.setStateAndMaybeClose(BottomSheetBehavior.STATE_HIDDEN, true);
                }
            }
        });

        recyclerView = binding.recyclerView;
        // Measuring with a zero (unspecified) spec gives the header its wrap-content height before
        // layout, which onSlide needs for its header offset.
        binding.frameContainer.measure(0, 0);
        headerHeight = binding.frameContainer.getMeasuredHeight();
        binding.setViewModel(viewModel);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(LabelManagementActivity.this));
        binding.recyclerView.setAdapter(adapter);

        // This default is applied only if no height has been set yet, so a two-thirds value
        // already set by the onCreate query is not overwritten.
        if (peekHeight < 0) {
            peekHeight = getResources().getDisplayMetrics().heightPixels / 3;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateWidth(newConfig);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no path to label, the error is logged and the sheet is hidden and closed at once.
        if (!getIntent().hasExtra("path")) {
            AppLog.error("LabelManagementActivity", "file path is null");
            setStateAndMaybeClose(BottomSheetBehavior.STATE_HIDDEN, true);
        }
        SettingsStore.getInstance(this)
                .requestCallback(new AsyncQueryTask<List<LabelTagItem>>() {
                    @Override
                    public List<LabelTagItem> query(SettingsStore store) {
                        return store.getLabelTagItemDao()
                                .queryBuilder().list();
                    }

                    @Override
                    public void onResult(SettingsStore store, List<LabelTagItem> list) {
                        // The division runs before the multiplication: on a 1920-pixel screen this
                        // is 1920 / 3 * 2 = 1280.
                        if (list != null && list.size() > 1) {
                            peekHeight = getResources().getDisplayMetrics().heightPixels / 3 * 2;
                            refreshPeekHeight();
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The view model drops its adapter here, and the field is nulled so the activity no longer
        // holds the view model.
        viewModel.release();
        viewModel = null;
    }
}
