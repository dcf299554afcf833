/*
 * Wraps a DialogBuilder so that a caller can build and show an AlertDialog in one or two calls.
 * create sets the title, message and icon only when they are given, and the show methods then add
 * the buttons and call show on the builder. The other methods pass straight through to that same
 * builder, so settings made through them apply to the dialog that a later show call builds.
 */
package cn.norvavio.pdf.share.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

public final class PDFDialogHelper {

    private final DialogBuilder builder;

    private PDFDialogHelper(DialogBuilder builder) {
        // create always passes a new builder, so this check guards only against a null from a
        // future caller.
        if (builder == null) {
            throw new IllegalArgumentException("Create builder fail");
        }
        this.builder = builder;
    }

    public static PDFDialogHelper create(Context context, String title) {
        // Passes a null message and icon -1, so only the title is set.
        return create(context, title, null, -1);

    }

    public static PDFDialogHelper create(Context context, String title, String message, int icon) {
        DialogBuilder builder = new DialogBuilder(context);

        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }

        if (!TextUtils.isEmpty(message)) {
            builder.setMessage(message);
        }

        // An icon of zero or below, such as the -1 from the short create, leaves the icon unset.
        if (icon > 0) {
            builder.setIcon(icon);
        }

        return new PDFDialogHelper(builder);
    }

    public AlertDialog showWithButton(String buttonTitle1, DialogInterface.OnClickListener onClickListener1) {
        return builder.setPositiveButton(buttonTitle1, onClickListener1).show();
    }

    public AlertDialog showWithButtons(
            String buttonTitle1, DialogInterface.OnClickListener onClickListener1,
            String buttonTitle2, DialogInterface.OnClickListener onClickListener2) {
        // The first title goes on the negative button and the second on the positive one.
        return builder
                .setNegativeButton(buttonTitle1, onClickListener1)
                .setPositiveButton(buttonTitle2, onClickListener2)
                .show();
    }

    public DialogBuilder getBuilder() {
        return builder;
    }

    public PDFDialogBuilder enableInput() {
        return builder.enableInput();
    }

    public PDFDialogBuilder setDefaultStyle() {
        return builder.setDefaultStyle();
    }

    /**
     * Same as setDefaultStyle.
     */
    public PDFDialogBuilder applyDefaultStyle() {
        return builder.setDefaultStyle();
    }

    /** Leaves the dialog without a title. */
    public PDFDialogBuilder hideTitle() {
        return builder.setTitle(null);
    }

    public PDFDialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        return builder.setNegativeButton(text, listener);
    }

    /**
     * The builder behind a PDFDialogHelper.
     */
    public static class DialogBuilder extends PDFDialogBuilder {
        DialogBuilder(Context context) {
            super(context);
        }
    }

}
