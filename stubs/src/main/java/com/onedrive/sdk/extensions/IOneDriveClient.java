// Stand-in for the OneDrive SDK for Android (com.onedrive.sdk.extensions.IOneDriveClient). No client
// is ever built here (sign-in never succeeds, see OneDriveClient.Builder).
package com.onedrive.sdk.extensions;

import com.onedrive.sdk.authentication.IAuthenticator;

public interface IOneDriveClient {
    IAuthenticator getAuthenticator();

    IDriveRequestBuilder getDrive();
}
