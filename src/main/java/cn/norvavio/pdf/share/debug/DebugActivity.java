/*
 * Debug screen that is reached only through its ARouter route and is kept out of release builds.
 * launch logs the three DebugConfig flags, then returns early when RELEASE is set, otherwise
 * navigating to the route. onCreate repeats the RELEASE check so that a direct route navigation
 * also closes at once. The layout is not inflated in onCreate; it is bound in onPermissionsReady,
 * which wires the toolbar's left button to finish and attaches a new DebugVM built on the
 * Application.
 */
package cn.norvavio.pdf.share.debug;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import base.lib.core.DebugConfig;
import app.io.AppLog;

import cn.norvavio.pdf.share.R;
import cn.norvavio.pdf.share.binding.AbstractDebugBinding;
import cn.norvavio.pdf.share.ui.activity.BaseActivity;
import cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar.OnToolbarClickListener;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;

@Route(path = "/share/debugActivity")
public final class DebugActivity extends BaseActivity {


  protected final static String TAG = DebugActivity.class.getSimpleName();

  /**
   * 非正式版时打开调试页面
   * @param context 用于跳转的上下文
   */
  public static void launch(Context context) {
    AppLog.debug(TAG, "DEBUG: " + DebugConfig.DEBUG);
    AppLog.debug(TAG, "RELEASE_TEST: " + DebugConfig.RELEASE_TEST);
    AppLog.debug(TAG, "RELEASE: " + DebugConfig.RELEASE);

    if (DebugConfig.RELEASE) {
      return;
    }

    // This path must match the @Route annotation on this class or navigation finds no target.
    ARouter.getInstance().build("/share/debugActivity").navigation(context);
  }

  public static void start(Context context) {
    launch(context);
  }

  @Override
  protected void onPermissionGranted() {

  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (DebugConfig.RELEASE) {
      finish();
    }
  }

  @Override
  protected void onPermissionsReady() {
    final AbstractDebugBinding binding = DataBindingUtil.setContentView(this, R.layout.pdf_activity_debug_layout);
    binding.toolbar.setOnLeftButtonClickListener(new OnToolbarClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });
    // DebugVM gets the Application rather than the activity, so its controllers read and write
    // settings through the application context.
    binding.setDebugVm(new DebugVM(this.getApplication()));
  }
}
