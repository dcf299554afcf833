/*
 * Exercises the account screen against the test servers. From a signed-in main screen it opens
 * UserInfoActivity, renames through the name dialog, sets a photo through gallery and crop
 * results, opens account deletion and signs out, checking texts on both screens. The second test
 * ends the session on the server first, so a rename is refused while sign-out still clears the
 * stored session id.
 */
package cn.norvavio.pdf.user.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import cn.norvavio.pdf.login.ProfileTab;
import cn.norvavio.pdf.share.CloudPrefs;
import cn.norvavio.pdf.share.cloud.CloudConstants;
import cn.norvavio.pdf.share.http.OkHttpHelper;
import cn.norvavio.pdf.share.network.http.request.HttpRequest;
import cn.norvavio.pdf.user.R;
import cn.pelveno.host.AppHost;
import cn.pelveno.host.AppTestRunner;
import cn.pelveno.host.server.AppServers;

@RunWith(AppTestRunner.class)
public class UserInfoTest {
    @Rule
    public AppServers servers = new AppServers();

    private static Activity accountScreen(Activity main) {
        // Tapping the signed-in name on the main screen must start the account screen, which
        // next() launches.
        AppHost.tap(main, "Sam Signer");
        Activity info = AppHost.next(main);
        assertTrue(info instanceof UserInfoActivity);
        return info;
    }

    private static void rename(Activity info, String name) {
        AppHost.tap(info, "Name");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        AppHost.first(dialog.getWindow().getDecorView(), EditText.class).setText(name);
        // Clearing toasts first keeps an earlier toast from ending the wait at once.
        ShadowToast.reset();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits for either outcome: the new name shown after success, or any toast after a
        // refusal.
        ProfileTab.until(() -> AppHost.texts(info).contains(name) || ShadowToast.getTextOfLatestToast() != null);
    }

    private static void signOut(Activity info) {
        AppHost.tap(info, "Sign out");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ProfileTab.until(info::isFinishing);
    }

    /** An app of the device that answers the action for images. */
    private static void installImageApp(String pkg, String action) throws IOException {
        ComponentName app = new ComponentName(pkg, pkg + ".Main");
        shadowOf(AppHost.context().getPackageManager()).addActivityIfNotPresent(app);
        IntentFilter filter = new IntentFilter(action);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        try {
            filter.addDataType("image/*");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            // addDataType throws a checked exception for a bad type, which is wrapped to fit this
            // method's IOException.
            throw new IOException(e);
        }
        shadowOf(AppHost.context().getPackageManager()).addIntentFilterForActivity(app, filter);
    }

    private static void writePng(File file) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF2266AA);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void theAccountScreenRenamesTakesAPhotoFromTheGalleryAndSignsOut() throws IOException {
        // Registered so that the pick and crop intents the photo flow starts resolve to an app.
        installImageApp("com.example.gallery", Intent.ACTION_PICK);
        installImageApp("com.example.crop", "com.android.camera.action.CROP");
        Activity main = ProfileTab.signedIn();
        Activity info = accountScreen(main);
        assertTrue(AppHost.texts(info).containsAll(java.util.Arrays.asList("Sam Signer", "signer@example.com")));

        rename(info, "Samantha");
        assertTrue(AppHost.texts(info).contains("Samantha"));
        assertTrue(AppHost.texts(main).contains("Samantha"));

        AppHost.tap(info, "Profile photo");
        AppHost.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Choose from gallery");
        File photo = new File(info.getCacheDir(), "photo.png");
        writePng(photo);
        // The gallery request (code 1002) gets a result pointing at the written PNG, and the app
        // then starts its crop request, code 1003.
        shadowOf(info).receiveResult(ProfileTab.startedForResult(info, 1002), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(photo)));
        Intent crop = ProfileTab.startedForResult(info, 1003);
        // The crop result carries no data, so the cropped PNG is written to DCIM first, for the
        // app to read once the result arrives.
        writePng(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "cutcamera.png"));
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent());
        ProfileTab.until(() -> CloudPrefs.getInstance().getHeaderUrl().contains("/api/avatar/100001-"));

        AppHost.tap(info, "Delete account");
        assertTrue(AppHost.next(info) instanceof ClearUserActivity);

        signOut(info);
        assertTrue(info.isFinishing());
        // Sign-out empties the stored session id, and the main screen shows its Sign in entry
        // again.
        assertTrue(CloudPrefs.getInstance().getWpsSid().isEmpty());
        assertTrue(AppHost.texts(main).contains("Sign in"));
    }

    @Test
    public void afterTheSessionEndsOnTheServerARenameIsRefusedAndSignOutStillSignsOut() {
        Activity main = ProfileTab.signedIn();
        Activity info = accountScreen(main);
        // Another device signs the session out.
        String url = "https://account.example/api/session/" + CloudConstants.keyedCipher(CloudPrefs.getInstance().getWpsSid());
        HttpRequest request = (HttpRequest) OkHttpHelper.newGetRequest().url(url);
        request.headers(CloudConstants.buildAuthHeaders(url, null));
        request.build().executeSync();

        rename(info, "Samantha");
        // The refusal shows as the no-network toast, and the old name stays shown.
        assertEquals(info.getString(R.string.public_upload_no_net), ShadowToast.getTextOfLatestToast());
        assertTrue(AppHost.texts(info).contains("Sam Signer"));

        signOut(info);
        assertTrue(info.isFinishing());
        assertTrue(CloudPrefs.getInstance().getWpsSid().isEmpty());
    }
}
