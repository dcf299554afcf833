/*
 * Resolves a display string for a save destination, choosing the lookup by the type code inherited
 * from SaveTask.
 */
package cn.norvavio.pdf.viewer.save.task.string;

import cn.norvavio.pdf.viewer.save.SaveAsUtils;
import cn.norvavio.pdf.viewer.save.task.bool.SaveTask;

public class StringSaveTask extends SaveTask<String> {
    @Override
    public String compute() {
        // Code 5000 uses parentId and codes 5001 to 5003 use fieldId. Unknown codes return null.
        switch (type) {
            case 5000:
                return SaveAsUtils.getCloudFileName(parentId);
            case 5001:
                return SaveAsUtils.getOneDrivePath(fieldId);
            case 5002:
                // The lookup's result is not used, and the returned value is fieldId itself.
                SaveAsUtils.getDropboxPath(fieldId);
                return fieldId;
            case 5003:
                SaveAsUtils.getBoxFile(fieldId);
                throw new NullPointerException();
            default:
                return null;
        }
    }
}
