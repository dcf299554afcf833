/*
 * Keeps the profile-editing screen in step with an EditUserInfoVM in both directions. When the
 * view model, its profile field, the profile object or its focus LiveData reports a change, a bit
 * is set in mDirtyFlags and a rebind is requested. executeBindings then reads that snapshot of
 * bits and refreshes only the matching groups of views: the text of each edit row, the
 * custom-label list and title, the row that should take focus, and the toolbar and birth-date
 * click handlers. In the other direction, the nineteen inverse listeners copy each row's edited
 * text into the current UserProfile through its setter.
 */
package cn.norvavio.pdf.fillsign.databinding;

import android.arch.lifecycle.LiveData;
import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.SparseIntArray;
import android.view.View;

import cn.norvavio.pdf.fillsign.R;
import cn.norvavio.pdf.fillsign.main.myprofile.edit.EditUserInfoVM;
import cn.norvavio.pdf.fillsign.main.myprofile.edit.adapter.EditUserBindings;
import cn.norvavio.pdf.fillsign.main.myprofile.edit.view.CustomLinearLayout;
import cn.norvavio.pdf.fillsign.main.myprofile.edit.view.EditUserRelativeLayout;
import cn.norvavio.pdf.reader.shell.toolbar.panel.profile.userdata.CustomLabel;
import cn.norvavio.pdf.reader.shell.toolbar.panel.profile.userdata.UserProfile;
import cn.norvavio.pdf.share.binding.ViewBindingAdapters;
import cn.norvavio.pdf.share.ui.widgets.ControlScrollView;
import cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar;
import cn.norvavio.pdf.share.ui.widgets.toolbar.ToolbarBindingAdapter;

import java.util.List;

/**
 * Each edit row is an EditUserRelativeLayout held in its own field. Rows are filled through
 * EditUserBindings.setEditValue and read back through EditUserBindings.getEditValue, so both
 * directions go through the same helper class.
 */
public class EditUserInfoBinding extends AbstractEditUserInfoBinding {

    /**
     * There are no included layouts, so mapBindings is given null for this argument.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    /**
     * Views that carry no binding tag are found by id instead; this table gives each such id its
     * slot in the bindings array.
     */
    @Nullable
    private static final SparseIntArray viewsWithIds;

    static {
        // The scroll view is matched by R.id.scrollView and lands in bindings[25], which the
        // private constructor passes to the parent as its ControlScrollView.
        viewsWithIds = new SparseIntArray();
        // scroll view
        viewsWithIds.put(R.id.scrollView, 25);
    }

    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;

    /**
     * Each row field is cast from a fixed slot of the bindings array. Street-two uses slot 10, and
     * the address, work and contact rows follow in order through passport at slot 22.
     */
    @NonNull
    private final EditUserRelativeLayout streetTwoLayout;

    @NonNull
    private final EditUserRelativeLayout cityLayout;

    @NonNull
    private final EditUserRelativeLayout stateLayout;

    @NonNull
    private final EditUserRelativeLayout zipCodeLayout;

    @NonNull
    private final EditUserRelativeLayout regionLayout;

    @NonNull
    private final EditUserRelativeLayout companyLayout;

    @NonNull
    private final EditUserRelativeLayout departmentLayout;

    @NonNull
    private final EditUserRelativeLayout positionLayout;

    @NonNull
    private final EditUserRelativeLayout emailLayout;

    @NonNull
    private final EditUserRelativeLayout homePhoneLayout;

    @NonNull
    private final android.widget.FrameLayout contentFrame;

    @NonNull
    private final EditUserRelativeLayout cellphoneLayout;

    @NonNull
    private final EditUserRelativeLayout idCardLayout;

    @NonNull
    private final EditUserRelativeLayout passportLayout;

    @NonNull
    private final android.widget.LinearLayout sectionLayout;

    /**
     * The name rows use slots 4 to 7, birth date uses slot 8 and street-one uses slot 9, so a
     * row's field name does not follow its slot order.
     */
    @NonNull
    private final EditUserRelativeLayout fullNameLayout;

    @NonNull
    private final EditUserRelativeLayout firstNameLayout;

    @NonNull
    private final EditUserRelativeLayout middleNameLayout;

    @NonNull
    private final EditUserRelativeLayout lastNameLayout;

    @NonNull
    private final EditUserRelativeLayout birthDateLayout;

    @NonNull
    private final EditUserRelativeLayout streetOneLayout;

    /**
     * Dirty-bit layout: 0x1 means the profile ObservableField changed, 0x2 the focus LiveData, 0x4
     * the UserProfile object, 0x8 a new view model, and 0x10 a full invalidation. The
     * constructor's call to invalidateAll replaces the initial -1 with 0x10.
     */
    private long mDirtyFlags = -1L;

    /**
     * Listeners.
     */
    private ToolbarBackClickListener toolbarBackListener;
    /**
     * The three click-listener holders are created lazily on the first bind that has a view model.
     * After that they are reused, and each new view model is stored into the same instance.
     */
    private ToolbarMenuClickListener toolbarMenuListener;
    private SaveClickListener saveClickListener;

    // inverse bindings: copy the edited text back into the profile
    private InverseBindingListener streetTwoListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Reads the row's current text and walks viewModel, then profile field, then profile
            // value, stopping silently at the first null. If no profile is loaded, the typed text
            // is not stored anywhere.
            String value = EditUserBindings.getEditValue(streetTwoLayout);
            EditUserInfoVM viewModel = mViewModel;
            if (viewModel != null) {
                ObservableField<UserProfile> viewModelProfile = viewModel.profile;
                if (viewModelProfile != null) {
                    UserProfile viewModelProfileGet = viewModelProfile.get();
                    if (viewModelProfileGet != null) {
                        // The new text is written into the existing profile object. The
                        // ObservableField's set is not called here, so this write does not by
                        // itself set bit 0x1.
                        viewModelProfileGet.setStreetTwo(value);
                    }
                }
            }
        }
    };

    private InverseBindingListener cityListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Same null-guarded chain as the street-two listener. The text from cityLayout (slot
            // 11) goes into setCity.
            String value = EditUserBindings.getEditValue(cityLayout);
            EditUserInfoVM viewModel = mViewModel;
            if (viewModel != null) {
                ObservableField<UserProfile> viewModelProfile = viewModel.profile;
                if (viewModelProfile != null) {
                    UserProfile viewModelProfileGet = viewModelProfile.get();
                    if (viewModelProfileGet != null) {
                        viewModelProfileGet.setCity(value);
                    }
                }
            }
        }
    };

    private InverseBindingListener stateListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // The text from stateLayout (slot 12) goes into setState on the current profile, if
            // there is one.
            String value = EditUserBindings.getEditValue(stateLayout);
            EditUserInfoVM viewModel = mViewModel;
            if (viewModel != null) {
                ObservableField<UserProfile> viewModelProfile = viewModel.profile;
                if (viewModelProfile != null) {
                    UserProfile viewModelProfileGet = viewModelProfile.get();
                    if (viewModelProfileGet != null) {
                        viewModelProfileGet.setState(value);
                    }
                }
            }
        }
    };

    private InverseBindingListener zipCodeListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // The text from zipCodeLayout (slot 13) goes into setZipCode. The value is a plain
            // String and passes through as-is.
            String value = EditUserBindings.getEditValue(zipCodeLayout);
            EditUserInfoVM viewModel = mViewModel;
            if (viewModel != null) {
                ObservableField<UserProfile> viewModelProfile = viewModel.profile;
                if (viewModelProfile != null) {
                    UserProfile viewModelProfileGet = viewModelProfile.get();
                    if (viewModelProfileGet != null) {
                        viewModelProfileGet.setZipCode(value);
                    }
                }
            }
        }
    };

    private InverseBindingListener regionListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // The text from regionLayout (slot 14) goes into setRegion.
            String value = EditUserBindings.getEditValue(regionLayout);
            EditUserInfoVM viewModel = mViewModel;
            if (viewModel != null) {
                ObservableField<UserProfile> viewModelProfile = viewModel.profile;
                if (viewModelProfile != null) {
                    UserProfile viewModelProfileGet = viewModelProfile.get();
                    if (viewModelProfileGet != null) {
                        viewModelProfileGet.setRegion(value);
                    }
                }
            }
        }
    };

    private InverseBindingListener companyListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // The text from companyLayout (slot 15) goes into setCompany.
            String value = EditUserBindings.getEditValue(companyLayout);
            EditUserInfoVM viewModel = mViewModel;
            if (viewModel != null) {
                ObservableField<UserProfile> viewModelProfile = viewModel.profile;
                if (viewModelProfile != null) {
                    UserProfile viewModelProfileGet = viewModelProfile.get();
                    if (viewModelProfileGet != null) {
                        viewModelProfileGet.setCompany(value);
                    }
                }
            }
        }
    };

    private InverseBindingListener departmentListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // The text from departmentLayout (slot 16) goes into setDepartment.
            String value = EditUserBindings.getEditValue(departmentLayout);
            EditUserInfoVM viewModel = mViewModel;
            if (viewModel != null) {
                ObservableField<UserProfile> viewModelProfile = viewModel.profile;
                if (viewModelProfile != null) {
                    UserProfile viewModelProfileGet = viewModelProfile.get();
                    if (viewModelProfileGet != null) {
                        viewModelProfileGet.setDepartment(value);
                    }
                }
            }
        }
    };

    private InverseBindingListener positionListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // The text from positionLayout (slot 17) goes into setPosition.
            String value = EditUserBindings.getEditValue(positionLayout);
            EditUserInfoVM viewModel = mViewModel;
            if (viewModel != null) {
                ObservableField<UserProfile> viewModelProfile = viewModel.profile;
                if (viewModelProfile != null) {
                    UserProfile viewModelProfileGet = viewModelProfile.get();
                    if (viewModelProfileGet != null) {
                        viewModelProfileGet.setPosition(value);
                    }
                }
            }
        }
    };

    private InverseBindingListener emailListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // The text from emailLayout (slot 18) goes into setEmail, with no format check in this
            // listener.
            String value = EditUserBindings.getEditValue(emailLayout);
            EditUserInfoVM viewModel = mViewModel;
            if (viewModel != null) {
                ObservableField<UserProfile> viewModelProfile = viewModel.profile;
                if (viewModelProfile != null) {
                    UserProfile viewModelProfileGet = viewModelProfile.get();
                    if (viewModelProfileGet != null) {
                        viewModelProfileGet.setEmail(value);
                    }
                }
            }
        }
    };

    private InverseBindingListener homePhoneListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // The text from homePhoneLayout (slot 19) goes into setHomePhone.
            String value = EditUserBindings.getEditValue(homePhoneLayout);
            EditUserInfoVM viewModel = mViewModel;
            if (viewModel != null) {
                ObservableField<UserProfile> viewModelProfile = viewModel.profile;
                if (viewModelProfile != null) {
                    UserProfile viewModelProfileGet = viewModelProfile.get();
                    if (viewModelProfileGet != null) {
                        viewModelProfileGet.setHomePhone(value);
                    }
                }
            }
        }
    };

    private InverseBindingListener cellphoneListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // The text from cellphoneLayout (slot 20) goes into setCellphone.
            String value = EditUserBindings.getEditValue(cellphoneLayout);
            EditUserInfoVM viewModel = mViewModel;
            if (viewModel != null) {
                ObservableField<UserProfile> viewModelProfile = viewModel.profile;
                if (viewModelProfile != null) {
                    UserProfile viewModelProfileGet = viewModelProfile.get();
                    if (viewModelProfileGet != null) {
                        viewModelProfileGet.setCellphone(value);
                    }
                }
            }
        }
    };

    private InverseBindingListener idCardListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // The text from idCardLayout (slot 21) goes into setIdCard.
            String value = EditUserBindings.getEditValue(idCardLayout);
            EditUserInfoVM viewModel = mViewModel;
            if (viewModel != null) {
                ObservableField<UserProfile> viewModelProfile = viewModel.profile;
                if (viewModelProfile != null) {
                    UserProfile viewModelProfileGet = viewModelProfile.get();
                    if (viewModelProfileGet != null) {
                        viewModelProfileGet.setIdCard(value);
                    }
                }
            }
        }
    };

    private InverseBindingListener passportListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // The text from passportLayout (slot 22) goes into setPassport.
            String value = EditUserBindings.getEditValue(passportLayout);
            EditUserInfoVM viewModel = mViewModel;
            if (viewModel != null) {
                ObservableField<UserProfile> viewModelProfile = viewModel.profile;
                if (viewModelProfile != null) {
                    UserProfile viewModelProfileGet = viewModelProfile.get();
                    if (viewModelProfileGet != null) {
                        viewModelProfileGet.setPassport(value);
                    }
                }
            }
        }
    };

    private InverseBindingListener fullNameListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // The text from fullNameLayout (slot 4) goes into setFullName. This listener does not
            // change the first, middle or last name fields.
            String value = EditUserBindings.getEditValue(fullNameLayout);
            EditUserInfoVM viewModel = mViewModel;
            if (viewModel != null) {
                ObservableField<UserProfile> viewModelProfile = viewModel.profile;
                if (viewModelProfile != null) {
                    UserProfile viewModelProfileGet = viewModelProfile.get();
                    if (viewModelProfileGet != null) {
                        viewModelProfileGet.setFullName(value);
                    }
                }
            }
        }
    };

    private InverseBindingListener firstNameListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // The text from firstNameLayout (slot 5) goes into setFirstName.
            String value = EditUserBindings.getEditValue(firstNameLayout);
            EditUserInfoVM viewModel = mViewModel;
            if (viewModel != null) {
                ObservableField<UserProfile> viewModelProfile = viewModel.profile;
                if (viewModelProfile != null) {
                    UserProfile viewModelProfileGet = viewModelProfile.get();
                    if (viewModelProfileGet != null) {
                        viewModelProfileGet.setFirstName(value);
                    }
                }
            }
        }
    };

    private InverseBindingListener middleNameListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // The text from middleNameLayout (slot 6) goes into setMiddleName.
            String value = EditUserBindings.getEditValue(middleNameLayout);
            EditUserInfoVM viewModel = mViewModel;
            if (viewModel != null) {
                ObservableField<UserProfile> viewModelProfile = viewModel.profile;
                if (viewModelProfile != null) {
                    UserProfile viewModelProfileGet = viewModelProfile.get();
                    if (viewModelProfileGet != null) {
                        viewModelProfileGet.setMiddleName(value);
                    }
                }
            }
        }
    };

    private InverseBindingListener lastNameListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // The text from lastNameLayout (slot 7) goes into setLastName.
            String value = EditUserBindings.getEditValue(lastNameLayout);
            EditUserInfoVM viewModel = mViewModel;
            if (viewModel != null) {
                ObservableField<UserProfile> viewModelProfile = viewModel.profile;
                if (viewModelProfile != null) {
                    UserProfile viewModelProfileGet = viewModelProfile.get();
                    if (viewModelProfileGet != null) {
                        viewModelProfileGet.setLastName(value);
                    }
                }
            }
        }
    };

    private InverseBindingListener birthDateListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // The text from birthDateLayout (slot 8) goes into setBirthDate. This row is also the
            // one that gets the SaveClickListener in executeBindings.
            String value = EditUserBindings.getEditValue(birthDateLayout);
            EditUserInfoVM viewModel = mViewModel;
            if (viewModel != null) {
                ObservableField<UserProfile> viewModelProfile = viewModel.profile;
                if (viewModelProfile != null) {
                    UserProfile viewModelProfileGet = viewModelProfile.get();
                    if (viewModelProfileGet != null) {
                        viewModelProfileGet.setBirthDate(value);
                    }
                }
            }
        }
    };

    private InverseBindingListener streetOneListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // The text from streetOneLayout (slot 9) goes into setStreetOne.
            String value = EditUserBindings.getEditValue(streetOneLayout);
            EditUserInfoVM viewModel = mViewModel;
            if (viewModel != null) {
                ObservableField<UserProfile> viewModelProfile = viewModel.profile;
                if (viewModelProfile != null) {
                    UserProfile viewModelProfileGet = viewModelProfile.get();
                    if (viewModelProfileGet != null) {
                        viewModelProfileGet.setStreetOne(value);
                    }
                }
            }
        }
    };

    /**
     * mapBindings walks the inflated view tree and fills a 26-entry array, indexes 0 to 25, using
     * the layout's binding tags plus the viewsWithIds table for the scroll view.
     */
    public EditUserInfoBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 26, includedLayouts, viewsWithIds));
    }

    /**
     * The 3 passed to the parent is the number of observable slots this binding uses. It matches
     * local ids 0, 1 and 2, which are the only cases handled in onFieldChange.
     */
    private EditUserInfoBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 24, 23, 25 and 1 go to the parent as a CustomLinearLayout, an AppCompatTextView,
        // the scroll view and the toolbar. Reordering layout tags would shift these casts.
        super(bindingComponent, root, 3
                , (CustomLinearLayout) bindings[24]
                , (AppCompatTextView) bindings[23]
                , (ControlScrollView) bindings[25]
                , (KSToolbar) bindings[1]
        );

        // mapBindings has already found every view, so the binding tags are cleared from the
        // parent-held views here and from each owned view below.
        infoLayout.setTag(null);
        titleView.setTag(null);

        rootLayout = (android.widget.LinearLayout) bindings[0];
        rootLayout.setTag(null);

        streetTwoLayout = (EditUserRelativeLayout) bindings[10];
        streetTwoLayout.setTag(null);

        cityLayout = (EditUserRelativeLayout) bindings[11];
        cityLayout.setTag(null);

        stateLayout = (EditUserRelativeLayout) bindings[12];
        stateLayout.setTag(null);

        zipCodeLayout = (EditUserRelativeLayout) bindings[13];
        zipCodeLayout.setTag(null);

        regionLayout = (EditUserRelativeLayout) bindings[14];
        regionLayout.setTag(null);

        companyLayout = (EditUserRelativeLayout) bindings[15];
        companyLayout.setTag(null);

        departmentLayout = (EditUserRelativeLayout) bindings[16];
        departmentLayout.setTag(null);

        positionLayout = (EditUserRelativeLayout) bindings[17];
        positionLayout.setTag(null);

        emailLayout = (EditUserRelativeLayout) bindings[18];
        emailLayout.setTag(null);

        homePhoneLayout = (EditUserRelativeLayout) bindings[19];
        homePhoneLayout.setTag(null);

        contentFrame = (android.widget.FrameLayout) bindings[2];
        contentFrame.setTag(null);

        cellphoneLayout = (EditUserRelativeLayout) bindings[20];
        cellphoneLayout.setTag(null);

        idCardLayout = (EditUserRelativeLayout) bindings[21];
        idCardLayout.setTag(null);

        passportLayout = (EditUserRelativeLayout) bindings[22];
        passportLayout.setTag(null);

        sectionLayout = (android.widget.LinearLayout) bindings[3];
        sectionLayout.setTag(null);

        fullNameLayout = (EditUserRelativeLayout) bindings[4];
        fullNameLayout.setTag(null);

        firstNameLayout = (EditUserRelativeLayout) bindings[5];
        firstNameLayout.setTag(null);

        middleNameLayout = (EditUserRelativeLayout) bindings[6];
        middleNameLayout.setTag(null);

        lastNameLayout = (EditUserRelativeLayout) bindings[7];
        lastNameLayout.setTag(null);

        birthDateLayout = (EditUserRelativeLayout) bindings[8];
        birthDateLayout.setTag(null);

        streetOneLayout = (EditUserRelativeLayout) bindings[9];
        streetOneLayout.setTag(null);

        toolbar.setTag(null);
        // setRootTag ties this binding to the root view. invalidateAll must come last because
        // executeBindings reads the row fields, and those are only assigned above this point.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Assigns rather than ORs the value 0x10. Every mask tested in executeBindings includes 0x10,
     * so this single bit makes the next pass refresh every group, including the one-time
     * text-listener setup.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    /**
     * Returns true while any dirty bit is waiting. executeBindings resets the flags to 0, after
     * which this returns false until another change arrives.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * The view model field is stored before bit 0x8 is set. The profile (0x1d), focus (0x1a) and
     * click (0x18) masks all contain 0x8, so a new view model refreshes all three groups but not
     * the text listeners.
     */
    @Override
    public void setViewModel(@Nullable EditUserInfoVM ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        // Observers registered on this binding are told that property 47 changed before the rebind
        // is scheduled.
        notifyPropertyChanged(47);
        super.requestRebind();
    }

    /**
     * The local ids match the updateRegistration calls in executeBindings: 0 is the profile
     * ObservableField, 1 is the focus LiveData and 2 is the UserProfile. Returning true asks the
     * framework to rebind, and an unknown id returns false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeObservableProfile((ObservableField<UserProfile>) object, fieldId);
            case 1:
                return onChangeLiveData((android.arch.lifecycle.MutableLiveData<String>) object, fieldId);
            case 2:
                return onChangeProfile((UserProfile) object, fieldId);
        }
        return false;
    }

    /**
     * Only fieldId 0, a whole-object change, is accepted. For example, calling profile.set(other)
     * sets bit 0x1, and the next pass re-reads every row value through the 0x1d block.
     */
    private boolean onChangeObservableProfile(ObservableField<UserProfile> Profile, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * A new focus value sets bit 0x2, which falls only inside the 0x1a mask. That pass re-sends
     * the focus target to the rows and leaves their text alone.
     */
    private boolean onChangeLiveData(android.arch.lifecycle.MutableLiveData<String> LiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * A whole-object notification from the UserProfile sets bit 0x4, which triggers the 0x1d
     * block. A notification with any other fieldId returns false and causes no rebind.
     */
    private boolean onChangeProfile(UserProfile Profile, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    /**
     * Runs in a fixed order: take a snapshot of the flags, compute values for each dirty group,
     * then apply focus, row text and labels, text listeners, and click handlers. Each group is
     * tested against its own mask.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared under the lock. A change that arrives while binding is
        // in progress sets fresh bits, so it waits for the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        EditUserInfoVM viewModel = mViewModel;
        // Every computed value starts as null or 0. For a group whose bits are clear, nothing
        // below reads these locals, because the apply blocks test the same masks.
        String viewModelFocusValueGetValue = null;
        ToolbarBackClickListener viewModelOnBackClick = null;
        ToolbarMenuClickListener viewModelOnMenuClick = null;
        SaveClickListener viewModelOnSaveClick = null;
        String profileStreetTwo = null;
        String profileCity = null;
        String profileState = null;
        String profileZipCode = null;
        String profileRegion = null;
        String profileCompany = null;
        String profileDepartment = null;
        List<CustomLabel> profileCustomLabels = null;
        String profilePosition = null;
        String profileEmail = null;
        String profileHomePhone = null;
        String profileCellphone = null;
        String profileIdCard = null;
        String profilePassport = null;
        String profileFullName = null;
        String profileFirstName = null;
        String profileMiddleName = null;
        String profileLastName = null;
        String profileBirthDate = null;
        String profileStreetOne = null;
        int profileCustomLabelsSizeInt0 = 0;

        // 0x1f covers all five source bits, so any recorded change enters the computation phase.
        if ((dirtyFlags & 0x1fL) != 0) {

            // The click listeners depend only on the view model or a full invalidation. With no
            // view model, all three stay null and null is what gets bound.
            if ((dirtyFlags & 0x18L) != 0 && viewModel != null) {
                if (this.toolbarBackListener == null) {
                    this.toolbarBackListener = new ToolbarBackClickListener();
                }
                // withViewModel points the reused holder at the current view model and returns the
                // holder, or null when the view model is null.
                viewModelOnBackClick = this.toolbarBackListener.withViewModel(viewModel);
                if (this.toolbarMenuListener == null) {
                    this.toolbarMenuListener = new ToolbarMenuClickListener();
                }
                viewModelOnMenuClick = this.toolbarMenuListener.withViewModel(viewModel);
                if (this.saveClickListener == null) {
                    this.saveClickListener = new SaveClickListener();
                }
                viewModelOnSaveClick = this.saveClickListener.withViewModel(viewModel);
            }

            // 0x1d combines the profile field, the profile object, the view model and
            // full-invalidation bits. A focus-only change (0x2) skips this block.
            if ((dirtyFlags & 0x1dL) != 0) {

                ObservableField<UserProfile> viewModelProfile = null;
                if (viewModel != null) {
                    // read viewModel::profile
                    viewModelProfile = viewModel.profile;
                }
                // Registering under local id 0 makes a later set on the field come back through
                // onChangeObservableProfile. The registration follows whatever field the current
                // view model exposes.
                updateRegistration(0, viewModelProfile);

                UserProfile viewModelProfileGet = null;
                if (viewModelProfile != null) {
                    // read viewModel::profile::value
                    viewModelProfileGet = viewModelProfile.get();
                }
                // The inner UserProfile is observed under local id 2, so its own whole-object
                // notifications also reach this binding.
                updateRegistration(2, viewModelProfileGet);

                // When there is no profile, every row value below stays null, and null is what the
                // rows receive in the apply step.
                if (viewModelProfileGet != null) {
                    // read viewModel::profile::value::cellphone
                    profileCellphone = viewModelProfileGet.getCellphone();
                    // read viewModel::profile::value::birthDate
                    profileBirthDate = viewModelProfileGet.getBirthDate();
                    // read viewModel::profile::value::zipCode
                    profileZipCode = viewModelProfileGet.getZipCode();
                    // read viewModel::profile::value::passport
                    profilePassport = viewModelProfileGet.getPassport();
                    // read viewModel::profile::value::streetTwo
                    profileStreetTwo = viewModelProfileGet.getStreetTwo();
                    // read viewModel::profile::value::region
                    profileRegion = viewModelProfileGet.getRegion();
                    // read viewModel::profile::value::homePhone
                    profileHomePhone = viewModelProfileGet.getHomePhone();
                    // read viewModel::profile::value::middleName
                    profileMiddleName = viewModelProfileGet.getMiddleName();
                    // read viewModel::profile::value::state
                    profileState = viewModelProfileGet.getState();
                    // read viewModel::profile::value::streetOne
                    profileStreetOne = viewModelProfileGet.getStreetOne();
                    // read viewModel::profile::value::position
                    profilePosition = viewModelProfileGet.getPosition();
                    // read viewModel::profile::value::email
                    profileEmail = viewModelProfileGet.getEmail();
                    // read viewModel::profile::value::city
                    profileCity = viewModelProfileGet.getCity();
                    // read viewModel::profile::value::lastName
                    profileLastName = viewModelProfileGet.getLastName();
                    // read viewModel::profile::value::fullName
                    profileFullName = viewModelProfileGet.getFullName();
                    // read viewModel::profile::value::company
                    profileCompany = viewModelProfileGet.getCompany();
                    // read viewModel::profile::value::firstName
                    profileFirstName = viewModelProfileGet.getFirstName();
                    // read viewModel::profile::value::customLabels
                    profileCustomLabels = viewModelProfileGet.getCustomLabels();
                    // read viewModel::profile::value::department
                    profileDepartment = viewModelProfileGet.getDepartment();
                    // read viewModel::profile::value::idCard
                    profileIdCard = viewModelProfileGet.getIdCard();
                }

                // A null list counts as size 0. For example, two labels give 2 > 0, which is true;
                // null or an empty list gives false.
                boolean viewModelProfileCustomLabelsSizeInt2 =
                        (profileCustomLabels != null ? profileCustomLabels.size() : 0) > 0;

                if ((dirtyFlags & 0x1dL) != 0) {
                    if (viewModelProfileCustomLabelsSizeInt2) {
                        dirtyFlags |= 0x40L;
                    } else {
                        dirtyFlags |= 0x20L;
                    }
                }

                // The title is shown only when at least one custom label exists. For example, two
                // labels give VISIBLE, and null or none give GONE.
                if (viewModelProfileCustomLabelsSizeInt2) {
                    profileCustomLabelsSizeInt0 = View.VISIBLE;
                } else {
                    profileCustomLabelsSizeInt0 = View.GONE;
                }
            }

            // 0x1a combines the focus LiveData, the view model and full-invalidation bits.
            if ((dirtyFlags & 0x1aL) != 0) {

                LiveData viewModelFocusValue = null;
                if (viewModel != null) {
                    // read viewModel::focusValue
                    viewModelFocusValue = viewModel.getFocusValue();
                }
                // The focus LiveData is registered under local id 1, so each new value comes back
                // through onChangeLiveData.
                updateLiveDataRegistration(1, viewModelFocusValue);

                if (viewModelFocusValue != null) {
                    // read viewModel::focusValue::value
                    viewModelFocusValueGetValue = (String) viewModelFocusValue.getValue();
                }
            }
        }
        // The same focus string goes to the label container and to every edit row except the
        // birth-date row. Each row receives it through setRequestFocusValue.
        if ((dirtyFlags & 0x1aL) != 0) {
            EditUserBindings.setFocusValue(this.infoLayout, viewModelFocusValueGetValue);
            EditUserBindings.setRequestFocusValue(this.streetTwoLayout, viewModelFocusValueGetValue);
            EditUserBindings.setRequestFocusValue(this.cityLayout, viewModelFocusValueGetValue);
            EditUserBindings.setRequestFocusValue(this.stateLayout, viewModelFocusValueGetValue);
            EditUserBindings.setRequestFocusValue(this.zipCodeLayout, viewModelFocusValueGetValue);
            EditUserBindings.setRequestFocusValue(this.regionLayout, viewModelFocusValueGetValue);
            EditUserBindings.setRequestFocusValue(this.companyLayout, viewModelFocusValueGetValue);
            EditUserBindings.setRequestFocusValue(this.departmentLayout, viewModelFocusValueGetValue);
            EditUserBindings.setRequestFocusValue(this.positionLayout, viewModelFocusValueGetValue);
            EditUserBindings.setRequestFocusValue(this.emailLayout, viewModelFocusValueGetValue);
            EditUserBindings.setRequestFocusValue(this.homePhoneLayout, viewModelFocusValueGetValue);
            EditUserBindings.setRequestFocusValue(this.cellphoneLayout, viewModelFocusValueGetValue);
            EditUserBindings.setRequestFocusValue(this.idCardLayout, viewModelFocusValueGetValue);
            EditUserBindings.setRequestFocusValue(this.passportLayout, viewModelFocusValueGetValue);
            EditUserBindings.setRequestFocusValue(this.fullNameLayout, viewModelFocusValueGetValue);
            EditUserBindings.setRequestFocusValue(this.firstNameLayout, viewModelFocusValueGetValue);
            EditUserBindings.setRequestFocusValue(this.middleNameLayout, viewModelFocusValueGetValue);
            EditUserBindings.setRequestFocusValue(this.lastNameLayout, viewModelFocusValueGetValue);
            EditUserBindings.setRequestFocusValue(this.streetOneLayout, viewModelFocusValueGetValue);
        }
        // Refreshes the custom-label list, the title visibility and all nineteen row texts
        // together, so the whole screen shows one profile snapshot.
        if ((dirtyFlags & 0x1dL) != 0) {
            CustomLinearLayout.bindItems(this.infoLayout, profileCustomLabels);
            this.titleView.setVisibility(profileCustomLabelsSizeInt0);
            EditUserBindings.setEditValue(this.streetTwoLayout, profileStreetTwo);
            EditUserBindings.setEditValue(this.cityLayout, profileCity);
            EditUserBindings.setEditValue(this.stateLayout, profileState);
            EditUserBindings.setEditValue(this.zipCodeLayout, profileZipCode);
            EditUserBindings.setEditValue(this.regionLayout, profileRegion);
            EditUserBindings.setEditValue(this.companyLayout, profileCompany);
            EditUserBindings.setEditValue(this.departmentLayout, profileDepartment);
            EditUserBindings.setEditValue(this.positionLayout, profilePosition);
            EditUserBindings.setEditValue(this.emailLayout, profileEmail);
            EditUserBindings.setEditValue(this.homePhoneLayout, profileHomePhone);
            EditUserBindings.setEditValue(this.cellphoneLayout, profileCellphone);
            EditUserBindings.setEditValue(this.idCardLayout, profileIdCard);
            EditUserBindings.setEditValue(this.passportLayout, profilePassport);
            EditUserBindings.setEditValue(this.fullNameLayout, profileFullName);
            EditUserBindings.setEditValue(this.firstNameLayout, profileFirstName);
            EditUserBindings.setEditValue(this.middleNameLayout, profileMiddleName);
            EditUserBindings.setEditValue(this.lastNameLayout, profileLastName);
            EditUserBindings.setEditValue(this.birthDateLayout, profileBirthDate);
            EditUserBindings.setEditValue(this.streetOneLayout, profileStreetOne);
        }
        // Runs only under the full-invalidation bit, which in practice is the first pass after
        // construction. Only the last argument, the inverse listener, is supplied; the three other
        // slots are given null.
        if ((dirtyFlags & 0x10L) != 0) {
            EditUserBindings.setTextChangedListeners(this.streetTwoLayout, null, null, null, streetTwoListener);
            EditUserBindings.setTextChangedListeners(this.cityLayout, null, null, null, cityListener);
            EditUserBindings.setTextChangedListeners(this.stateLayout, null, null, null, stateListener);
            EditUserBindings.setTextChangedListeners(this.zipCodeLayout, null, null, null, zipCodeListener);
            EditUserBindings.setTextChangedListeners(this.regionLayout, null, null, null, regionListener);
            EditUserBindings.setTextChangedListeners(this.companyLayout, null, null, null, companyListener);
            EditUserBindings.setTextChangedListeners(this.departmentLayout, null, null, null, departmentListener);
            EditUserBindings.setTextChangedListeners(this.positionLayout, null, null, null, positionListener);
            EditUserBindings.setTextChangedListeners(this.emailLayout, null, null, null, emailListener);
            EditUserBindings.setTextChangedListeners(this.homePhoneLayout, null, null, null, homePhoneListener);
            EditUserBindings.setTextChangedListeners(this.cellphoneLayout, null, null, null, cellphoneListener);
            EditUserBindings.setTextChangedListeners(this.idCardLayout, null, null, null, idCardListener);
            EditUserBindings.setTextChangedListeners(this.passportLayout, null, null, null, passportListener);
            EditUserBindings.setTextChangedListeners(this.fullNameLayout, null, null, null, fullNameListener);
            EditUserBindings.setTextChangedListeners(this.firstNameLayout, null, null, null, firstNameListener);
            EditUserBindings.setTextChangedListeners(this.middleNameLayout, null, null, null, middleNameListener);
            EditUserBindings.setTextChangedListeners(this.lastNameLayout, null, null, null, lastNameListener);
            EditUserBindings.setTextChangedListeners(this.birthDateLayout, null, null, null, birthDateListener);
            EditUserBindings.setTextChangedListeners(this.streetOneLayout, null, null, null, streetOneListener);
        }
        // Wires the birth-date row click and both toolbar listeners. The two bindOnToolbarClick
        // calls take different listener types, one for the toolbar's click callback and one for
        // its menu callback.
        if ((dirtyFlags & 0x18L) != 0) {
            ViewBindingAdapters.bindOnClick(this.birthDateLayout, viewModelOnSaveClick);
            ToolbarBindingAdapter.bindOnToolbarClick(toolbar, viewModelOnBackClick);
            ToolbarBindingAdapter.bindOnToolbarClick(toolbar, viewModelOnMenuClick);
        }

    }
    // Listener Stub Implementations

    public static class ToolbarBackClickListener implements KSToolbar.OnToolbarClickListener {
        /**
         * This holds the view model that was most recently passed to withViewModel. onClick uses
         * it without checking for null.
         */
        private EditUserInfoVM value;

        public ToolbarBackClickListener withViewModel(EditUserInfoVM viewModel) {
            this.value = viewModel;
            return (viewModel == null) ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            // A toolbar click is forwarded to the view model's onAddLabelClick, along with the
            // clicked view.
            this.value.onAddLabelClick(arg0);
        }
    }

    /**
     * The holder is reused across binds in the same way as the toolbar click holder; only the view
     * model it forwards to changes.
     */
    public static class ToolbarMenuClickListener implements KSToolbar.OnToolbarMenuClickListener {
        private EditUserInfoVM value;

        public ToolbarMenuClickListener withViewModel(EditUserInfoVM viewModel) {
            this.value = viewModel;
            return (viewModel == null) ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            // A toolbar menu click is forwarded to the view model's onCustomizeClick.
            this.value.onCustomizeClick(arg0);
        }
    }

    /**
     * executeBindings sets this as the birth-date row's plain View click listener.
     */
    public static class SaveClickListener implements View.OnClickListener {
        private EditUserInfoVM value;

        public SaveClickListener withViewModel(EditUserInfoVM viewModel) {
            this.value = viewModel;
            return (viewModel == null) ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            // A click on the birth-date row is forwarded to the view model's onBirthDateClick,
            // along with the clicked view.
            this.value.onBirthDateClick(arg0);
        }
    }

}
