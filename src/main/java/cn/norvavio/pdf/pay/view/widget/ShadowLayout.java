/*
 * A RelativeLayout that paints a filled shape with a blurred shadow behind its children, rounded
 * and outlined when a corner radius is set. Attributes are read once in the constructor and
 * configure the two paints. onMeasure enlarges the size by the shadow radius on each side that
 * keeps its shadow, onLayout places contentRect inset on those sides and pushed past the edge on
 * excluded ones, and onDraw paints that rectangle. Because onDraw runs before children are
 * dispatched, the shape always sits beneath them.
 */
package cn.norvavio.pdf.pay.view.widget;

import cn.norvavio.pdf.pay.R;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import cn.norvavio.pdf.share.util.DisplayUtils;

public class ShadowLayout extends RelativeLayout {
    private float shadowRadius = 10;
    private int shadowColor;
    private float layoutRadius;
    private int backgroundColor;
    /**
     * Fills the shape with the background color and carries the shadow layer.
     */
    protected Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected RectF contentRect = new RectF();

    // Bit flags of sides without shadow: 0x1 left, 0x10 top, 0x100 right, 0x1000 bottom
    protected int excludePosition = 0x1000;

    public ShadowLayout(Context context) {
        this(context, null);
    }

    public ShadowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShadowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(attrs);
    }

    private void initPaints() {
        shadowPaint.setAntiAlias(true);
        shadowPaint.setColor(backgroundColor);
        shadowPaint.setStrokeWidth(1);
        shadowPaint.setShadowLayer(shadowRadius, 0, 0, shadowColor);
        borderPaint.setColor(Color.parseColor("#26000000"));
        borderPaint.setStrokeWidth(1f);
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    private void readAttributes(AttributeSet attrs) {
        // Shadow layers on shapes other than text are drawn only with software rendering on older
        // platform versions; setWillNotDraw(false) is needed because ViewGroups skip onDraw by
        // default.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        setWillNotDraw(false);
        TypedArray attr = getContext()
                .obtainStyledAttributes(attrs, R.styleable.ShadowLayout);
        shadowColor = attr.getColor(R.styleable.ShadowLayout_shadowColor, Color.parseColor("#1A000000"));
        // Read as an int so flags combine, e.g. 0x1001 removes the shadow from the left and
        // bottom; the default hides only the bottom shadow.
        excludePosition = attr.getInt(R.styleable.ShadowLayout_excludePosition, 0x1000);
        // Defaults are a 6dp shadow radius and a 5dp corner radius, converted to pixels for this
        // device.
        shadowRadius = attr.getDimension(R.styleable.ShadowLayout_shadowRadius, DisplayUtils.dpToPxInt(getContext(), 6));
        layoutRadius = attr.getDimension(R.styleable.ShadowLayout_layoutRadius, DisplayUtils.dpToPxInt(getContext(), 5));
        backgroundColor = attr.getColor(R.styleable.ShadowLayout_backgroundColor, Color.WHITE);
        attr.recycle();
        initPaints();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A zero or negative radius draws a plain rectangle without the border stroke.
        if (layoutRadius > 0) {
            canvas.drawRoundRect(contentRect, layoutRadius, layoutRadius, shadowPaint);
            canvas.drawRoundRect(contentRect, layoutRadius, layoutRadius, borderPaint);
        } else {
            canvas.drawRect(contentRect, shadowPaint);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // E.g. radius 12 on a 300 by 100 view with default exclusion: left 12, top 12, right 288,
        // bottom 100 - 12 + 12 + 10 = 110.
        float left = shadowRadius;
        float top = shadowRadius;
        float right = getWidth() - shadowRadius;
        float bottom = getHeight() - shadowRadius;

        if ((excludePosition & 0x1) == 0x1) {
            // A negative edge puts that side outside the view, so its shadow is clipped away.
            left = -shadowRadius;
        }
        if ((excludePosition & 0x10) == 0x10) {
            top = -shadowRadius;
        }
        if ((excludePosition & 0x100) == 0x100) {
            right += shadowRadius;
        }
        if ((excludePosition & 0x1000) == 0x1000) {
            // The extra 10 pixels push the bottom edge further out so no shadow shows below.
            bottom = bottom + shadowRadius + 10;
        }
        contentRect.left = left;
        contentRect.top = top;
        contentRect.right = right;
        contentRect.bottom = bottom;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // Every side that keeps its shadow grows the measured size by the shadow radius
        if ((excludePosition & 0x1) != 0x1) {
            widthSize += shadowRadius;
        }
        if ((excludePosition & 0x100) != 0x100) {
            widthSize += shadowRadius;
        }
        if ((excludePosition & 0x10) != 0x10) {
            heightSize += shadowRadius;
        }
        if ((excludePosition & 0x1000) != 0x1000) {
            heightSize += shadowRadius;
        }

        // Compound assignment truncates the float radius to int; with default exclusion and radius
        // 12, a 200 by 100 spec becomes 224 by 112, keeping the original modes.
        super.onMeasure(MeasureSpec.makeMeasureSpec(widthSize, widthMode), MeasureSpec.makeMeasureSpec(heightSize, heightMode));
    }
}
