package cn.norvavio.pdf.viewer.reader.overlay;

/**
 * Fades alpha from one value to another over the duration, driven by advance().
 */
public class FadeAnimator extends TransformAnimator {
    private final float fromAlpha;
    private final float toAlpha;

    public FadeAnimator(float fromAlpha, float toAlpha) {
        this.fromAlpha = fromAlpha;
        this.toAlpha = toAlpha;
        this.transformation.setAlpha(fromAlpha);
    }

    /**
     * Sets the alpha for the time; past the duration the animation starts (ends) and stays at the
     * final alpha.
     */
    public void advance(long currentTime) {
        float t = duration > 0 ? (currentTime - startTime) / (float) duration : 1f;
        t = Math.max(0f, Math.min(1f, t));
        transformation.setAlpha(fromAlpha + (toAlpha - fromAlpha) * t);
        if (t >= 1f) {
            setStarted(true);
        }
    }
}
