// Stand-in for the OneDrive SDK for Android (com.onedrive.sdk.extensions.File): the file facet of an
// Item.
package com.onedrive.sdk.extensions;

public class File {
    public String mimeType;
}
