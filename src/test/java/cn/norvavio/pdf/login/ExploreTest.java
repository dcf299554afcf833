package cn.norvavio.pdf.login;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.EditText;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import cn.pelveno.host.AppHost;
import cn.pelveno.host.AppTestRunner;
import cn.pelveno.host.server.AppServers;
import java.io.File;
import java.time.Duration;

@RunWith(AppTestRunner.class)
public class ExploreTest {
    @Rule public AppServers servers = new AppServers();

    static void show(String label, Activity a) {
        System.out.println(label + " " + (a == null ? null : a.getClass().getSimpleName() + " " + AppHost.texts(a)));
    }
    static EditText findEdit(android.view.View v) {
        if (v instanceof EditText) return (EditText) v;
        if (v instanceof android.view.ViewGroup) { android.view.ViewGroup g = (android.view.ViewGroup) v; for (int i = 0; i < g.getChildCount(); i++) { EditText e = findEdit(g.getChildAt(i)); if (e != null) return e; } }
        return null;
    }

    static void installApp(String pkg, String action) throws Exception {
        org.robolectric.shadows.ShadowPackageManager pm = shadowOf(AppHost.context().getPackageManager());
        android.content.ComponentName c = new android.content.ComponentName(pkg, pkg + ".Main");
        pm.addActivityIfNotPresent(c);
        android.content.IntentFilter f = new android.content.IntentFilter(action);
        f.addCategory(Intent.CATEGORY_DEFAULT);
        f.addDataType("image/*");
        pm.addIntentFilterForActivity(c, f);
    }

    @Test
    public void user() throws Exception {
        installApp("com.example.gallery", Intent.ACTION_PICK);
        installApp("com.example.crop", "com.android.camera.action.CROP");
        Activity main = ProfileTab.open();
        ProfileTab.tap(main, main.getString(cn.norvavio.pdf.fillsign.R.string.profile_nickname));
        Activity login = AppHost.next(main);
        ProfileTab.tap(login, "Sign in with email");
        ((android.widget.EditText) login.findViewById(R.id.editFirst)).setText("signer@example.com");
        ((android.widget.EditText) login.findViewById(R.id.editSecond)).setText("fill-sign-1");
        login.findViewById(R.id.textThird).performClick();
        AppHost.settle(Duration.ofSeconds(4));
        ProfileTab.tap(main, "Sam Signer");
        Activity info = AppHost.next(main);
        show("INFO", info);
        ProfileTab.tap(info, "Name");
        Dialog d = ShadowDialog.getLatestDialog();
        System.out.println("DIALOG " + d);
        EditText e = findEdit(d.getWindow().getDecorView());
        e.setText("Samantha");
        ((android.support.v7.app.AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.settle(Duration.ofSeconds(4));
        show("RENAMED", info);
        show("MAIN", main);
        ProfileTab.tap(info, "Profile photo");
        AppHost.settle(Duration.ofSeconds(1));
        Dialog sheet = ShadowDialog.getLatestDialog();
        System.out.println("SHEET " + sheet + " " );
        Intent q; while ((q = shadowOf(info).getNextStartedActivity()) != null) System.out.println("DRAIN " + q);
        org.robolectric.shadows.ShadowActivity.IntentForResult r; while ((r = shadowOf(info).getNextStartedActivityForResult()) != null) System.out.println("DRAINR " + r.intent + " " + r.requestCode);
        ProfileTab.tapIn(sheet.getWindow().getDecorView(), "Choose from gallery");
        System.out.println("AFTER TAP started=" + shadowOf(info).getNextStartedActivity() + " toast=" + ShadowToast.getTextOfLatestToast() + " sheetShowing=" + sheet.isShowing());
        Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
        System.out.println("PICK " + pick);
        File img = new File(info.getCacheDir(), "photo.png");
        android.graphics.Bitmap bm = android.graphics.Bitmap.createBitmap(300, 300, android.graphics.Bitmap.Config.ARGB_8888);
        bm.eraseColor(0xFF2266AA);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(img)) { bm.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out); }
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(img)));
        AppHost.settle(Duration.ofSeconds(1));
        org.robolectric.shadows.ShadowActivity.IntentForResult cr = shadowOf(info).getNextStartedActivityForResult(); Intent crop = cr.intent; System.out.println("CROPCODE " + cr.requestCode);
        System.out.println("CROP " + crop + " toast " + ShadowToast.getTextOfLatestToast());
        File out = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "cutcamera.png");
        try (java.io.FileOutputStream o = new java.io.FileOutputStream(out)) { bm.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, o); }
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent());
        AppHost.settle(Duration.ofSeconds(5));
        System.out.println("AFTER UPLOAD toast " + ShadowToast.getTextOfLatestToast() + " header " + cn.norvavio.pdf.share.CloudPrefs.getInstance().getHeaderUrl());
        ProfileTab.tap(info, "Sign out");
        Dialog confirm = ShadowDialog.getLatestDialog();
        ((android.support.v7.app.AlertDialog) confirm).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.settle(Duration.ofSeconds(4));
        System.out.println("LOGOUT finishing " + info.isFinishing() + " toast " + ShadowToast.getTextOfLatestToast());
        show("MAIN2", main);
    }
}
