/*
 * A tree node for the outline list. It wraps one PDFOutline and links it to its parent, to a
 * children list that the loader fills in and to an expanded flag. Collapsing a node also collapses
 * everything below it. Depth is found by walking up the parent chain.
 */
package cn.norvavio.pdf.viewer.shell.outline.bookmark;

import cn.norvavio.moffice.pdf.core.outline.PDFOutline;

import java.util.ArrayList;
import java.util.List;

public final class OutlineNode {
    /**
     * Parent node.
     */
    private final OutlineNode parent;
    private final PDFOutline outline;
    /**
     * Subtree. if has no subtree, the size of children is 0.
     */
    private List<OutlineNode> children = new ArrayList<>();

    private boolean expanded = false;

    OutlineNode(OutlineNode parent, PDFOutline outline) {
        this.parent = parent;
        this.outline = outline;
    }

    public PDFOutline getOutline() {
        return outline;
    }

    public void setChildren(List<OutlineNode> children) {
        this.children = children;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        // Collapsing recurses through every descendant; expanding changes only this node, so
        // children keep their own state.
        if (!this.expanded) {
            for (OutlineNode child : children) {
                child.setExpanded(false);
            }
        }
    }

    public PDFOutline getFirstChildOutline() {
        return outline.getFirstChild();
    }

    /**
     * Top-level nodes have depth 0.
     */
    public int getDepth() {
        // Recomputed on each call by walking the parents; for example, a grandchild of a top-level
        // node returns 2.
        return getParent() == null ? 0 : getParent().getDepth() + 1;
    }

    public OutlineNode getParent() {
        return parent;
    }

    /**
     * Asks the PDF outline directly, while isLeaf checks the children list, so the two can differ
     * until setChildren has run.
     */
    public boolean hasSubOutlines() {
        return outline.hasChildren();
    }

    public boolean isExpanded() {
        return expanded;
    }

    public boolean isLeaf() {
        return children.size() == 0;
    }

    /**
     * Always false for top-level nodes, since they have no parent.
     */
    public boolean isParentExpanded() {
        return getParent() != null && getParent().isExpanded();
    }
}
