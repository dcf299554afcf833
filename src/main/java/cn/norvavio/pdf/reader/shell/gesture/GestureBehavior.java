/*
 * Coordinator behaviour that pads the bottom of its child by however far the child reaches below
 * the gesture bar. It reacts to changes of the gesture fragment's root view. When the padding
 * changes, it asks the render view to lay out again.
 */
package cn.norvavio.pdf.reader.shell.gesture;

import android.support.design.widget.CoordinatorLayout;
import android.view.View;

import cn.norvavio.pdf.reader.databinding.PdfGestureFragmentBinding;
import cn.norvavio.pdf.reader.reader.PDFRenderView;

/**
 * Keeps the render layout above the gesture navigation bar: the layout's bottom follows the bar's
 * top.
 */
public class GestureBehavior extends CoordinatorLayout.Behavior<View> {

    private final PDFRenderView renderView;
    private final PdfGestureFragmentBinding binding;

    public GestureBehavior(PDFRenderView renderView, PdfGestureFragmentBinding binding) {
        this.renderView = renderView;
        this.binding = binding;
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        return dependency == binding.getRoot();
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        // The bar's top in parent coordinates is the root's top plus the bar's top inside the
        // root. For example, with child bottom 2000, root top 1800 and bar top 40, cover is 160. A
        // bar lying below the child clamps to 0.
        int cover = Math.max(0, child.getBottom() - (dependency.getTop() + binding.navigationBar.getTop()));
        // Padding and relayout happen only on a real change, so nothing is repeated when nothing
        // moved. Returning true reports that the child changed.
        if (child.getPaddingBottom() != cover) {
            child.setPadding(child.getPaddingLeft(), child.getPaddingTop(), child.getPaddingRight(), cover);
            renderView.requestLayout();
            return true;
        }
        return false;
    }
}
