package cn.norvavio.pdf.share.cloud.client;

import com.onedrive.sdk.extensions.IOneDriveClient;

public class OneDriveHolder {
    private static OneDriveHolder instance;
    private IOneDriveClient client;

    public OneDriveHolder() {
    }

    /**
     * The one holder of the signed-in OneDrive client, created on first use.
     */
    public static synchronized final OneDriveHolder getInstance() {
        if (instance == null) {
            instance = new OneDriveHolder();
        }
        return instance;
    }

    public IOneDriveClient getClient() {
        return client;
    }

    public void setClient(IOneDriveClient client) {
        this.client = client;
    }

    /**
     * Signing in needs an Activity (OneDriveLogin.login); this only keeps a client already held.
     */
    public void login(OneDriveLogin.LoginCallback callback) {
    }

    /** Whether a signed-in client is held. */
    public boolean checkLogin() {
        return client != null;
    }

    public IOneDriveClient requestClient() {
        return client;
    }
}
