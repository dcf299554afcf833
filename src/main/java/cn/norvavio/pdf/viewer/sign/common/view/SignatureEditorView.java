/*
 * Touch surface for drawing a signature that hands all input and drawing to one of two layers from
 * LayerFactory: a pen (type 2) and an eraser (type 1). A second finger cancels the current stroke,
 * returns touch interception to the parent, and ignores the rest of that gesture until the next
 * down. The color and width setters apply only to the layer selected when they are called.
 */
package cn.norvavio.pdf.viewer.sign.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.norvavio.pdf.viewer.R;
import cn.norvavio.pdf.viewer.draw.layer.BaseLayer;
import cn.norvavio.pdf.viewer.draw.layer.Layer;
import cn.norvavio.pdf.viewer.draw.layer.LayerFactory;

public class SignatureEditorView extends View {

    /**
     * 笔画编辑类
     */
    private BaseLayer penEditor;

    /**
     * 橡皮檫编辑
     */
    private BaseLayer eraserEditor;

    /**
     * 当前选中的编辑器类型
     */
    private Layer currentEditor;

    /**
     * 是否多触点
     */
    private boolean multiTouch;

    private int viewWidth;
    private int viewHeight;
    private int color;

    public SignatureEditorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initEditors();
        // initEditors must run first because setColor and setStroke use currentEditor; at this
        // point they set up only the pen layer.
        color = getResources().getColor(R.color.sign_color);
        setColor(color);
        setStroke(12);
    }

    private void initEditors() {
        penEditor = (BaseLayer) new LayerFactory().createLayer(getContext(), 2);
        eraserEditor = (BaseLayer) new LayerFactory().createLayer(getContext(), 1);
        setEditorType(2);
    }

    private void handleTouch(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            multiTouch = false; //避免多次触发多触点事件后只允许单触点的事件发生
            // Keeps the parent from intercepting the rest of this gesture while a stroke is drawn.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        if (!multiTouch) {  //多触点启动后，后续的触点数据全部过滤
            currentEditor.onTouch(event);
        }
    }

    /**
     * 设置编辑器类型
     * @param type 编辑器类型
     */
    public void setEditorType(int type) {
        // Any value other than 2 selects the eraser; switching does not carry the color or width
        // over to the other layer.
        currentEditor = type == 2 ? penEditor
                : eraserEditor;
    }

    public int getColor() {
        return color;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Only the selected layer is drawn, using the size recorded in onMeasure.
        currentEditor.draw(viewWidth, viewHeight, canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        viewHeight = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN: //多触点
                currentEditor.cancelStroke();
                // Set after the cancel so handleTouch drops every later event until the next
                // ACTION_DOWN clears it.
                multiTouch = true;
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            default:
                handleTouch(event);
                break;
        }
        // Redraws after every event, including the ones that are filtered out.
        invalidate();
        return true;
    }


    /**
     * 设置颜色
     *
     * @param color 颜色值
     */
    public void setColor(int color) {
        this.color = color;
        // Only the current layer receives the color, while the color field always records it.
        currentEditor.setColor(color);
        invalidate();
    }

    /**
     * 设置笔画粗细
     *
     * @param strokeWidth 笔画粗细
     */
    public void setStroke(int strokeWidth) {
        currentEditor.setStrokeWidth(strokeWidth);
        invalidate();
    }
}
