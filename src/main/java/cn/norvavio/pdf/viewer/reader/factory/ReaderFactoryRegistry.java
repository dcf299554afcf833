package cn.norvavio.pdf.viewer.reader.factory;

import cn.norvavio.pdf.viewer.core.component.BaseComponent;
import cn.norvavio.pdf.viewer.core.session.SessionManager;
import cn.norvavio.pdf.viewer.reader.decor.Decor;
import cn.norvavio.pdf.viewer.reader.decor.DecorFactory;
import cn.norvavio.pdf.viewer.reader.decor.DecorKey;

import java.util.ArrayList;

/**
 * The decor factories a reader registered. create asks them in registration order and returns the
 * first decoration one builds.
 */
public class ReaderFactoryRegistry extends BaseComponent {
    private static ReaderFactoryRegistry instance;

    private final ArrayList<DecorFactory> factories = new ArrayList<>();

    public static synchronized ReaderFactoryRegistry getInstance() {
        if (instance == null) {
            instance = new ReaderFactoryRegistry();
        }
        return instance;
    }

    /**
     * The registry joins the open document's session, so its factories go with the document.
     */
    public void registerFactory(DecorFactory factory) {
        if (factory != null && !factories.contains(factory)) {
            factories.add(factory);
        }
        SessionManager.getInstance().register(this);
    }

    public Decor create(DecorKey key) {
        for (DecorFactory factory : factories) {
            Decor decor = factory.renderView(key);
            if (decor != null) {
                return decor;
            }
        }
        return null;
    }

    @Override
    protected void onRelease() {
        factories.clear();
        instance = null;
    }
}
