/*
 * Paints a full-size layer in the options' color, punches a hole for each GuideStep target rect
 * measured against contentView, and holds the options' inflated layout and TipLayouter views as
 * children. Clicking a view whose id is among the highlight ids in that layout dismisses the page,
 * and the options' binder receives the layout and this view. dismiss() removes the view and runs
 * the dismiss action once, which GuideOverlay uses to show its next page.
 */
package cn.norvavio.pdf.share.ui.guide.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.norvavio.pdf.share.guide.option.GuideOptions;
import cn.norvavio.pdf.share.guide.option.GuideStep;
import cn.norvavio.pdf.share.guide.option.StepAttachments;
import cn.norvavio.pdf.share.guide.option.TipLayouter;

/**
 * One guide page laid over the screen: the options' color fills it except for holes over the
 * highlighted steps, and the options' layout and tips are shown on top. A tap on a highlighted
 * step goes to its click listener; any other tap closes the page when the options allow it.
 */
@SuppressLint("ViewConstructor")
public class GuideView extends FrameLayout {
    private final GuideOptions options;
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ViewGroup contentView;
    private Runnable dismissAction;

    public GuideView(Context context, GuideOptions options, ViewGroup contentView) {
        super(context);
        this.options = options;
        this.contentView = contentView;
        // FrameLayout skips onDraw by default; this turns it on so the colored layer is painted.
        setWillNotDraw(false);
        // A software layer gives the view its own buffer, so the CLEAR paint erases only this
        // view's pixels and leaves see-through holes onto the content underneath.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        backgroundPaint.setColor(options.getColor());
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        if (options.getLayoutRes() != 0) {
            View layout = LayoutInflater.from(context).inflate(options.getLayoutRes(), this, false);
            addView(layout);
            if (options.getHighlightIds() != null) {
                for (int id : options.getHighlightIds()) {
                    View target = layout.findViewById(id);
                    if (target != null) {
                        // Only ids the inflated layout contains get a handler; missing ids are
                        // skipped.
                        target.setOnClickListener(v -> dismiss());
                    }
                }
            }
            if (options.getBinder() != null) {
                options.getBinder().bind(layout, this);
            }
        }
    }

    public GuideOptions getOptions() {
        return options;
    }

    void setDismissAction(Runnable action) {
        this.dismissAction = action;
    }

    /** Adds the tip views of the steps; the view must already be laid out over the content. */
    void addTips() {
        for (TipLayouter tip : options.collectTipViews()) {
            addView(tip.inflate(this, this));
        }
    }

    public void dismiss() {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
        if (dismissAction != null) {
            // The action is cleared before it runs, so a second dismiss() does not advance
            // GuideOverlay twice.
            Runnable action = dismissAction;
            dismissAction = null;
            action.run();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(0, 0, getWidth(), getHeight(), backgroundPaint);
        for (GuideStep step : options.getSteps()) {
            RectF rect = step.getTargetRect(contentView);
            // A step without a rect gets no hole.
            if (rect == null) {
                continue;
            }
            StepAttachments attachments = step.getAttachments();
            // A step's own shape drawer replaces the built-in shapes below.
            if (attachments != null && attachments.shapeDrawer != null) {
                attachments.shapeDrawer.draw(canvas, rect);
                continue;
            }
            switch (step.getOptions()) {
                case CIRCLE:
                    // The radius is the larger of the step radius and half the rect's longer side,
                    // e.g. an 80x40 rect with radius 30 gives 40.
                    canvas.drawCircle(rect.centerX(), rect.centerY(),
                            Math.max(step.getRadius(), Math.max(rect.width(), rect.height()) / 2f), clearPaint);
                    break;
                case OVAL:
                    canvas.drawOval(rect, clearPaint);
                    break;
                case ROUND_RECTANGLE:
                    canvas.drawRoundRect(rect, step.getRadius(), step.getRadius(), clearPaint);
                    break;
                default:
                    canvas.drawRect(rect, clearPaint);
                    break;
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event is consumed, so nothing reaches the screen underneath, even through the
        // holes; only ACTION_UP acts.
        if (event.getAction() != MotionEvent.ACTION_UP) {
            return true;
        }
        // The first step in list order whose rect holds the touch and that has a click listener
        // gets the tap, and the page stays open.
        for (GuideStep step : options.getSteps()) {
            RectF rect = step.getTargetRect(contentView);
            StepAttachments attachments = step.getAttachments();
            if (rect != null && rect.contains(event.getX(), event.getY())
                    && attachments != null && attachments.clickListener != null) {
                attachments.clickListener.onClick(this);
                return true;
            }
        }
        // A tap anywhere else closes the page only when the options are cancelable.
        if (options.isCancelable()) {
            dismiss();
        }
        return true;
    }
}
