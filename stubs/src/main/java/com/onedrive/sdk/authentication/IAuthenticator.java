// Stand-in for the OneDrive SDK for Android (com.onedrive.sdk.authentication.IAuthenticator).
package com.onedrive.sdk.authentication;

public interface IAuthenticator {
    IAccountInfo getAccountInfo();
}
