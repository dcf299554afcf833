package cn.norvavio.pdf.document.save;

/**
 * The default save folder chosen in the settings, stored as JSON: its display name and path.
 */
public class SaveConfig {
    public String dirName;
    public String dirPath;
}
