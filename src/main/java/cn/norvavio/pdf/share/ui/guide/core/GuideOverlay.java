/*
 * Queues GuideOptions pages and shows them in order over the activity's content view; each page's
 * GuideView calls back when dismissed so the next one is shown. A labeled guide stores its label
 * as a true flag in private SharedPreferences and is skipped later once the flag is set, unless
 * alwaysShow is on.
 */
package cn.norvavio.pdf.share.ui.guide.core;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import cn.norvavio.pdf.share.guide.option.GuideOptions;

/**
 * Shows guide pages over an activity, one after the other. A guide with a label is shown once
 * (the label is remembered) unless it is set to show always.
 */
public class GuideOverlay {
    private static final String PREFS = "guide_overlay";
    private final Activity activity;
    private final List<GuideOptions> pages = new ArrayList<>();
    private String label;
    private boolean alwaysShow;
    private int index;

    public GuideOverlay(Activity activity) {
        this.activity = activity;
    }

    public GuideOverlay setLabel(String label) {
        this.label = label;
        return this;
    }

    public GuideOverlay setAlwaysShow(boolean alwaysShow) {
        this.alwaysShow = alwaysShow;
        return this;
    }

    public GuideOverlay addOptions(GuideOptions options) {
        if (options != null) {
            pages.add(options);
        }
        return this;
    }

    public void show() {
        // Nothing happens with no pages or a finishing activity, and the seen flag is not written
        // either.
        if (pages.isEmpty() || activity.isFinishing()) {
            return;
        }
        SharedPreferences prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (label != null && !alwaysShow && prefs.getBoolean(label, false)) {
            return;
        }
        // The flag is stored before the first page appears, so a guide left halfway still counts
        // as shown.
        if (label != null) {
            prefs.edit().putBoolean(label, true).apply();
        }
        index = 0;
        showPage();
    }

    private void showPage() {
        if (index >= pages.size()) {
            return;
        }
        final ViewGroup content = activity.findViewById(android.R.id.content);
        final GuideView view = new GuideView(activity, pages.get(index), content);
        view.setDismissAction(() -> {
            index++;
            showPage();
        });
        content.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Tips are added in a post so that they run after the view is laid out over the content.
        view.post(view::addTips);
    }
}
