// Stand-in for Google Play services sign-in (com.google.android.gms.auth.api.signin.GoogleSignInApi,
// an interface in the real library). Without Play services nobody can sign in: the sign-in intent
// opens nothing that returns an account, and every result reads as cancelled / not signed in.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public class GoogleSignInApi {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

    public Intent getSignInIntent(GoogleApiClient client) {
        Intent intent = new Intent(ACTION_SIGN_IN);
        if (client != null && client.getContext() != null) {
            intent.setPackage(client.getContext().getPackageName());
        }
        return intent;
    }

    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        return new GoogleSignInResult(null, Status.RESULT_CANCELED);
    }

    public PendingResult<Status> revokeAccess(GoogleApiClient client) {
        return new PendingResult<>(Status.RESULT_SUCCESS);
    }
}
