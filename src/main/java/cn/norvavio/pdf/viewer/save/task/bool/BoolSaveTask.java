/*
 * Checks whether a file named dstName already exists at a destination, choosing the lookup by the
 * type code. It is built through a fluent builder that fills in the fields shared by SaveTask.
 */
package cn.norvavio.pdf.viewer.save.task.bool;

import cn.norvavio.pdf.viewer.save.SaveAsUtils;

public class BoolSaveTask extends SaveTask<Boolean> {
    private BoolSaveTask() {
    }

    @Override
    public Boolean compute() {
        // Codes 5000, 5001 and 5002 select the group/parent cloud lookup, the Google Drive lookup
        // by fieldId and the Dropbox lookup by fieldId. Any other code yields false.
        switch (type) {
            case 5000:
                return SaveAsUtils.cloudFileExists(groupId, parentId, dstName);
            case 5001:
                return SaveAsUtils.googleDriveFileExists(fieldId, dstName);
            case 5002:
                return SaveAsUtils.dropboxFileExists(fieldId, dstName);
            default:
                return false;
        }
    }

    public static class BoolSaveTaskBuilder extends Builder<BoolSaveTask> {

        public BoolSaveTaskBuilder withType(int type) {
            task.setType(type);
            return this;
        }

        public BoolSaveTaskBuilder withGroupId(long groupId) {
            task.setGroupId(groupId);
            return this;
        }

        public BoolSaveTaskBuilder withFieldId(String fieldId) {
            task.setFieldId(fieldId);
            return this;
        }

        public BoolSaveTaskBuilder withParentId(long parentId) {
            task.setParentId(parentId);
            return this;
        }

        @Override
        protected BoolSaveTask create() {
            return new BoolSaveTask();
        }

        /**
         * Returns the single instance created in the builder's constructor, so calling build again
         * hands back the same task.
         */
        public BoolSaveTask build() {
            return task;
        }
    }
}
