package cn.norvavio.pdf.fillsign.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import cn.pelveno.host.AppHost;

/** Steps of the main screen's tests: the main screen, its fragments and the screens it starts. */
public final class Taps {
    private Taps() {
    }

    /** The main screen, started from the launcher through the splash. */
    public static MainActivity main() {
        return (MainActivity) AppHost.next(AppHost.launch(AppHost.launcherIntent()));
    }

    /** The activity's fragment of this type. */
    public static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The next activity that this activity, or the app, started (null if none). */
    public static Intent started(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent != null ? intent : shadowOf((Application) AppHost.context()).getNextStartedActivity();
    }
}
