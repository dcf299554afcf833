/*
 * Builds its layout in code: a horizontal, vertically centred row holding a progress spinner and
 * then a text line, padded on every side. Back and outside touches do not close it, so the caller
 * must dismiss it.
 */
package cn.norvavio.pdf.share.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Non-cancelable dialog with a spinning indicator and a message line.
 */
public class LoadingMessageDialog extends Dialog {
    private final TextView messageView;

    public LoadingMessageDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);
        // 16 dp converted to pixels by screen density, e.g. 32 px at density 2.0.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.HORIZONTAL);
        content.setGravity(Gravity.CENTER_VERTICAL);
        content.setPadding(padding, padding, padding, padding);
        content.addView(new ProgressBar(context));
        messageView = new TextView(context);
        // Left padding only, to space the text from the spinner.
        messageView.setPadding(padding, 0, 0, 0);
        content.addView(messageView);
        setContentView(content);
    }

    public void setLoadingText(CharSequence text) {
        messageView.setText(text);
    }
}
