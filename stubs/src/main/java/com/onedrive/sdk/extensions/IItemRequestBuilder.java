// Stand-in for the OneDrive SDK for Android (com.onedrive.sdk.extensions.IItemRequestBuilder).
package com.onedrive.sdk.extensions;

public interface IItemRequestBuilder {
    IItemRequest buildRequest();
}
