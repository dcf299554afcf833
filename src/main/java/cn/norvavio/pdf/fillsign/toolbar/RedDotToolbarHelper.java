/*
 * Fills up to two toolbar buttons with icons for enabled companion PDF apps. The Builder records
 * which of three apps are enabled and creates items in a fixed order. bindToolbar gives the first
 * enabled item the second right button and the next enabled item the third. Tapping a button
 * launches the app or its store page, stores a per-app flag in SharedPrefs and refreshes the icon,
 * which then switches from the new drawable to the home drawable.
 */
package cn.norvavio.pdf.fillsign.toolbar;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import cn.norvavio.pdf.fillsign.R;
import cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar;
import cn.norvavio.pdf.share.util.SharedPrefs;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds the enabled app icons to the toolbar's second and third right buttons.
 */
public final class RedDotToolbarHelper {

    private Builder config;
    private Context context;
    /**
     * Counts the button slots filled so far. It is kept across bindToolbar calls, so once two
     * slots are filled, later calls bind nothing.
     */
    private int clickCount;

    private RedDotToolbarHelper(Builder builder, Context context) {
        this.config = builder;
        this.context = context;
    }

    /**
     * Each known key maps to one package, one store URL with a referrer and one show_red_* flag;
     * unknown keys do nothing.
     */
    private void markRedDotShown(String icon) {
        if (icon.equals("wps_pdf")) {
            openApp(
                    "cn.norvavio.pdf",
                    "https://play.google.com/store/apps/details?id=cn.norvavio.pdf&referrer=utm_source%3Dfillhome"
            );
            // Writing true here makes getRedDotIcon pick the home drawable instead of the new one
            // from then on.
            SharedPrefs.getInstance().putBoolean2("show_red_wps_pdf_dot", true);
        } else if (icon.equals("pdf_edit")) {
            openApp(
                    "com.kmo.pdf.editor",
                    "https://play.google.com/store/apps/details?id=com.kmo.pdf.editor&referrer=utm_source%3DFillhome"
            );
            SharedPrefs.getInstance().putBoolean2("show_red_pdf_edit_dot", true);
        } else if (icon.equals("pdf_converter")) {
            openApp(
                    "com.kmo.pdf.converter",
                    "https://play.google.com/store/apps/details?id=com.kmo.pdf.converter&referrer=utm_source%3DFillhome"
            );
            SharedPrefs.getInstance().putBoolean2("show_red_pdf_converter_dot", true);
        }
    }

    // Launches the installed app, or opens its store page when it is not installed.
    private void openApp(String packageName, String marketUrl) {
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (launchIntent == null) {
            context.startActivity(new Intent().setAction(Intent.ACTION_VIEW).setData(Uri.parse(marketUrl)));
        } else {
            // The extras tell the launched app where it was opened from: source is set to
            // homeactive and launch_from to this app's package name.
            context.startActivity(launchIntent.putExtra("source", "homeactive")
                    .putExtra("launch_from", context.getPackageName()));
        }
    }

    /**
     * Returns null for any key other than the three known ones.
     */
    private Drawable getRedDotIcon(String icon) {
        if (icon.equals("wps_pdf")) {
            boolean showDot = SharedPrefs.getInstance().getBoolean("show_red_wps_pdf_dot", false);
            return showDot ? context.getDrawable(R.drawable.pdf_reader_home) : context.getDrawable(R.drawable.pdf_reader_new);
        } else if (icon.equals("pdf_edit")) {
            boolean showDot = SharedPrefs.getInstance().getBoolean("show_red_pdf_edit_dot", false);
            return showDot ? context.getDrawable(R.drawable.pdf_editor_home) : context.getDrawable(R.drawable.pdf_editor_new);
        } else if (icon.equals("pdf_converter")) {
            boolean showDot = SharedPrefs.getInstance().getBoolean("show_red_pdf_converter_dot", false);
            return showDot ? context.getDrawable(R.drawable.pdf_convert_home) : context.getDrawable(R.drawable.pdf_convert_new);
        }
        return null;
    }

    public void bindToolbar(KSToolbar mToolbar) {
        // Example: with only pdf_edit and pdf_converter enabled, pdf_edit goes to button two and
        // pdf_converter to button three; with all three enabled, pdf_converter gets no button.
        for (RedDotItem item : config.items) {
            if (item.checked && clickCount == 0) {
                clickCount++;
                mToolbar.setRightButtonIconTwo(getRedDotIcon(item.key));
                // The lambda captures item, so each button keeps the key it was bound with.
                mToolbar.setOnRightButtonTwoClickListener((view) -> {
                    markRedDotShown(item.key);
                    // Re-reading the icon after the click shows the home drawable, now that the
                    // flag is set.
                    mToolbar.setRightButtonIconTwo(getRedDotIcon(item.key));
                });
            } else if (item.checked && clickCount == 1) {
                clickCount++;
                mToolbar.setRightButtonIconThree(getRedDotIcon(item.key));
                mToolbar.setOnRightButtonThreeClickListener((view) -> {
                    markRedDotShown(item.key);
                    mToolbar.setRightButtonIconThree(getRedDotIcon(item.key));
                });
            }
        }
    }

    static class RedDotItem {
        public boolean checked;
        public String key;

        public RedDotItem(boolean isChecked, String iconKey) {
            checked = isChecked;
            key = iconKey;
        }
    }

    public static class Builder {
        private Context context;
        private boolean wpsPdfEnabled = false;
        private boolean pdfEditEnabled = false;
        private boolean pdfConverterEnabled = false;
        private List<RedDotItem> items = new ArrayList<>();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setWpsPdfEnabled(boolean wpsPdfEnabled) {
            this.wpsPdfEnabled = wpsPdfEnabled;
            return this;
        }

        public Builder setPdfEditEnabled(boolean pdfEditEnabled) {
            this.pdfEditEnabled = pdfEditEnabled;
            return this;
        }

        public Builder setPdfConverterEnabled(boolean pdfConverterEnabled) {
            this.pdfConverterEnabled = pdfConverterEnabled;
            return this;
        }

        /**
         * The add order fixes button priority: wps_pdf first, then pdf_edit, then pdf_converter.
         * Each call appends three more items to this Builder's list.
         */
        public RedDotToolbarHelper build() {
            this.items.add(new RedDotItem(wpsPdfEnabled, "wps_pdf"));
            this.items.add(new RedDotItem(pdfEditEnabled, "pdf_edit"));
            this.items.add(new RedDotItem(pdfConverterEnabled, "pdf_converter"));
            return new RedDotToolbarHelper(this, this.context);
        }
    }
}
