/*
 * Inflates a tip layout beside a step's target inside a FrameLayout-style content view. It places
 * the tip by adding computed margins to the layout's own margins, and subclasses can hook in to
 * bind the view and to adjust the margins.
 */
package cn.norvavio.pdf.share.guide.option;

import android.graphics.RectF;
import android.support.annotation.LayoutRes;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.norvavio.pdf.share.ui.guide.core.GuideView;

/**
 * 根据 position（Gravity 取值：LEFT、RIGHT、TOP、BOTTOM）和目标区域，计算文字浮窗的边距与 gravity。
 */
public class TipLayouter {
    @LayoutRes
    public int layoutRes;
    /**
     * Must be set before inflate, because computeMargins reads its target rectangle.
     */
    public GuideStep step;
    public int offset;
    public int position;

    protected void onBindView(View view, GuideView guideView) {

    }

    /**
     * Anchors the tip on the side facing the target. For LEFT with content width 1080, target left
     * 300 and offset 20, rightMargin is 1080 - 300 + 20 = 800 with right gravity, so the tip's
     * right edge sits at x 280, 20 px before the target. A position outside the four cases leaves
     * every margin and the gravity at 0.
     */
    private MarginInfo computeMargins(int position, ViewGroup contentView, View tipView) {
        MarginInfo mi = new MarginInfo();

        RectF bounds = step.getTargetRect(contentView);
        switch (position) {
            case Gravity.LEFT:
                mi.rightMargin = (int) (contentView.getWidth() - bounds.left + offset);
                mi.gravity = Gravity.RIGHT;
                mi.topMargin = (int) (bounds.top);
                break;
            case Gravity.RIGHT:
                mi.leftMargin = (int) (bounds.right + offset);
                mi.topMargin = (int) (bounds.top);
                break;
            case Gravity.TOP:
                mi.bottomMargin = (int) (contentView.getHeight() - bounds.top + offset);
                mi.gravity = Gravity.BOTTOM;
                mi.leftMargin = (int) bounds.left;
                break;
            case Gravity.BOTTOM:
                mi.topMargin = (int) (bounds.bottom + offset);
                mi.leftMargin = (int) bounds.left;
                break;
        }

        return mi;
    }

    protected void onAdjustMargin(MarginInfo marginInfo, ViewGroup contentView, View tipView) {

    }

    /**
     * Inflating with the parent but without attaching gives layout params generated by
     * contentView, and the cast needs those to be FrameLayout params. The computed margins add to
     * those from the XML, while the gravity is replaced.
     */
    public final View inflate(ViewGroup contentView, GuideView guideView) {
        View view = LayoutInflater.from(contentView.getContext()).inflate(layoutRes, contentView, false);
        onBindView(view, guideView);

        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view.getLayoutParams();

        MarginInfo mi = computeMargins(position, contentView, view);
        onAdjustMargin(mi, contentView, view);

        lp.gravity = mi.gravity;
        lp.leftMargin += mi.leftMargin;
        lp.topMargin += mi.topMargin;
        lp.rightMargin += mi.rightMargin;
        lp.bottomMargin += mi.bottomMargin;

        view.setLayoutParams(lp);

        return view;
    }

    public static class MarginInfo {
        public int leftMargin;
        public int topMargin;
        public int rightMargin;
        public int bottomMargin;
        public int gravity;

        @Override
        public String toString() {
            return "MarginInfo{" +
                    "leftMargin=" + leftMargin +
                    ", topMargin=" + topMargin +
                    ", rightMargin=" + rightMargin +
                    ", bottomMargin=" + bottomMargin +
                    ", gravity=" + gravity +
                    '}';
        }
    }
}
