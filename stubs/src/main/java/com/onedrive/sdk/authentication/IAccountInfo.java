// Stand-in for the OneDrive SDK for Android (com.onedrive.sdk.authentication.IAccountInfo).
package com.onedrive.sdk.authentication;

public interface IAccountInfo {
    AccountType getAccountType();
}
