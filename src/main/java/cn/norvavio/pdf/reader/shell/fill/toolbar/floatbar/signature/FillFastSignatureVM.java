/*
 * Backs the fill-mode signature float bar. It loads the stored signature and initials bitmaps from
 * SignFileStore into observable fields that the layout binds to. It opens the signature-drawing
 * screen through ARouter to create them, deletes them, and hands a stored bitmap to the render
 * view's signature control for insertion. A date typed into a dialog is turned into a bitmap,
 * saved under its own key, reloaded and inserted the same way. Each kind of image is named by one
 * fixed string key, which is used both for storage and for the insertSignature call.
 */
package cn.norvavio.pdf.reader.shell.fill.toolbar.floatbar.signature;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.TextView;

import cn.norvavio.pdf.reader.R;
import cn.norvavio.pdf.reader.app.AppContext;
import cn.norvavio.pdf.reader.reader.PDFRenderView;
import cn.norvavio.pdf.reader.reader.render.RenderControlType;
import cn.norvavio.pdf.reader.reader.render.control.SignatureControl;
import cn.norvavio.pdf.reader.sign.export.SignFileStore;
import cn.norvavio.pdf.reader.shell.fill.broadcast.FillBroadcastHelper;
import cn.norvavio.pdf.share.statistics.StatisticsTracker;
import cn.norvavio.pdf.share.ui.dialog.PDFDialogHelper;
import cn.norvavio.pdf.share.ui.dialog.DialogInputListener;
import cn.norvavio.pdf.share.util.ContextHolder;
import cn.norvavio.pdf.share.util.SoftKeyboardUtil;

import com.alibaba.android.arouter.launcher.ARouter;

import java.lang.ref.WeakReference;

public class FillFastSignatureVM extends AndroidViewModel {
    /**
     * Bound flags that tell the layout whether a stored signature or initials image exists;
     * loadSavedImages sets them true and the delete methods set them false.
     */
    public ObservableBoolean hasSignature = new ObservableBoolean();
    public ObservableBoolean hasInitials = new ObservableBoolean();
    public ObservableField<Bitmap> signatureImage = new ObservableField<>();
    public ObservableField<Bitmap> initialsImage = new ObservableField<>();
    /**
     * Private copies of the loaded bitmaps; the insert and delete methods check and pass these,
     * not the observable fields.
     */
    private Bitmap signatureBitmap;
    private Bitmap initialsBitmap;
    private Bitmap dateBitmap;
    /**
     * Held weakly so this view model keeps no strong reference to the render view.
     */
    private WeakReference<PDFRenderView> renderViewRef;
    private SignatureControl signatureControl;

    public FillFastSignatureVM(@NonNull Application application) {
        super(application);
        // The render view comes from the app-wide main view, so that view must exist before this
        // view model is built; the control is looked up by its type constant and cast to
        // SignatureControl.
        renderViewRef = new WeakReference<>(AppContext.getInstance().getMainView().getRenderView());
        signatureControl = (SignatureControl) renderViewRef.get().getRender().getControl(RenderControlType.SIGNATURE_CONTROL);
    }

    /**
     * Reads both images from storage; when a load returns null, that kind's flag and image are
     * left as they were, so a repeat call updates only the images it finds.
     */
    public void loadSavedImages() {
        signatureBitmap = SignFileStore.loadSignBitmap(getApplication(), "create_sign_pic_to_file");
        if (signatureBitmap != null) {
            signatureImage.set(signatureBitmap);
            hasSignature.set(true);
        }

        initialsBitmap = SignFileStore.loadSignBitmap(getApplication(), "create_sign_first_character_to_file");
        if (initialsBitmap != null) {
            initialsImage.set(initialsBitmap);
            hasInitials.set(true);
        }
    }

    /**
     * Logs the event, then opens the drawing screen with the initials key, which the screen
     * receives as the key to save under.
     */
    public void createInitials(View view) {
        StatisticsTracker.logEvent("signature", "create_initials");
        openSignatureActivity("create_sign_first_character_to_file");
    }

    public void createSignature(View view) {
        StatisticsTracker.logEvent("signature", "create_signature");
        openSignatureActivity("create_sign_pic_to_file");
    }

    /**
     * Acts only when initials were loaded; it removes the stored file and clears the flag so the
     * layout hides the image.
     */
    public void deleteInitials(View view) {
        if (initialsBitmap != null) {
            StatisticsTracker.logEvent("signature", "delete_initials");

            SignFileStore.deleteSignFile(getApplication(), "create_sign_first_character_to_file");
            hasInitials.set(false);
        }
    }

    public void deleteSignature(View view) {
        if (signatureBitmap != null) {
            StatisticsTracker.logEvent("signature", "delete_signature");

            SignFileStore.deleteSignFile(getApplication(), "create_sign_pic_to_file");
            hasSignature.set(false);
        }
    }

    /**
     * Passes the key along with the bitmap so the control knows which kind is being placed, then
     * hides the soft keyboard from the render view.
     */
    public void insertInitials(View view) {
        signatureControl.insertSignature("create_sign_first_character_to_file", initialsBitmap);
        SoftKeyboardUtil.hideSoftInput(renderViewRef.get());
    }

    public void insertSignature(View view) {
        signatureControl.insertSignature("create_sign_pic_to_file", signatureBitmap);
        SoftKeyboardUtil.hideSoftInput(renderViewRef.get());
    }

    /**
     * Navigates by route path and passes the sign type as the string extra "sign_type_key";
     * ARouter resolves the target screen at run time.
     */
    private void openSignatureActivity(String signType) {
        ARouter.getInstance()
                .build("/read/PDFSignatureActivity")
                .withString("sign_type_key", signType)
                .navigation();
    }

    /**
     * Shows an input dialog prefilled with the current date: OK renders the text to a bitmap and
     * inserts it, and Cancel broadcasts to the float toolbar; the title view is then looked up on
     * the shown dialog and restyled to the hint color at size 14.
     */
    public void showDateDialog(View view) {
        Resources res = renderViewRef.get().getResources();
        TextView title = (TextView) PDFDialogHelper.create(renderViewRef.get().getContext(), res.getString(R.string.write_current_date), "", -1)
                .enableInput()
                .setInputText(ContextHolder.getCurrentDate(), true)
                .setPositiveButton(res.getString(android.R.string.ok), new DialogInputListener() {
                    @Override
                    public void onConfirm(final DialogInterface dialog, int which, TextInputLayout textInputLayout,
                                          CharSequence result) {

                        // The old date file is removed first, so the save below writes a fresh
                        // image for the text just entered.
                        SignFileStore.deleteSignFile(getApplication(), "create_sign_date_to_file");

                        // The bitmap is sized from the bounds of the same string it draws.
                        SignFileStore.saveBitmap(SignFileStore.renderTextBitmap(result.toString()),
                                "create_sign_date_to_file");

                        // The bitmap is reloaded from storage rather than kept from rendering, so
                        // the image inserted is the one stored under the date key.
                        dateBitmap = SignFileStore.loadSignBitmap(getApplication(), "create_sign_date_to_file");

                        signatureControl.insertSignature("create_sign_date_to_file", dateBitmap);

                        StatisticsTracker.logEvent("signature", "create_date");

                        dialog.dismiss();
                        SoftKeyboardUtil.hideSoftInputFromContext(renderViewRef.get().getContext());
                    }
                }, -1)
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancelling sends the float-toolbar sign action with a duration of 0
                        // before the dialog is dismissed.
                        final Bundle bundle = new Bundle();
                        bundle.putInt("action_float_toolbar_dur", 0);
                        FillBroadcastHelper.sendAction(renderViewRef.get().getContext(), bundle, "action_float_toolbar_sign");
                        dialog.dismiss();
                    }
                }).show().findViewById(R.id.alertTitle);
        title.setTextColor(view.getResources().getColor(R.color.text_hint_color));
        title.setTextSize(14f);
    }
}
