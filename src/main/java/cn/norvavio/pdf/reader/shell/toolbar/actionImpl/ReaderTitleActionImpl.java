/*
 * Backs the reader's title bar with three observable flags and a popup menu. onShow flips
 * shareShown and logs a share click. onHide flips menuShown. onToggle builds a popup of four
 * localized entries anchored to the tapped view. Picking the print entry flips printShown, and
 * each of the other three entries asks ToolbarActions to launch a separate app by package name and
 * store URL. Views bound to the public flags react to each flip.
 */
package cn.norvavio.pdf.reader.shell.toolbar.actionImpl;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.databinding.ObservableBoolean;
import android.support.annotation.NonNull;
import android.view.View;

import cn.norvavio.pdf.reader.R;
import cn.norvavio.pdf.reader.shell.toolbar.ToolbarActions;
import cn.norvavio.pdf.reader.shell.toolbar.callback.TitleBarActions;
import cn.norvavio.pdf.share.ShareApplication;
import cn.norvavio.pdf.share.analytics.EventTracker;
import cn.norvavio.pdf.share.ui.widgets.popup.PopupActionMenu;

public class ReaderTitleActionImpl extends AndroidViewModel implements TitleBarActions {
    /**
     * Flipped by onHide; the other two flags are flipped by onShow and by the print menu entry.
     * Being public fields with getters, they can be bound from layouts either way.
     */
    public ObservableBoolean menuShown = new ObservableBoolean(false);
    public ObservableBoolean shareShown = new ObservableBoolean(false);
    public ObservableBoolean printShown = new ObservableBoolean(false);

    public ReaderTitleActionImpl(@NonNull Application application) {
        super(application);
    }

    @Override
    public void onShow(final View view) {
        // Negating the current value always changes it, so ObservableBoolean notifies its
        // observers on every call, not only on the first.
        shareShown.set(!shareShown.get());
        EventTracker.getInstance().logShareClick("share");
    }

    @Override
    public void onHide(final View view) {
        menuShown.set(!menuShown.get());
    }

    @Override
    public void onToggle(View view) {
        PopupActionMenu.Builder popupActionBuilder = new PopupActionMenu.Builder();
        popupActionBuilder.setContext(ShareApplication.getInstance());
        // The order of these four strings is the order of the menu rows; the click listener below
        // matches rows by these same string resources.
        popupActionBuilder.setItems(view.getContext().getResources().getString(R.string.pdf_title_bar_print),
                view.getContext().getResources().getString(R.string.pdf_wps),
                view.getContext().getResources().getString(R.string.pdf_converter), view.getContext().getResources().getString(R.string.pdf_edit));
        popupActionBuilder.setAnchor(view);
        popupActionBuilder.setDirection(2);
        popupActionBuilder.setOnItemClickListener(new PopupActionMenu.OnItemClickListener() {
            @Override
            public void onItemClick(View view, String string) {
                // Rows are matched by comparing the clicked label with the localized resource
                // text. The print row returns early after toggling printShown and logging "print",
                // so it never reaches the app-launch branches.
                if (string.equals(view.getContext().getString(R.string.pdf_title_bar_print))) {
                    printShown.set(!printShown.get());
                    EventTracker.getInstance().logShareClick("print");
                    return;
                }

                // Each remaining row passes a package name and a store link to
                // ToolbarActions.launchApp; a label that matches none of the branches does
                // nothing.
                if (string.equals(view.getContext().getString(R.string.pdf_wps))) {
                    ToolbarActions.getInstance().launchApp("cn.norvavio.pdf", "https://play.google.com/store/apps/details?id=cn.norvavio.pdf&referrer=utm_source%3Dfilldoc");
                } else if (string.equals(view.getContext().getString(R.string.pdf_edit))) {
                    ToolbarActions.getInstance().launchApp("com.kmo.pdf.editor", "https://play.google.com/store/apps/details?id=com.kmo.pdf.editor&referrer=utm_source%3DFilldoc");
                } else if (string.equals(view.getContext().getString(R.string.pdf_converter))) {
                    ToolbarActions.getInstance().launchApp("com.kmo.pdf.converter", "https://play.google.com/store/apps/details?id=com.kmo.pdf.converter&referrer=utm_source%3DFilldoc");
                }
            }
        });

        PopupActionMenu menu = popupActionBuilder.build();
        menu.show();
    }

    public ObservableBoolean getMenuShown() {
        return menuShown;
    }

    public ObservableBoolean getPrintShown() {
        return printShown;
    }

    public ObservableBoolean getShareShown() {
        return shareShown;
    }
}
