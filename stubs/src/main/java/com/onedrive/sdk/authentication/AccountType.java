// Stand-in for the OneDrive SDK for Android (com.onedrive.sdk.authentication.AccountType).
package com.onedrive.sdk.authentication;

public enum AccountType {
    MicrosoftAccount, ActiveDirectory
}
