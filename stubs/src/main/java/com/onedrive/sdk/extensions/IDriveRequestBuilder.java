// Stand-in for the OneDrive SDK for Android (com.onedrive.sdk.extensions.IDriveRequestBuilder).
package com.onedrive.sdk.extensions;

public interface IDriveRequestBuilder {
    IItemRequestBuilder getItems(String id);
}
