/*
 * Click handlers for three toolbar buttons, one per related PDF app, each receiving the clicked
 * View.
 */
package cn.norvavio.pdf.fillsign.action;

import android.view.View;

public class ToolbarActions {
    public void onWpsPdfClick(View v) {
        throw null;
    }

    public void onPdfEditClick(View v) {
        throw null;
    }

    public void onPdfConverterClick(View v) {
        throw null;
    }
}
