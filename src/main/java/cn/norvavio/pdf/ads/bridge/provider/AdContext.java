/*
 * Supplies the Android context, app identity and channel data, and the test-mode flag that loaders
 * read.
 */
package cn.norvavio.pdf.ads.bridge.provider;

import android.content.Context;

/**
 * 广告与业务相关的接口在此定义
 */
public interface AdContext {
    Context getContext();

    String getAppId();

    String getAppKey();

    boolean isTestMode();

    String getChannel();

    String getAppVersion();
}
