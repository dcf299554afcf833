/*
 * Describes one highlighted target: optional attachments, its shape both as an enum and as an int,
 * a radius, and the target rectangle computed against the window content view.
 */
package cn.norvavio.pdf.share.guide.option;

import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.view.View;

public interface GuideStep {

    @Nullable
    StepAttachments getAttachments();

    public enum ShapeType {
        CIRCLE,
        RECTANGLE,
        OVAL,
        ROUND_RECTANGLE
    }

    ShapeType getOptions();

    int getShapeType();

    float getRadius();

    RectF getTargetRect(View windowContentView);
}
