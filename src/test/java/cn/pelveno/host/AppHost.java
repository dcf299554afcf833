package cn.pelveno.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.pelveno.host.system.Gallery;
import cn.pelveno.host.system.SdCard;

/**
 * The host side of the app under Robolectric: starts activities the way Android would (the
 * launcher from the compiled manifest, or a given intent), lets the main looper and background
 * work settle, and follows each activity that a screen starts.
 */
public final class AppHost {

    private AppHost() {
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Installs the device's system parts that the app's jobs reach: its media store and SD card. */
    public static void installDevice() {
        Gallery.install();
        SdCard.install();
    }

    /** The MAIN/LAUNCHER intent that the package manager resolves from the manifest. */
    public static Intent launcherIntent() {
        Context context = context();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent == null) {
            throw new IllegalStateException("no launcher activity in the manifest");
        }
        return intent;
    }

    /** Creates, starts and resumes the activity that the intent resolves to. */
    public static Activity launch(Intent intent) {
        Class<? extends Activity> type = resolve(intent);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
        controller.setup();
        settle(Duration.ofSeconds(3));
        Activity activity = controller.get();
        answerPermissionRequests(activity);
        return activity;
    }

    @SuppressWarnings("unchecked")
    static Class<? extends Activity> resolve(Intent intent) {
        ComponentName component = intent.getComponent();
        String name = null;
        if (component != null) {
            name = component.getClassName();
        } else {
            ResolveInfo info = context().getPackageManager().resolveActivity(intent, 0);
            if (info != null) {
                ActivityInfo activityInfo = info.activityInfo;
                name = activityInfo.name;
            }
        }
        if (name == null) {
            throw new IllegalStateException("no activity for " + intent);
        }
        try {
            return (Class<? extends Activity>) Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper for the given time, a few rounds, so background work can post back. */
    public static void settle(Duration time) {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(time.dividedBy(5));
            try {
                Thread.sleep(40);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The next activity that this one started, if any, launched in its turn.
     */
    public static Activity next(Activity current) {
        Intent started = shadowOf(current).getNextStartedActivity();
        if (started == null) {
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        return started == null ? null : launch(started);
    }

    /** Answers the permission requests the activity made, as a user who allows them. */
    public static void answerPermissionRequests(Activity activity) {
        Intent request = shadowOf(activity).peekNextStartedActivity();
        while (request != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(request.getAction())) {
            shadowOf(activity).getNextStartedActivity();
            allowPermissions(activity);
            request = shadowOf(activity).peekNextStartedActivity();
        }
    }

    /**
     * Grants what the activity asked for last and hands it the result the way Android does, so
     * that the activity takes its next request.
     */
    public static void allowPermissions(Activity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        Intent data = new Intent(PackageManager.ACTION_REQUEST_PERMISSIONS)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, request.requestedPermissions)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results);
        ReflectionHelpers.callInstanceMethod(Activity.class, activity, "dispatchActivityResult",
                ReflectionHelpers.ClassParameter.from(String.class, "@android:requestPermissions:"),
                ReflectionHelpers.ClassParameter.from(int.class, request.requestCode),
                ReflectionHelpers.ClassParameter.from(int.class, Activity.RESULT_OK),
                ReflectionHelpers.ClassParameter.from(Intent.class, data),
                ReflectionHelpers.ClassParameter.from(String.class, "host"));
        settle(Duration.ofSeconds(3));
    }

    /** The texts of the visible text views, in layout order. */
    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /**
     * The first shown view under root (a window's: activity.getWindow().getDecorView(), a
     * dialog's or a pop-up's) whose text is the text, else the first whose hint or content
     * description is; null if none.
     */
    public static View find(View root, String text) {
        View shown = find(root, text, false);
        return shown != null ? shown : find(root, text, true);
    }

    private static View find(View view, String text, boolean hintOrDescription) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (hintOrDescription ? text.equals(view.getContentDescription())
                || view instanceof TextView && text.equals(String.valueOf(((TextView) view).getHint()))
                : view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text, hintOrDescription);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first view of the type under root, root included; null if none. */
    public static <T extends View> T first(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = first(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The nearest clickable view that holds the shown text (a list's row, a button). */
    public static View clickable(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" shown");
        }
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Clicks the nearest clickable view that holds the shown text, then lets the app settle. */
    public static void tap(Activity activity, String text) {
        tap(activity.getWindow().getDecorView(), text);
    }

    /** The same among the views under root (a dialog's or a pop-up's). */
    public static void tap(View root, String text) {
        clickable(root, text).performClick();
        settle(Duration.ofSeconds(2));
    }

    /** An app on the device, shown as label, whose activity takes each of these intents. */
    public static void installApp(String label, String packageName, String activityName, Intent... intents) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = activityName;
        info.activityInfo.applicationInfo = new ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = packageName;
        info.nonLocalizedLabel = label;
        for (Intent intent : intents) {
            shadowOf(context().getPackageManager()).addResolveInfoForIntent(intent, info);
        }
    }

    /** Draws the activity's window into a PNG file. */
    public static File snapshot(Activity activity, File file) throws IOException {
        View root = activity.getWindow().getDecorView();
        int width = root.getWidth() > 0 ? root.getWidth() : 1080;
        int height = root.getHeight() > 0 ? root.getHeight() : 1920;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
