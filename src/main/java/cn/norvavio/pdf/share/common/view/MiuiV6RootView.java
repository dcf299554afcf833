/*
 * Root LinearLayout that switches on system-window fitting for itself in every constructor and
 * then lets an optional listener take over inset handling. When no listener is set, or the
 * listener returns false, the default inset handling runs and the top padding is then forced back
 * to 0, keeping the left, right and bottom padding that handling produced.
 */
package cn.norvavio.pdf.share.common.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class MiuiV6RootView extends LinearLayout {
    public MiuiV6RootView(Context context) {
        super(context);
        setFitsSystemWindowsCompat();
    }

    public MiuiV6RootView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFitsSystemWindowsCompat();
    }

    public MiuiV6RootView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFitsSystemWindowsCompat();
    }

    /**
     * Calls View.setFitsSystemWindows(true) through reflection; any failure to find or invoke the
     * method is swallowed, leaving the view's fitting flag as it was.
     */
    public void setFitsSystemWindowsCompat() {
        try {
            Method method = View.class.getDeclaredMethod("setFitsSystemWindows", boolean.class);
            method.setAccessible(true);
            method.invoke(this, true);
        } catch (NoSuchMethodException | IllegalAccessException | IllegalArgumentException |
                InvocationTargetException ignore) {

        }
    }

    /**
     * 自定义监听器优先处理 insets；未处理时走默认逻辑，并将顶部 padding 清 0
     */
    @Override
    protected boolean fitSystemWindows(Rect insets) {
        if (insetsListener != null && insetsListener.onApplyWindowInsets(this, insets)) {
            return true;
        } else {
            boolean result = super.fitSystemWindows(insets);
            int paddingLeft = getPaddingLeft();
            int paddingRight = getPaddingRight();
            int paddingBottom = getPaddingBottom();
            setPadding(paddingLeft, 0, paddingRight, paddingBottom);
            return result;
        }
    }

    /**
     * Null until setCustomOnApplyWindowInsetsListener is called; while null, fitSystemWindows
     * takes the default path every time.
     */
    private WindowInsetsListener insetsListener;

    public interface WindowInsetsListener {
        boolean onApplyWindowInsets(View view, Rect insets);
    }

    public void setCustomOnApplyWindowInsetsListener(WindowInsetsListener listener) {
        this.insetsListener = listener;
    }
}
