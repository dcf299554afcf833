/*
 * Composite touch handler that keeps an ordered list of children and offers events to them in
 * order; the first child to accept wins. onTouchDown asks enabled children; onTouchUp picks a
 * handler on DOWN and sends later actions only to it. Drawing runs last-to-first, so the first
 * child is painted on top. findHandler searches depth-first. reset empties the list.
 */
package cn.norvavio.pdf.viewer.reader.manager.touch;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

public class GroupTouchHandler extends TouchHandler {
    /**
     * List order is priority: index 0 is asked first and drawn last.
     */
    private ArrayList<TouchHandler> children = new ArrayList<>();
    /**
     * The child that most recently accepted onTouchDown or a DOWN in onTouchUp.
     */
    protected TouchHandler lastHandler;
    /**
     * The child that accepted the last DOWN in onTouchUp; every later action goes only to it.
     */
    protected TouchHandler downHandler;

    public GroupTouchHandler(int type) {
        super(type);
    }

    @Override
    public TouchHandler findHandler(int type) {
        // The group's own type is matched before any child.
        TouchHandler res = super.findHandler(type);
        if (res != null) {
            return res;
        }

        for (TouchHandler handler : children) {
            res = handler.findHandler(type);
            if (res != null) {
                // Returns the nested match itself. A match two levels down yields that handler,
                // not the child group that contains it.
                return res;
            }
        }

        return null;
    }

    public void addChild(int index, TouchHandler handler) {
        // A null handler is ignored. The index must lie between 0 and the current size, as
        // ArrayList.add requires.
        if (handler == null) {
            return;
        }
        children.add(index, handler);
    }

    @Override
    public void draw(Canvas canvas, Rect drawRect) {
        // Reverse order paints earlier, higher-priority children over later ones; invisible
        // children are skipped.
        for (int i = children.size() - 1; i >= 0; --i) {
            TouchHandler child = children.get(i);
            if (child.isVisible()) {
                child.draw(canvas, drawRect);
            }
        }

    }

    public void addChild(TouchHandler child) {
        addChild(children.size(), child);
    }

    /**
     * Activation is ignored for a group.
     */
    @Override
    public void setActive(boolean active) {

    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public boolean onTouchDown(MotionEvent event) {
        for (TouchHandler child : children) {
            // Disabled children are skipped; visibility is not checked here.
            if (child.isEnabled() && child.onTouchDown(event)) {
                lastHandler = child;
                return true;
            }
        }
        return false;
    }

    @Override
    public void reset() {
        // Removing from the end keeps the unvisited indices stable. Each child is reset and then
        // removed, so the group is empty afterwards and must be refilled.
        for (int i = children.size() - 1; i >= 0; i--) {
            children.get(i).reset();
            children.remove(i);
        }
        downHandler = null;
        lastHandler = null;
        super.reset();
    }

    @Override
    public boolean onTouchUp(MotionEvent event) {
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        // only a DOWN event picks the handler; later events go to that handler
        if (action == MotionEvent.ACTION_DOWN) {
            downHandler = null;
        } else {
            // Example: if child B accepted the DOWN, MOVE and UP reach only B even if child A
            // would accept them. With no downHandler the result is false.
            return downHandler != null && downHandler.onTouchUp(event);
        }
        for (TouchHandler child : children) {
            // Visible children are asked in order; the first that accepts the DOWN becomes both
            // lastHandler and downHandler.
            if (child.isVisible()) {
                if (child.onTouchUp(event)) {
                    lastHandler = child;
                    this.downHandler = lastHandler;
                    break;
                }
            }
        }

        // True only when some child accepted this DOWN.
        return (null != this.downHandler);
    }

    @Override
    public boolean isVisible() {
        return true;
    }

    /**
     * Returns the live list, so changes made through it alter dispatch and drawing.
     */
    public List<TouchHandler> getChildren() {
        return children;
    }
}
