package cn.norvavio.pdf.reader.sign.registry;

import android.database.Observable;

import cn.norvavio.pdf.reader.sign.brush.model.Painter;

import java.util.List;

/**
 * Hands the current stroke painters to the views that preview the signature.
 */
public class PainterSource extends Observable<PainterSource.PainterListObserver> {

    /**
     * Null means the signature was cleared.
     */
    public void notifyPainters(List<Painter> painters) {
        synchronized (mObservers) {
            for (int i = mObservers.size() - 1; i >= 0; i--) {
                mObservers.get(i).setPainters(painters);
            }
        }
    }

    public interface PainterListObserver {
        void setPainters(List<Painter> painters);
    }
}
