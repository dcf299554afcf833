package cn.norvavio.pdf.share.cloudcontrol;

/**
 * Typed access to cloud-control config models.
 */
public class CloudControlManager {
    private static final CloudControlManager INSTANCE = new CloudControlManager();

    public static CloudControlManager getInstance() {
        return INSTANCE;
    }

    /** The config of that model type, from every provider, or a fresh default instance. */
    public <T> T getConfig(Class<T> type) {
        return CloudControl.getInstance().getObject(type);
    }
}
