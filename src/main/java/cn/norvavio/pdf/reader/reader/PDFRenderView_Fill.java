/*
 * Lets the render view take soft-keyboard text: it is focusable in touch mode, it reports itself
 * as a text editor so an input method can attach, and it hands back a RenderInputConnection with
 * the input type set to plain text.
 */
package cn.norvavio.pdf.reader.reader;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import cn.norvavio.pdf.reader.reader.render.RenderInputConnection;

/**
 * 作为文本编辑器接收软键盘输入
 */
public class PDFRenderView_Fill extends PDFRenderView {

    public PDFRenderView_Fill(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PDFRenderView_Fill(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initFocus();
    }

    private void initFocus() {
        //表示是否能够具有交互上的焦点。
        setFocusable(true);
        //是否在触屏模式下可以获得焦点。
        setFocusableInTouchMode(true);
    }

    @Override
    public boolean onCheckIsTextEditor() {
        return true;
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // TYPE_CLASS_TEXT asks for a plain text keyboard. The false passed to
        // RenderInputConnection is handed over as given.
        outAttrs.inputType = EditorInfo.TYPE_CLASS_TEXT;

        return new RenderInputConnection(this, false);
    }

}
