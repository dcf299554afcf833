/*
 * A clickable frame that, from each constructor, adds the subclass's content view to fill the
 * frame and registers itself as its own click listener. createContentView runs inside the
 * superclass constructor, before a subclass's own field initializers and constructor body, so it
 * must not rely on subclass state set there. onClick does nothing here and is left for subclasses
 * to override.
 */
package cn.norvavio.pdf.pay.view.widget;

import cn.norvavio.pdf.pay.R;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;


public abstract class Selector extends FrameLayout implements View.OnClickListener {
    public Selector(@NonNull Context context) {
        super(context);

        setupChildView(context, null);
    }

    public Selector(@NonNull final Context context, @Nullable final AttributeSet attrs) {
        super(context, attrs);

        setupChildView(context, attrs);
    }

    public Selector(@NonNull final Context context, @Nullable final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupChildView(context, attrs);
    }

    private void setupChildView(final Context context, final AttributeSet attrs) {
        // The content view fills the frame in both directions, so clicks anywhere on it reach this
        // listener unless the child consumes them.
        addView(createContentView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOnClickListener(this);
        if (attrs != null) {
            context.obtainStyledAttributes(attrs, R.styleable.SelectorView).recycle();
        }
    }


    /**
     * Called exactly once per instance, during construction, and must return a view without a
     * parent.
     */
    protected abstract View createContentView();

    @Override
    public void onClick(final View view) {

    }


}
