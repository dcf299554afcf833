package cn.norvavio.pdf.share.cloud.client;

import c.i.a.d.i;

public class OneDriveHolder {
    private static OneDriveHolder instance;

    public OneDriveHolder() {
    }

    /**
     * Throws NullPointerException while instance is unset; nothing in this class sets it.
     */
    public static final OneDriveHolder getInstance() {
        if (instance == null) {
            throw new NullPointerException("OneDrive init null");
        } else {
            return instance;
        }
    }

    public i getClient() {
        throw null;
    }

    public void setClient(i client) {
        throw null;
    }

    public void login(OneDriveLogin.LoginCallback callback) {
        throw null;
    }
}
