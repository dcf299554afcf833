/*
 * Feedback form screen: the user picks one problem type from a two-column grid, types a
 * description and submits it by mail through FeedbackProblemVM. selectedItem mirrors the adapter's
 * single selection and is handed to the VM on submit, close and back, while the VM reads the typed
 * text from its own inputText field. When the mail app returns for REQUEST_CODE, the screen
 * reports the send and finishes.
 */
package cn.norvavio.pdf.user.feedbackproblem;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.support.v7.widget.GridLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.view.View;

import cn.norvavio.pdf.share.ShareApplication;
import cn.norvavio.pdf.share.adapter.BaseRecyclerAdapter;
import cn.norvavio.pdf.share.analytics.ShareEventReporter;
import cn.norvavio.pdf.share.ui.activity.BaseActivity;
import cn.norvavio.pdf.share.util.AppFlavorUtil;
import cn.norvavio.pdf.user.R;
import cn.norvavio.pdf.user.binding.FeedbackProblemBinding;
import cn.norvavio.pdf.user.feedbackproblem.adapter.SingleSelectionAdapter;

import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * 问题反馈界面
 */
@Route(path = "/user/AboutFeedBackProblemActivity")
public class AboutFeedBackProblemActivity extends BaseActivity implements BaseRecyclerAdapter.ItemClickListener {

    /**
     * Passed to startActivityForResult by FeedbackProblemVM when it opens the mail app.
     */
    static final int REQUEST_CODE = 1999;
    private FeedbackProblemBinding binding;
    private FeedbackProblemVM viewModel;
    private SingleSelectionAdapter adapter;
    private String selectedItem;
    private String initialItem;

    @Override
    protected void onPermissionGranted() {
        // An optional extra preselects a problem type; without it the form starts with nothing
        // selected.
        initialItem = getIntent().getStringExtra("about_feed_back_item_text_key");
        this.viewModel = new FeedbackProblemVM(this);
        // binding must already be set by onPermissionsReady, since every setup step below
        // dereferences it.
        this.binding.setViewModel(viewModel);
        setupRecyclerView();
        setupInputCounter();
        setupActionButtons();
        setupContactButtons();
    }

    @Override
    protected void onPermissionsReady() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_home_about_back_problem);
    }

    private void setupInputCounter() {
        // The counter shows the current character count over 300 and updates on every text change,
        // e.g. 42 typed characters show "42/300".
        viewModel.counterText.set("0/300");
        binding.contentEdit.setMovementMethod(ScrollingMovementMethod.getInstance());
        binding.contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int len = s.length();
                AboutFeedBackProblemActivity.this.viewModel.counterText.set(len + "/300");
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    private void setupContactButtons() {
        if (AppFlavorUtil.isEditor(ShareApplication.getInstance())) {
            // Only the editor flavor wires these views: the submit button sends the feedback, and
            // the two text views open their own text as an address.
            binding.submitButton.setOnClickListener(view -> viewModel.submitFeedback(selectedItem));
            binding.hintView.setOnClickListener(v -> openUrl(binding.hintView.getText().toString()));
            binding.countView.setOnClickListener(v -> openUrl(binding.countView.getText().toString()));
        }
    }

    private void setupActionButtons() {
        // The subtitle view acts as a submit button in every flavor, and the close icon goes
        // through the same discard check as back.
        binding.subtitleView.setOnClickListener(view -> viewModel.submitFeedback(selectedItem));
        binding.closeIcon.setOnClickListener(v -> viewModel.onCloseRequested(selectedItem));
    }

    private void setupRecyclerView() {
        binding.problemList.setLayoutManager(new GridLayoutManager(this, 2));
        binding.problemList.setHasFixedSize(false);
        binding.problemList.setNestedScrollingEnabled(false);
        adapter = new SingleSelectionAdapter(this);
        adapter.getItems().addAll(viewModel.getFeedbackTypes(this));
        // Selection is cleared before any preselection, so only the initial item, if given, starts
        // selected.
        adapter.clearSelection();
        if (!TextUtils.isEmpty(initialItem)) {
            adapter.selectItem(initialItem);
            selectedItem = initialItem;
        }
        binding.problemList.setAdapter(adapter);
        adapter.setItemClickListener(this);
    }

    private void openUrl(String address) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri content_url = Uri.parse(address);
        intent.setData(content_url);
        startActivity(intent);
    }

    @Override
    public void onItemClick(Object item, View view, int position) {
        // Keeps the field and the adapter's highlight in step; submit and close read the field,
        // not the adapter.
        selectedItem = (String) item;
        adapter.selectItem(selectedItem);
    }

    @Override
    public void onItemLongClick(Object item, View view, int position) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code counts, so coming back from the mail app, sent or not, finishes this
        // screen.
        if (requestCode == REQUEST_CODE) {
            ShareEventReporter.getInstance().trackUserCenterSimple(20);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back never closes the screen directly: it finishes only when
        // type and text are both empty, otherwise a discard dialog asks first.
        viewModel.onCloseRequested(selectedItem);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ShareEventReporter.getInstance().trackHomePageEntry(this, 22367);
    }
}
