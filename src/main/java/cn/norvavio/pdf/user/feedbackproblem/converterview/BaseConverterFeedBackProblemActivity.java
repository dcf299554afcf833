/*
 * Drives the feedback screen. It inflates the data-bound layout, builds the view model, fills a
 * two-column list of problem types and keeps a character counter for the text box.
 * onPermissionsReady must run before onPermissionGranted, because the latter uses binding. Tapping
 * an option records it in selectedProblem, updates isFileProblem and moves the highlight.
 * Subclasses add their own views in initSubViews.
 */
package cn.norvavio.pdf.user.feedbackproblem.converterview;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.WindowManager;

import cn.norvavio.pdf.share.adapter.BaseRecyclerAdapter;
import cn.norvavio.pdf.share.ShareApplication;
import cn.norvavio.pdf.share.guide.GuideFactory;
import cn.norvavio.pdf.share.guide.option.GuideOptions;
import cn.norvavio.pdf.share.ui.activity.BaseActivity;
import cn.norvavio.pdf.share.ui.guide.core.GuideOverlay;
import cn.norvavio.pdf.user.R;
import cn.norvavio.pdf.user.binding.ConverterFeedbackBinding;
import cn.norvavio.pdf.user.feedbackproblem.adapter.SingleSelectionAdapter;

/**
 * 意见反馈页面
 */
public abstract class BaseConverterFeedBackProblemActivity extends
        BaseActivity implements BaseRecyclerAdapter.ItemClickListener {
    protected ConverterFeedbackBinding binding;
    protected ConverterFeedBackProblemVm viewModel;

    private SingleSelectionAdapter problemAdapter;
    protected String selectedProblem;
    private String initialProblem;

    @Override
    protected void onPermissionGranted() {
        Intent intent = getIntent();
        // May be null or empty, in which case no option is preselected.
        initialProblem = intent.getStringExtra("about_feed_back_item_text_key");
        // The model must exist before setupProblemList and setupTextCounter, because both read it.
        // setViewModel lets the layout observe its fields.
        viewModel = new ConverterFeedBackProblemVm(this);
        binding.setViewModel(viewModel);
        setupProblemList();
        initSubViews();
        setupTextCounter();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pans the window instead of resizing it when the soft keyboard opens.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    protected void onPermissionsReady() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_base_user_about_back_problem);
        getIntent().getBooleanExtra("converter_background_key", false);
        // The toolbar's fourth right button opens the feedback guide.
        binding.toolbar.setOnRightButtonFourClickListener(view-> showFeedbackGuide());
    }

    public abstract void initSubViews();

    @Override
    public void onItemClick(Object item, View view, int position) {
        // Items are the option strings. Choosing one of the three converter problems sets
        // isFileProblem, which shows the error-file frame.
        String value = (String) item;
        selectedProblem = value;
        viewModel.isFileProblem.set(viewModel.isConverterProblem(value));
        // Rewrites the selection map and redraws the list, so only the tapped option stays
        // highlighted.
        problemAdapter.selectItem(selectedProblem);
    }

    @Override
    public void onItemLongClick(Object item, View view, int position) {

    }

    private void setupTextCounter() {
        // The counter starts at "0/300" and follows every edit; for example, typing 12 characters
        // shows "12/300". The 300 is only displayed, and this watcher does not limit input.
        viewModel.wordCount.set("0/300");
        binding.contentEdit.setMovementMethod(ScrollingMovementMethod.getInstance());
        binding.contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // s holds the whole text after the change, so its length is the total count, not
                // the size of the edit.
                int editable = s.length();
                viewModel.wordCount.set(editable + "/300");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void setupProblemList() {
        binding.problemList.setLayoutManager(new GridLayoutManager(this, 2));
        binding.problemList.setHasFixedSize(false);
        binding.problemList.setNestedScrollingEnabled(false);
        problemAdapter = new SingleSelectionAdapter(this);
        // The option set depends on the running package name. The converter app gets the converter
        // problems and any other package gets the function problems; both lists end with the same
        // "other" entry.
        if(TextUtils.equals("com.kmo.pdf.converter", ShareApplication.getInstance().getPackageName())) {
            problemAdapter.getItems().addAll(viewModel.getConverterProblems(this));
        }else{
            problemAdapter.getItems().addAll(viewModel.getFunctionProblems(this));
        }
        // Gives every option a false entry so bindItem's lookup never misses. No redraw is needed
        // because the adapter is not attached yet.
        problemAdapter.clearSelection();
        // selectedProblem takes the intent value even if it matches no option, but only a matching
        // option is highlighted.
        if (!TextUtils.isEmpty(initialProblem)) {
            problemAdapter.selectItem(initialProblem);
            selectedProblem = initialProblem;
        }
        binding.problemList.setAdapter(problemAdapter);
        problemAdapter.setItemClickListener(this);
    }

    private void showFeedbackGuide() {
        // The guide is labelled, forced to show on every tap, drawn over a fully transparent
        // colour and built from the feedback guide layout.
        GuideOverlay guideOverlay = GuideFactory.create(this);
        guideOverlay.setLabel("converter_feedback_key");
        guideOverlay.setAlwaysShow(true);
        GuideOptions options = GuideOptions.create();
        options.setColor(Color.parseColor("#00ffffff"));
        options.setLayout(R.layout.pdf_converter_feedback_guide_view, new int[0]);
        guideOverlay.addOptions(options);
        guideOverlay.show();
    }
}
