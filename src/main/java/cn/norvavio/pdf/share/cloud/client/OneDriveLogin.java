/*
 * Signs in to OneDrive from an Activity. createClient builds a config whose authenticator supplies
 * the flavor's client id and four scopes. login passes that config to the SDK builder. On success
 * the built client is stored in OneDriveHolder before the caller's callback runs, so the caller
 * can read it right away.
 */
package cn.norvavio.pdf.share.cloud.client;

import android.app.Activity;

import com.onedrive.sdk.authentication.MSAAuthenticator;
import com.onedrive.sdk.concurrency.ICallback;
import com.onedrive.sdk.core.ClientException;
import com.onedrive.sdk.core.DefaultClientConfig;
import com.onedrive.sdk.core.IClientConfig;
import com.onedrive.sdk.extensions.IOneDriveClient;
import com.onedrive.sdk.extensions.OneDriveClient;
import com.onedrive.sdk.logger.LoggerLevel;

import cn.norvavio.pdf.share.ShareApplication;
import cn.norvavio.pdf.share.cloud.ApiCallback;
import cn.norvavio.pdf.share.util.AppFlavorUtil;

public class OneDriveLogin {

    /**
     * Each call builds a new config with its own authenticator, so every login starts from a fresh
     * configuration.
     */
    private IClientConfig createClient() {
        IClientConfig client = DefaultClientConfig.createWithAuthenticator(new MSAAuthenticator() {
            @Override
            public String getClientId() {
                // The client id is read from the flavor utility each time the authenticator asks.
                return AppFlavorUtil.getOneDriveClientId(ShareApplication.getInstance());
            }

            @Override
            public String[] getScopes() {
                return new String[]{"onedrive.readwrite", "onedrive.appfolder", "wl.offline_access", "wl.emails"};
            }
        });
        // Logging is set to Debug on every config this method builds.
        client.getLogger().setLoggingLevel(LoggerLevel.Debug);
        return client;
    }

    /**
     * synchronized on this instance, so two logins through the same OneDriveLogin do not start the
     * SDK builder at the same time.
     */
    public synchronized void login(final Activity context, final ICallback<Void> callback) {
        ApiCallback<IOneDriveClient> apiCallback = new ApiCallback<IOneDriveClient>(context) {
            @Override
            public void failure(ClientException error) {
                callback.failure(error);
            }

            @Override
            public void success(IOneDriveClient result) {
                // Stored before callback.success so code reacting to success finds the client in
                // the holder.
                OneDriveHolder.getInstance().setClient(result);
                callback.success(null);
            }
        };
        OneDriveClient.Builder builder = new OneDriveClient.Builder();
        builder.fromConfig(createClient());
        // The SDK reports back through apiCallback, which forwards a failure's ClientException
        // unchanged.
        builder.loginAndBuildClient(context, apiCallback);
    }

    public interface LoginCallback {
    }
}
