/*
 * Public holder for a step's optional click listener, custom shape drawer and tip layouter; any of
 * these fields may be null.
 */
package cn.norvavio.pdf.share.guide.option;

import android.view.View;

import cn.norvavio.pdf.share.guide.callback.GuideDrawer;

public class StepAttachments {
    public View.OnClickListener clickListener;
    public GuideDrawer shapeDrawer;
    public TipLayouter tipBinder;
}
