package cn.norvavio.pdf.reader.core.state;

/**
 * Tracks whether a reader is alive and whether another screen still uses its shared state.
 */
public class ReaderStateHolder {

    private static final ReaderStateHolder INSTANCE = new ReaderStateHolder();

    private boolean activeReader;
    private int users;

    public static ReaderStateHolder getInstance() {
        return INSTANCE;
    }

    public synchronized boolean hasActiveReader() {
        return activeReader;
    }

    public synchronized void setActiveReader(boolean active) {
        this.activeReader = active;
    }

    /**
     * True while some screen has called acquire without a matching release.
     */
    public synchronized boolean isInUse() {
        return users > 0;
    }

    public synchronized void acquire() {
        users++;
    }

    public synchronized void release() {
        if (users > 0) {
            users--;
        }
    }

    public synchronized void reset() {
        activeReader = false;
        users = 0;
    }
}
