package cn.norvavio.pdf.viewer.reader.manager.page.config;

import cn.norvavio.pdf.viewer.core.component.BaseComponent;

/**
 * Layout settings of the open document's session.
 */
public class ReaderConfig extends BaseComponent {
    private static ReaderConfig instance;

    /** While set, layout refreshes are held back. */
    private boolean skipRefresh;

    public static synchronized ReaderConfig getInstance() {
        if (instance == null) {
            instance = new ReaderConfig();
        }
        return instance;
    }

    public boolean shouldSkipRefresh() {
        return skipRefresh;
    }

    @Override
    protected void onRelease() {
        skipRefresh = false;
        instance = null;
    }
}
