/*
 * Adds a drawable to the view's overlay that paints targetRect with the styled paint, then
 * animates its alpha from maxAlpha() down to 0 and removes it. Subclasses change the look only
 * through stylePaint and maxAlpha. start reports to HighlightManager, which cancels any other
 * current highlight, and the end listener reports back, so the manager's slot follows the
 * highlight on screen.
 */
package cn.norvavio.pdf.reader.annot.highlight.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Draws a frame around a rect over the render view and fades it out over the given time.
 */
public class FrameHighlight {

    private static final int COLOR = 0xFF3D7EF7;

    private final View view;
    private final RectF targetRect = new RectF();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator animator;

    private final Drawable drawable = new Drawable() {
        @Override
        public void draw(Canvas canvas) {
            // Drawn in the view's coordinates, since the overlay shares the host view's coordinate
            // space.
            canvas.drawRect(targetRect, paint);
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    };

    public FrameHighlight(View view) {
        this.view = view;
        paint.setColor(COLOR);
        // stylePaint runs from the constructor, so an override runs before any subclass fields are
        // set and should rely only on its arguments.
        stylePaint(paint, view.getResources().getDisplayMetrics().density);
    }

    void stylePaint(Paint paint, float density) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * density);
    }

    int maxAlpha() {
        return 255;
    }

    public void setTargetRect(RectF rect) {
        // Copies the values, so later changes to the caller's rect do not move the highlight.
        targetRect.set(rect);
    }

    /**
     * Shows the highlight at once and fades it out over durationMs.
     */
    public void start(int durationMs) {
        // Cancelling first keeps a restart of this instance from leaving an old animator running
        // or the drawable added twice; the old animator's end listener also fires and clears this
        // instance from the manager before it registers again.
        cancel();
        // The bounds are taken once at start; a resize during the fade does not change them.
        drawable.setBounds(new Rect(0, 0, view.getWidth(), view.getHeight()));
        view.getOverlay().add(drawable);
        HighlightManager.onStarted(this);
        // The subclass ceiling sets where the fade begins, for example 0x40 (64) for RectHighlight
        // and 255 here.
        animator = ValueAnimator.ofInt(maxAlpha(), 0);
        animator.setDuration(durationMs);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                drawable.setAlpha((Integer) animation.getAnimatedValue());
                // Invalidating the host view is what makes the overlay redraw with the new alpha.
                view.invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // ValueAnimator.cancel also calls end listeners, so this cleanup and the onEnded
                // report run on cancel as well as on a normal finish.
                view.getOverlay().remove(drawable);
                HighlightManager.onEnded(FrameHighlight.this);
                view.invalidate();
            }
        });
        animator.start();
    }

    public boolean isRunning() {
        return animator != null && animator.isRunning();
    }

    /**
     * Package-private so HighlightManager can stop a highlight; removing a drawable that is not in
     * the overlay does nothing.
     */
    void cancel() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        view.getOverlay().remove(drawable);
    }
}
