/*
 * Shows the stored user profile in a panel and turns taps on its rows into text inserted into the
 * document, or into a jump to an edit page. The profile shown starts from ProfileEditor, which
 * reads ProfileStore, and later changes through onSelectionChanged. The view model receives those
 * changes as a registered selection observer until onCleared unregisters it. Every click handler
 * first goes through ShareGate.guardWithShare and does its work only in the continuation's next
 * method. Field handlers read the row's key label from the ProfileContainer view and the matching
 * value from the current profile, then hand both to ProfileEditor.updateField.
 */
package cn.norvavio.pdf.reader.shell.toolbar.panel.profile;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.databinding.ObservableField;
import android.support.annotation.NonNull;
import android.view.View;

import cn.norvavio.pdf.reader.gate.ShareGate;
import cn.norvavio.pdf.reader.shell.toolbar.event.ObservableHub;
import cn.norvavio.pdf.reader.shell.toolbar.event.ProfileSelectionObservable;
import cn.norvavio.pdf.reader.shell.toolbar.panel.profile.userdata.UserProfile;
import cn.norvavio.pdf.reader.shell.toolbar.panel.view.ProfileContainer;

import java.util.Objects;

/**
 * user info panel
 */

public class PanelProfileVM extends AndroidViewModel implements ProfileSelectionObservable.ProfileSelectionObserver {

    /**
     * 当前的展示的数据
     */
    public ObservableField<UserProfile> profileState = new ObservableField<>();
    /**
     * Public so data bindings can reach it; getProfileEditor returns this same instance.
     */
    public ProfileEditor profileEditor = new ProfileEditor();

    public PanelProfileVM(@NonNull Application application) {
        super(application);
        // Runs in the constructor, so the view model observes selection changes for its whole life
        // and shows the stored profile from the start.
        initProfile();
    }

    /**
     * 进行数据的初始化加载
     */
    private void initProfile() {
        //注册监听者，当前类是一个监听者
        ObservableHub.getInstance().getSelectionObservable().registerObserver(this);
        // ProfileStore always holds a non-null profile after construction, because it falls back
        // to an empty UserProfile, so the first value shown is never null.
        profileState.set((profileEditor.getProfileData()));
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Pairs with the registration in initProfile so that a cleared view model is no longer
        // passed selection changes.
        ObservableHub.getInstance().getSelectionObservable().unregisterObserver(this);
    }


    /**
     * add user info
     */
    public void onClickAddInfo(View view) {
        // The add page opens only after guardWithShare calls next; no focus key is passed, so the
        // page receives null for it.
        ShareGate.getInstance().guardWithShare(view, new ShareGate.Continuation() {
            @Override
            public void next() {
                profileEditor.openEditPage("/main/profile/edit/add/CustomizeUserInfoActivity", null);
            }
        });
    }


    //click the edit bottom
    public void onClickEditInfo(View view) {
        // Uses the same gate as the add button and opens the general edit page without a field to
        // focus.
        ShareGate.getInstance().guardWithShare(view, new ShareGate.Continuation() {
            @Override
            public void next() {
                profileEditor.openEditPage("/main/profile/edit/EditUserInfoActivity", null);
            }
        });
    }

    /**
     * Every row handler below follows this pattern: the tapped view must be a ProfileContainer,
     * its key label text names the field, and the value comes from profileState, where
     * requireNonNull throws at once if no profile is set. For example, tapping the street-two row
     * with an empty value opens the edit page focused on that row's label; with a value, the value
     * is inserted into the document.
     */
    public void onClickStreetTwo(View view) {
        ShareGate.getInstance().guardWithShare(view, new ShareGate.Continuation() {
            @Override
            public void next() {
                // The cast and the reads happen inside next, so they run only once the gate lets
                // the tap through.
                profileEditor.updateField(((ProfileContainer) view).getTextKey().getText().toString(), Objects.requireNonNull(profileState.get()).getStreetTwo());
            }
        });
    }

    public void onClickStreetOne(View view) {
        ShareGate.getInstance().guardWithShare(view, new ShareGate.Continuation() {
            @Override
            public void next() {
                profileEditor.updateField(((ProfileContainer) view).getTextKey().getText().toString(), Objects.requireNonNull(profileState.get()).getStreetOne());
            }
        });
    }

    public void onClickBirthDate(View view) {
        ShareGate.getInstance().guardWithShare(view, new ShareGate.Continuation() {
            @Override
            public void next() {
                // The birth date is passed on as the stored string, with no reformatting here.
                profileEditor.updateField(((ProfileContainer) view).getTextKey().getText().toString(), Objects.requireNonNull(profileState.get()).getBirthDate());
            }
        });
    }

    /**
     * edit item click listener
     */
    public void onClickCity(View view) {
        ShareGate.getInstance().guardWithShare(view, new ShareGate.Continuation() {
            @Override
            public void next() {
                profileEditor.updateField(((ProfileContainer) view).getTextKey().getText().toString(), Objects.requireNonNull(profileState.get()).getCity());
            }
        });
    }

    public void onClickCompany(View view) {
        ShareGate.getInstance().guardWithShare(view, new ShareGate.Continuation() {
            @Override
            public void next() {
                profileEditor.updateField(((ProfileContainer) view).getTextKey().getText().toString(), Objects.requireNonNull(profileState.get()).getCompany());
            }
        });
    }

    public void onClickDepartment(View view) {
        ShareGate.getInstance().guardWithShare(view, new ShareGate.Continuation() {
            @Override
            public void next() {
                profileEditor.updateField(((ProfileContainer) view).getTextKey().getText().toString(), Objects.requireNonNull(profileState.get()).getDepartment());
            }
        });
    }

    public void onClickEmail(View view) {
        ShareGate.getInstance().guardWithShare(view, new ShareGate.Continuation() {
            @Override
            public void next() {
                // The email is inserted as it is stored; only whether it is empty decides between
                // inserting it and opening the edit page.
                profileEditor.updateField(((ProfileContainer) view).getTextKey().getText().toString(), Objects.requireNonNull(profileState.get()).getEmail());
            }
        });
    }

    public void onClickFirstName(View view) {
        ShareGate.getInstance().guardWithShare(view, new ShareGate.Continuation() {
            @Override
            public void next() {
                profileEditor.updateField(((ProfileContainer) view).getTextKey().getText().toString(), Objects.requireNonNull(profileState.get()).getFirstName());
            }
        });
    }

    public void onClickFullName(View view) {
        ShareGate.getInstance().guardWithShare(view, new ShareGate.Continuation() {
            @Override
            public void next() {
                profileEditor.updateField(((ProfileContainer) view).getTextKey().getText().toString(), Objects.requireNonNull(profileState.get()).getFullName());
            }
        });
    }

    public void onClickHomePhone(View view) {
        ShareGate.getInstance().guardWithShare(view, new ShareGate.Continuation() {
            @Override
            public void next() {
                profileEditor.updateField(((ProfileContainer) view).getTextKey().getText().toString(), Objects.requireNonNull(profileState.get()).getHomePhone());
            }
        });
    }

    public void onClickIdCard(View view) {
        ShareGate.getInstance().guardWithShare(view, new ShareGate.Continuation() {
            @Override
            public void next() {
                // Identity fields such as the ID card and passport take the same path, so a
                // non-empty value is written into the document as plain text.
                profileEditor.updateField(((ProfileContainer) view).getTextKey().getText().toString(), Objects.requireNonNull(profileState.get()).getIdCard());
            }
        });
    }

    public void onClickLastName(View view) {
        ShareGate.getInstance().guardWithShare(view, new ShareGate.Continuation() {
            @Override
            public void next() {
                profileEditor.updateField(((ProfileContainer) view).getTextKey().getText().toString(), Objects.requireNonNull(profileState.get()).getLastName());
            }
        });
    }

    public void onClickMiddleName(View view) {
        ShareGate.getInstance().guardWithShare(view, new ShareGate.Continuation() {
            @Override
            public void next() {
                profileEditor.updateField(((ProfileContainer) view).getTextKey().getText().toString(), Objects.requireNonNull(profileState.get()).getMiddleName());
            }
        });
    }

    public void onClickPassport(View view) {
        ShareGate.getInstance().guardWithShare(view, new ShareGate.Continuation() {
            @Override
            public void next() {
                profileEditor.updateField(((ProfileContainer) view).getTextKey().getText().toString(), Objects.requireNonNull(profileState.get()).getPassport());
            }
        });
    }

    public void onClickCellphone(View view) {
        ShareGate.getInstance().guardWithShare(view, new ShareGate.Continuation() {
            @Override
            public void next() {
                profileEditor.updateField(((ProfileContainer) view).getTextKey().getText().toString(), Objects.requireNonNull(profileState.get()).getCellphone());
            }
        });
    }

    public void onClickPosition(View view) {
        ShareGate.getInstance().guardWithShare(view, new ShareGate.Continuation() {
            @Override
            public void next() {
                profileEditor.updateField(((ProfileContainer) view).getTextKey().getText().toString(), Objects.requireNonNull(profileState.get()).getPosition());
            }
        });
    }

    public void onClickRegion(View view) {
        ShareGate.getInstance().guardWithShare(view, new ShareGate.Continuation() {
            @Override
            public void next() {
                profileEditor.updateField(((ProfileContainer) view).getTextKey().getText().toString(), Objects.requireNonNull(profileState.get()).getRegion());
            }
        });
    }

    public void onClickState(View view) {
        ShareGate.getInstance().guardWithShare(view, new ShareGate.Continuation() {
            @Override
            public void next() {
                profileEditor.updateField(((ProfileContainer) view).getTextKey().getText().toString(), Objects.requireNonNull(profileState.get()).getState());
            }
        });
    }

    public void onClickZipCode(View view) {
        ShareGate.getInstance().guardWithShare(view, new ShareGate.Continuation() {
            @Override
            public void next() {
                profileEditor.updateField(((ProfileContainer) view).getTextKey().getText().toString(), Objects.requireNonNull(profileState.get()).getZipCode());
            }
        });
    }

    /**
     * Editor used by the panel to jump to the edit pages.
     */
    public ProfileEditor getProfileEditor() {
        // Returns the same instance held in the public field.
        return profileEditor;
    }


    /**
     * 当数据变化的时候进行展示
     */
    @Override
    public void onSelectionChanged(UserProfile profile) {

        // A null notification keeps the current profile instead of clearing it.
        if (profile != null) {
            this.profileState.set(profile);
        }
        // Called even when the profile is null or unchanged, so bound views redraw from the
        // current value.
        this.profileState.notifyChange();
    }
}
