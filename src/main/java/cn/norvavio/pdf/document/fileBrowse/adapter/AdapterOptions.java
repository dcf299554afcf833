/*
 * Holds the display settings for a document list: a title, a list of selected paths, and flags for
 * showing directories, showing files and grouping by type. Both show flags start true, and
 * grouping starts false.
 */
package cn.norvavio.pdf.document.fileBrowse.adapter;

import java.util.ArrayList;
import java.util.List;

public final class AdapterOptions {

    private String title;

    /**
     * This list object is never replaced, only refilled by setSelectedPaths, so a reference
     * obtained from getSelectedPaths stays current.
     */
    private List<String> selectedPaths = new ArrayList<>();

    private boolean showDirectories = true;
    private boolean showFiles = true;
    private boolean groupByType = false;

    public List<String> getSelectedPaths() {
        return selectedPaths;
    }

    public void setSelectedPaths(List<String> selectedPaths) {
        // Passing back the list from getSelectedPaths returns early, because clear() would
        // otherwise empty that list before addAll copied it. A null argument just clears the list.
        if (selectedPaths == this.selectedPaths) {
            return;
        }
        this.selectedPaths.clear();
        if (selectedPaths != null) {
            this.selectedPaths.addAll(selectedPaths);
        }
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setShowFiles(boolean showFiles) {
        this.showFiles = showFiles;
    }

    public void setShowDirectories(boolean showDirectories) {
        this.showDirectories = showDirectories;
    }

    public boolean isShowFiles() {
        return showFiles;
    }

    public boolean isShowDirectories() {
        return showDirectories;
    }

    public void setGroupByType(boolean groupByType) {
        this.groupByType = groupByType;
    }

    public boolean isGroupByType() {
        return groupByType;
    }
}
