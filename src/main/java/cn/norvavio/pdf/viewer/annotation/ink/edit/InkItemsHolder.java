/*
 * Bundles a list of InkPenData with an enabled flag as an AnnotationModel; both fields are public,
 * set by the constructor and open to change afterwards.
 */
package cn.norvavio.pdf.viewer.annotation.ink.edit;

import cn.norvavio.pdf.viewer.annotation.common.AnnotationModel;
import cn.norvavio.pdf.viewer.annotation.creator.ink.InkPenData;

import java.util.List;

public class InkItemsHolder implements AnnotationModel {
    public boolean enabled = false;
    public List<InkPenData> items = null;

    public InkItemsHolder(List<InkPenData> items, boolean enabled) {
        this.items = items;
        this.enabled = enabled;
    }
}
