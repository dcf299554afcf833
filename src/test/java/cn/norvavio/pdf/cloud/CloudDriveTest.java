/*
 * Exercises the cloud drive screens of a signed-in account against the loopback servers the
 * AppServers rule provides. Before each test, the setup launches the app, takes the first
 * recent-reading file as the sample and signs in with a password task. Tests open
 * CloudDriveActivity through ARouter or an explicit intent and tap list rows with tap, which lays
 * the list out and settles so listings arrive. An upload goes through the service the drive
 * starts, run by runUploadService until it shows a toast. groupFiles queries the server directly,
 * so the file-list assertions do not depend on the UI.
 */
package cn.norvavio.pdf.cloud;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

import cn.norvavio.pdf.cloud.binding.CloudFragmentBinding;
import cn.norvavio.pdf.cloud.upload.UploadFileService;
import cn.norvavio.pdf.document.browser.RecentReadingHistory;
import cn.norvavio.pdf.login.signin.LoginCallback;
import cn.norvavio.pdf.login.signin.password.PasswordLoginTask;
import cn.norvavio.pdf.share.CloudPrefs;
import cn.norvavio.pdf.share.cloud.CloudConstants;
import cn.norvavio.pdf.share.cloud.CloudRequestBuilder;
import cn.pelveno.host.AppHost;
import cn.pelveno.host.AppTestRunner;
import cn.pelveno.host.server.AppServers;

/**
 * The account's cloud drive, from the screens the action sheet and the cloud entries open, signed
 * in against the loopback account and cloud drive servers.
 */
@RunWith(AppTestRunner.class)
public class CloudDriveTest {
    @Rule
    public AppServers servers = new AppServers();

    /**
     * The activity after the launcher screen; openDrive navigates from it.
     */
    private Activity main;
    private File pdf;

    @Before
    public void signIn() {
        main = AppHost.next(AppHost.launch(AppHost.launcherIntent()));
        // Relies on the recent list holding at least one entry; get(0) throws otherwise.
        pdf = new File(RecentReadingHistory.getRecentList().get(0).mPath);
        // A one-element array, so the anonymous callback can hand its result back to this method.
        String[] result = new String[1];
        new PasswordLoginTask("signer@example.com", "fill-sign-1", new LoginCallback() {
            @Override
            public void onSuccess(String r) {
                result[0] = r;
            }

            @Override
            public void onFailure(String e) {
                result[0] = e;
            }
        }).start();
        // Polls up to 50 times 200 ms, 10 s, for either callback.
        for (int i = 0; i < 50 && result[0] == null; i++) {
            AppHost.settle(Duration.ofMillis(200));
        }
        // onSuccess must pass "ok"; a failure message lands here too and fails the test.
        assertEquals("ok", result[0]);
    }

    @Test
    public void anUploadFromTheSheetIsListedAndDownloadsAgain() throws Exception {
        upload();
        assertEquals("Upload finished", ShadowToast.getTextOfLatestToast());
        NotificationManager notifications = AppHost.context().getSystemService(NotificationManager.class);
        // The first notification posted must be the upload's.
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Upload finished", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(pdf.getName(), shown.extras.getString(Notification.EXTRA_TEXT));

        File got = download();
        assertArrayEquals(Files.readAllBytes(pdf.toPath()), Files.readAllBytes(got.toPath()));
    }

    @Test
    public void pickingAFolderReturnsItToTheCaller() {
        // file_only_dir makes the drive a folder picker; the chosen folder comes back to the
        // caller.
        Activity drive = AppHost.launch(new Intent(main, CloudDriveActivity.class).putExtra("cloud_type", 0)
                .putExtra("file_only_dir", true).putExtra("save_as_dir_name", "Cloud"));
        tap(drive, 0);
        binding(drive).directoryButton.performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(drive).getResultCode());
        Intent result = shadowOf(drive).getResultIntent();
        // The opened folder's name is appended to the save_as_dir_name passed in, "Cloud".
        assertEquals("Cloud/My Documents", result.getStringExtra("save_as_dir_name"));
        // The folder itself has file id "0", and its group id must be positive.
        assertEquals("0", result.getStringExtra("wps_file_id"));
        assertTrue(result.getLongExtra("wps_group_id", 0) > 0);
    }

    @Test
    public void aDownloadGoesOnFromThePartLeftBefore() throws Exception {
        upload();
        byte[] whole = Files.readAllBytes(pdf.toPath());
        // The part is all zero bytes, unlike the sample, so the result shows which bytes were kept
        // and which were fetched.
        byte[] part = new byte[whole.length / 2];
        // The .download file in the cloud directory is the partial file the download continues
        // from.
        File partFile = new File(CloudConstants.wpsCloudDir, pdf.getName() + ".download");
        partFile.getParentFile().mkdirs();
        Files.write(partFile.toPath(), part);

        byte[] got = Files.readAllBytes(download().toPath());
        // the part's own bytes stay: only the rest came from the server
        assertArrayEquals(part, Arrays.copyOf(got, part.length));
        assertArrayEquals(Arrays.copyOfRange(whole, part.length, whole.length),
                Arrays.copyOfRange(got, part.length, got.length));
    }

    @Test
    public void aNameTakenAsksFirstAndReplaceUploadsANewVersion() {
        upload();
        Activity drive = openDrive(pdf.getPath());
        tap(drive, 0);
        binding(drive).directoryButton.performClick();
        // The same name is already uploaded, so a dialog asks first; the positive button replaces
        // the file.
        AlertDialog cover = (AlertDialog) ShadowDialog.getLatestDialog();
        cover.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        runUploadService();

        String list = groupFiles();
        // Splitting on "fname" gives one more piece than there are matches; for example, a list
        // with one file gives 2 pieces, which counts as 1.
        assertEquals(1, list.split("\"fname\"").length - 1);
        assertTrue(list.contains("\"fver\":2"));
    }

    @Test
    public void anUploadThatDoesNotFitFails() {
        // Used space equal to the total leaves no room for the upload.
        CloudPrefs.getInstance().setCloudSpaceUsedSize(CloudPrefs.getInstance().getCloudSpaceTotalSize());
        upload();
        assertEquals("Upload failed", ShadowToast.getTextOfLatestToast());
        // The group listing must show no files.
        assertTrue(groupFiles().contains("\"files\":[]"));
    }

    @Test
    public void anUploadToOneDriveTellsThatItFailed() {
        Intent start = new Intent(main, UploadFileService.class).putExtra("pdf_file_path", pdf.getPath())
                .putExtra("pdf_file_name", pdf.getName()).putExtra("one_drive_id", "root");
        // Runs the service directly, without a drive: create, then startCommand with flags 0 and
        // start id 1.
        Robolectric.buildService(UploadFileService.class, start).create().startCommand(0, 1);
        assertEquals("Upload failed", ShadowToast.getTextOfLatestToast());
    }

    /** As the action sheet's cloud entry opens the drive for a file, after sign-in. */
    private Activity openDrive(String path) {
        ARouter.getInstance().build("/cloud/document/CloudDriveActivity").withInt("cloud_type", 0)
                .withString("file_full_path", path).navigation(main);
        return AppHost.next(main);
    }

    /** Uploads the sample into the account's group, running the service that the drive starts. */
    private void upload() {
        Activity drive = openDrive(pdf.getPath());
        tap(drive, 0);
        binding(drive).directoryButton.performClick();
        // Choosing the folder ends the drive, and the upload itself is left to the service.
        assertTrue(drive.isFinishing());
        runUploadService();
    }

    /** Opens the drive to browse, the group, and its first file: the file the download leaves. */
    private File download() {
        Activity drive = openDrive(null);
        // The first tap opens the group; the sample must be listed before the second tap opens its
        // row.
        tap(drive, 0);
        assertTrue(AppHost.texts(drive).contains(pdf.getName()));
        tap(drive, 0);
        // The activity the file row starts; it finishes once the download is done, polled for up
        // to 5 s.
        Activity dialog = AppHost.next(drive);
        for (int i = 0; i < 25 && !dialog.isFinishing(); i++) {
            AppHost.settle(Duration.ofMillis(200));
        }
        // the reader opens the downloaded file
        Intent reader = shadowOf(dialog).getNextStartedActivity();
        return new File(reader.getStringExtra("FILEPATH"));
    }

    private void runUploadService() {
        // Settles first, so the service start the drive requested is recorded before it is read.
        AppHost.settle(Duration.ofMillis(200));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // The toast count before the run; the loop waits up to 5 s for it to grow.
        int toasts = ShadowToast.shownToastCount();
        Robolectric.buildService(UploadFileService.class, started).create().startCommand(0, 1);
        // the service tells the outcome with a toast
        for (int i = 0; i < 25 && ShadowToast.shownToastCount() == toasts; i++) {
            AppHost.settle(Duration.ofMillis(200));
        }
    }

    /** The account's group, as the cloud drive server lists it. */
    private static String groupId() {
        // The lazy match keeps the first "id" digits and replaceAll drops the rest; for example, a
        // one-line listing [{"id":42},{"id":7}] gives "42".
        return CloudRequestBuilder.listGroups(CloudPrefs.getInstance().getWpsSid()).replaceAll(".*?\"id\":(\\d+).*", "$1");
    }

    private static String groupFiles() {
        return CloudRequestBuilder.listGroupFiles(groupId(), 0, CloudPrefs.getInstance().getWpsSid());
    }

    private static CloudFragmentBinding binding(Activity drive) {
        // The drive's binding hangs on the first child of the content frame.
        return DataBindingUtil.getBinding(((ViewGroup) drive.findViewById(android.R.id.content)).getChildAt(0));
    }

    /** Taps a row of the drive's list and lets the listing it opens arrive. */
    private static void tap(Activity drive, int row) {
        RecyclerView list = drive.findViewById(R.id.recycler_content);
        // The list is measured and laid out by hand so that its rows exist as child views.
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        AppHost.settle(Duration.ofMillis(600));
        list.getChildAt(row).performClick();
        // Waits 2 s for the listing the click opens, then lays the list out again so its new rows
        // can be tapped.
        AppHost.settle(Duration.ofSeconds(2));
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
    }
}
