/*
 * Inserts stored profile values into the PDF form being filled. The constructor copies each field
 * of the stored profile into an observable string. Each click handler inserts its field if it is
 * non-empty and logs an event under "my_profile". insertValue asks the fill manager to prepare
 * input: it applies the value at once when that call returns true, or later through the callback's
 * onReady. applyToPage opens an editor by tapping the draw window when needed, inserts the text
 * and finishes input.
 */
package cn.norvavio.pdf.reader.shell.fill.toolbar.floatbar.profile;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.databinding.ObservableField;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import cn.norvavio.pdf.reader.app.AppContext;
import cn.norvavio.pdf.reader.reader.PDFRenderView;
import cn.norvavio.pdf.reader.reader.logic.BaseLogic;
import cn.norvavio.pdf.reader.reader.logic.layout.HitTarget;
import cn.norvavio.pdf.reader.reader.render.RenderControlType;
import cn.norvavio.pdf.reader.reader.render.decor.EditorDecor;
import cn.norvavio.pdf.reader.reader.render.decor.editor.EditorContent;
import cn.norvavio.pdf.reader.reader.controller.drawwindow.DrawWindowManager;
import cn.norvavio.pdf.reader.fill.input.callback.ResultCallback;
import cn.norvavio.pdf.reader.shell.fill.broadcast.FillBroadcastHelper;
import cn.norvavio.pdf.share.statistics.StatisticsTracker;
import cn.norvavio.pdf.share.data.profile.UserProfile;
import cn.norvavio.pdf.share.data.profile.ProfileStoreImpl;

public class FillProfileVM extends AndroidViewModel {
    /**
     * One observable per profile field, set only by populateFields.
     */
    public ObservableField<String> fullName = new ObservableField<>(),
            lastName = new ObservableField<>(), middleName = new ObservableField<>(),
            firstName = new ObservableField<>(), birthDate = new ObservableField<>(),
            street1 = new ObservableField<>(), street2 = new ObservableField<>(),
            city = new ObservableField<>(), state = new ObservableField<>(),
            country = new ObservableField<>(), email = new ObservableField<>(),
            phone = new ObservableField<>(), cellphone = new ObservableField<>(),
            id = new ObservableField<>(), passport = new ObservableField<>(),
            postalCode = new ObservableField<>();

    public FillProfileVM(@NonNull Application application) {
        super(application);
        loadProfile();
    }

    /**
     * Re-reads the profile from the store singleton; call it again after the stored profile
     * changes to refresh the fields.
     */
    public void loadProfile() {
        populateFields(ProfileStoreImpl.getInstance().getProfile());
    }

    /**
     * Copies each getter result as is; a null value stays null, and TextUtils.isEmpty makes the
     * click handlers skip it.
     */
    private void populateFields(UserProfile profileInfo) {
        fullName.set(profileInfo.getFullName());
        lastName.set(profileInfo.getLastName());
        middleName.set(profileInfo.getMiddleName());
        firstName.set(profileInfo.getFirstName());
        birthDate.set(profileInfo.getBirthDate());
        street1.set(profileInfo.getStreet1());
        street2.set(profileInfo.getStreet2());
        city.set(profileInfo.getCity());
        state.set(profileInfo.getState());
        postalCode.set(profileInfo.getPostalCode());
        country.set(profileInfo.getCountry());
        email.set(profileInfo.getEmail());
        phone.set(profileInfo.getPhone());
        cellphone.set(profileInfo.getCellphone());
        id.set(profileInfo.getId());
        passport.set(profileInfo.getPassport());
    }

    /**
     * All click handlers follow this pattern. The event is logged for any non-empty field after
     * insertValue returns, even when insertion is still waiting on the callback or was dropped.
     */
    public void onFullNameClick(View v) {
        if (!TextUtils.isEmpty(fullName.get())) {
            insertValue(fullName.get());
            StatisticsTracker.trackEvent("my_profile", "full_name");
        }
    }

    public void onLastNameClick(View v) {
        if (!TextUtils.isEmpty(lastName.get())) {
            insertValue(lastName.get());
            StatisticsTracker.trackEvent("my_profile", "last_name");
        }
    }

    public void onMiddleNameClick(View v) {
        if (!TextUtils.isEmpty(middleName.get())) {
            insertValue(middleName.get());
            StatisticsTracker.trackEvent("my_profile", "middle_name");
        }
    }

    public void onFirstNameClick(View v) {
        if (!TextUtils.isEmpty(firstName.get())) {
            insertValue(firstName.get());
            StatisticsTracker.trackEvent("my_profile", "first_name");
        }
    }

    public void onBirthDateClick(View v) {
        if (!TextUtils.isEmpty(birthDate.get())) {
            insertValue(birthDate.get());
            StatisticsTracker.trackEvent("my_profile", "birth_date");
        }
    }

    public void onStreet1Click(View v) {
        if (!TextUtils.isEmpty(street1.get())) {
            insertValue(street1.get());
            StatisticsTracker.trackEvent("my_profile", "street1");
        }
    }

    public void onStreet2Click(View v) {
        if (!TextUtils.isEmpty(street2.get())) {
            insertValue(street2.get());
            StatisticsTracker.trackEvent("my_profile", "street2");
        }
    }

    public void onCityClick(View v) {
        if (!TextUtils.isEmpty(city.get())) {
            insertValue(city.get());
            StatisticsTracker.trackEvent("my_profile", "city");
        }
    }

    public void onStateClick(View v) {
        if (!TextUtils.isEmpty(state.get())) {
            insertValue(state.get());
            StatisticsTracker.trackEvent("my_profile", "state");
        }
    }

    public void onCountryClick(View v) {
        if (!TextUtils.isEmpty(country.get())) {
            insertValue(country.get());
            StatisticsTracker.trackEvent("my_profile", "country");
        }
    }

    public void onPostalCodeClick(View v) {
        if (!TextUtils.isEmpty(postalCode.get())) {
            insertValue(postalCode.get());
            // This event label is "postalcode", without the underscore used in labels such as
            // "first_name".
            StatisticsTracker.trackEvent("my_profile", "postalcode");
        }
    }

    public void onEmailClick(View v) {
        if (!TextUtils.isEmpty(email.get())) {
            insertValue(email.get());
            StatisticsTracker.trackEvent("my_profile", "email");
        }
    }

    public void onPhoneClick(View v) {
        if (!TextUtils.isEmpty(phone.get())) {
            insertValue(phone.get());
            StatisticsTracker.trackEvent("my_profile", "phone");
        }
    }

    public void onCellphoneClick(View v) {
        if (!TextUtils.isEmpty(cellphone.get())) {
            insertValue(cellphone.get());
            StatisticsTracker.trackEvent("my_profile", "cellphone");
        }
    }

    public void onIdClick(View v) {
        if (!TextUtils.isEmpty(id.get())) {
            insertValue(id.get());
            StatisticsTracker.trackEvent("my_profile", "id");
        }
    }

    public void onPassportClick(View v) {
        if (!TextUtils.isEmpty(passport.get())) {
            insertValue(passport.get());
            StatisticsTracker.trackEvent("my_profile", "passport");
        }
    }

    private void insertValue(final String value) {
        // Repeats the callers' empty check, so the method stays correct when called directly.
        if (TextUtils.isEmpty(value)) {
            return;
        }
        // Without a main view or render view there is nowhere to insert, so the value is dropped
        // without notice.
        if (AppContext.getInstance().getMainView() == null
                || AppContext.getInstance().getMainView().getRenderView() == null) {
            return;
        }
        // A true result from prepareInput means input is ready now, and the value is applied
        // synchronously; otherwise it waits for onReady. The string passed to onReady is ignored,
        // and the captured value is inserted instead.
        if (AppContext.getInstance().getMainView().getRenderView().getFillMgr().prepareInput(new ResultCallback() {
            @Override
            public void onReady(String s) {
                applyToPage(value);
            }

            @Override
            public void onCancel() {
                // On cancel, the profile float-toolbar action is broadcast again with a 100 ms
                // duration.
                Bundle bundle = new Bundle();
                bundle.putInt("action_float_toolbar_dur", 100);
                FillBroadcastHelper.sendAction(AppContext.getInstance().getMainView().getRenderView()
                                .getContext(), bundle,
                        "action_float_toolbar_profile");
            }
        })) {
            applyToPage(value);
        }
    }

    private void applyToPage(String value) {
        // When true, a tap must open an editor before the text is inserted.
        boolean firstTouch = false;

        PDFRenderView renderView = AppContext.getInstance().getMainView().getRenderView();
        EditorDecor decorView = (EditorDecor) renderView.getRender().getControl(RenderControlType.EDITOR);
        BaseLogic baseLogic = (BaseLogic) renderView.getBaseLogic();

        // The tap is needed when there is no editor, or when the editor holds EditorContent with
        // non-blank text. An editor holding EditorContent that is only whitespace, or holding
        // other content, is written into directly. For example, text "abc" needs a tap, while text
        // "  " does not.
        if (decorView == null
                || (decorView.getContent() instanceof EditorContent
                && !TextUtils.isEmpty(decorView.getText().trim()))) {
            firstTouch = true;
        }

        // Tap the center of the draw window to open an editor before inserting
        if (firstTouch) {
            RectF rectF = DrawWindowManager.getInstance().getWindowRect();
            // The hit test uses the draw window's center. On a miss, the tap lands 100 units
            // lower, and the value is inserted into the editor that tap opens, if any.
            HitTarget hitTarget = baseLogic.hitTest(rectF.centerX(), rectF
                    .centerY());

            if (hitTarget != null) {
                renderView.getFillMgr()
                        .tapAt(rectF.centerX(), rectF.centerY());
            } else {
                renderView.getFillMgr()
                        .tapAt(rectF.centerX(), rectF.centerY() + 100);
            }

            // After a missed hit test, an unchanged editor control (including null when there was
            // none) means the tap opened nothing. Input is then finished without inserting; for
            // example, a null editor that is still null returns here.
            if (hitTarget == null
                    && renderView.getRender().getControl(RenderControlType.EDITOR) == decorView) {
                renderView.getFillMgr().finishInput();
                return;
            }

            // Fetched again because the tap may have replaced the editor control.
            decorView = (EditorDecor) renderView.getRender().getControl(RenderControlType.EDITOR);
        }

        renderView.getFillMgr().insertText(value);
        // After a tap-opened editor, its content is cast to EditorContent and refreshed, so that
        // editor must hold EditorContent.
        if (firstTouch) {
            ((EditorContent) decorView.getContent()).refresh();
        }
        // Input is finished after each insertion, just as on the early-return path above.
        renderView.getFillMgr().finishInput();
    }
}
