/*
 * A process-wide singleton that holds the outline item list and the current page. DrawerVM reads
 * the page to scroll the outline list when it first appears. onRelease empties the list and resets
 * the page to 0.
 */
package cn.norvavio.pdf.viewer.shell.outline;

import cn.norvavio.pdf.viewer.core.component.BaseComponent;
import cn.norvavio.pdf.viewer.shell.outline.bookmark.OutlineNode;

import java.util.LinkedList;
import java.util.List;

public class OutlineState extends BaseComponent {
    private List<OutlineNode> outlineItems = new LinkedList<>();
    private int currentPage;

    private OutlineState() {
    }

    public static OutlineState getInstance() {
        return InstanceHolder.instance;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    /**
     * The list is kept by reference, so onRelease later clears the caller's list itself.
     */
    public void setOutlineItems(List<OutlineNode> outlineItems) {
        this.outlineItems = outlineItems;
    }

    @Override
    protected void onRelease() {
        if (outlineItems != null && !outlineItems.isEmpty()) {
            outlineItems.clear();
        }
        currentPage = 0;
    }

    public List<OutlineNode> getOutlineItems() {
        return outlineItems;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    /**
     * The instance is created once, when getInstance first touches this holder class.
     */
    private static class InstanceHolder {
        private static OutlineState instance = new OutlineState();
    }

}
