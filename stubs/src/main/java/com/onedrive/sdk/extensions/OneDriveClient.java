// Stand-in for the OneDrive SDK for Android (com.onedrive.sdk.extensions.OneDriveClient). The
// Microsoft account service is not reachable from the host, so signing in never succeeds:
// loginAndBuildClient reports a ClientException ("sign-in cancelled") on the main thread and no
// client is built.
package com.onedrive.sdk.extensions;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.onedrive.sdk.concurrency.ICallback;
import com.onedrive.sdk.core.ClientException;
import com.onedrive.sdk.core.IClientConfig;

public abstract class OneDriveClient implements IOneDriveClient {

    public static class Builder {
        private IClientConfig config;

        public Builder fromConfig(IClientConfig config) {
            this.config = config;
            return this;
        }

        public void loginAndBuildClient(Activity activity, final ICallback<IOneDriveClient> callback) {
            new Handler(Looper.getMainLooper()).post(() -> callback.failure(
                    new ClientException("OneDrive sign-in cancelled: the account service is not available", null)));
        }
    }
}
