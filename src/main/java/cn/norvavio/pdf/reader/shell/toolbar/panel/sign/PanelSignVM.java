/*
 * View model for the signature panel. It loads the saved signature and initials bitmaps through
 * SignHelper into bindable fields and toggles panel visibility. It hands the chosen image, with
 * its stored representation, to the PictureLayer found in the current reader render under
 * DecorKey.SIGNATURE_CONTROL. refreshImages fills the image fields and flags, and onSignChanged
 * reloads one sign type. The click handlers apply an image, open the date dialog, or route to the
 * sign editor behind ShareGate. The constructor registers this model as an observer and onCleared
 * unregisters it, so the two calls must stay paired.
 */
package cn.norvavio.pdf.reader.shell.toolbar.panel.sign;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.databinding.ObservableField;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.view.View;

import cn.norvavio.pdf.pay.cache.MemberUtils;
import cn.norvavio.pdf.pay.cache.PicCodeChecker;
import cn.norvavio.pdf.reader.R;
import cn.norvavio.pdf.reader.context.ReaderLayoutManager;
import cn.norvavio.pdf.reader.gate.ShareGate;
import cn.norvavio.pdf.reader.picture.stamp.PictureLayer;
import cn.norvavio.pdf.reader.sign.export.SignFileStore;
import cn.norvavio.pdf.reader.shell.toolbar.event.ObservableHub;
import cn.norvavio.pdf.reader.shell.toolbar.event.SignObservable;
import cn.norvavio.pdf.share.util.MainThreadHandler;
import cn.norvavio.pdf.share.util.ToastUtils;
import cn.norvavio.pdf.viewer.datacenter.DataStates;
import cn.norvavio.pdf.viewer.reader.decor.DecorKey;
import cn.norvavio.pdf.viewer.save.SaveController;

public class PanelSignVM extends AndroidViewModel implements SignObservable.Observer {
    public ObservableField<Bitmap> signatureImage = new ObservableField<>();
    public ObservableField<Bitmap> initialsImage = new ObservableField<>();

    /**
     * Reached through getPanelVisible; every handler flips it instead of setting a value, so it
     * stays correct only while each open and close goes through one of these toggles.
     */
    private ObservableField<Boolean> panelVisible = new ObservableField<>(false);
    public ObservableField<Boolean> signatureEnabled = new ObservableField<>(false);
    public ObservableField<Boolean> hasSignature = new ObservableField<>(false);
    public ObservableField<Boolean> hasInitials = new ObservableField<>(false);

    private SignHelper signHelper = new SignHelper();
    private PictureLayer signatureControl;


    public PanelSignVM(@NonNull Application application) {
        super(application);
        ObservableHub.getInstance().getSizeObservable().registerObserver(this);
        // Looked up once at construction, so a reader layout with a render view must already
        // exist; the cast needs the decor under this key to be a PictureLayer.
        signatureControl = (PictureLayer) ReaderLayoutManager.getInstance().getLayout().getRenderView().getRender().findDecor(DecorKey.SIGNATURE_CONTROL);
    }

    /**
     * The has-flags are true only when images are not masked and a bitmap loaded. For example,
     * with hasValidPicCode() false, a saved signature and no saved initials, hasSignature becomes
     * true and hasInitials false.
     */
    public void refreshImages() {
        signatureImage.set(signHelper.loadSignature(getApplication(), "create_signature"));
        initialsImage.set(signHelper.loadSignature(getApplication(), "create_initials"));
        signatureEnabled.set(PicCodeChecker.hasValidPicCode());
        hasSignature.set(!PicCodeChecker.hasValidPicCode() && signatureImage.get() != null);
        hasInitials.set(!PicCodeChecker.hasValidPicCode() && initialsImage.get() != null);
    }

    @Override
    public void onSignChanged(String signType) {
        Bitmap bitmap;
        // Any value other than "create_signature" takes the initials branch; a null signType
        // throws NullPointerException here.
        if (signType.equals("create_signature")) {
            bitmap = signHelper.loadSignature(getApplication(), "create_signature");
            signatureImage.set(bitmap);
            // hand the reloaded image to the signature control after a short delay
            MainThreadHandler.getInstance().postDelayed(() -> {
                // The field is read again when the 300 ms delay ends, so a later set inside that
                // window wins; notifyChange re-fires bindings even when the same bitmap was set
                // again.
                signatureControl.setSignature(signatureImage.get(), SignFileStore.loadRepresentation("create_signature"));
                signatureImage.notifyChange();
            }, 300L);
        } else {
            bitmap = signHelper.loadSignature(getApplication(), "create_initials");
            initialsImage.set(bitmap);
            MainThreadHandler.getInstance().postDelayed(() -> {
                signatureControl.setSignature(initialsImage.get(), SignFileStore.loadRepresentation("create_initials"));
                initialsImage.notifyChange();
            }, 300L);
        }
        // The panel flips only when a bitmap loaded; with null, the delayed call still passes the
        // null image to the control.
        if (bitmap != null) {
            panelVisible.set(!panelVisible.get());
        }
    }

    /**
     * Toggles the panel and applies the signature at once, even when signatureImage holds null.
     */
    public void onSignatureClick(View view) {
        panelVisible.set(!panelVisible.get());
        signatureControl.setSignature(signatureImage.get(), SignFileStore.loadRepresentation("create_signature"));
    }

    public void onInitialsClick(View view) {
        panelVisible.set(!panelVisible.get());
        signatureControl.setSignature(initialsImage.get(), SignFileStore.loadRepresentation("create_initials"));
    }

    public void onDateClick(View view) {
        signHelper.showWriteDateDialog(view, signatureControl);
    }

    public void onInitialsEditClick(View view) {
        // The editor route runs only from the continuation, so opening it depends on
        // guardWithShare calling next().
        ShareGate.getInstance().guardWithShare(view, new ShareGate.Continuation() {
            @Override
            public void next() {
                signHelper.navigateToSign("/fill/sign/SignLogicActivity", "create_initials");
            }
        });
    }

    public void onSignatureEditClick(View view) {
        ShareGate.getInstance().guardWithShare(view, new ShareGate.Continuation() {
            @Override
            public void next() {
                signHelper.navigateToSign("/fill/sign/SignLogicActivity", "create_signature");
            }
        });
    }

    /**
     * Deletes the stored signature file and ignores the result, clears hasSignature, then runs
     * onSignChanged. That reload toggles the panel only if a bitmap still loads.
     */
    public void onSignatureSelected(View view) {
        signHelper.hasCachedSign(view.getContext(), "create_signature");
        hasSignature.set(false);
        onSignChanged("create_signature");
    }

    public void onInitialsSelected(View view) {
        signHelper.hasCachedSign(view.getContext(), "create_initials");
        hasInitials.set(false);
        onSignChanged("create_initials");
    }

    /**
     * A logged-in member, or a logged-in user within the grace period, switches DataStates to mode
     * 3 and gets a toast. Every other case, including a logged-out user, falls through to the
     * purchase route with request code 1200.
     */
    public void onEditImageClick(View view) {
        if (PicCodeChecker.isLoggedIn()) {
            boolean member = MemberUtils.isMember();
            if (MemberUtils.isWithinGracePeriod() || member) {
                //会员，启用
                DataStates.getInstance().changeMode(3);
                ToastUtils.showShort(view.getContext(), view.getContext().getResources().getString(R.string.pdf_edit_image));
                return;
            }
        }
        // 非会员，弹购买界面
        com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/subscribe/subscribe/PayActivity")
                .navigation(ReaderLayoutManager.getInstance().getLayout().getReader(),
                        1200);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Mirrors the registration in the constructor on the same size observable.
        ObservableHub.getInstance().getSizeObservable().unregisterObserver(this);
    }

    public ObservableField<Boolean> getPanelVisible() {
        return panelVisible;
    }

}
