/*
 * Plain holder for payment settings: pay mode, app id, client key, build type and channel. The
 * nested Builder fills it through chained setters, and GooglePayManager builds one from
 * PayAppConfig values before configuring PayManager with it.
 */
package cn.norvavio.pdf.pay.google;

/**
 * 支付相关的配置信息。
 **/
public class PayConfig {
    /**
     * GooglePayManager fills this from PayLogger.PAY_MODE.
     */
    private int payMode;
    private String channel;
    /**
     * Filled from PayAppConfig, so it follows the running app flavor.
     */
    private String appId;
    private String clientKey;
    private String buildType;
    /**
     * @return 返回CLIENTKEY。
     */
    public String getClientKey() {
        return clientKey;
    }

    /**
     * @param payMode 设置支付模式。
     */
    public void setPayMode(int payMode) {
        this.payMode = payMode;
    }

    /**
     * @param clientKey 设置CLIENTKEY。
     */
    public void setClientKey(String clientKey) {
        this.clientKey = clientKey;
    }

    /**
     * 返回构建类型。
     *
     * @return Debug or release
     */
    public String getBuildType() {
        return buildType;
    }

    /**
     * 设置构建类型。
     *
     * @param buildType "debug" 或 "release"
     */
    public void setBuildType(String buildType) {
        this.buildType = buildType;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    /**
     * @return 返回支付模式。
     */
    public int getPayMode() {
        return payMode;
    }
    /**
     * @return 返回支付渠道。
     */
    public String getChannel() {
        return channel;
    }
   /*
    * 构建 PayConfig 的 Builder。
    */
    public static class Builder {

        /**
         * The builder writes straight into a single PayConfig created in its constructor.
         */
        private PayConfig config;

        public Builder() {
            config = new PayConfig();
        }

        public Builder setPayMode(int payMode) {
            config.setPayMode(payMode);
            return this;
        }

        public Builder setClientKey(String clientKey) {
            config.setClientKey(clientKey);
            return this;
        }

        /**
         * Returns the same object every time, so setter calls on the builder after build still
         * change a config that has already been handed out.
         */
        public PayConfig build() {
            return config;
        }

        public Builder setBuildType(String buildType) {
            config.setBuildType(buildType);
            return this;
        }

        public Builder setAppId(String appId) {
            config.setAppId(appId);
            return this;
        }
    }
}
