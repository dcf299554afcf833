package cn.norvavio.pdf.reader.annot.util;

import cn.norvavio.pdf.reader.annot.edit.model.AnnotDrawData;
import cn.norvavio.pdf.share.CloudPrefs;
import cn.norvavio.pdf.share.util.GsonHolder;

/**
 * Stores annotation draw data serialized as JSON.
 */
public class SavedSelectionStore {

    /**
     * Returns the saved draw data
     */
    public static AnnotDrawData getSavedSelection() {
        // The result of fromJson2 is cast directly to AnnotDrawData.
        String json = CloudPrefs.getInstance().getAnnotDrawJson();
        return (AnnotDrawData) GsonHolder.fromJson2(json, AnnotDrawData.class);
    }

    /**
     * Saves the draw data
     */
    public static void saveSelection(AnnotDrawData selection) {
        // Overwrites any previously stored draw data.
        String json = GsonHolder.toJson2(selection);
        CloudPrefs.getInstance().setAnnotDrawJson(json);
    }

}
