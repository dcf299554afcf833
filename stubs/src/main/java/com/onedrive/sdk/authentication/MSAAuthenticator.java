// Stand-in for the OneDrive SDK for Android (com.onedrive.sdk.authentication.MSAAuthenticator): the
// Microsoft account sign-in. The account service is not reachable from the host, so no one is ever
// signed in: getAccountInfo answers null.
package com.onedrive.sdk.authentication;

public abstract class MSAAuthenticator implements IAuthenticator {
    public abstract String getClientId();

    public abstract String[] getScopes();

    @Override
    public IAccountInfo getAccountInfo() {
        return null;
    }
}
