package cn.norvavio.pdf.fillsign.main;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import cn.pelveno.host.AppHost;

/** Steps of the main screen's tests: the main screen and its fragments. */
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
}
