/*
 * Describes a picture as an original path with its rotation, plus an optional edited file with its
 * own rotation and crop points. The display path and rotation switch on whether an edit path is
 * set, and equals and hashCode both rest on those two derived values. Setters return this so calls
 * can be chained.
 */
package cn.norvavio.pdf.picture.data;

import android.text.TextUtils;

public class PictureInfo {
    private String oringalPath;
    private String editPath;
    private float[] points ;

    private int hashCache = 0;

    private Integer editRotation = 0;

    private Integer originalRotation = 0;



    public PictureInfo() {
        oringalPath = null;
        editPath = null;
    }

    /**
     * Paths and both rotations go into a new object, whose hash is computed afresh.
     */
    public PictureInfo copy () {
        PictureInfo copy = new PictureInfo();
        copy.setOriginalPath(oringalPath);
        copy.setEditPath(editPath);
        copy.setEditRotation(editRotation);
        copy.setOriginalRotation(originalRotation);
        return copy;

    }

    /**
     * The sum is not wrapped: four calls with 90 leave editRotation at 360, which getRotation
     * reduces to 0 only when no edit path is set.
     */
    public PictureInfo addRotation(int rotation) {
        this.editRotation += rotation;
        return this;
    }

    public PictureInfo setOriginalRotation(Integer originalRotation) {
        this.originalRotation = originalRotation;
        return this;
    }

    public PictureInfo setEditPath(String editPath) {
        this.editPath = editPath;
        return this;
    }


    public PictureInfo setPoints(float[] points) {
        this.points = points;
        return this;
    }

    public PictureInfo setEditRotation(int editRotation) {
        this.editRotation = editRotation;
        return this;
    }

    public PictureInfo setOriginalPath(String orignalPath) {
        this.oringalPath = orignalPath;
        return this;
    }

    public String getEditPath() {
        return editPath;
    }

    public int getEditRotation() {
        return editRotation;
    }

    public String getDisplayPath() {
        return TextUtils.isEmpty(editPath) ? oringalPath : editPath;
    }

    /**
     * Example without an edit file: original 90 plus edit 300 gives 390, reported as 30. With an
     * edit file, only editRotation counts.
     */
    public int getRotation() {
        return TextUtils.isEmpty(editPath) ? (originalRotation + editRotation) % 360 : editRotation;
    }

    /**
     * The rotation that getRotation leaves out: with an edit file, the original rotation, since a
     * new crop starts again from the original picture.
     */
    public int getExtraRotation() {
        return TextUtils.isEmpty(editPath) ? 0 : originalRotation;
    }

    @Override
    public boolean equals(Object obj) {
        // Two infos with different originals but the same edit file and edit rotation are equal.
        if(obj instanceof PictureInfo) {
            PictureInfo other = (PictureInfo)obj;
            return other.getRotation() == getRotation() && other.getDisplayPath().equals(getDisplayPath());
        }

        return false;
    }

    public String getOriginalPath() {
        return oringalPath;
    }


    public float[] getPoints() {
        return points;
    }

    public Integer getOriginalRotation() {
        return originalRotation;
    }

    /**
     * Computed once from the display path and the rotation, so later changes to either are not
     * reflected. A result of 0 is recomputed on each call.
     */
    @Override
    public int hashCode() {
        if(hashCache == 0) {
            hashCache = getDisplayPath().hashCode();
            hashCache = hashCache * 31 + getRotation();
        }
        return hashCache;
    }

    /**
     * Leaves out originalRotation and points.
     */
    @Override
    public String toString() {
        return new StringBuffer()
                .append("oringalPath = ").append(oringalPath)
                .append(";   editPath = ").append(editPath)
                .append(";   editRotation = ").append(editRotation).toString();
    }
}
