/*
 * Static entry point for the ad layer. init checks the host info and records it once, then sets
 * the device context, logging and priority config, and hands the factory to the loader. destroy
 * stops the config interval check and signals failure to the same loader. The loader is always the
 * NativeAdManager singleton.
 */
package cn.norvavio.pdf.ads;

import cn.norvavio.pdf.ads.bridge.AdLog;
import cn.norvavio.pdf.ads.bridge.utils.DeviceInfo;
import cn.norvavio.pdf.ads.bridge.provider.AdContext;
import cn.norvavio.pdf.ads.bridge.provider.AdFactory;
import cn.norvavio.pdf.ads.bridge.core.AdLoader;
import cn.norvavio.pdf.ads.config.PriorityConfigManager;
import cn.norvavio.pdf.ads.nativead.NativeAdManager;

public class AdSdk {
    private static AdContext adContext;
    private static volatile boolean initialized;

    /**
     * Never reassigned in this class, so PriorityConfigManager.init always receives true.
     */
    private static volatile boolean useLocalConfig = true;

    public static AdContext getAdContext() {
        return adContext;
    }

    public static void init(AdContext hostInfo, AdFactory factory) {
        initAdSdk(hostInfo);

        if (factory != null) {
            initFactory(factory);
        }
    }

    private static void initAdSdk(AdContext hostInfo) {
        if (hostInfo == null || hostInfo.getContext() == null) {
            throw new RuntimeException("AdSdk [init] hostInfo is null or hostInfo.getContext is null");
        }

        // On a repeated init, test mode throws. Otherwise the call returns quietly and the new
        // hostInfo is ignored, so the first context stays in use.
        if (initialized) {
            if (adContext.isTestMode()) {
                throw new RuntimeException("AdSdk [init] already init");
            }
            return;
        }

        initialized = true;
        AdSdk.adContext = hostInfo;
        DeviceInfo.setAppContext(adContext.getContext());
        //执行日志打印功能
        AdLog.setEnabled(adContext.isTestMode());

        PriorityConfigManager.init(hostInfo, useLocalConfig);
    }

    private static void initFactory(AdFactory factory) {
        getAdLoader().onAdLoaded(factory);
    }

    private static void stopConfigCheck(AdContext hostInfo) {
        PriorityConfigManager.cancelIntervalCheck(hostInfo);
    }

    /**
     * Clears only the flag. adContext keeps its old value, so getAdContext still returns the
     * previous host info after destroy.
     */
    public static void destroy() {
        if (!initialized) {
            //还未调用过init方法，不需要销毁
            return;
        }

        initialized = false;

        stopConfigCheck(adContext);

        resetAdLoader();
    }

    private static void resetAdLoader() {
        getAdLoader().onAdFailed();
    }

    public static AdLoader getAdLoader() {
        return NativeAdManager.getInstance();
    }
}
