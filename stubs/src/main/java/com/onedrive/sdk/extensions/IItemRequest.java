// Stand-in for the OneDrive SDK for Android (com.onedrive.sdk.extensions.IItemRequest).
package com.onedrive.sdk.extensions;

import com.onedrive.sdk.concurrency.ICallback;

public interface IItemRequest {
    IItemRequest expand(String value);

    void get(ICallback<Item> callback);

    void delete(ICallback<Void> callback);
}
