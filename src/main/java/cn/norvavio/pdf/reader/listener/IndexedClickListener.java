/*
 * Turns a view click into a call that carries a fixed index, so a single IndexedClickAction can
 * serve many views and tell them apart by the index given at construction.
 */
package cn.norvavio.pdf.reader.listener;

public final class IndexedClickListener implements android.view.View.OnClickListener {
    public IndexedClickListener(IndexedClickAction listener, int index) {
        this.listener = listener;
        this.index = index;
    }
    final int index;
    final IndexedClickAction listener;

    @Override
    public void onClick(android.view.View v) {
        this.listener.onIndexedClick(index, v);
    }

    public interface IndexedClickAction{
        void onIndexedClick(int sourceIndex, android.view.View v);
    }
}
