/*
 * Reads a PDFDocument's outline tree and splits its top-level entries in two: every entry except
 * the one titled by the reserved bookmark string forms the normal outline, and the direct children
 * of that reserved entry are the bookmarks. getOutlineNodes wraps each normal top-level entry as a
 * parentless OutlineNode. It then flattens the entry's subtree in pre-order, filling in each
 * node's children along the way. getBookmarks wraps only the first level under the reserved entry.
 */
package cn.norvavio.pdf.viewer.shell.outline.bookmark;

import cn.norvavio.moffice.pdf.core.outline.PDFOutline;
import cn.norvavio.moffice.pdf.core.std.PDFDocument;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class OutlineLoader {
    private PDFDocument document;

    public OutlineLoader(PDFDocument document) {
        this.document = document;
    }

    /**
     * Parse and collect all outlines.
     *
     * @param target     the collection for all outlines
     * @param rootOutline the outline node to start from
     */
    private static void collectNodes(List<OutlineNode> target, OutlineNode rootOutline) {
        // Pre-order walk: the node is added, then its sibling chain of child outlines is wrapped
        // with this node as parent and recursed into. For example, A with children B (which has
        // child C) and D gives A, B, C, D.
        if (rootOutline == null) {
            return;
        }
        target.add(rootOutline);
        if (!rootOutline.hasSubOutlines()) {
            return;
        }
        final List<OutlineNode> children = new ArrayList<>();
        PDFOutline firstChild = rootOutline.getFirstChildOutline();
        if (firstChild != null) {
            do {
                children.add(new OutlineNode(rootOutline, firstChild));
                firstChild = firstChild.getNext();
            } while (firstChild != null);
        }
        // Children are attached only to nodes whose outline reports children, so the rest keep
        // their empty list and isLeaf is true for them.
        rootOutline.setChildren(children);

        for (OutlineNode node : children) {
            collectNodes(target, node);
        }
    }

    /**
     * Find the special outline node which title is "WPS PDF BOOKMARKS".
     *
     * @return the outline node, or null if there was no such node.
     */
    private PDFOutline findBookmarkRoot() {
        // Only the top-level entries are searched; a matching title deeper in the tree is not
        // found.
        final PDFOutline root = document.getOutline();
        // Null when there is no root or root.hasChildren() is false.
        if (root == null || !root.hasChildren()) {
            return null;
        }
        PDFOutline outline = root.getFirstChild();
        if (outline == null) {
            return null;
        }
        do {
            if ("WPS PDF BOOKMARKS".equals(outline.getTitle())) {
                return outline;
            }

            PDFOutline next = outline.getNext();
            outline = next;
        } while (outline != null);

        return null;
    }

    /**
     * Returns an empty list, not null, when the document has no outline root or the root has no
     * children.
     */
    private synchronized LinkedList<PDFOutline> getChildOutlines() {
        final LinkedList<PDFOutline> result = new LinkedList<>();
        final PDFOutline root = document.getOutline();
        if (root == null || !root.hasChildren()) {
            return result;
        }

        PDFOutline outline = root.getFirstChild();
        if (outline == null) {
            return result;
        }
        do {
            // The reserved bookmark entry is skipped, so bookmarks never appear in the outline
            // list.
            if (!"WPS PDF BOOKMARKS".equals(outline.getTitle())) {
                result.add(outline);
            }
            PDFOutline previous = outline;
            outline = previous.getNext();
        } while (outline != null);

        return result;
    }

    /**
     * 返回目录树结构, 如果满足一下任意条件都将返回空列表:
     * <li> 文档根节点为null
     * <li> 文档根节点没有子节点数据
     *
     * @return all normal outline data,不会返回null.
     */
    public List<OutlineNode> getOutlineNodes() {
        final LinkedList<PDFOutline> childOutlines = getChildOutlines();
        if (childOutlines == null) {
            return new ArrayList<OutlineNode>();
        }

        final List<OutlineNode> result = new ArrayList<>();
        for (PDFOutline outline : childOutlines) {
            // Top-level nodes get a null parent, which makes their depth 0.
            collectNodes(result, new OutlineNode(null, outline));
        }
        return result;
    }

    /**
     * 获取所有的书签.
     *
     * @return the list of bookmarks
     */
    public final synchronized LinkedList<PDFOutlineWrapper> getBookmarks() {
        // Nested entries under a bookmark are not wrapped; only the reserved root's direct
        // children are.
        final LinkedList<PDFOutlineWrapper> result = new LinkedList<>();

        final PDFOutline root = findBookmarkRoot();
        if (root == null || !root.hasChildren()) {
            return result;
        }

        PDFOutline outline = root.getFirstChild();
        if (outline == null) {
            return result;
        }
        do {
            result.add(new PDFOutlineWrapper(outline));
            PDFOutline previous = outline;
            outline = previous.getNext();
        } while (outline != null);

        return result;
    }

}
