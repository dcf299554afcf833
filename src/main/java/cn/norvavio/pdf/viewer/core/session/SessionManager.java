package cn.norvavio.pdf.viewer.core.session;

import cn.norvavio.pdf.viewer.core.component.BaseComponent;

import java.util.ArrayList;

/**
 * Tracks the components a reader registered for its open document. clear() releases them all; from
 * then on the session counts as closing until a component registers again.
 */
public class SessionManager {
    private static final SessionManager instance = new SessionManager();

    private final ArrayList<BaseComponent> components = new ArrayList<>();
    private boolean closing;

    private SessionManager() {
    }

    public static SessionManager getInstance() {
        return instance;
    }

    public synchronized void register(BaseComponent component) {
        closing = false;
        if (!components.contains(component)) {
            components.add(component);
        }
    }

    public synchronized boolean hasActiveSession() {
        return !components.isEmpty();
    }

    public synchronized boolean isClosing() {
        return closing;
    }

    /**
     * Releases in reverse order of registration.
     */
    public void clear() {
        ArrayList<BaseComponent> toRelease;
        synchronized (this) {
            closing = true;
            toRelease = new ArrayList<>(components);
            components.clear();
        }
        for (int i = toRelease.size() - 1; i >= 0; i--) {
            toRelease.get(i).release();
        }
    }
}
