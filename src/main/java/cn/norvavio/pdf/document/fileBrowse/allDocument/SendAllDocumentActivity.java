/*
 * Hosts AllDocumentFragment, which it gets from the router with the converter suffix and method
 * read from this activity's intent. onCreate places the fragment in the frame layout.
 * onPermissionsReady sets the content view: the title bar's right button opens search with the
 * same suffix, method and choose-mode flag, and the left button finishes the activity.
 */
package cn.norvavio.pdf.document.fileBrowse.allDocument;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;

import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.document.binding.ActivitySendDocumentBinding;
import cn.norvavio.pdf.share.preference.PreferenceStore;
import cn.norvavio.pdf.share.ui.activity.BaseActivity;
import cn.norvavio.pdf.share.util.AppFlavorUtil;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;

@Route(path = "/document/all/activity")
public class SendAllDocumentActivity extends BaseActivity {

    private ActivitySendDocumentBinding binding;

    private String getConvertMethod() {
        return getIntent().getStringExtra("_converter_method");
    }

    /**
     * Without the extra, the fill-sign flavour defaults to 4 and other flavours to 0. This value
     * always reaches the fragment as an argument, so the fragment's own default of 4 applies only
     * when the fragment is opened some other way.
     */
    private int getFileSuffix() {
        return getIntent().getIntExtra("_converter_file_suffix",
                AppFlavorUtil.isFillSign(this) ? 4 : 0);
    }

    private void openAllDocumentFragment() {
        // ARouter's navigation returns the routed fragment instance, or null, in which case
        // nothing is placed.
        AllDocumentFragment allDocumentFragment = (AllDocumentFragment) ARouter.getInstance()
                .build("/document/AllDocumentFragment")
                .withInt("_converter_file_suffix", getFileSuffix())
                .withString("_converter_method", getConvertMethod())
                .navigation();
        if (allDocumentFragment != null) {
            replaceFragment(R.id.send_document_frame_layout, allDocumentFragment);
        }
    }

    @Override
    protected void onPermissionsReady() {
        boolean chooseMode = getIntent().getBooleanExtra("all_document_choose_mode", false);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_send_document_layout);
        binding.titleBar.setOnRightButtonOneClickListener(view -> {
            ARouter.getInstance().build("/document/search/activity")
                    .withInt("_converter_file_suffix", getFileSuffix())
                    .withString("_converter_method", getConvertMethod())
                    .withBoolean("all_document_choose_mode", chooseMode)
                    .navigation(view.getContext());
        });
        binding.titleBar.setOnLeftButtonClickListener(view -> {
            finish();
        });
        // Stores the same page_from_key value that AllDocumentFragment.onUserVisible stores.
        PreferenceStore.putInt("page_from_key", 22343);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        openAllDocumentFragment();
    }

    /**
     * Left empty; the layout and title bar are set up in onPermissionsReady.
     */
    @Override
    protected void onPermissionGranted() {

    }
}
