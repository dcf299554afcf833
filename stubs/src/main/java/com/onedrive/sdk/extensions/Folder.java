// Stand-in for the OneDrive SDK for Android (com.onedrive.sdk.extensions.Folder): the folder facet of
// an Item.
package com.onedrive.sdk.extensions;

public class Folder {
}
