/*
 * Holds one ink event: a state code and the list of strokes it carries. getPenDataList returns the
 * live list, which InkEraser edits in place, and copyFrom replaces the contents with copies of
 * another event's strokes. Only getPenDataList and addPenData are synchronized.
 */
package cn.norvavio.pdf.viewer.annotation.creator.ink;

import cn.norvavio.pdf.viewer.annotation.common.AnnotationModel;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PenEvent implements AnnotationModel {
    /**
     * -1 until set; InkEraser sets 2 after removing whole strokes and 3 after a partial erase.
     */
    private int state = -1;
    private List<InkPenData> penDataList = new ArrayList();

    public synchronized List<InkPenData> getPenDataList() {
        return this.penDataList;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void copyFrom(PenEvent other) {
        this.state = other.getState();
        // Copies are built before this list is cleared, so copying from the same event keeps its
        // strokes.
        List<InkPenData> penDataList = new ArrayList(other.penDataList.size());
        Iterator iterator = other.penDataList.iterator();

        while (iterator.hasNext()) {
            InkPenData aData = (InkPenData) iterator.next();
            penDataList.add(InkPenData.copyOf(aData));
        }

        this.penDataList.clear();
        this.penDataList.addAll(penDataList);
    }

    public synchronized void addPenData(InkPenData penData) {
        this.penDataList.add(penData);
    }

    public int getState() {
        return this.state;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface PenEventType {
    }
}
