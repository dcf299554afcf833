package cn.norvavio.pdf.reader.shell.toolbar.panel;

import cn.norvavio.pdf.reader.shell.toolbar.panel.view.PanelView;

/**
 * Callbacks for a PanelView being attached, changing state, moving, opening and being dismissed.
 */
public interface PanelListener {

    void onPanelAttached(PanelView panel);

    void onPanelStateChanged(int state);

    void onPanelMoved(PanelView view, int dx, int dy);

    void onPanelOpened();

    void onPanelDismissed();

}
