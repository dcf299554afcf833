/*
 * View model for the add-field screen. It holds the label and content entered through binding,
 * appends them to the stored profile as a new custom label on save, and tells the activity to
 * close through finishEvent.
 */
package cn.norvavio.pdf.fillsign.main.myprofile.edit.add;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MutableLiveData;
import android.databinding.ObservableField;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import cn.norvavio.pdf.fillsign.main.myprofile.edit.view.TextWatcherAdapter;
import cn.norvavio.pdf.reader.shell.toolbar.panel.profile.store.ProfileStore;
import cn.norvavio.pdf.reader.shell.toolbar.panel.profile.userdata.CustomLabel;
import cn.norvavio.pdf.reader.shell.toolbar.panel.profile.userdata.UserProfile;

public class CustomizeUserInfoVM extends AndroidViewModel {
    /**
     * Back posts true and save posts false; the activity finishes on either value.
     */
    public MutableLiveData<Boolean> finishEvent = new MutableLiveData<>();

    public MutableLiveData<String> labelText = new MutableLiveData<>();

    public MutableLiveData<String> contentText = new MutableLiveData<>();

    /**
     * Starts false, so saving stays off until the watchers below enable it.
     */
    public ObservableField<Boolean> saveEnabled = new ObservableField<>(false);

    public CustomizeUserInfoVM(@NonNull Application application) {
        super(application);
    }

    public void onBackClick(View view) {
        finishEvent.setValue(true);
    }

    public void onSaveClick(View view) {
        // Label and content are read as the LiveData hold them, which is null if binding never set
        // them.
        CustomLabel customLabel = new CustomLabel();
        customLabel.setLabel(labelText.getValue());
        customLabel.setContent(contentText.getValue());
        UserProfile profileData = ProfileStore.getInstance().getProfile();
        // Appended without checking for an existing label of the same name, so duplicates are
        // kept; the whole profile is then written back.
        profileData.getCustomLabels().add(customLabel);
        ProfileStore.getInstance().updateProfile(profileData);
        finishEvent.setValue(false);
    }

    public MutableLiveData<Boolean> getFinishEvent() {
        return finishEvent;
    }

    public TextWatcher labelWatcher = new TextWatcherAdapter() {
        @Override
        public void afterTextChanged(Editable s) {
            saveEnabled.set(!TextUtils.isEmpty(s) && !TextUtils.isEmpty(labelText.getValue()));
        }
    };

    public TextWatcher contentWatcher = new TextWatcherAdapter() {
        @Override
        public void afterTextChanged(Editable s) {
            saveEnabled.set(!TextUtils.isEmpty(s) && !TextUtils.isEmpty(contentText.getValue()));
        }
    };
}
