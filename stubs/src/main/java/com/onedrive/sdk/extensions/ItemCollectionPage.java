// Stand-in for the OneDrive SDK for Android (com.onedrive.sdk.extensions.ItemCollectionPage): one
// page of a folder's children.
package com.onedrive.sdk.extensions;

import java.util.Collections;
import java.util.List;

public class ItemCollectionPage {
    private final List<Item> currentPage;

    public ItemCollectionPage(List<Item> currentPage) {
        this.currentPage = Collections.unmodifiableList(currentPage);
    }

    public List<Item> getCurrentPage() {
        return currentPage;
    }
}
