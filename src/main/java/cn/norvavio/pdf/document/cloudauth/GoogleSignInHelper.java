/*
 * Sets up Google Sign-In with Drive access and routes its outcomes. initClient must run first,
 * because it builds the options and the GoogleApiClient that launchSignIn, revokeAccess and
 * disconnect use. The sign-in screen answers through the activity, and that result is passed to
 * onSignInResult. onSignInResult hands a successful account to GoogleDriveHolder. Failures and
 * revoke outcomes go to the optional SignInListener.
 */
package cn.norvavio.pdf.document.cloudauth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.GoogleApiClient;

import cn.norvavio.pdf.share.ShareApplication;
import cn.norvavio.pdf.share.cloud.client.GoogleDriveHolder;
import cn.norvavio.pdf.share.util.AppFlavorUtil;

public class GoogleSignInHelper {
    private GoogleApiClient apiClient;
    GoogleSignInOptions signInOptions;
    /**
     * Optional. Every callback checks it for null, so with no listener set, sign-in failures and
     * revoke results are dropped.
     */
    private SignInListener listener;

    private String getServerClientId(Activity activity) {
        return AppFlavorUtil.getServerWebClientId(ShareApplication.getInstance());
    }

    /**
     * The call is asynchronous: the outcome arrives later in the result callback, which reports
     * success as onRevoked and any other status as onRevokeFailed.
     */
    public void revokeAccess() {
        Auth.GoogleSignInApi.revokeAccess(apiClient).setResultCallback(status -> {
            if (status.isSuccess()) {
                if (null != listener) {
                    listener.onRevoked();
                }
            } else {
                if (null != listener) {
                    listener.onRevokeFailed();
                }
            }
        });
    }

    /**
     * The activity must be a FragmentActivity because enableAutoManage needs one; any other
     * Activity makes the cast throw ClassCastException. With auto-management, the client connects
     * and disconnects with the activity's lifecycle.
     */
    public void initClient(Activity activity) {

        GoogleSignInOptions.Builder builder = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN);
        builder.requestEmail();
        builder.requestId();
        // Asks for the three Drive scopes so the signed-in account can be used for Drive file and
        // metadata access.
        builder.requestScopes(new Scope("https://www.googleapis.com/auth/drive.file"),
                new Scope("https://www.googleapis.com/auth/drive"),
                new Scope("https://www.googleapis.com/auth/drive.metadata"));
        builder.requestIdToken(getServerClientId(activity));
        builder.requestProfile();
        this.signInOptions = builder.build();

        GoogleApiClient.Builder apiBuilder = new GoogleApiClient.Builder(activity);
        apiBuilder.addConnectionCallbacks(new ConnectionCallbacks());
        apiBuilder.addOnConnectionFailedListener(new ConnectionFailedListener());
        apiBuilder.enableAutoManage((FragmentActivity) activity, new ConnectionFailedListener());
        apiBuilder.addApi(Auth.GOOGLE_SIGN_IN_API, signInOptions);
        this.apiClient = apiBuilder.build();

    }

    public void setListener(SignInListener listener) {
        this.listener = listener;
    }

    /**
     * A null result is ignored. On success the account goes to GoogleDriveHolder and the listener
     * is not called, and a success with no account does nothing. Any unsuccessful result calls
     * onSignInFailed.
     */
    public void onSignInResult(com.google.android.gms.auth.api.signin.GoogleSignInResult result) {
        if (null == result) {
            return;
        }
        if (result.isSuccess()) {
            GoogleSignInAccount account = result.getSignInAccount();
            if (null != account) {
                GoogleDriveHolder.getInstance().signIn(account);
            }

        } else {
            if (null != listener) {
                listener.onSignInFailed();
            }
        }
    }

    /**
     * Does nothing when initClient has not run or the client is not currently connected.
     */
    public void disconnect() {
        if (null != apiClient && apiClient.isConnected()) {
            apiClient.disconnect();
        }
    }

    /**
     * The sign-in screen answers through the activity's onActivityResult with request code 1001,
     * which is where its result is picked up.
     */
    public void launchSignIn(Activity activity) {
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(apiClient);
        activity.startActivityForResult(signInIntent, 1001);
    }

    private class ConnectionCallbacks implements GoogleApiClient.ConnectionCallbacks {
        @Override
        public void onConnected(@Nullable Bundle bundle) {
        }

        @Override
        public void onConnectionSuspended(int i) {

        }
    }

    private class ConnectionFailedListener implements GoogleApiClient.OnConnectionFailedListener {

        @Override
        public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        }
    }

    /**
     * Callbacks for the failure and revoke outcomes only; a successful sign-in is not reported
     * here.
     */
    public interface SignInListener {
        void onSignInFailed();

        void onRevoked();

        void onRevokeFailed();
    }
}
