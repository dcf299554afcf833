/*
 * Holds the user profile being edited in an observable field, seeded from ProfileStore when the
 * view model is built. It keeps that field in sync through two hub observers: label removals and
 * profile selections. The activity observes labelEvent and focusValue, and saveCustomLabels writes
 * the labels and profile back to the store. Registration happens in the constructor and is undone
 * in onCleared, so the hub drops the view model when its owner is gone.
 */
package cn.norvavio.pdf.fillsign.main.myprofile.edit;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MutableLiveData;
import android.databinding.ObservableField;
import android.support.annotation.NonNull;
import android.view.View;

import cn.norvavio.pdf.reader.shell.toolbar.panel.profile.store.ProfileStore;
import cn.norvavio.pdf.reader.shell.toolbar.panel.profile.userdata.CustomLabel;
import cn.norvavio.pdf.reader.shell.toolbar.panel.profile.userdata.UserProfile;
import cn.norvavio.pdf.reader.shell.toolbar.event.ObservableHub;
import cn.norvavio.pdf.reader.shell.toolbar.event.ProfileObservable;
import cn.norvavio.pdf.reader.shell.toolbar.event.ProfileSelectionObservable;
import cn.norvavio.pdf.share.ui.widgets.picker.builder.DatePickerBuilder;
import cn.norvavio.pdf.share.util.DateUtils;
import cn.norvavio.pdf.share.util.MainThreadHandler;
import cn.norvavio.pdf.share.util.SoftKeyboardUtil;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.Calendar;
import java.util.List;
import java.util.Objects;

public class EditUserInfoVM extends AndroidViewModel implements ProfileSelectionObservable.ProfileSelectionObserver, ProfileObservable.ProfileObserver {
    /**
     * May hold null if the store returns none. Methods that go through requireNonNull then throw
     * NullPointerException.
     */
    public ObservableField<UserProfile> profile = new ObservableField<>();
    public MutableLiveData<Boolean> labelEvent = new MutableLiveData<>();
    public MutableLiveData<String> focusValue = new MutableLiveData<>();

    public EditUserInfoVM(@NonNull Application application) {
        super(application);
        registerObservers();
    }

    /**
     * Runs from the constructor, so events from the hub can arrive as soon as the view model
     * exists.
     */
    private void registerObservers() {
        ObservableHub.getInstance().getProfileObservable().registerObserver(this);
        ObservableHub.getInstance().getSelectionObservable().registerObserver(this);
        //init the custom labels with exist data from the local store.
        UserProfile userProfile = ProfileStore.getInstance().getProfile();
        profile.set(userProfile);
    }

    public MutableLiveData<String> getFocusValue() {
        return focusValue;
    }

    public MutableLiveData<Boolean> getLabelEvent() {
        return labelEvent;
    }

    @Override
    public void onProfileChanged(CustomLabel label) {
        // Removes the label from the current profile's list by equality. notifyChange is needed
        // because mutating the list inside the field does not signal a change by itself.
        Objects.requireNonNull(profile.get()).getCustomLabels().remove(label);
        profile.notifyChange();
    }

    @Override
    public void onSelectionChanged(UserProfile userProfile) {
        // ObservableField.set only notifies when the reference differs, so notifyChange forces a
        // refresh when the same profile instance is selected again.
        profile.set(userProfile);
        profile.notifyChange();
    }

    void saveCustomLabels(List<CustomLabel> childItems) {
        // An empty list leaves the current labels untouched, but the profile is written to the
        // store in every case.
        if (childItems.size() > 0) {
            Objects.requireNonNull(profile.get()).setCustomLabels(childItems);
        }
        ProfileStore.getInstance().updateProfile(profile.get());
    }

    /**
     * Posts true so the observing activity finishes.
     */
    public void onAddLabelClick(View view) {
        labelEvent.setValue(true);
    }

    public void onCustomizeClick(View view) {
        ARouter.getInstance().build("/main/profile/edit/add/CustomizeUserInfoActivity").navigation();
    }

    /**
     * Hides the keyboard first and shows the picker 300 ms later. The picker has year, month and
     * day columns, starts at today, scrolls cyclically, is shown as a dialog and ignores outside
     * taps. The chosen date is stored as "yyyy-MM-dd" and the field is then refreshed.
     */
    public void onBirthDateClick(View view) {
        SoftKeyboardUtil.hideSoftKeyboard(view);
        MainThreadHandler.getInstance().postDelayed(() -> {
            DatePickerBuilder dateTimePicker = new DatePickerBuilder(view.getContext(), (date, v) -> {
                Objects.requireNonNull(profile.get()).setBirthDate(DateUtils.formatDate(date, "yyyy-MM-dd"));
                profile.notifyChange();
            });
            dateTimePicker.setType(new boolean[]{true, true, true});
            dateTimePicker.setDate(Calendar.getInstance());
            dateTimePicker.setCyclic(true);
            dateTimePicker.setOutSideCancelable(false);
            dateTimePicker.setDialog(true);
            dateTimePicker.build().show();
        }, 300);
    }

    @Override
    protected void onCleared() {
        // Pairs the two registrations made in the constructor.
        super.onCleared();
        ObservableHub.getInstance().getProfileObservable().unregisterObserver(this);
        ObservableHub.getInstance().getSelectionObservable().unregisterObserver(this);
    }
}
