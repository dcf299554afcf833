/*
 * Main screen hosting a two-page pager and a toolbar. BaseActivity's onPermissionsReady inflates
 * the layout and creates MainVM. onPermissionGranted then uses those fields to attach the pager
 * adapter, follow any forwarded route, wire listeners, configure promotion badges and report login
 * status, so the first callback must run before the second.
 */
package cn.norvavio.pdf.fillsign.main;

import android.annotation.SuppressLint;
import android.arch.lifecycle.ViewModelProviders;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;

import cn.norvavio.pdf.fillsign.R;
import cn.norvavio.pdf.fillsign.toolbar.RedDotToolbarHelper;
import cn.norvavio.pdf.fillsign.business.model.PdfFeatureModel;
import cn.norvavio.pdf.fillsign.databinding.MainBinding;
import cn.norvavio.pdf.share.analytics.AccountStats;
import cn.norvavio.pdf.share.cloudcontrol.CloudControl;
import cn.norvavio.pdf.share.ui.activity.BaseActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;

@Route(path = "/main/MainActivity")
public class MainActivity extends BaseActivity {

    private MainBinding binding;
    private MainVM viewModel;

    /**
     * Lets a caller ask, through the "operation_path" extra, for one more router destination to
     * open on top of this screen; an empty or missing extra does nothing.
     */
    private void handleOperationPath() {
        String callerPath = getIntent().getStringExtra("operation_path");
        if (!TextUtils.isEmpty(callerPath)) {
            ARouter.getInstance().build(callerPath).navigation(this);
        }
    }

    /**
     * Feature flags from CloudControl decide which of the three promotion entries the toolbar
     * helper enables before it is bound to the toolbar.
     */
    private void setupPromotion() {
        PdfFeatureModel model = CloudControl.getInstance().getFirebaseObject(PdfFeatureModel.class);
        RedDotToolbarHelper.Builder builder = new RedDotToolbarHelper.Builder(this);
        builder.setWpsPdfEnabled(model.getWpsPdf());
        builder.setPdfConverterEnabled(model.getPdfConverter());
        builder.setPdfEditEnabled(model.getPdfEditor());
        builder.build().bindToolbar(binding.toolbar);
    }

    private void setupListeners() {
        binding.pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Page changes and view-model navigations write different markers, 2 and 4, under
                // "current_page_form" in this activity's own intent, and each overwrites the
                // other.
                getIntent().putExtra("current_page_form", 2);
                // The search icon shows only on page 0, the first page of MainPagerAdapter.
                binding.toolbar.setSearchIconVisibility(position == 0);
            }
        });

        viewModel.getNavigateEvent().observe(this, input -> {
            getIntent().putExtra("current_page_form", 4);
        });

    }

    @Override
    protected void onPermissionGranted() {
        binding.pager.setAdapter(new MainPagerAdapter(getSupportFragmentManager()));
        handleOperationPath();
        setupListeners();
        setupPromotion();

        AccountStats.getInstance().reportLoginStatus();
    }

    @Override
    protected void onPermissionsReady() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_main);
        binding.toolbar.setLeftButtonClickEnabled(false);
        viewModel = ViewModelProviders.of(this).get(MainVM.class);
        binding.setVm(viewModel);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(R.color.white);
    }

    /**
     * Saves nothing and skips super, so no instance state, fragment state included, is written to
     * the bundle.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }
}
