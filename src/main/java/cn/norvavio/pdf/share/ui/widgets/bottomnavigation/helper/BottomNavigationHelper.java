package cn.norvavio.pdf.share.ui.widgets.bottomnavigation.helper;

import android.support.design.bottomnavigation.LabelVisibilityMode;
import android.support.design.widget.BottomNavigationView;

/**
 * Gives a bottom navigation bar fixed items: every label shown, no shifting of the selected item.
 */
public final class BottomNavigationHelper {

    private BottomNavigationHelper() {
    }

    public static void setup(BottomNavigationView view) {
        view.setLabelVisibilityMode(LabelVisibilityMode.LABEL_VISIBILITY_LABELED);
        view.setItemHorizontalTranslationEnabled(false);
    }
}
