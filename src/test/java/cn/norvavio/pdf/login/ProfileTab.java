package cn.norvavio.pdf.login;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import java.time.Duration;

import cn.pelveno.host.AppHost;

/** The my-profile tab of the main screen, reached from the launcher, and taps on its views. */
public final class ProfileTab {

    private ProfileTab() {
    }

    /** Starts the app from its launcher and turns the main screen to the my-profile tab. */
    public static Activity open() {
        Activity main = AppHost.next(AppHost.launch(AppHost.launcherIntent()));
        ViewPager pager = main.findViewById(cn.norvavio.pdf.fillsign.R.id.pager);
        pager.setCurrentItem(1);
        AppHost.settle(Duration.ofSeconds(2));
        return main;
    }

    /** Taps the visible view that shows the text (or its nearest clickable parent). */
    public static void tap(Activity activity, String text) {
        tapIn(activity.getWindow().getDecorView(), text);
    }

    /** Taps the view under root that shows the text (or its nearest clickable parent). */
    public static void tapIn(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("no view shows \"" + text + "\"");
        }
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        AppHost.settle(Duration.ofSeconds(2));
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
