/*
 * Gson-mapped template category whose name and folder come from the category_name and file_folder
 * JSON keys. Its id decides which categories TemplateFilter drops, and the pager turns each
 * category into one tab.
 */
package cn.norvavio.pdf.fillsign.main.sheet.template.bean;

import com.google.gson.annotations.SerializedName;

import cn.norvavio.pdf.share.common.model.PersistableModel;

public class TemplateCategory implements PersistableModel {
    @SerializedName(value = "category_name")
    private String categoryName;

    @SerializedName(value = "file_folder")
    private String fileFolder;

    private int id;

    public String getCategoryName() {
        return categoryName;
    }

    public String getFileFolder() {
        return fileFolder;
    }

    public int getId() {
        return id;
    }

    /**
     * This is the only setter, so only the folder can change after parsing; the name and id keep
     * their parsed values.
     */
    public void setFileFolder(String fileFolder){
        this.fileFolder = fileFolder;
    }
}
