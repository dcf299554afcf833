// Stand-in for Google Play services sign-in (com.google.android.gms.auth.api.signin.GoogleSignInOptions):
// holds what a sign-in asks for.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class GoogleSignInOptions {
    public static final GoogleSignInOptions DEFAULT_SIGN_IN =
            new GoogleSignInOptions(Collections.singletonList(new Scope("profile")), false, true, null);

    private final List<Scope> scopes;
    private final boolean email;
    private final boolean id;
    private final String serverClientId;

    GoogleSignInOptions(List<Scope> scopes, boolean email, boolean id, String serverClientId) {
        this.scopes = Collections.unmodifiableList(new ArrayList<>(scopes));
        this.email = email;
        this.id = id;
        this.serverClientId = serverClientId;
    }

    public static final class Builder {
        private final List<Scope> scopes = new ArrayList<>();
        private boolean email;
        private boolean id;
        private String serverClientId;

        public Builder(GoogleSignInOptions options) {
            scopes.addAll(options.scopes);
            email = options.email;
            id = options.id;
            serverClientId = options.serverClientId;
        }

        public Builder requestEmail() {
            email = true;
            return this;
        }

        public Builder requestId() {
            id = true;
            return this;
        }

        public Builder requestProfile() {
            Scope profile = new Scope("profile");
            if (!scopes.contains(profile)) {
                scopes.add(profile);
            }
            return this;
        }

        public Builder requestIdToken(String serverClientId) {
            this.serverClientId = serverClientId;
            return this;
        }

        public Builder requestScopes(Scope scope, Scope... scopes) {
            this.scopes.add(scope);
            this.scopes.addAll(Arrays.asList(scopes));
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(scopes, email, id, serverClientId);
        }
    }
}
