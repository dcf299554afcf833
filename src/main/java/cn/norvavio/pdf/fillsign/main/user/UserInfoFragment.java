/*
 * Shows the user's stored profile as a form, loading it when the fragment becomes visible and
 * saving it when it becomes invisible. onResume and onPause drive this through setUserVisibleHint,
 * which reports to onUserVisible and onUserInvisible. Loading goes loadProfile then fillFields.
 * Saving goes collectProfile, then the store, then trackChanges. savedProfile is the state shared
 * between load and save: it is the baseline that trackChanges diffs against to send one statistics
 * event per changed field. The birth date is not typed; it is written by a date picker opened from
 * its row.
 */
package cn.norvavio.pdf.fillsign.main.user;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import cn.norvavio.pdf.fillsign.R;
import cn.norvavio.pdf.fillsign.databinding.UserInfoFragmentBinding;
import cn.norvavio.pdf.share.statistics.StatisticsTracker;
import cn.norvavio.pdf.share.data.profile.ProfileStore;
import cn.norvavio.pdf.share.data.profile.ProfileStoreImpl;
import cn.norvavio.pdf.share.data.profile.UserProfile;
import cn.norvavio.pdf.share.ui.fragment.BaseFragment;
import cn.norvavio.pdf.share.ui.widgets.picker.DatePicker;
import cn.norvavio.pdf.share.ui.widgets.picker.builder.DatePickerBuilder;
import cn.norvavio.pdf.share.util.DateUtils;

import java.util.Calendar;

public class UserInfoFragment extends BaseFragment<UserInfoFragmentBinding> {
    private DatePicker datePicker;
    /**
     * Profile as last read from the store; it stays null until onUserVisible has run. It is
     * replaced only by loadProfile or by the fallback inside trackChanges.
     */
    private UserProfile savedProfile;

    public static UserInfoFragment newInstance() {
        return new UserInfoFragment();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The picker starts on today's date. A chosen date is written into birthDate using the
        // pattern yyyy-MM-dd, and collectProfile later reads it back as text.
        datePicker = new DatePickerBuilder(
                requireActivity(),
                (date, v) -> getBinding().birthDate.setText(DateUtils.format(date, "yyyy-MM-dd")))
                .setDate(Calendar.getInstance())
                .setType(new boolean[]{true,true,true})
                .setCancelable(true)
                .setDrawDividers(false)
                .setCenterLabel(true)
                .build();

        // Tapping the birth date row shows the picker and also turns off editing on the other
        // inputs through clearFields.
        getBinding().birthDateLayout.setOnClickListener((v)->{
            datePicker.show();
            clearFields();
        });
    }

    /**
     * The store's profile is kept in savedProfile before the form is filled, so the next save has
     * a baseline to compare against.
     */
    private void loadProfile() {
        savedProfile = ProfileStoreImpl.getInstance().getProfile();
        fillFields(savedProfile);
    }


    @Override
    public void onPause() {
        super.onPause();
        // Reporting visibility from onPause and onResume means the profile is saved on every pause
        // and reloaded on every resume.
        setUserVisibleHint(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        setUserVisibleHint(true);
    }

    // CoreFragment.setUserVisibleHint is final and reports visibility through these two hooks.
    @Override
    protected void onUserInvisible() {
        // Skipped when the binding is null, because clearing and collecting both read every field
        // from it. Editing is turned off before the values are collected.
        if(getBinding()!=null) {
            clearFields();
            saveProfile();
        }
    }

    @Override
    protected void onUserVisible() {
        loadProfile();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user_info;
    }

    /**
     * The profile is stored first and diffed second. savedProfile is not updated here, so the
     * baseline changes only on the next load.
     */
    private void saveProfile() {
        ProfileStore store = ProfileStoreImpl.getInstance();
        UserProfile profile = collectProfile();
        store.saveProfile(profile);
        trackChanges(profile);
    }

    /**
     * Despite the name, this only calls disableEditing on each input. The birth date field is set
     * by the picker and is not listed.
     */
    private void clearFields(){

        getBinding().fullName.disableEditing();
        getBinding().firstName.disableEditing();
        getBinding().middleName.disableEditing();
        getBinding().lastName.disableEditing();
        getBinding().state.disableEditing();

        getBinding().street1.disableEditing();
        getBinding().street2.disableEditing();
        getBinding().city.disableEditing();
        getBinding().postalCode.disableEditing();

        getBinding().country.disableEditing();

        getBinding().email.disableEditing();
        getBinding().phone.disableEditing();
        getBinding().cellphone.disableEditing();

        getBinding().idNumber.disableEditing();
        getBinding().passport.disableEditing();

    }

    /**
     * Builds a new UserProfile from the current form. birthDate's text is converted with toString,
     * while the other inputs' getText results are passed as they are.
     */
    public UserProfile collectProfile() {
        UserProfile p = new UserProfile();
        p.setFullName(getBinding().fullName.getText());
        p.setFirstName(getBinding().firstName.getText());
        p.setMiddleName(getBinding().middleName.getText());
        p.setLastName(getBinding().lastName.getText());
        p.setState(getBinding().state.getText());
        p.setBirthDate(getBinding().birthDate.getText().toString());

        p.setStreet1(getBinding().street1.getText());
        p.setStreet2(getBinding().street2.getText());
        p.setCity(getBinding().city.getText());

        p.setCountry(getBinding().country.getText());

        p.setPostalCode(getBinding().postalCode.getText());

        p.setEmail(getBinding().email.getText());
        p.setPhone(getBinding().phone.getText());
        p.setCellphone(getBinding().cellphone.getText());

        p.setId(getBinding().idNumber.getText());
        p.setPassport(getBinding().passport.getText());

        return p;
    }

    /**
     * Writes every profile field into the form, including birthDate, which clearFields does not
     * touch. This is the inverse of collectProfile.
     */
    public void fillFields(UserProfile profile) {
        getBinding().fullName.setText(profile.getFullName());

        getBinding().firstName.setText(profile.getFirstName());
        getBinding().middleName.setText(profile.getMiddleName());
        getBinding().lastName.setText(profile.getLastName());


        getBinding().birthDate.setText(profile.getBirthDate());

        getBinding().street1.setText(profile.getStreet1());
        getBinding().street2.setText(profile.getStreet2());
        getBinding().city.setText(profile.getCity());
        getBinding().state.setText(profile.getState());

        getBinding().country.setText(profile.getCountry());

        getBinding().email.setText(profile.getEmail());
        getBinding().phone.setText(profile.getPhone());
        getBinding().cellphone.setText(profile.getCellphone());

        getBinding().idNumber.setText(profile.getId());
        getBinding().passport.setText(profile.getPassport());

        getBinding().postalCode.setText(profile.getPostalCode());

    }

    /**
     * Sends a "my_profile" event naming each field whose value differs from savedProfile, using
     * savedProfile's value as the receiver of equals. If the baseline has no full name, it is
     * replaced by a fresh read of the form. Because saveProfile has just collected that same form,
     * every field then compares equal and no events are sent for that save.
     */
    public void trackChanges(UserProfile profile) {
        if(profile==null) return;
        if(savedProfile.getFullName()==null) savedProfile = collectProfile();
        if( !savedProfile.getFullName().equals(profile.getFullName()) ) {
            StatisticsTracker.track("my_profile", "full_name");
        }
        if( !savedProfile.getFirstName().equals(profile.getFirstName()) ) {
            StatisticsTracker.track("my_profile", "first_name");
        }
        if( !savedProfile.getMiddleName().equals(profile.getMiddleName()) ) {
            StatisticsTracker.track("my_profile", "middle_name");
        }
        if( !savedProfile.getLastName().equals(profile.getLastName()) ) {
            StatisticsTracker.track("my_profile", "last_name");
        }
        if( !savedProfile.getBirthDate().equals(profile.getBirthDate()) ) {
            StatisticsTracker.track("my_profile", "birth_date");
        }
        if( !savedProfile.getStreet1().equals(profile.getStreet1()) ) {
            StatisticsTracker.track("my_profile", "street1");
        }
        if( !savedProfile.getStreet2().equals(profile.getStreet2()) ) {
            StatisticsTracker.track("my_profile", "street2");
        }
        if( !savedProfile.getCity().equals(profile.getCity()) ) {
            StatisticsTracker.track("my_profile", "city");
        }
        if( !savedProfile.getPostalCode().equals(profile.getPostalCode()) ) {
            StatisticsTracker.track("my_profile", "postalcode");
        }
        if( !savedProfile.getState().equals(profile.getState()) ) {
            StatisticsTracker.track("my_profile", "state");
        }
        if( !savedProfile.getCountry().equals(profile.getCountry()) ) {
            StatisticsTracker.track("my_profile", "country");
        }
        if( !savedProfile.getEmail().equals(profile.getEmail()) ) {
            StatisticsTracker.track("my_profile", "email");
        }
        if( !savedProfile.getPhone().equals(profile.getPhone()) ) {
            StatisticsTracker.track("my_profile", "phone");
        }
        if( !savedProfile.getCellphone().equals(profile.getCellphone()) ) {
            StatisticsTracker.track("my_profile", "cellphone");
        }
        if( !savedProfile.getId().equals(profile.getId()) ) {
            StatisticsTracker.track("my_profile", "id");
        }
        if( !savedProfile.getPassport().equals(profile.getPassport()) ) {
            StatisticsTracker.track("my_profile", "passport");
        }
    }



}
