/*
 * Holds the destination fields shared by save-related tasks. It also has a base builder that
 * creates the concrete task as soon as the builder is constructed.
 */
package cn.norvavio.pdf.viewer.save.task.bool;

import cn.norvavio.pdf.viewer.save.task.callable.CallableTask;

public abstract class SaveTask<T> extends CallableTask<T> {
    protected String dstName;

    protected String fieldId;

    protected long groupId;

    protected long parentId;

    /**
     * Selects the destination kind in subclasses' compute, such as 5000 to 5003.
     */
    protected int type;

    public void setType(int type) {
        this.type = type;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public void setFieldId(String fieldId) {
        this.fieldId = fieldId;
    }

    public void setParentId(long parentId) {
        this.parentId = parentId;
    }

    public void setDstName(String dstName) {
        this.dstName = dstName;
    }

    protected abstract static class Builder<T extends SaveTask> {
        T task;

        public Builder() {
            // create() runs inside the base constructor, before any subclass builder fields are
            // initialized, so implementations must not read them.
            task = create();
        }

        protected abstract T create();
    }
}
