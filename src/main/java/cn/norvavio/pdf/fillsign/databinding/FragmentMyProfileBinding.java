/*
 * Binds the profile page's views to a MyProfileVM: five observable fields on the model drive the
 * header icon, nick name, user id and two badge dots, and thirteen views get click listeners that
 * call model handlers. Setting the model, an observable change reported through onFieldChange, or
 * invalidateAll each sets a bit in mDirtyFlags and requests a rebind. executeBindings snapshots
 * and clears those bits, then rebinds only the views whose mask overlaps them, re-registering each
 * observable it reads so later changes come back through onFieldChange.
 */
package cn.norvavio.pdf.fillsign.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.norvavio.pdf.fillsign.R;
import cn.norvavio.pdf.fillsign.main.myprofile.MyProfileVM;
import cn.norvavio.pdf.share.binding.ImageBindingAdapters;
import cn.norvavio.pdf.share.binding.ViewBindingAdapters;

/**
 * Binds fragment_my_profile: the user header (icon, nick name, id), the badge dots of the two
 * promoted apps and every row click of the page to MyProfileVM.
 */
public class FragmentMyProfileBinding extends MyProfileBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // These three views carry ids but no expressions; slots 17 to 19 are handed to the base
        // constructor as actionButton, editButton and placeholder.
        sViewsWithIds.put(R.id.actionButton, 17);
        sViewsWithIds.put(R.id.editButton, 18);
        sViewsWithIds.put(R.id.placeholder, 19);
    }

    @NonNull
    private final ScrollView mboundView0;
    @NonNull
    private final LinearLayout mboundView1;
    @NonNull
    private final ImageView mboundView2;
    @NonNull
    private final TextView mboundView3;
    @NonNull
    private final TextView mboundView4;
    @NonNull
    private final TextView mboundView5;
    @NonNull
    private final TextView mboundView6;
    @NonNull
    private final TextView mboundView7;
    @NonNull
    private final TextView mboundView8;
    @NonNull
    private final TextView mboundView9;
    @NonNull
    private final TextView mboundView10;
    @NonNull
    private final TextView mboundView11;
    @NonNull
    private final RelativeLayout mboundView12;
    @NonNull
    private final RelativeLayout mboundView13;
    @NonNull
    private final View mboundView14;
    @NonNull
    private final RelativeLayout mboundView15;
    @NonNull
    private final View mboundView16;

    /**
     * Created on the first pass that binds clicks and kept afterwards, so rebinding retargets the
     * same thirteen objects instead of allocating new ones.
     */
    private ClickListenerImpl[] mClickListeners;

    public FragmentMyProfileBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Twenty slots: 0 to 16 are views bound to expressions, and 17 to 19 are the id-only views
        // mapped above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }

    private FragmentMyProfileBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 5 is the number of observable slots, matching localFieldId 0 to 4 in onFieldChange
        // and the updateRegistration calls.
        super(bindingComponent, root, 5
                , (TextView) bindings[17]
                , (AppCompatImageView) bindings[18]
                , (View) bindings[19]);
        this.mboundView0 = (ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (ImageView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (TextView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (TextView) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (TextView) bindings[9];
        this.mboundView9.setTag(null);
        this.mboundView10 = (TextView) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView11 = (TextView) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView12 = (RelativeLayout) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView13 = (RelativeLayout) bindings[13];
        this.mboundView13.setTag(null);
        this.mboundView14 = (View) bindings[14];
        this.mboundView14.setTag(null);
        this.mboundView15 = (RelativeLayout) bindings[15];
        this.mboundView15.setTag(null);
        this.mboundView16 = (View) bindings[16];
        this.mboundView16.setTag(null);
        this.actionButton.setTag(null);
        this.editButton.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x40 lies inside every mask in executeBindings, so a full invalidation rebinds all
            // views and clicks.
            mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction until a pass clears the flags, and again after any setVm,
            // field change or invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setVm(@Nullable MyProfileVM vm) {
        this.vm = vm;
        synchronized (this) {
            // 0x20 is also in every mask, so a new model re-reads all five fields, moves their
            // registrations to the new observables and retargets every click listener.
            mDirtyFlags |= 0x20L;
        }
        // Lets observers of this binding learn that the vm property changed.
        notifyPropertyChanged(44);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slots 0 to 4 are converterBadge, editBadge, nickName, userId and userIcon; each marks
        // its own bit.
        if (localFieldId >= 0 && localFieldId <= 4 && fieldId == 0) {
            // For example, a nickName change arrives as localFieldId 2 and sets 0x4, which only
            // the 0x64 mask matches, so the next pass updates just the nick name text.
            synchronized (this) {
                mDirtyFlags |= 1L << localFieldId;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Copying and clearing under the lock means a change arriving during the pass sets
            // fresh bits and triggers another pass rather than being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        MyProfileVM vm = this.vm;
        boolean converterBadgeGet = false;
        boolean editBadgeGet = false;
        String nickNameGet = null;
        String userIdGet = null;
        String userIconGet = null;

        if ((dirtyFlags & 0x61L) != 0) {
            ObservableBoolean converterBadge = vm != null ? vm.converterBadge : null;
            // Registering slot 0 with the current observable makes its later changes come back as
            // localFieldId 0; passing null when vm is null drops the earlier registration.
            updateRegistration(0, converterBadge);
            // A missing model or field reads as false, which hides the converter badge below.
            converterBadgeGet = converterBadge != null && converterBadge.get();
        }
        if ((dirtyFlags & 0x62L) != 0) {
            ObservableBoolean editBadge = vm != null ? vm.editBadge : null;
            updateRegistration(1, editBadge);
            editBadgeGet = editBadge != null && editBadge.get();
        }
        if ((dirtyFlags & 0x64L) != 0) {
            ObservableField<String> nickName = vm != null ? vm.nickName : null;
            updateRegistration(2, nickName);
            // A null model or field gives a null string, so the nick name text is set to null.
            nickNameGet = nickName != null ? nickName.get() : null;
        }
        if ((dirtyFlags & 0x68L) != 0) {
            ObservableField<String> userId = vm != null ? vm.userId : null;
            updateRegistration(3, userId);
            userIdGet = userId != null ? userId.get() : null;
        }
        if ((dirtyFlags & 0x70L) != 0) {
            ObservableField<String> userIcon = vm != null ? vm.userIcon : null;
            // Slot 4 tracks userIcon; its string is read only when 0x10, 0x20 or 0x40 is set.
            updateRegistration(4, userIcon);
            userIconGet = userIcon != null ? userIcon.get() : null;
        }

        if ((dirtyFlags & 0x61L) != 0) {
            // mboundView16 shows only while converterBadge is true; editBadge drives mboundView14
            // the same way.
            this.mboundView16.setVisibility(converterBadgeGet ? View.VISIBLE : View.GONE);
        }
        if ((dirtyFlags & 0x62L) != 0) {
            this.mboundView14.setVisibility(editBadgeGet ? View.VISIBLE : View.GONE);
        }
        if ((dirtyFlags & 0x64L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView3, nickNameGet);
        }
        if ((dirtyFlags & 0x68L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView4, userIdGet);
        }
        if ((dirtyFlags & 0x70L) != 0) {
            // The icon string, which may be null, is passed to the shared adapter unchanged.
            ImageBindingAdapters.bindHeaderIcon(this.mboundView2, userIconGet);
        }
        // Mask 0x60 is vm or full invalidation only; a change to one of the five observables never
        // rebinds clicks.
        if ((dirtyFlags & 0x60L) != 0) {
            // The listeners are created once and retargeted; a null vm leaves every row with a
            // listener that does nothing.
            if (mClickListeners == null) {
                // Thirteen entries, one per bindOnClick call below; each listener's index fixes
                // which handler it calls.
                mClickListeners = new ClickListenerImpl[13];
                for (int i = 0; i < mClickListeners.length; i++) {
                    mClickListeners[i] = new ClickListenerImpl(i);
                }
            }
            // setValue returns null when vm is null, so in that case every view here receives a
            // null listener.
            ViewBindingAdapters.bindOnClick(this.mboundView1, mClickListeners[0].setValue(vm));
            ViewBindingAdapters.bindOnClick(this.actionButton, mClickListeners[1].setValue(vm));
            ViewBindingAdapters.bindOnClick(this.editButton, mClickListeners[2].setValue(vm));
            ViewBindingAdapters.bindOnClick(this.mboundView5, mClickListeners[3].setValue(vm));
            ViewBindingAdapters.bindOnClick(this.mboundView6, mClickListeners[4].setValue(vm));
            ViewBindingAdapters.bindOnClick(this.mboundView7, mClickListeners[5].setValue(vm));
            ViewBindingAdapters.bindOnClick(this.mboundView8, mClickListeners[6].setValue(vm));
            ViewBindingAdapters.bindOnClick(this.mboundView9, mClickListeners[7].setValue(vm));
            ViewBindingAdapters.bindOnClick(this.mboundView10, mClickListeners[8].setValue(vm));
            ViewBindingAdapters.bindOnClick(this.mboundView11, mClickListeners[9].setValue(vm));
            ViewBindingAdapters.bindOnClick(this.mboundView12, mClickListeners[10].setValue(vm));
            ViewBindingAdapters.bindOnClick(this.mboundView13, mClickListeners[11].setValue(vm));
            ViewBindingAdapters.bindOnClick(this.mboundView15, mClickListeners[12].setValue(vm));
        }
    }

    /**
     * One listener per clickable view; which MyProfileVM handler it calls is fixed by its index.
     */
    public static class ClickListenerImpl implements View.OnClickListener {
        /**
         * Fixed at creation; selects the handler in onClick.
         */
        private final int index;
        /**
         * Replaced on each click-binding pass; null after a pass with no model.
         */
        private MyProfileVM value;

        ClickListenerImpl(int index) {
            this.index = index;
        }

        public ClickListenerImpl setValue(MyProfileVM value) {
            this.value = value;
            // Returning null for a null model matters because onClick calls value without a check.
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            // Index order matches the bindOnClick calls: for example index 2 is editButton and
            // index 9 is mboundView11, both calling onMemberOpenClick, and index 12 reaches
            // default for mboundView15 and onConverterClick.
            switch (index) {
                case 0: value.onLoginClick(arg0); break;
                case 1: value.onUpgradeClick(arg0); break;
                case 2: value.onMemberOpenClick(arg0); break;
                case 3: value.onTopUpClick(arg0); break;
                case 4: value.onVipClick(arg0); break;
                case 5: value.onEditProfileClick(arg0); break;
                case 6: value.onSettingClick(arg0); break;
                case 7: value.onFeedbackClick(arg0); break;
                case 8: value.onAboutClick(arg0); break;
                case 9: value.onMemberOpenClick(arg0); break;
                case 10: value.onPdfClick(arg0); break;
                case 11: value.onEditClick(arg0); break;
                default: value.onConverterClick(arg0); break;
            }
        }
    }

    /**
     * All bits set until the constructor's invalidateAll replaces them with 0x40.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vm.converterBadge
        flag 1 (0x2L): vm.editBadge
        flag 2 (0x4L): vm.nickName
        flag 3 (0x8L): vm.userId
        flag 4 (0x10L): vm.userIcon
        flag 5 (0x20L): vm
        flag 6 (0x40L): invalidate all
    flag mapping end*/
}
