/*
 * Holds the browsing location as an observable PathNode. Each node stores an absolute path and a
 * link to the node one level up, so the current node ends a chain back to the root. The chain
 * gives the breadcrumb depth and the target for the back key.
 */
package cn.norvavio.pdf.document.fileBrowse.phoneDocument;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.databinding.ObservableField;
import android.support.annotation.NonNull;
import android.text.TextUtils;

public final class PhoneViewModel extends AndroidViewModel {

    public PhoneViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Setting this field is how every navigation step is published to its observers.
     */
    public final ObservableField<PathNode> currentPath = new ObservableField<>();

    static class PathNode {
        PathNode parent;
        String path;
        PathNode child;

        /**
         * The child argument is ignored; only appendChild sets the child link.
         */
        PathNode(PathNode parent, PathNode child, String path) {
            this.parent = parent;
            this.path = path;
        }

        // 返回祖先节点的数量
        static int depth(PathNode node) {
            // A null node or a root gives 0, and root, Download, Books gives 2, the number of
            // breadcrumb views after the fixed root entry.
            PathNode n = node;
            int ancestors = 0;
            while (n != null && n.parent != null) {
                ancestors++;
                n = n.parent;
            }
            return ancestors;
        }

        /**
         * A null parent yields a new root of depth 0. Otherwise the new node is also recorded as
         * the parent's child.
         */
        static PathNode appendChild(PathNode parent, String absoluteChild) {
            PathNode child = new PathNode(parent, null, absoluteChild);
            if (parent == null) {
                return child;
            } else {
                parent.child = child;
                return child;
            }
        }

        @Override
        public boolean equals(Object obj) {
            // Two nodes are equal when their paths match, whatever their parents.
            if (obj != null && obj instanceof PathNode) {
                return TextUtils.equals(((PathNode) obj).path, this.path);
            }
            return false;
        }

        @Override
        public String toString() {
            return path;
        }
    }
}
