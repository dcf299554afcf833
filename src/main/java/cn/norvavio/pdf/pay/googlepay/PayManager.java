/*
 * Holds the payment settings for the whole process and hands out payment processors. configure
 * copies PayConfig values into the singleton and sends the pay mode and channel to PayLogger.
 * createProcessor returns a GooglePayProcessor whatever type string it is given.
 */
package cn.norvavio.pdf.pay.googlepay;

import cn.norvavio.pdf.pay.google.PayConfig;
import cn.norvavio.pdf.pay.core.google.billing.googlepay.base.BasePayProcessor;
import cn.norvavio.pdf.pay.core.log.PayLogger;

public class PayManager {

    private String channel;
    private String env ;

    private String appKey;
    private String appId;

    /**
     * Lazily created by getInstance; the private constructor means all callers share this one
     * instance.
     */
    private static PayManager instance = null;

    private PayManager() {

    }

    private void recordResult(int environment, String channel) {
        // Only a positive mode changes PayLogger; zero or a negative value leaves its current
        // mode.
        if (environment > 0) {
            PayLogger.setPayMode(environment);
        }
        if (channel != null) {
            PayLogger.channel = channel;
        }
    }
    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setEnv(String env) {
        this.env = env;
    }

    private void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    private void setAppId(String appId) {
        this.appId = appId;
    }

    public String getChannel() {
        return channel;
    }

    public String getEnv() {
        return env;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getAppId() {
        return appId;
    }

    /**
     * synchronized, so concurrent first calls cannot create two instances.
     */
    public static synchronized PayManager getInstance() {
        if (null == instance) {
            instance = new PayManager();
        }
        return instance;
    }

    /**
     * The type string is compared ignoring case, yet both paths return the same processor.
     */
    public BasePayProcessor createProcessor(String type) {
        if ("GP".equalsIgnoreCase(type)) {
            return new GooglePayProcessor();
        }
        return new GooglePayProcessor();
    }

    public void configure(PayConfig payConfig) {
        if (payConfig.getAppId() != null) {
            setAppKey(payConfig.getAppId());
        }
        if (payConfig.getClientKey() != null) {
            setAppId(payConfig.getClientKey());
        }
        // A null build type falls back to "debug".
        setEnv((payConfig.getBuildType() != null) ? payConfig.getBuildType() : "debug");
        recordResult(payConfig.getPayMode(), payConfig.getChannel());
    }

}
