/*
 * Abstract base that reports the current page and owns a ListenerHub, through which page-layout
 * listeners are added, removed and notified. The hub keeps its listeners in a copy-on-write list,
 * so a listener can unregister itself during a notification loop without disturbing that loop.
 */
package cn.norvavio.pdf.reader.reader.controller.read;


import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The current page of the reader and the listeners of its page layout. Pages are 1-based.
 */
public abstract class ReadManager {

    private final ListenerHub listenerHub = new ListenerHub();

    public abstract int getCurrentPage();

    public ListenerHub getListenerHub() {
        return listenerHub;
    }

    /**
     * Told when a page was reached through a page controller.
     */
    public interface PageListener {
        /**
         * This nested interface is a different type from the PageListener that ListenerHub stores,
         * which comes from the common listener package.
         */
        void onPageChanged(int page);

        void onPageReset(int page);
    }

    public static class ListenerHub {
        private final CopyOnWriteArrayList<cn.norvavio.pdf.reader.reader.common.listener.PageListener> listeners =
                new CopyOnWriteArrayList<>();

        public void addListener(cn.norvavio.pdf.reader.reader.common.listener.PageListener listener) {
            // addIfAbsent keeps a listener from being registered twice, so it is notified once per
            // event.
            listeners.addIfAbsent(listener);
        }

        public void removeListener(cn.norvavio.pdf.reader.reader.common.listener.PageListener listener) {
            listeners.remove(listener);
        }

        public void notifyLayoutChanged() {
            for (cn.norvavio.pdf.reader.reader.common.listener.PageListener l : listeners) {
                l.onLayoutChanged();
            }
        }

        public void notifyPageChanged() {
            for (cn.norvavio.pdf.reader.reader.common.listener.PageListener l : listeners) {
                l.onPageChanged();
            }
        }

        public void clear() {
            listeners.clear();
        }
    }
}
