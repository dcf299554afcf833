/*
 * Holds the settings for one guide overlay, set through chained setters: overlay color, a layout
 * with ids to highlight, steps, animations and whether it can be cancelled. collectTipViews
 * gathers the tip layouters attached to the steps.
 */
package cn.norvavio.pdf.share.guide.option;

import android.support.annotation.ColorInt;
import android.support.annotation.LayoutRes;
import android.view.animation.Animation;

import cn.norvavio.pdf.share.guide.callback.GuideViewBinder;

import java.util.ArrayList;
import java.util.List;

public class GuideOptions {

    private int color;

    /**
     * Returned directly by getSteps, so callers add steps by changing this list.
     */
    private List<GuideStep> steps = new ArrayList<>();

    private int layoutRes;
    private int[] highlightIds;
    private GuideViewBinder binder;

    private Animation enterAnimation;
    private Animation exitAnimation;

    /**
     * Defaults to true.
     */
    private boolean cancelable = true;

    public static GuideOptions create() {
        return new GuideOptions();
    }

    public int getColor() {
        return color;
    }

    public GuideOptions setColor(@ColorInt int color) {
        this.color = color;
        return this;
    }

    /**
     * Stores the varargs array as given; a call with no ids stores an empty array.
     */
    public GuideOptions setLayout(@LayoutRes int resLayout, int... highlightIds) {
        this.layoutRes = resLayout;
        this.highlightIds = highlightIds;
        return this;
    }

    public int[] getHighlightIds() {
        return highlightIds;
    }

    public Animation getEnterAnimation() {
        return enterAnimation;
    }

    public Animation getExitAnimation() {
        return exitAnimation;
    }

    public List<GuideStep> getSteps() {
        return steps;
    }

    public int getLayoutRes() {
        return layoutRes;
    }

    public GuideViewBinder getBinder() {
        return binder;
    }

    /**
     * Walks the steps in order and keeps only tip layouters from steps whose attachments exist and
     * carry one, so the result may be shorter than the step list, or empty.
     */
    public List<TipLayouter> collectTipViews() {
        List<TipLayouter> list = new ArrayList<>();
        for (GuideStep step : steps) {
            StepAttachments sa = step.getAttachments();
            if (sa != null && sa.tipBinder != null) {
                list.add(sa.tipBinder);
            }
        }

        return list;
    }

    public boolean isCancelable() {
        return cancelable;
    }
}
