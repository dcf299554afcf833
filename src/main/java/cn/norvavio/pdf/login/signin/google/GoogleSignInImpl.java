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

/**
 * Holds the activity weakly so this controller does not keep it alive. options and client are
 * built on the first startSignIn and reused after that.
 */
public class GoogleSignInImpl implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, GoogleSignInController {

    private GoogleApiClient client;
    private GoogleSignInOptions options;
    private WeakReference<FragmentActivity> activityRef;
    private GoogleSignInListener listener;

    @Override
    public void f(int i) {

    }

    @Override
    public void i(@Nullable Bundle bundle) {
        Auth.f.c(client).a(status -> {
            // The sign-in activity starts only when status.m() holds. Otherwise nothing reaches
            // the listener.
            if (status.m()) {
                // Android returns the result to the activity's onActivityResult with request code
                // 65001. That result intent is what handleResult takes.
                Intent signInIntent = Auth.f.a(client);
                // 登录请求的 requestCode
                activityRef.get().startActivityForResult(signInIntent, 65001);
            }
        });
    }

    public GoogleSignInImpl(FragmentActivity activity) {
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public void startSignIn() {
        String id = AppFlavorUtil.getServerWebClientId(ShareApplication.getInstance());
        // Built once per instance, so a later change to the web client id has no effect on this
        // instance.
        if (options == null) {
            GoogleSignInOptions.Builder builder = new GoogleSignInOptions.Builder(GoogleSignInOptions.q);
            builder.c();
            builder.b();
            builder.a(id);
            builder.d();
            options = builder.a();
        }

        if (client == null) {
            GoogleApiClient.Builder clientBuilder = new GoogleApiClient.Builder(activityRef.get());
            clientBuilder.addConnectionCallbacks(this);
            clientBuilder.addOnConnectionFailedListener(this);
            // Ties the client to the activity's lifecycle. cancel() undoes this with
            // stopAutoManage.
            clientBuilder.enableAutoManage(activityRef.get(), this);
            clientBuilder.addApi(Auth.e, options);
            client = clientBuilder.a();

        }
    }

    @Override
    public boolean isAvailable() {
        // Any code other than ConnectionResult.SUCCESS counts as unavailable.
        return com.google.android.gms.common.c_2.a().c(activityRef.get()) == ConnectionResult.SUCCESS;
    }

    @Override
    public void cancel() {
        // Does nothing before startSignIn has built the client.
        if (client != null && client.g()) {
            client.stopAutoManage(activityRef.get());
            client.d();
        }
    }

    @Override
    public void a(@NonNull ConnectionResult connectionResult) {
        if (listener != null) {
            // Connection failures use the same onFailure as sign-in failures, with a "Connected
            // Fail : " prefix.
            listener.onFailure("Connected Fail : " + connectionResult.toString());
        }
    }

    @Override
    public void handleResult(Intent data) {
        GoogleSignInResult result = Auth.f.getSignInResultFromIntent(data);
        // Success needs both b() and a non-null a(). Otherwise the status text goes to onFailure.
        if (result.b() && result.a() != null) {
            if (listener != null) {
                listener.onSuccess(result.a().q());
            }
        } else {
            if (listener != null) {
                listener.onFailure("Login Fail : " + result.getStatus().l());
            }
        }
    }

    @Override
    public void setListener(GoogleSignInListener listener) {
        this.listener = listener;
    }
}
