/*
 * Backs the debug feature switches: payment, font check and quick close, each with an observable
 * status text, plus dialogs for the network environment and a cache timeout, and a cache-clearing
 * action. The constructor fills every text from TemporarySettings. Each toggle handler reads the
 * stored boolean, writes its inverse, and calls the matching refresh method, so the texts always
 * come from the stored value.
 */
package cn.norvavio.pdf.share.debug;

import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.text.InputFilter;
import android.view.View;

import app.io.FileUtils;

import cn.norvavio.pdf.share.common.environment.AppEnvironment;
import cn.norvavio.pdf.share.database.settings.TemporarySettings;
import cn.norvavio.pdf.share.ui.dialog.InputClickListener;
import cn.norvavio.pdf.share.ui.dialog.PDFDialogBuilder;
import cn.norvavio.pdf.share.util.ToastUtils;

import java.io.File;

public final class DebugFeatureController {
  public ObservableField<String> paymentStatusText = new ObservableField<>();
  public ObservableField<String> fontCheckStatusText = new ObservableField<>();
  /**
   * Mirrors the stored quick-close flag for binding; it is set before the status text because that
   * text is derived from it.
   */
  public ObservableBoolean quickCloseEnabled = new ObservableBoolean(false);
  public ObservableField<String> quickCloseStatusText = new ObservableField<>();
  private final DebugVM debugVM;

  public DebugFeatureController(DebugVM debugVM) {
    this.debugVM = debugVM;
    refreshPaymentStatus();
    refreshFontCheckStatus();
    refreshQuickCloseStatus();
  }

  private void refreshFontCheckStatus() {
    fontCheckStatusText.set(
        TemporarySettings.isFontCheckDisabled(debugVM.getApplication()) ? "字体流程校验关闭，随意用" : "字体流程校验开启，KPI");
  }

  private void refreshQuickCloseStatus() {
    quickCloseEnabled.set(TemporarySettings.isQuickCloseEnabled(debugVM.getApplication()));
    quickCloseStatusText.set(quickCloseEnabled.get() ? "现在打开文档会快速关闭" : "现在可以正常打开关闭文档");
  }

  private void refreshPaymentStatus() {
    paymentStatusText.set(
        TemporarySettings.isPayDisabled(debugVM.getApplication()) ? "支付流程关闭，畅想功能" : "支付流程开启，需要购买哦");
  }

  /**
   * A two-item picker with no preview entry; a stored preview setting preselects item 0 because
   * only the online check is made. Unlike the environment controller, no restart follows.
   */
  public void onNetworkEnvClick(final View v) {
    new PDFDialogBuilder(v.getContext())
        .setTitle("请选择网络环境")
        .setItems(new CharSequence[] { "测试环境",
            "线上环境" }, (TemporarySettings.isOnlineNetwork(v.getContext()) ? 1 : 0), new DialogInterface.OnClickListener() {
          @Override
          public void onClick(final DialogInterface dialogInterface, final int position) {
            if (position == 0) {
              TemporarySettings.useOfflineNetwork(v.getContext());
            } else if (position == 1) {
              TemporarySettings.useOnlineNetwork(v.getContext());
            }
            // A local broadcast is sent after every pick, even when the current item is chosen
            // again.
            LocalBroadcastManager.getInstance(v.getContext()).sendBroadcast(new Intent("_remove_message___"));
          }
        }).show();
  }

  /**
   * The timeout is stored in milliseconds and edited in seconds: a stored 30000 shows as "30", and
   * entering "45" stores 45000. Integer division drops fractions, so 1500 shows as "1".
   */
  public void onCacheTimeoutClick(final View v) {
    new PDFDialogBuilder(v.getContext())
        .setTitle("请选择网络环境")
        .setInput(TemporarySettings.getCloudControlNetTime(v.getContext()) / 1000L + "", "输入时长，秒为单位")
        .setPositiveButton(v.getResources().getString(android.R.string.ok),
            new InputClickListener() {
              @Override
              public void onInputConfirmed(final DialogInterface dialog, final int which,
                  final TextInputLayout inputLayout, final CharSequence inputText) {
                try {
                  long number = Long.parseLong(inputText.toString());
                  TemporarySettings.setCloudControlNetTime(v.getContext(), number * 1000L);
                  dialog.dismiss();
                } catch (Exception e) {
                  ToastUtils.showLong(v.getContext(), "格式错误");
                }
              }
            }, -1)
        .setInputFilters(new InputFilter[] { new InputFilter.LengthFilter(8) })
        .show();
  }

  public void onPaymentToggleClick(final View v) {
    boolean payDisabled = TemporarySettings.isPayDisabled(debugVM.getApplication());
    TemporarySettings.setPayDisabled(debugVM.getApplication(), !payDisabled);
    refreshPaymentStatus();
  }

  public void onClearCacheClick(final View view) {
    // The whole cache directory reported by AppEnvironment is deleted.
    FileUtils.delete(new File(AppEnvironment.getInstance().getCacheDirectory().getPath()));
    ToastUtils.showShort(view.getContext(), "Clear cache success");
  }

  public void onFontCheckToggleClick(final View v) {
    boolean fontCheckDisabled = TemporarySettings.isFontCheckDisabled(debugVM.getApplication());
    TemporarySettings.setFontCheckDisabled(debugVM.getApplication(), !fontCheckDisabled);
    refreshFontCheckStatus();
  }

  public void onQuickCloseToggleClick(final View v) {
    // Unlike the payment and font toggles, this one uses the view's context;
    // refreshQuickCloseStatus then updates both the boolean and the text.
    TemporarySettings.setQuickCloseEnabled(v.getContext(), !TemporarySettings.isQuickCloseEnabled(v.getContext()));
    refreshQuickCloseStatus();
  }

}
