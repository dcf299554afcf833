/*
 * ViewModel bound to the debug layout that exposes flavor checks and the feature and environment
 * controllers. Each controller reads getApplication() in its constructor, so super(application)
 * must run before any of them is created.
 */
package cn.norvavio.pdf.share.debug;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.support.annotation.NonNull;

import cn.norvavio.pdf.share.util.AppFlavorUtil;

public final class DebugVM extends AndroidViewModel {


  private final DebugEnvController envController;

  private final DebugFeatureController featureController;

  public boolean isEditor() {
    return AppFlavorUtil.isEditor(getApplication());
  }

  public boolean isFillSign() {
    return AppFlavorUtil.isFillSign(getApplication());
  }

  public boolean isConverter() {
    return AppFlavorUtil.isConverter(getApplication());
  }

  public DebugEnvController getEnvController() {
    return envController;
  }

  public DebugFeatureController getFeatureController() {
    return featureController;
  }

  public DebugVM(@NonNull Application application) {
    super(application);
    // The switch and cache controllers are built with this but not stored; only the feature and
    // environment controllers are reachable through getters.
    new DebugSwitchController(this);
    featureController = new DebugFeatureController(this);
    new DebugCacheController(this);
    envController = new DebugEnvController(this);
  }
}
