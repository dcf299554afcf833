package cn.pelveno.host;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import cn.pelveno.host.server.AppServers;

/**
 * The start command (see the README): launches the app as Android would, from the launcher
 * activity of the compiled manifest, or from the intent given with -Dstart.view=<pdf path>
 * (a VIEW intent, as another app sends). Follows each activity that a screen starts, prints the
 * texts on each screen and writes a PNG of each to target/screens. The app's servers run on
 * loopback meanwhile (AppServers), and the device has its system parts (AppHost.installDevice). Surefire leaves it out of the test run; the README's start
 * command names it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        AppServers servers = AppServers.start();
        AppHost.installDevice();
        Intent intent;
        String view = System.getProperty("start.view");
        if (view != null && !view.isEmpty()) {
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(new File(view)), "application/pdf");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            intent = AppHost.launcherIntent();
        }
        int max = Integer.getInteger("start.screens", 8);
        Activity activity = AppHost.launch(intent);
        for (int i = 1; activity != null && i <= max; i++) {
            String name = activity.getClass().getSimpleName();
            System.out.println("=== screen " + i + ": " + activity.getClass().getName());
            for (String text : AppHost.texts(activity)) {
                System.out.println("  | " + text);
            }
            if (Boolean.getBoolean("start.dump")) {
                dump(activity.getWindow().getDecorView(), "");
            }
            File png = AppHost.snapshot(activity, new File("target/screens/" + i + "-" + name + ".png"));
            System.out.println("  png: " + png.getPath());
            activity = AppHost.next(activity);
        }
        servers.close();
    }

    private static void dump(android.view.View v, String indent) {
        System.out.println(indent + v.getClass().getSimpleName() + " vis=" + v.getVisibility() + " " + v.getWidth() + "x" + v.getHeight()
                + (v instanceof android.widget.TextView ? " '" + ((android.widget.TextView) v).getText() + "'" : ""));
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) dump(((android.view.ViewGroup) v).getChildAt(i), indent + "  ");
        }
    }
}
