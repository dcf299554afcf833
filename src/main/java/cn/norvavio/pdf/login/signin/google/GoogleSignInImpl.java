/*
 * Runs Google sign-in through a GoogleApiClient tied to a weakly held FragmentActivity.
 * startSignIn builds the options (email, id, profile, and an ID token for the flavor's server
 * client id) and the client once. enableAutoManage lets the activity lifecycle connect the client.
 * Later calls either reuse a connected client by calling onConnected directly or reconnect an idle
 * one. onConnected revokes any earlier access and only then launches the sign-in activity. The
 * host must forward that activity's result to handleResult, which hands the ID token or error text
 * to the listener.
 */
package cn.norvavio.pdf.login.signin.google;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;

import cn.norvavio.pdf.share.ShareApplication;
import cn.norvavio.pdf.share.util.AppFlavorUtil;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

import java.lang.ref.WeakReference;

public class GoogleSignInImpl implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, GoogleSignInController {

    /**
     * Created lazily on the first startSignIn and then reused for the life of this object.
     */
    private GoogleApiClient client;
    private GoogleSignInOptions options;
    /**
     * Held weakly so the activity can be collected. Once it is collected, get() returns null for
     * every later use.
     */
    private WeakReference<FragmentActivity> activityRef;
    private GoogleSignInListener listener;

    /**
     * Suspension is ignored, and no listener call is made.
     */
    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // The lambda runs only after the revoke finishes, so the sign-in activity never starts
        // before revocation succeeds.
        Auth.GoogleSignInApi.revokeAccess(client).setResultCallback(status -> {
            // The sign-in activity starts only when status.isSuccess() holds. Otherwise the listener
            // gets onFailure.
            if (status.isSuccess()) {
                Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(client);
                // 登录请求的 requestCode
                activityRef.get().startActivityForResult(signInIntent, 65001);
            } else if (listener != null) {
                listener.onFailure("Revoke Fail : " + status.getStatusMessage());
            }
        });
    }

    public GoogleSignInImpl(FragmentActivity activity) {
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public void startSignIn() {
        // Read on every call but used only when options is first built.
        String id = AppFlavorUtil.getServerWebClientId(ShareApplication.getInstance());
        // Built once, so a client id that changes later has no effect on this instance.
        if (options == null) {
            GoogleSignInOptions.Builder builder = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN);
            builder.requestEmail();
            builder.requestId();
            builder.requestIdToken(id);
            builder.requestProfile();
            options = builder.build();
        }

        if (client == null) {
            // On this first path nothing calls onConnected here. The auto-managed connection calls
            // it once the client connects.
            GoogleApiClient.Builder clientBuilder = new GoogleApiClient.Builder(activityRef.get());
            clientBuilder.addConnectionCallbacks(this);
            clientBuilder.addOnConnectionFailedListener(this);
            clientBuilder.enableAutoManage(activityRef.get(), this);
            clientBuilder.addApi(Auth.GOOGLE_SIGN_IN_API, options);
            client = clientBuilder.build();

        } else if (client.isConnected()) {
            // The bundle is not read by onConnected, so null is harmless.
            onConnected(null);
        } else if (!client.isConnecting()) {
            client.connect();
        }
    }

    @Override
    public boolean isAvailable() {
        // Any result other than SUCCESS, such as missing, outdated or disabled services, gives
        // false.
        return com.google.android.gms.common.GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activityRef.get()) == ConnectionResult.SUCCESS;
    }

    @Override
    public void cancel() {
        // Only a connected client is stopped. stopAutoManage comes before disconnect so the
        // lifecycle does not reconnect it. client stays non-null, so the next startSignIn takes
        // the connect branch.
        if (client != null && client.isConnected()) {
            client.stopAutoManage(activityRef.get());
            client.disconnect();
        }
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        // With no listener set, the failure is dropped.
        if (listener != null) {
            listener.onFailure("Connected Fail : " + connectionResult.toString());
        }
    }

    @Override
    public void handleResult(Intent data) {
        GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
        // Success needs both isSuccess() and a non-null getSignInAccount(). Otherwise the status text goes to onFailure.
        if (result.isSuccess() && result.getSignInAccount() != null) {
            if (listener != null) {
                // This is the ID token requested with requestIdToken, passed into a parameter
                // named accessToken.
                listener.onSuccess(result.getSignInAccount().getIdToken());
            }
        } else {
            if (listener != null) {
                listener.onFailure("Login Fail : " + result.getStatus().getStatusMessage());
            }
        }
    }

    @Override
    public void setListener(GoogleSignInListener listener) {
        // Only one listener is kept, and each call replaces the previous one.
        this.listener = listener;
    }
}
