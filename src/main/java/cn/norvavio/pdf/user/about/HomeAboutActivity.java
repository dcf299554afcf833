/*
 * Base screen for an about page: subclasses supply the app name, icon, version text and two more
 * strings, and this class inflates the layout, binds a HomeAboutVM and copies those values into
 * it. The layout is set in onPermissionsReady and everything else in onPermissionGranted, so the
 * first must run before the second or binding is still null.
 */
package cn.norvavio.pdf.user.about;

import android.databinding.DataBindingUtil;
import android.view.View;

import cn.norvavio.pdf.share.analytics.ShareEventReporter;
import cn.norvavio.pdf.share.ui.activity.BaseActivity;
import cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar;
import cn.norvavio.pdf.user.R;
import cn.norvavio.pdf.user.about.viewmodel.HomeAboutVM;
import cn.norvavio.pdf.user.binding.HomeAboutBinding;

public abstract class HomeAboutActivity extends BaseActivity {

    protected HomeAboutBinding binding;

    protected HomeAboutVM viewModel;

    @Override
    protected void onResume() {
        super.onResume();
        // Reports entry to this page with a fixed page id on every resume, not only the first.
        ShareEventReporter.getInstance().trackHomePageEntry(this, 22369);
    }

    @Override
    protected void onPermissionsReady() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_home_about);
    }

    @Override
    protected void onPermissionGranted() {
        viewModel = new HomeAboutVM(this);
        binding.setViewModel(viewModel);

        binding.titleBar.setOnLeftButtonClickListener(new KSToolbar.OnToolbarClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        viewModel.title.set(getAppName());
        viewModel.version.set(getVersionText());
        binding.appIcon.setImageResource(getIconResId());
        // The subtitle and footer strings are stored as the VM's license and open-source
        // addresses, which its click handlers pass to Uri.parse and open.
        viewModel.licenseUrl.set(getSubtitle());
        viewModel.openSourceUrl.set(getFooterText());
    }

    abstract public String getAppName();

    abstract public int getIconResId();

    abstract public String getSubtitle();

    abstract public String getFooterText();

    abstract public String getVersionText();
}
