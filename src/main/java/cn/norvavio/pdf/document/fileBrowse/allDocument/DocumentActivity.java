package cn.norvavio.pdf.document.fileBrowse.allDocument;

import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norvavio.pdf.share.ui.activity.BaseActivity;

import java.io.File;

/**
 * Base of the folder browsing screens. Once the permissions are granted, initViews builds the
 * screen and onLayoutReady runs after it.
 */
public abstract class DocumentActivity extends BaseActivity {

    protected abstract void initViews();

    protected abstract void onLayoutReady();

    @Override
    protected void onPermissionsReady() {
        initViews();
    }

    @Override
    protected void onPermissionGranted() {
        onLayoutReady();
    }

    /**
     * Lets subclasses keep extra state when the activity saves its instance state.
     */
    protected void saveState(Bundle outState, PersistableBundle outPersistentState) {
    }

    @Override
    protected void onSaveExtraState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveExtraState(outState, outPersistentState);
        saveState(outState, outPersistentState);
    }

    /**
     * The name of the deepest folder shown in a breadcrumb container, with a leading separator;
     * "" when the container shows no folder below the root.
     */
    protected String getDirectoryName(LinearLayout container) {
        if (container == null || container.getChildCount() == 0) {
            return "";
        }
        View last = container.getChildAt(container.getChildCount() - 1);
        if (last instanceof TextView) {
            return File.separator + ((TextView) last).getText();
        }
        return "";
    }

    /**
     * Called after the breadcrumb views of the current path were rebuilt.
     */
    protected void onPathViewsUpdated(LinearLayout container) {
    }
}
