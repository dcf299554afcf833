// Stand-in for the OneDrive SDK for Android (com.onedrive.sdk.extensions.Item): a drive item. A file
// has the file facet, a folder the folder facet; a folder fetched with its children lists them.
package com.onedrive.sdk.extensions;

import java.util.Calendar;

public class Item {
    public String id;
    public String name;
    public Long size;
    public Calendar lastModifiedDateTime;
    public File file;
    public Folder folder;
    public ItemCollectionPage children;
}
