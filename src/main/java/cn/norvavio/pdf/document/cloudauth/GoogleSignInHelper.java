package cn.norvavio.pdf.document.cloudauth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.auth.api.a_2;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.f_2;

import cn.norvavio.pdf.share.ShareApplication;
import cn.norvavio.pdf.share.cloud.client.GoogleDriveHolder;
import cn.norvavio.pdf.share.util.AppFlavorUtil;

public class GoogleSignInHelper {
    private f_2 apiClient;
    GoogleSignInOptions signInOptions;
    private SignInListener listener;

    private String getServerClientId(Activity activity) {
        return AppFlavorUtil.getServerWebClientId(ShareApplication.getInstance());
    }

    /**
     * The outcome arrives asynchronously. Each branch checks the listener, so revoking without a
     * listener set just drops the result.
     */
    public void revokeAccess() {
        a_2.f.c(apiClient).a(status -> {
            if (status.m()) {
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
     * Must run before launchSignIn and revokeAccess, because both use the apiClient built here.
     * Only disconnect tolerates a missing client.
     */
    public void initClient(Activity activity) {

        GoogleSignInOptions.a_2 builder = new GoogleSignInOptions.a_2(GoogleSignInOptions.q);
        builder.c();
        builder.b();
        builder.a(new Scope("https://www.googleapis.com/auth/drive.file"),
                new Scope("https://www.googleapis.com/auth/drive"),
                new Scope("https://www.googleapis.com/auth/drive.metadata"));
        builder.a(getServerClientId(activity));
        builder.d();
        this.signInOptions = builder.a();

        f_2.a_2 apiBuilder = new f_2.a_2(activity);
        apiBuilder.a(new ConnectionCallbacks());
        apiBuilder.a(new ConnectionFailedListener());
        // The activity must be a FragmentActivity, or this cast throws ClassCastException.
        apiBuilder.a((FragmentActivity) activity, new ConnectionFailedListener());
        apiBuilder.a(a_2.e, signInOptions);
        this.apiClient = apiBuilder.a();

    }

    public void setListener(SignInListener listener) {
        this.listener = listener;
    }

    /**
     * A null result is ignored with no listener callback. An unsuccessful result is reported
     * through onSignInFailed.
     */
    public void onSignInResult(com.google.android.gms.auth.api.signin.b_2 result) {
        if (null == result) {
            return;
        }
        if (result.b()) {
            GoogleSignInAccount account = result.a();
            if (null != account) {
                GoogleDriveHolder.getInstance().signIn(account);
                throw null;
            }

        } else {
            if (null != listener) {
                listener.onSignInFailed();
            }
        }
    }

    /**
     * Does nothing when initClient has not run yet.
     */
    public void disconnect() {
        if (null != apiClient && apiClient.g()) {
            apiClient.d();
        }
    }

    public void launchSignIn(Activity activity) {
        Intent signInIntent = a_2.f.a(apiClient);
        // The caller's onActivityResult must match request code 1001 to pass the result on to
        // onSignInResult.
        activity.startActivityForResult(signInIntent, 1001);
    }

    private class ConnectionCallbacks implements f_2.b_2 {
        @Override
        public void i(@Nullable Bundle bundle) {
        }

        @Override
        public void f(int i) {

        }
    }

    private class ConnectionFailedListener implements f_2.c_2 {

        @Override
        public void a(@NonNull ConnectionResult connectionResult) {
        }
    }

    public interface SignInListener {
        void onSignInFailed();

        void onRevoked();

        void onRevokeFailed();
    }
}
