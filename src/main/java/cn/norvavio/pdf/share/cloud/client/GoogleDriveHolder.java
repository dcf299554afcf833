/*
 * getInstance hands out a single shared Google Drive holder from a static field, throwing
 * NullPointerException with a message when none is stored.
 */
package cn.norvavio.pdf.share.cloud.client;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.api.services.drive.Drive;

public class GoogleDriveHolder {
    private static GoogleDriveHolder instance;

    public GoogleDriveHolder() {
    }

    public static final GoogleDriveHolder getInstance() {
        if (instance == null) {
            throw new NullPointerException("Google init null");
        } else {
            return instance;
        }
    }

    public boolean isSignedIn() {
        throw null;
    }

    public Drive getDrive() {
        throw null;
    }

    public void signIn(GoogleSignInAccount account) {
        throw null;
    }
}
