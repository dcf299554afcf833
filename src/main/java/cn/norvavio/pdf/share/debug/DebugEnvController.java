/*
 * Backs two debug settings stored in TemporarySettings, convert authentication and server
 * environment, with observable status texts and click handlers for data binding. Both texts are
 * filled once by the constructor and refreshed after each change. Picking a different server
 * environment saves it and relaunches the app in a new process.
 */
package cn.norvavio.pdf.share.debug;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.ObservableField;
import android.view.View;

import cn.norvavio.pdf.share.database.settings.TemporarySettings;
import cn.norvavio.pdf.share.ui.dialog.PDFDialogBuilder;

import com.alibaba.android.arouter.launcher.ARouter;

public final class DebugEnvController {

  public ObservableField<String> authStatusText = new ObservableField<>();
  public ObservableField<String> serverEnvText = new ObservableField<>();
  private final DebugVM debugVM;

  protected DebugEnvController(DebugVM debugVM) {
    this.debugVM = debugVM;
    refreshStatus();
  }

  private void refreshStatus() {
    updateAuthStatusText(debugVM.getApplication());
    updateServerEnvText(debugVM.getApplication());
  }

  /**
   * Online is checked after preview, so if both report true the text says online; if neither does
   * it falls back to the test environment.
   */
  private void updateServerEnvText(Context context) {
    String envText = "测试环境";
    if (TemporarySettings.isPreviewNetwork(context)) {
      envText = "预发环境";
    }
    if (TemporarySettings.isOnlineNetwork(context)) {
      envText = "线上环境";
    }
    serverEnvText.set("设置服务器地址,当前环境： " + envText);
  }

  private void updateAuthStatusText(Context context) {
    authStatusText.set("转换是否需要鉴权，当前状态： " + (TemporarySettings.isConvertAuthEnabled(context) ? "打开" : "关闭"));
  }

  /**
   * Reads the stored flag, writes its inverse, then rebuilds the text from the stored value rather
   * than the local toggle.
   */
  public void onAuthToggleClick(View v) {
    TemporarySettings.setConvertAuthEnabled(v.getContext(), !TemporarySettings.isConvertAuthEnabled(v.getContext()));
    updateAuthStatusText(v.getContext());
  }

  public void onSettingsClick(View v) {
    ARouter.getInstance().build("/document/setting/activity").navigation(v.getContext());
  }

  public void onServerEnvClick(final View v) {
    // Index follows the dialog's item order: 0 test, 1 preview, 2 online; for example a stored
    // preview setting preselects item 1, and online wins over preview as in updateServerEnvText.
    int defaultIndex = 0;
    if (TemporarySettings.isPreviewNetwork(v.getContext())) {
      defaultIndex = 1;
    }
    if (TemporarySettings.isOnlineNetwork(v.getContext())) {
      defaultIndex = 2;
    }
    final int finalDefaultIndex = defaultIndex;
    new PDFDialogBuilder(v.getContext())
        .setTitle("请选择网络环境")
        .setItems(new CharSequence[] { "测试环境", "预发环境",
                "线上环境" }, defaultIndex, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(final DialogInterface dialogInterface, final int position) {
            if (position == 0) {
              TemporarySettings.useOfflineNetwork(v.getContext());
            } else if (position == 1) {
              TemporarySettings.usePreviewNetwork(v.getContext());
            } else if (position == 2) {
              TemporarySettings.useOnlineNetwork(v.getContext());
            }
            // Re-picking the current item still rewrites the same setting but skips the restart;
            // only a real change relaunches.
            if (finalDefaultIndex!=position){
              updateServerEnvText(v.getContext());
              // 环境变更后重启应用
              Intent intent = v.getContext().getPackageManager().getLaunchIntentForPackage(v.getContext().getPackageName());
              if (intent != null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // NEW_TASK lets startActivity work whatever kind of context the view holds.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                v.getContext().startActivity(intent);
              }
              android.os.Process.killProcess(android.os.Process.myPid());
            }
          }
        }).show();
  }

}
