package cn.norvavio.pdf.viewer.annotation.common;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingDeque;

/**
 * <p>UndoRedoStack provide a implement for undo redo operation</p>
 *
 */
public class UndoRedoStack<T> {

    /**
     * main stack hold the pushed data, temp stack hold the data popped from the main stack
     */
    private LinkedBlockingDeque<T> mainStack = null;
    private LinkedBlockingDeque<T> tempStack = null;

    /**
     * Init the mainStack and tempStack
     */
    public UndoRedoStack() {
        mainStack = new LinkedBlockingDeque<>();
        tempStack = new LinkedBlockingDeque<>();
    }

    /**
     * Pop the a element from mainStack's tail ,and push into tempStack at once
     *
     * @return when the mainStack not empty return the tailed element else throw IllegalArgumentException;
     */
    public synchronized T pop() {
        if (mainStack.isEmpty()) {
            throw new IllegalArgumentException("the main stack is empty");
        }
        // Undo takes the newest element. Appending it to tempStack's tail means redo, which also
        // removes from the tail, restores the most recently undone element first.
        final T element = mainStack.removeLast();
        if (element == null) {
            throw new NullPointerException("the element is null ");
        }
        tempStack.offer(element);
        return element;
    }

    /**
     * when call this method ,it will push the element into the tail of mainStack and clear the tempStack
     *
     * @param element the object need to push into mainStack
     */
    public void push(T element) {
        // The deque has no capacity limit, and LinkedBlockingDeque throws NullPointerException for
        // a null element, so neither stack ever holds null.
        mainStack.offer(element);
        // Any new push starts a fresh history, so elements undone before it can no longer be
        // redone.
        tempStack.clear();
    }

    /**
     * @return true when mainStack is not empty else return false
     */
    public boolean canUndo() {
        return !mainStack.isEmpty();
    }

    /**
     * @return true when tempStack is not empty else return false
     */
    public boolean canRedo() {
        return !tempStack.isEmpty();
    }

    /**
     * clear the stack
     */
    public void clear() {
        mainStack.clear();
        tempStack.clear();
    }

    /**
     * pop the tail element from tempStack , and push into mainStack at once
     *
     * @return return the redo element when the temp stack  not empty ,else throws IllegalArgumentException
     */
    public synchronized T redo() {
        if (tempStack.isEmpty()) {
            throw new IllegalArgumentException("the temp stack is empty");
        }
        final T element = tempStack.removeLast();
        if (element == null) {
            throw new NullPointerException("the element is null ");
        }
        mainStack.offer(element);
        return element;
    }

    /**
     * Returns a new list in push order, oldest first; changing it does not change the stack.
     */
    public List<T> getUndoList() {
        final List<T> list = new ArrayList<>(mainStack.size());
        if (mainStack.isEmpty()) {
            return list;
        }

        for (T element : mainStack) {
            list.add(element);
        }
        return list;
    }

    /**
     * Undo elements come first, then redo elements. Example: push a, b, c, then pop twice gives
     * main [a], temp [c, b] and a result of [a, c, b].
     */
    public List<T> getAllList() {
        final List<T> list = new ArrayList<>(mainStack.size() + tempStack.size());
        list.addAll(getUndoList());
        for (T element : getRedoList()) {
            list.add(element);
        }
        return list;
    }

    /**
     * Ordered by undo time, so the element that redo returns next is last.
     */
    public List<T> getRedoList() {
        final List<T> list = new ArrayList<>(tempStack.size());
        if (tempStack.isEmpty()) {
            return list;
        }
        for (T element : tempStack) {
            list.add(element);
        }
        return list;
    }

    /**
     * @return true when both stacks are empty , otherwise false;
     */
    public boolean isEmpty() {
        return mainStack.isEmpty() && tempStack.isEmpty();
    }

    /**
     * @return return the mainStack last element , otherwise return null when the stack is empty or null;
     */
    public  T peek() {
        if (mainStack != null && mainStack.size() != 0) {
            return mainStack.getLast();
        }
        return null;
    }
}
