/*
 * Connects a profile panel layout to a PanelProfileVM view model. The constructor collects 25
 * views from the inflated tree, gives five of them to the base class and keeps the rest, which are
 * mostly ProfileContainer rows for single profile fields. setViewModel, invalidateAll and change
 * notices from the observed profile each set bits in the shared mDirtyFlags and ask for a rebind.
 * executeBindings then takes and clears those bits. It reads the view model's profileState and the
 * UserProfile inside it, writes every field value into its row, sets the title's visibility from
 * the custom label count, and attaches one cached click listener per clickable view. Dirty checks
 * depend on the bit layout described on the class.
 */
package cn.norvavio.pdf.reader.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import cn.norvavio.pdf.share.binding.ViewBindingAdapters;

/**
 * The bits in mDirtyFlags mean: 0x1, the profileState ObservableField reported a change; 0x2, the
 * UserProfile inside it reported a change; 0x4, setViewModel was called; 0x8, invalidateAll was
 * called. executeBindings tests mask 0xf to refresh values and mask 0xc to reattach listeners.
 */
public class PanelProfileBinding extends PanelProfileBaseBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * There are no id-based lookups, so every slot the constructor casts must come from the views
     * mapBindings collects by their binding tags.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.LinearLayout mRootLayout;
    // listeners
    private CityClickListener mViewModelCityAndroidViewViewOnClickListener;
    /**
     * Each listener field starts null and is filled the first time a binding pass runs with a
     * non-null view model. Later passes reuse the same object and only swap the view model inside
     * it, so views keep the same listener instances.
     */
    private BirthDateClickListener mViewModelBirthDateAndroidViewViewOnClickListener;
    private StreetOneClickListener mViewModelStreetOneAndroidViewViewOnClickListener;
    private RegionClickListener mViewModelRegionAndroidViewViewOnClickListener;
    private EmailClickListener mViewModelEmailAndroidViewViewOnClickListener;
    /**
     * Despite the UnitClick part of its name, this field holds the CompanyClickListener, which is
     * attached to companyContainer.
     */
    private CompanyClickListener mViewModelUnitClickAndroidViewViewOnClickListener;
    private IdCardClickListener mViewModelIdCardAndroidViewViewOnClickListener;
    private LastNameClickListener mViewModelLastNameAndroidViewViewOnClickListener;
    private PassportClickListener mViewModelPassportAndroidViewViewOnClickListener;
    private DepartmentClickListener mViewModelDepartmentAndroidViewViewOnClickListener;
    private ZipCodeClickListener mViewModelZipCodeAndroidViewViewOnClickListener;
    private FullNameClickListener mViewModelFullNameAndroidViewViewOnClickListener;
    private FirstNameClickListener mViewModelFirstNameAndroidViewViewOnClickListener;
    private MiddleNameClickListener mViewModelMiddleNameAndroidViewViewOnClickListener;
    private HomePhoneClickListener mViewModelHomePhoneAndroidViewViewOnClickListener;
    private StateClickListener mViewModelStateAndroidViewViewOnClickListener;
    private CellphoneClickListener mViewModelCellphoneAndroidViewViewOnClickListener;
    private PositionClickListener mViewModelPositionAndroidViewViewOnClickListener;
    private AddInfoClickListener mViewModelAddInfoAndroidViewViewOnClickListener;
    private EditInfoClickListener mViewModelEditInfoAndroidViewViewOnClickListener;
    private StreetTwoClickListener mViewModelStreetTwoAndroidViewViewOnClickListener;

    public PanelProfileBinding(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 25 slots are asked for because the constructor reads indexes 0 through 24. If a view is
        // added to the layout, this count and the casts below must grow together.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds));
    }
    private PanelProfileBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of local field ids used for observable registration, and matches ids
        // 0 and 1 in onFieldChange and updateRegistration. Index 0, the ScrollView, becomes the
        // base class's contentScroll, while the inner LinearLayout at index 1 is kept as
        // mRootLayout.
        super(bindingComponent, root, 2
            , (android.support.v7.widget.AppCompatImageView) bindings[2]
            , (android.support.v7.widget.AppCompatTextView) bindings[23]
            , (cn.norvavio.pdf.reader.shell.toolbar.panel.view.CustomProfileContainer) bindings[24]
            , (android.support.v7.widget.AppCompatImageView) bindings[3]
            , (android.widget.ScrollView) bindings[0]
            );
        // Clearing the tag takes off the binding marker that mapBindings used to find the view,
        // leaving the tag free for other uses.
        this.backButton.setTag(null);
        this.titleText.setTag(null);
        this.profileContainer.setTag(null);
        this.avatarImage.setTag(null);
        this.mRootLayout = (android.widget.LinearLayout) bindings[1];
        this.mRootLayout.setTag(null);
        // The ProfileContainer rows occupy indexes 4 through 22 in layout order, starting with
        // full name at 4 and ending with passport at 22. The assignments here are grouped
        // differently, so check indexes rather than line order when editing.
        this.streetTwoContainer = (cn.norvavio.pdf.reader.shell.toolbar.panel.view.ProfileContainer) bindings[10];
        this.streetTwoContainer.setTag(null);
        this.cityContainer = (cn.norvavio.pdf.reader.shell.toolbar.panel.view.ProfileContainer) bindings[11];
        this.cityContainer.setTag(null);
        this.stateContainer = (cn.norvavio.pdf.reader.shell.toolbar.panel.view.ProfileContainer) bindings[12];
        this.stateContainer.setTag(null);
        this.zipCodeContainer = (cn.norvavio.pdf.reader.shell.toolbar.panel.view.ProfileContainer) bindings[13];
        this.zipCodeContainer.setTag(null);
        this.regionContainer = (cn.norvavio.pdf.reader.shell.toolbar.panel.view.ProfileContainer) bindings[14];
        this.regionContainer.setTag(null);
        this.companyContainer = (cn.norvavio.pdf.reader.shell.toolbar.panel.view.ProfileContainer) bindings[15];
        this.companyContainer.setTag(null);
        this.departmentContainer = (cn.norvavio.pdf.reader.shell.toolbar.panel.view.ProfileContainer) bindings[16];
        this.departmentContainer.setTag(null);
        this.positionContainer = (cn.norvavio.pdf.reader.shell.toolbar.panel.view.ProfileContainer) bindings[17];
        this.positionContainer.setTag(null);
        this.emailContainer = (cn.norvavio.pdf.reader.shell.toolbar.panel.view.ProfileContainer) bindings[18];
        this.emailContainer.setTag(null);
        this.homePhoneContainer = (cn.norvavio.pdf.reader.shell.toolbar.panel.view.ProfileContainer) bindings[19];
        this.homePhoneContainer.setTag(null);
        this.cellphoneContainer = (cn.norvavio.pdf.reader.shell.toolbar.panel.view.ProfileContainer) bindings[20];
        this.cellphoneContainer.setTag(null);
        this.idCardContainer = (cn.norvavio.pdf.reader.shell.toolbar.panel.view.ProfileContainer) bindings[21];
        this.idCardContainer.setTag(null);
        this.passportContainer = (cn.norvavio.pdf.reader.shell.toolbar.panel.view.ProfileContainer) bindings[22];
        this.passportContainer.setTag(null);
        this.fullNameContainer = (cn.norvavio.pdf.reader.shell.toolbar.panel.view.ProfileContainer) bindings[4];
        this.fullNameContainer.setTag(null);
        this.firstNameContainer = (cn.norvavio.pdf.reader.shell.toolbar.panel.view.ProfileContainer) bindings[5];
        this.firstNameContainer.setTag(null);
        this.middleNameContainer = (cn.norvavio.pdf.reader.shell.toolbar.panel.view.ProfileContainer) bindings[6];
        this.middleNameContainer.setTag(null);
        this.lastNameContainer = (cn.norvavio.pdf.reader.shell.toolbar.panel.view.ProfileContainer) bindings[7];
        this.lastNameContainer.setTag(null);
        this.birthDateContainer = (cn.norvavio.pdf.reader.shell.toolbar.panel.view.ProfileContainer) bindings[8];
        this.birthDateContainer.setTag(null);
        this.streetOneContainer = (cn.norvavio.pdf.reader.shell.toolbar.panel.view.ProfileContainer) bindings[9];
        this.streetOneContainer.setTag(null);
        this.contentScroll.setTag(null);
        // Links the root view to this binding, so the binding can be looked up again from the
        // view.
        setRootTag(root);
        // This must stay the last step. It schedules a pass that reads every view field, so all of
        // them have to be assigned first.
        invalidateAll();
    }
    /**
     * The initializer runs after super returns and before the rest of the constructor body, so
     * this all-ones value is briefly present. invalidateAll then replaces it with 0x8.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
    @NonNull
    private final cn.norvavio.pdf.reader.shell.toolbar.panel.view.ProfileContainer streetTwoContainer;
    @NonNull
    private final cn.norvavio.pdf.reader.shell.toolbar.panel.view.ProfileContainer cityContainer;
    @NonNull
    private final cn.norvavio.pdf.reader.shell.toolbar.panel.view.ProfileContainer stateContainer;
    @NonNull
    private final cn.norvavio.pdf.reader.shell.toolbar.panel.view.ProfileContainer zipCodeContainer;
    @NonNull
    private final cn.norvavio.pdf.reader.shell.toolbar.panel.view.ProfileContainer regionContainer;
    @NonNull
    private final cn.norvavio.pdf.reader.shell.toolbar.panel.view.ProfileContainer companyContainer;
    @NonNull
    private final cn.norvavio.pdf.reader.shell.toolbar.panel.view.ProfileContainer departmentContainer;
    @NonNull
    private final cn.norvavio.pdf.reader.shell.toolbar.panel.view.ProfileContainer positionContainer;
    @NonNull
    private final cn.norvavio.pdf.reader.shell.toolbar.panel.view.ProfileContainer emailContainer;
    @NonNull
    private final cn.norvavio.pdf.reader.shell.toolbar.panel.view.ProfileContainer homePhoneContainer;
    @NonNull
    private final cn.norvavio.pdf.reader.shell.toolbar.panel.view.ProfileContainer cellphoneContainer;
    @NonNull
    private final cn.norvavio.pdf.reader.shell.toolbar.panel.view.ProfileContainer idCardContainer;
    @NonNull
    private final cn.norvavio.pdf.reader.shell.toolbar.panel.view.ProfileContainer passportContainer;
    @NonNull
    private final cn.norvavio.pdf.reader.shell.toolbar.panel.view.ProfileContainer fullNameContainer;
    @NonNull
    private final cn.norvavio.pdf.reader.shell.toolbar.panel.view.ProfileContainer firstNameContainer;
    @NonNull
    private final cn.norvavio.pdf.reader.shell.toolbar.panel.view.ProfileContainer middleNameContainer;
    @NonNull
    private final cn.norvavio.pdf.reader.shell.toolbar.panel.view.ProfileContainer lastNameContainer;
    @NonNull
    private final cn.norvavio.pdf.reader.shell.toolbar.panel.view.ProfileContainer birthDateContainer;
    @NonNull
    private final cn.norvavio.pdf.reader.shell.toolbar.panel.view.ProfileContainer streetOneContainer;

    @Override
    protected void executeBindings() {
        // Copying the bits and clearing them under the lock means a notice that arrives while
        // views are being updated sets fresh bits. Those bits lead to another pass instead of
        // being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Every local starts as null or 0, so any value that cannot be reached, such as one from a
        // missing profile, is written to its view as null. The visibility starts at 0 but is
        // always reassigned inside the 0xf branch.
        int profileItemCountProfileContainerInt0Profile1IntGoneVISIBLE = 0;
        android.databinding.ObservableField<cn.norvavio.pdf.reader.shell.toolbar.panel.profile.userdata.UserProfile> viewModelProfileState = null;
        cn.norvavio.pdf.reader.shell.toolbar.panel.profile.userdata.UserProfile profile = null;
        cn.norvavio.pdf.reader.shell.toolbar.panel.profile.PanelProfileVM viewModel = this.viewModel;
        java.lang.String streetTwo = null;
        java.lang.String email = null;
        android.view.View.OnClickListener viewModelEditInfoAndroidViewViewOnClickListener = null;
        java.lang.String birthDate = null;
        java.lang.String cellphone = null;
        java.lang.String city = null;
        java.lang.String fullName = null;
        java.lang.String streetOne = null;
        android.view.View.OnClickListener viewModelFullNameAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener viewModelStreetTwoAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener viewModelZipCodeAndroidViewViewOnClickListener = null;
        java.lang.String region = null;
        android.view.View.OnClickListener viewModelEmailAndroidViewViewOnClickListener = null;
        java.util.List<cn.norvavio.pdf.reader.shell.toolbar.panel.profile.userdata.CustomLabel> customLabels = null;
        android.view.View.OnClickListener viewModelCityAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener viewModelStreetOneAndroidViewViewOnClickListener = null;
        java.lang.String lastName = null;
        java.lang.String middleName = null;
        android.view.View.OnClickListener viewModelUnitClickAndroidViewViewOnClickListener = null;
        java.lang.String firstName = null;
        android.view.View.OnClickListener viewModelDepartmentAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener viewModelPositionAndroidViewViewOnClickListener = null;
        java.lang.String idCard = null;
        android.view.View.OnClickListener viewModelLastNameAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener viewModelFirstNameAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener viewModelAddInfoAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener viewModelRegionAndroidViewViewOnClickListener = null;
        java.lang.String passport = null;
        java.lang.String department = null;
        java.lang.String position = null;
        java.lang.String zipCode = null;
        android.view.View.OnClickListener viewModelIdCardAndroidViewViewOnClickListener = null;
        java.lang.String state = null;
        android.view.View.OnClickListener viewModelPassportAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener viewModelHomePhoneAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener viewModelCellphoneAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener viewModelBirthDateAndroidViewViewOnClickListener = null;
        java.lang.String company = null;
        android.view.View.OnClickListener viewModelMiddleNameAndroidViewViewOnClickListener = null;
        java.lang.String homePhone = null;
        android.view.View.OnClickListener viewModelStateAndroidViewViewOnClickListener = null;

        // Any of the four bits, 0x1 through 0x8, makes the pass re-read the profile. For example,
        // a lone 0x2 from a profile change gives 0x2 & 0xf = 0x2, so the values are refreshed.
        if ((dirtyFlags & 0xfL) != 0) {


            // Listeners are re-resolved only when the view model was replaced (0x4) or everything
            // was invalidated (0x8). A lone 0x1 or 0x2 gives 0x2 & 0xc = 0, so this block and the
            // setOnClick step below are both skipped and the listeners already attached stay in
            // place.
            if ((dirtyFlags & 0xcL) != 0) {

                    // When the view model is null, every listener local stays null. If 0x4 or 0x8
                    // is dirty, null is then passed to setOnClick for each view.
                    if (viewModel != null) {
                        // read viewModel::onClickCity
                        viewModelCityAndroidViewViewOnClickListener = (((mViewModelCityAndroidViewViewOnClickListener == null) ? (mViewModelCityAndroidViewViewOnClickListener = new CityClickListener()) : mViewModelCityAndroidViewViewOnClickListener).setValue(viewModel));
                        // read viewModel::onClickBirthDate
                        viewModelBirthDateAndroidViewViewOnClickListener = (((mViewModelBirthDateAndroidViewViewOnClickListener == null) ? (mViewModelBirthDateAndroidViewViewOnClickListener = new BirthDateClickListener()) : mViewModelBirthDateAndroidViewViewOnClickListener).setValue(viewModel));
                        // read viewModel::onClickStreetOne
                        viewModelStreetOneAndroidViewViewOnClickListener = (((mViewModelStreetOneAndroidViewViewOnClickListener == null) ? (mViewModelStreetOneAndroidViewViewOnClickListener = new StreetOneClickListener()) : mViewModelStreetOneAndroidViewViewOnClickListener).setValue(viewModel));
                        // read viewModel::onClickRegion
                        viewModelRegionAndroidViewViewOnClickListener = (((mViewModelRegionAndroidViewViewOnClickListener == null) ? (mViewModelRegionAndroidViewViewOnClickListener = new RegionClickListener()) : mViewModelRegionAndroidViewViewOnClickListener).setValue(viewModel));
                        // read viewModel::onClickEmail
                        viewModelEmailAndroidViewViewOnClickListener = (((mViewModelEmailAndroidViewViewOnClickListener == null) ? (mViewModelEmailAndroidViewViewOnClickListener = new EmailClickListener()) : mViewModelEmailAndroidViewViewOnClickListener).setValue(viewModel));
                        // read viewModel::onClickCompany
                        viewModelUnitClickAndroidViewViewOnClickListener = (((mViewModelUnitClickAndroidViewViewOnClickListener == null) ? (mViewModelUnitClickAndroidViewViewOnClickListener = new CompanyClickListener()) : mViewModelUnitClickAndroidViewViewOnClickListener).setValue(viewModel));
                        // read viewModel::onClickIdCard
                        viewModelIdCardAndroidViewViewOnClickListener = (((mViewModelIdCardAndroidViewViewOnClickListener == null) ? (mViewModelIdCardAndroidViewViewOnClickListener = new IdCardClickListener()) : mViewModelIdCardAndroidViewViewOnClickListener).setValue(viewModel));
                        // read viewModel::onClickLastName
                        viewModelLastNameAndroidViewViewOnClickListener = (((mViewModelLastNameAndroidViewViewOnClickListener == null) ? (mViewModelLastNameAndroidViewViewOnClickListener = new LastNameClickListener()) : mViewModelLastNameAndroidViewViewOnClickListener).setValue(viewModel));
                        // read viewModel::onClickPassport
                        viewModelPassportAndroidViewViewOnClickListener = (((mViewModelPassportAndroidViewViewOnClickListener == null) ? (mViewModelPassportAndroidViewViewOnClickListener = new PassportClickListener()) : mViewModelPassportAndroidViewViewOnClickListener).setValue(viewModel));
                        // read viewModel::onClickDepartment
                        viewModelDepartmentAndroidViewViewOnClickListener = (((mViewModelDepartmentAndroidViewViewOnClickListener == null) ? (mViewModelDepartmentAndroidViewViewOnClickListener = new DepartmentClickListener()) : mViewModelDepartmentAndroidViewViewOnClickListener).setValue(viewModel));
                        // read viewModel::onClickZipCode
                        viewModelZipCodeAndroidViewViewOnClickListener = (((mViewModelZipCodeAndroidViewViewOnClickListener == null) ? (mViewModelZipCodeAndroidViewViewOnClickListener = new ZipCodeClickListener()) : mViewModelZipCodeAndroidViewViewOnClickListener).setValue(viewModel));
                        // read viewModel::onClickFullName
                        viewModelFullNameAndroidViewViewOnClickListener = (((mViewModelFullNameAndroidViewViewOnClickListener == null) ? (mViewModelFullNameAndroidViewViewOnClickListener = new FullNameClickListener()) : mViewModelFullNameAndroidViewViewOnClickListener).setValue(viewModel));
                        // read viewModel::onClickFirstName
                        viewModelFirstNameAndroidViewViewOnClickListener = (((mViewModelFirstNameAndroidViewViewOnClickListener == null) ? (mViewModelFirstNameAndroidViewViewOnClickListener = new FirstNameClickListener()) : mViewModelFirstNameAndroidViewViewOnClickListener).setValue(viewModel));
                        // read viewModel::onClickMiddleName
                        viewModelMiddleNameAndroidViewViewOnClickListener = (((mViewModelMiddleNameAndroidViewViewOnClickListener == null) ? (mViewModelMiddleNameAndroidViewViewOnClickListener = new MiddleNameClickListener()) : mViewModelMiddleNameAndroidViewViewOnClickListener).setValue(viewModel));
                        // read viewModel::onClickHomePhone
                        viewModelHomePhoneAndroidViewViewOnClickListener = (((mViewModelHomePhoneAndroidViewViewOnClickListener == null) ? (mViewModelHomePhoneAndroidViewViewOnClickListener = new HomePhoneClickListener()) : mViewModelHomePhoneAndroidViewViewOnClickListener).setValue(viewModel));
                        // read viewModel::onClickState
                        viewModelStateAndroidViewViewOnClickListener = (((mViewModelStateAndroidViewViewOnClickListener == null) ? (mViewModelStateAndroidViewViewOnClickListener = new StateClickListener()) : mViewModelStateAndroidViewViewOnClickListener).setValue(viewModel));
                        // read viewModel::onClickCellphone
                        viewModelCellphoneAndroidViewViewOnClickListener = (((mViewModelCellphoneAndroidViewViewOnClickListener == null) ? (mViewModelCellphoneAndroidViewViewOnClickListener = new CellphoneClickListener()) : mViewModelCellphoneAndroidViewViewOnClickListener).setValue(viewModel));
                        // read viewModel::onClickPosition
                        viewModelPositionAndroidViewViewOnClickListener = (((mViewModelPositionAndroidViewViewOnClickListener == null) ? (mViewModelPositionAndroidViewViewOnClickListener = new PositionClickListener()) : mViewModelPositionAndroidViewViewOnClickListener).setValue(viewModel));
                        // read viewModel::onClickAddInfo
                        viewModelAddInfoAndroidViewViewOnClickListener = (((mViewModelAddInfoAndroidViewViewOnClickListener == null) ? (mViewModelAddInfoAndroidViewViewOnClickListener = new AddInfoClickListener()) : mViewModelAddInfoAndroidViewViewOnClickListener).setValue(viewModel));
                        // read viewModel::onClickEditInfo
                        viewModelEditInfoAndroidViewViewOnClickListener = (((mViewModelEditInfoAndroidViewViewOnClickListener == null) ? (mViewModelEditInfoAndroidViewViewOnClickListener = new EditInfoClickListener()) : mViewModelEditInfoAndroidViewViewOnClickListener).setValue(viewModel));
                        // read viewModel::onClickStreetTwo
                        viewModelStreetTwoAndroidViewViewOnClickListener = (((mViewModelStreetTwoAndroidViewViewOnClickListener == null) ? (mViewModelStreetTwoAndroidViewViewOnClickListener = new StreetTwoClickListener()) : mViewModelStreetTwoAndroidViewViewOnClickListener).setValue(viewModel));
                    }
            }


                    // This runs on any dirty bit, not just 0x1, because the registration below has
                    // to follow whichever ObservableField the current view model exposes.
                    if (viewModel != null) {
                        // read viewModel.profileState
                        viewModelProfileState = viewModel.profileState;
                    }
                    // Ties local field id 0 to the profileState field of the current view model,
                    // so its change notices arrive in onFieldChange as id 0 and set bit 0x1.
                    // Registering again on each pass moves the observation over when the view
                    // model or its field is replaced.
                    updateRegistration(0, viewModelProfileState);


                    if (viewModelProfileState != null) {
                        // read viewModel.profileState.get()
                        profile = viewModelProfileState.get();
                    }
                    // Id 1 observes the UserProfile object itself. Putting a new profile into the
                    // ObservableField arrives as 0x1, while a change reported by the profile
                    // object arrives as 0x2. Both lead back here, and the registration then moves
                    // to whatever profile the field now holds.
                    updateRegistration(1, profile);


                    // With a null profile, every field string and customLabels stay null. The rows
                    // then receive null values and the custom label list counts as zero.
                    if (profile != null) {
                        // read profile::getStreetTwo
                        streetTwo = profile.getStreetTwo();
                        // read profile::getEmail
                        email = profile.getEmail();
                        // read profile::getBirthDate
                        birthDate = profile.getBirthDate();
                        // read profile::getCellphone
                        cellphone = profile.getCellphone();
                        // read profile::getCity
                        city = profile.getCity();
                        // read profile::getFullName
                        fullName = profile.getFullName();
                        // read profile::getStreetOne
                        streetOne = profile.getStreetOne();
                        // read profile::getCustomLabels
                        customLabels = profile.getCustomLabels();
                        // read profile::getLastName
                        lastName = profile.getLastName();
                        // read profile::getMiddleName
                        middleName = profile.getMiddleName();
                        // read profile::getFirstName
                        firstName = profile.getFirstName();
                        // read profile::getIdCard
                        idCard = profile.getIdCard();
                        // read profile::getPassport
                        passport = profile.getPassport();
                        // read profile::getDepartment
                        department = profile.getDepartment();
                        // read profile::getPosition
                        position = profile.getPosition();
                        // read profile::getZipCode
                        zipCode = profile.getZipCode();
                        // read profile::getState
                        state = profile.getState();
                        // read profile::getCompany
                        company = profile.getCompany();
                        // read profile::getHomePhone
                        homePhone = profile.getHomePhone();
                        // read profile::getRegion
                        region = profile.getRegion();
                    }


                    // read (customLabels != null ? customLabels.size() : 0) > 0
                    boolean temp = (customLabels != null ? customLabels.size() : 0) > 0;
                if ((dirtyFlags & 0xfL) != 0) {
                    if(temp) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }
                    // read (customLabels != null ? customLabels.size() : 0) > 0 ? View.VISIBLE : View.GONE
                    profileItemCountProfileContainerInt0Profile1IntGoneVISIBLE = temp ? View.VISIBLE : View.GONE;
        }
        // The same 0xc test as above, so listeners are attached only in the passes that resolved
        // them.
        if ((dirtyFlags & 0xcL) != 0) {

            // backButton is wired to onClickAddInfo and avatarImage to onClickEditInfo. The
            // remaining 19 calls pair each ProfileContainer with the handler of the same field
            // name, except companyContainer, which takes the listener held in the UnitClick-named
            // field.
            ViewBindingAdapters.setOnClick(this.backButton, viewModelAddInfoAndroidViewViewOnClickListener);
            ViewBindingAdapters.setOnClick(this.avatarImage, viewModelEditInfoAndroidViewViewOnClickListener);
            ViewBindingAdapters.setOnClick(this.streetTwoContainer, viewModelStreetTwoAndroidViewViewOnClickListener);
            ViewBindingAdapters.setOnClick(this.cityContainer, viewModelCityAndroidViewViewOnClickListener);
            ViewBindingAdapters.setOnClick(this.stateContainer, viewModelStateAndroidViewViewOnClickListener);
            ViewBindingAdapters.setOnClick(this.zipCodeContainer, viewModelZipCodeAndroidViewViewOnClickListener);
            ViewBindingAdapters.setOnClick(this.regionContainer, viewModelRegionAndroidViewViewOnClickListener);
            ViewBindingAdapters.setOnClick(this.companyContainer, viewModelUnitClickAndroidViewViewOnClickListener);
            ViewBindingAdapters.setOnClick(this.departmentContainer, viewModelDepartmentAndroidViewViewOnClickListener);
            ViewBindingAdapters.setOnClick(this.positionContainer, viewModelPositionAndroidViewViewOnClickListener);
            ViewBindingAdapters.setOnClick(this.emailContainer, viewModelEmailAndroidViewViewOnClickListener);
            ViewBindingAdapters.setOnClick(this.homePhoneContainer, viewModelHomePhoneAndroidViewViewOnClickListener);
            ViewBindingAdapters.setOnClick(this.cellphoneContainer, viewModelCellphoneAndroidViewViewOnClickListener);
            ViewBindingAdapters.setOnClick(this.idCardContainer, viewModelIdCardAndroidViewViewOnClickListener);
            ViewBindingAdapters.setOnClick(this.passportContainer, viewModelPassportAndroidViewViewOnClickListener);
            ViewBindingAdapters.setOnClick(this.fullNameContainer, viewModelFullNameAndroidViewViewOnClickListener);
            ViewBindingAdapters.setOnClick(this.firstNameContainer, viewModelFirstNameAndroidViewViewOnClickListener);
            ViewBindingAdapters.setOnClick(this.middleNameContainer, viewModelMiddleNameAndroidViewViewOnClickListener);
            ViewBindingAdapters.setOnClick(this.lastNameContainer, viewModelLastNameAndroidViewViewOnClickListener);
            ViewBindingAdapters.setOnClick(this.birthDateContainer, viewModelBirthDateAndroidViewViewOnClickListener);
            ViewBindingAdapters.setOnClick(this.streetOneContainer, viewModelStreetOneAndroidViewViewOnClickListener);
        }
        // Values are written on any dirty bit, even when only the listeners changed, because the
        // profile may differ under a new view model.
        if ((dirtyFlags & 0xfL) != 0) {

            // A count of zero, from a null or empty customLabels, hides the title with GONE, and a
            // count of 3 shows it with VISIBLE. titleText is the base class view taken from index
            // 23.
            this.titleText.setVisibility(profileItemCountProfileContainerInt0Profile1IntGoneVISIBLE);
            // Receives the raw label list, which may be null, rather than the count that the title
            // visibility was based on.
            cn.norvavio.pdf.reader.shell.toolbar.panel.view.CustomProfileContainer.bindProfileItems(this.profileContainer, customLabels);
            // The row at index 10 gets the profile's streetTwo value. The 19 rows below follow the
            // same pattern, each with the getter of the same name read during this pass.
            cn.norvavio.pdf.reader.shell.toolbar.panel.view.ProfileContainer.bindValue(this.streetTwoContainer, streetTwo);
            cn.norvavio.pdf.reader.shell.toolbar.panel.view.ProfileContainer.bindValue(this.cityContainer, city);
            cn.norvavio.pdf.reader.shell.toolbar.panel.view.ProfileContainer.bindValue(this.stateContainer, state);
            cn.norvavio.pdf.reader.shell.toolbar.panel.view.ProfileContainer.bindValue(this.zipCodeContainer, zipCode);
            cn.norvavio.pdf.reader.shell.toolbar.panel.view.ProfileContainer.bindValue(this.regionContainer, region);
            cn.norvavio.pdf.reader.shell.toolbar.panel.view.ProfileContainer.bindValue(this.companyContainer, company);
            cn.norvavio.pdf.reader.shell.toolbar.panel.view.ProfileContainer.bindValue(this.departmentContainer, department);
            cn.norvavio.pdf.reader.shell.toolbar.panel.view.ProfileContainer.bindValue(this.positionContainer, position);
            cn.norvavio.pdf.reader.shell.toolbar.panel.view.ProfileContainer.bindValue(this.emailContainer, email);
            cn.norvavio.pdf.reader.shell.toolbar.panel.view.ProfileContainer.bindValue(this.homePhoneContainer, homePhone);
            cn.norvavio.pdf.reader.shell.toolbar.panel.view.ProfileContainer.bindValue(this.cellphoneContainer, cellphone);
            cn.norvavio.pdf.reader.shell.toolbar.panel.view.ProfileContainer.bindValue(this.idCardContainer, idCard);
            cn.norvavio.pdf.reader.shell.toolbar.panel.view.ProfileContainer.bindValue(this.passportContainer, passport);
            cn.norvavio.pdf.reader.shell.toolbar.panel.view.ProfileContainer.bindValue(this.fullNameContainer, fullName);
            cn.norvavio.pdf.reader.shell.toolbar.panel.view.ProfileContainer.bindValue(this.firstNameContainer, firstName);
            cn.norvavio.pdf.reader.shell.toolbar.panel.view.ProfileContainer.bindValue(this.middleNameContainer, middleName);
            cn.norvavio.pdf.reader.shell.toolbar.panel.view.ProfileContainer.bindValue(this.lastNameContainer, lastName);
            cn.norvavio.pdf.reader.shell.toolbar.panel.view.ProfileContainer.bindValue(this.birthDateContainer, birthDate);
            cn.norvavio.pdf.reader.shell.toolbar.panel.view.ProfileContainer.bindValue(this.streetOneContainer, streetOne);
        }
    }
    // Listener Stub Implementations
    public static class CityClickListener implements android.view.View.OnClickListener{
        /**
         * The view model that the next click is sent to. It is replaced each time executeBindings
         * calls setValue.
         */
        private cn.norvavio.pdf.reader.shell.toolbar.panel.profile.PanelProfileVM value;
        /**
         * Storing first and then returning null for a null view model lets the caller assign the
         * result directly, so a missing view model gives a null listener. In this binding,
         * setValue is reached only after the view model was checked for non-null.
         */
        public CityClickListener setValue(cn.norvavio.pdf.reader.shell.toolbar.panel.profile.PanelProfileVM value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            // Passes the clicked view on unchanged, so the view model can tell which view fired.
            this.value.onClickCity(view); 
        }
    }
    /**
     * Same pattern as CityClickListener, sending clicks to onClickBirthDate. It is attached to
     * birthDateContainer.
     */
    public static class BirthDateClickListener implements android.view.View.OnClickListener{
        private cn.norvavio.pdf.reader.shell.toolbar.panel.profile.PanelProfileVM value;
        public BirthDateClickListener setValue(cn.norvavio.pdf.reader.shell.toolbar.panel.profile.PanelProfileVM value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            this.value.onClickBirthDate(view); 
        }
    }
    public static class StreetOneClickListener implements android.view.View.OnClickListener{
        private cn.norvavio.pdf.reader.shell.toolbar.panel.profile.PanelProfileVM value;
        public StreetOneClickListener setValue(cn.norvavio.pdf.reader.shell.toolbar.panel.profile.PanelProfileVM value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            this.value.onClickStreetOne(view); 
        }
    }
    public static class RegionClickListener implements android.view.View.OnClickListener{
        private cn.norvavio.pdf.reader.shell.toolbar.panel.profile.PanelProfileVM value;
        public RegionClickListener setValue(cn.norvavio.pdf.reader.shell.toolbar.panel.profile.PanelProfileVM value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            this.value.onClickRegion(view); 
        }
    }
    public static class EmailClickListener implements android.view.View.OnClickListener{
        private cn.norvavio.pdf.reader.shell.toolbar.panel.profile.PanelProfileVM value;
        public EmailClickListener setValue(cn.norvavio.pdf.reader.shell.toolbar.panel.profile.PanelProfileVM value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            this.value.onClickEmail(view); 
        }
    }
    /**
     * Sends clicks to onClickCompany. Its cached instance lives in the field named with UnitClick.
     */
    public static class CompanyClickListener implements android.view.View.OnClickListener{
        private cn.norvavio.pdf.reader.shell.toolbar.panel.profile.PanelProfileVM value;
        public CompanyClickListener setValue(cn.norvavio.pdf.reader.shell.toolbar.panel.profile.PanelProfileVM value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            this.value.onClickCompany(view); 
        }
    }
    public static class IdCardClickListener implements android.view.View.OnClickListener{
        private cn.norvavio.pdf.reader.shell.toolbar.panel.profile.PanelProfileVM value;
        public IdCardClickListener setValue(cn.norvavio.pdf.reader.shell.toolbar.panel.profile.PanelProfileVM value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            this.value.onClickIdCard(view); 
        }
    }
    public static class LastNameClickListener implements android.view.View.OnClickListener{
        private cn.norvavio.pdf.reader.shell.toolbar.panel.profile.PanelProfileVM value;
        public LastNameClickListener setValue(cn.norvavio.pdf.reader.shell.toolbar.panel.profile.PanelProfileVM value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            this.value.onClickLastName(view); 
        }
    }
    public static class PassportClickListener implements android.view.View.OnClickListener{
        private cn.norvavio.pdf.reader.shell.toolbar.panel.profile.PanelProfileVM value;
        public PassportClickListener setValue(cn.norvavio.pdf.reader.shell.toolbar.panel.profile.PanelProfileVM value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            this.value.onClickPassport(view); 
        }
    }
    public static class DepartmentClickListener implements android.view.View.OnClickListener{
        private cn.norvavio.pdf.reader.shell.toolbar.panel.profile.PanelProfileVM value;
        public DepartmentClickListener setValue(cn.norvavio.pdf.reader.shell.toolbar.panel.profile.PanelProfileVM value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            this.value.onClickDepartment(view); 
        }
    }
    public static class ZipCodeClickListener implements android.view.View.OnClickListener{
        private cn.norvavio.pdf.reader.shell.toolbar.panel.profile.PanelProfileVM value;
        public ZipCodeClickListener setValue(cn.norvavio.pdf.reader.shell.toolbar.panel.profile.PanelProfileVM value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            this.value.onClickZipCode(view); 
        }
    }
    /**
     * Sends clicks to onClickFullName for the row at index 4, the first ProfileContainer in layout
     * order.
     */
    public static class FullNameClickListener implements android.view.View.OnClickListener{
        private cn.norvavio.pdf.reader.shell.toolbar.panel.profile.PanelProfileVM value;
        public FullNameClickListener setValue(cn.norvavio.pdf.reader.shell.toolbar.panel.profile.PanelProfileVM value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            this.value.onClickFullName(view); 
        }
    }
    public static class FirstNameClickListener implements android.view.View.OnClickListener{
        private cn.norvavio.pdf.reader.shell.toolbar.panel.profile.PanelProfileVM value;
        public FirstNameClickListener setValue(cn.norvavio.pdf.reader.shell.toolbar.panel.profile.PanelProfileVM value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            this.value.onClickFirstName(view); 
        }
    }
    public static class MiddleNameClickListener implements android.view.View.OnClickListener{
        private cn.norvavio.pdf.reader.shell.toolbar.panel.profile.PanelProfileVM value;
        public MiddleNameClickListener setValue(cn.norvavio.pdf.reader.shell.toolbar.panel.profile.PanelProfileVM value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            this.value.onClickMiddleName(view); 
        }
    }
    public static class HomePhoneClickListener implements android.view.View.OnClickListener{
        private cn.norvavio.pdf.reader.shell.toolbar.panel.profile.PanelProfileVM value;
        public HomePhoneClickListener setValue(cn.norvavio.pdf.reader.shell.toolbar.panel.profile.PanelProfileVM value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            this.value.onClickHomePhone(view); 
        }
    }
    public static class StateClickListener implements android.view.View.OnClickListener{
        private cn.norvavio.pdf.reader.shell.toolbar.panel.profile.PanelProfileVM value;
        public StateClickListener setValue(cn.norvavio.pdf.reader.shell.toolbar.panel.profile.PanelProfileVM value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            this.value.onClickState(view); 
        }
    }
    public static class CellphoneClickListener implements android.view.View.OnClickListener{
        private cn.norvavio.pdf.reader.shell.toolbar.panel.profile.PanelProfileVM value;
        public CellphoneClickListener setValue(cn.norvavio.pdf.reader.shell.toolbar.panel.profile.PanelProfileVM value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            this.value.onClickCellphone(view); 
        }
    }
    public static class PositionClickListener implements android.view.View.OnClickListener{
        private cn.norvavio.pdf.reader.shell.toolbar.panel.profile.PanelProfileVM value;
        public PositionClickListener setValue(cn.norvavio.pdf.reader.shell.toolbar.panel.profile.PanelProfileVM value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            this.value.onClickPosition(view); 
        }
    }
    /**
     * Sends clicks to onClickAddInfo. It is attached to backButton, not to a profile row.
     */
    public static class AddInfoClickListener implements android.view.View.OnClickListener{
        private cn.norvavio.pdf.reader.shell.toolbar.panel.profile.PanelProfileVM value;
        public AddInfoClickListener setValue(cn.norvavio.pdf.reader.shell.toolbar.panel.profile.PanelProfileVM value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            this.value.onClickAddInfo(view); 
        }
    }
    /**
     * Sends clicks to onClickEditInfo. It is attached to avatarImage, the base class view at index
     * 3.
     */
    public static class EditInfoClickListener implements android.view.View.OnClickListener{
        private cn.norvavio.pdf.reader.shell.toolbar.panel.profile.PanelProfileVM value;
        public EditInfoClickListener setValue(cn.norvavio.pdf.reader.shell.toolbar.panel.profile.PanelProfileVM value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            this.value.onClickEditInfo(view); 
        }
    }
    /**
     * Sends clicks to onClickStreetTwo for streetTwoContainer, the row at index 10.
     */
    public static class StreetTwoClickListener implements android.view.View.OnClickListener{
        private cn.norvavio.pdf.reader.shell.toolbar.panel.profile.PanelProfileVM value;
        public StreetTwoClickListener setValue(cn.norvavio.pdf.reader.shell.toolbar.panel.profile.PanelProfileVM value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            this.value.onClickStreetTwo(view); 
        }
    }
    /**
     * Can be called before or after the views are attached. Bit 0x4 makes the next pass re-resolve
     * all listeners and re-register profileState for the new model, and null is accepted.
     */
    @Override
    public void setViewModel(@Nullable cn.norvavio.pdf.reader.shell.toolbar.panel.profile.PanelProfileVM ViewModel) {
        // The model is stored before the bit is set, so a pass started by the bit sees the new
        // model.
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        // Tells observers of this binding that its viewModel property changed, keyed by the
        // BindingIds.viewModel id.
        notifyPropertyChanged(cn.norvavio.pdf.reader.BindingIds.viewModel);
        // Schedules the pass that consumes 0x4. Several calls made before it runs fold into one
        // pass, because the bits are ORed together.
        super.requestRebind();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The id is the one given to updateRegistration: 0 for the profileState field and 1 for
        // the UserProfile. Other ids return false, which asks for no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelProfileState((android.databinding.ObservableField<cn.norvavio.pdf.reader.shell.toolbar.panel.profile.userdata.UserProfile>) object, fieldId);
            case 1 :
                return onChangeViewModelProfile((cn.norvavio.pdf.reader.shell.toolbar.panel.profile.userdata.UserProfile) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelProfileState(android.databinding.ObservableField<cn.norvavio.pdf.reader.shell.toolbar.panel.profile.userdata.UserProfile> ViewModelProfileState, int fieldId) {
        // Only a whole-object notice (BindingIds._all) marks the binding dirty. A notice naming
        // one property returns false and leaves the views as they are.
        if (fieldId == cn.norvavio.pdf.reader.BindingIds._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelProfile(cn.norvavio.pdf.reader.shell.toolbar.panel.profile.userdata.UserProfile ViewModelProfile, int fieldId) {
        if (fieldId == cn.norvavio.pdf.reader.BindingIds._all) {
            synchronized(this) {
                    // Setting 0x2 refreshes values but skips listener reattachment, because 0x2 &
                    // 0xc is 0.
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        // True while any bit is set. This includes the moment right after construction, since
        // invalidateAll leaves 0x8 behind.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This replaces the bits instead of ORing into them. 0x8 alone is enough because
                // it passes both the 0xf and 0xc checks, so a full pass follows.
                mDirtyFlags = 0x8L;
        }
        // Schedules the pass that uses 0x8. The constructor depends on this to draw the panel the
        // first time.
        requestRebind();
    }

}
