package cn.norvavio.pdf.share.file;

/**
 * A planned save target. The constructor computes uniqueName from filePath and directory by
 * checking which .pdf names already exist there.
 */
public class SavePath {
    public String uniqueName;
    public String directory;
    public String filePath;
    public String displayName;

    public SavePath(String filePath, String displayName, String directory) {
        this.filePath = filePath;
        this.directory = directory;
        this.displayName = displayName;
        // Computed once. The setters below do not recompute it, so changing directory afterwards
        // can leave it pointing at a name that clashes.
        this.uniqueName = FileUtils.uniqueName(filePath, directory);
    }

    public void setUniqueName(String uniqueName) {
        this.uniqueName = uniqueName;
    }

    public void setDirectory(String directory) {
        this.directory = directory;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }
}
