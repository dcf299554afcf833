/*
 * Lets the user pick up to three labels as a filter in a bottom sheet and returns them to the
 * caller. start opens the empty-label sheet instead when no label exists; otherwise it routes here
 * with the current selection as the select_labels extra, and onCreate finishes at once if that
 * extra is missing. contentLayout binds the view model and measures the content panel. Each
 * onResume rebuilds one checkable chip per stored tag inside LabelLayoutView. Checkbox changes add
 * or remove names in the list returned for select_labels, and finish sends the intent back, with
 * RESULT_OK only after the OK button.
 */
package cn.norvavio.pdf.document.label.labelFilter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.databinding.DataBindingUtil;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.alibaba.android.arouter.launcher.ARouter;

import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.document.binding.LabelFilterBindingBase;
import cn.norvavio.pdf.document.label.LabelManager;
import cn.norvavio.pdf.document.label.labelEmpty.LabelEmptyActivity;
import cn.norvavio.pdf.share.common.SafeClickListener;
import cn.norvavio.pdf.share.database.label.LabelTagItem;
import cn.norvavio.pdf.share.database.settings.TemporarySettings;
import cn.norvavio.pdf.share.ui.activity.BaseBottomSheetActivity;
import cn.norvavio.pdf.share.util.DisplayUtils;

import com.alibaba.android.arouter.facade.annotation.Route;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/label/filter/activity")
public class LabelFilterActivity
        extends BaseBottomSheetActivity implements CompoundButton.OnCheckedChangeListener {
    private LabelFilterVM viewModel;
    private LabelLayoutView labelLayout;

    /**
     * The measured height of the content panel, set in contentLayout and -1 until then; onSlide
     * scales it by the slide offset.
     */
    private int contentHeight = -1;
    /**
     * Set only by the OK button. finish reads it to choose RESULT_OK, so hiding the sheet any
     * other way returns RESULT_CANCELED.
     */
    private boolean confirmed = false;

    /**
     * Copy of the incoming selection.
     */
    private List<String> selectedLabels = new ArrayList<>();

    @SuppressLint("ResourceType")
    private void getPeekHeight() {

        // Reads the tags through LabelManager. The callback clears the layout first, so repeated
        // calls on each resume replace the chips rather than duplicate them.
        LabelManager.listTags(this, null,
                labelTagItems -> {
                    labelLayout.removeAllViews();

                    for (LabelTagItem labelTagItem : labelTagItems) {
                        CheckBox checkBox = new CheckBox(this);
                        checkBox.setPadding(
                                DisplayUtils.dpToPxInt(this, 14),
                                DisplayUtils.dpToPxInt(this, 6),
                                DisplayUtils.dpToPxInt(this, 14),
                                DisplayUtils.dpToPxInt(this, 6));
                        checkBox.setBackgroundResource(R.drawable.pdf_label_filter_bg_selector);
                        // An empty ColorDrawable hides the checkbox mark, so only the selector
                        // background shows the checked state.
                        checkBox.setButtonDrawable(new ColorDrawable());
                        checkBox.setGravity(Gravity.CENTER);

                        checkBox.setTextColor(this.getResources().getColorStateList(
                                R.drawable.pdf_label_filter_item_bg));
                        // The size is given in pixels converted from 14dp, so the user's font
                        // scale does not change it.
                        checkBox.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                DisplayUtils.dpToPxInt(this, 14));
                        checkBox.setText(labelTagItem.getName());
                        // The tag carries the label name that onCheckedChanged adds to or removes
                        // from the selection.
                        checkBox.setTag(labelTagItem.getName());

                        // MarginLayoutParams are needed because LabelLayoutView casts every
                        // child's params to that type when measuring and laying out.
                        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                        );
                        lp.leftMargin = DisplayUtils.dpToPxInt(this, 6);
                        lp.rightMargin = DisplayUtils.dpToPxInt(this, 6);
                        lp.topMargin = DisplayUtils.dpToPxInt(this, 8);
                        lp.bottomMargin = DisplayUtils.dpToPxInt(this, 8);
                        lp.height = DisplayUtils.dpToPxInt(this, 30);
                        labelLayout.addView(checkBox, lp);

                        // Chips already in the incoming selection start checked. The listener is
                        // attached after setChecked, so this preset does not add the name to the
                        // list a second time.
                        List<String> currentLabels = getIntent().getStringArrayListExtra("select_labels");
                        if (currentLabels != null && currentLabels.contains(labelTagItem.getName())) {
                            checkBox.setChecked(true);
                        }

                        checkBox.setOnCheckedChangeListener(this);
                    }

                });

    }

    public static void start(Activity context,
                             @Nullable ArrayList<String> labels,
                             int requestCode) {

        // A null selection becomes an empty list, so the route always carries select_labels, which
        // onCreate requires.
        labels = labels == null ? new ArrayList<>() : labels;
        // When no label exists yet, LabelEmptyActivity is started instead, without requestCode.
        if (TemporarySettings.isLabelEmpty(context)) {
            LabelEmptyActivity.start(context, null);
        } else {
            ARouter.getInstance().build("/label/filter/activity")
                    .withTransition(R.anim.activity_bottom_enter,
                            -1)
                    .withStringArrayList("select_labels", labels)
                    .navigation(context, requestCode);
        }
    }

    @Override
    protected int getContentLayoutRes() {
        return R.layout.activity_label_filter;
    }

    @Override
    protected int getFloatingLayoutRes() {
        return R.layout.activity_label_filter_bottom_layout;
    }

    @Override
    protected void onContentReady(View mFloatingView) {
        mFloatingView.findViewById(R.id.ok).setOnClickListener(view -> {
            confirmed = true;
            // Marks the choice as confirmed before hiding, so finish reports RESULT_OK.
            setStateAndMaybeClose(BottomSheetBehavior.STATE_HIDDEN, true);
        });
    }

    @Override
    protected void onSlide(@NonNull View bottomSheet, float slideOffset) {
        super.onSlide(bottomSheet, slideOffset);
        // Negative offsets come from the range between collapsed and hidden, so only 0..1 is
        // passed on. For example, an offset of 0.5 with a 400 px panel gives translationY 200.
        if (slideOffset >= 0 && slideOffset <= 1) {
            viewModel.slideOffset.set(slideOffset);
            viewModel.translationY.set((int) (contentHeight * slideOffset));
        }
    }

    @Override
    protected void contentLayout(View mContent) {
        LabelFilterBindingBase binding =
                DataBindingUtil.bind(mContent);
        viewModel = new LabelFilterVM(getApplication());

        binding.setViewModel(viewModel);
        // measure(0, 0) uses UNSPECIFIED specs, so the panel reports its natural height without a
        // parent constraint; contentHeight is read from it below.
        binding.contentPanel.measure(0, 0);

        binding.maskView.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                // BottomSheet 收起后，不再响应点击事件
                int bottomSheetState = getBottomSheetState();
                if (bottomSheetState != BottomSheetBehavior.STATE_COLLAPSED) {
                    // Any other state, such as expanded or dragging, hides the sheet with the
                    // close flag set and leaves confirmed false, so the result is RESULT_CANCELED.
                    setStateAndMaybeClose(BottomSheetBehavior.STATE_HIDDEN, true);
                }
            }
        });
        contentHeight = binding.contentPanel.getMeasuredHeight();

        labelLayout = binding.list;
    }


    @Override
    public void finish() {
        // The intent, whose selection list onCheckedChanged has edited, is returned with either
        // result code.
        setResult(confirmed ? Activity.RESULT_OK : Activity.RESULT_CANCELED, getIntent());
        super.finish();
    }


    @Override
    public void onCheckedChanged(CompoundButton checkBox, boolean checked) {

        // Three labels is the limit. A fourth check is undone at once, and that setChecked(false)
        // call re-enters this method with checked false and tries to remove a name that was never
        // added, which leaves the list unchanged.
        ArrayList<String> labels = getIntent().getStringArrayListExtra("select_labels");
        if (checked) {
            if (labels.size()<3) {
                labels.add(checkBox.getTag().toString());
            } else {
                checkBox.setChecked(false);
            }
        } else {
            labels.remove(checkBox.getTag().toString());
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without a select_labels extra the screen finishes immediately, because the chips and
        // onCheckedChanged both read that list.
        if (getIntent() != null && getIntent().getStringArrayListExtra("select_labels") != null) {
            selectedLabels.clear();
            selectedLabels.addAll(getIntent().getStringArrayListExtra("select_labels"));
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        viewModel = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The chips are rebuilt on every resume, so tags changed elsewhere appear when the user
        // returns.
        getPeekHeight();
    }
}
