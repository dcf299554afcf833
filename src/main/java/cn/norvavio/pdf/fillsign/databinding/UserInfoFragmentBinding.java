/*
 * Concrete binding for the personal information form. mapBindings resolves the ScrollView root and
 * seventeen id-tagged views in one walk, and the private constructor casts each slot into its
 * field. Fifteen are FillRelativeLayout rows, and the birth date has its own RelativeLayout and
 * TextView. No variables or observables are bound, so the single dirty bit only marks
 * invalidate-all and executeBindings clears it.
 */
package cn.norvavio.pdf.fillsign.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import cn.norvavio.pdf.fillsign.R;
import cn.norvavio.pdf.fillsign.main.common.widget.FillRelativeLayout;

/**
 * Binds fragment_user_info, the personal information form.
 */
public class UserInfoFragmentBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // The index given to each id must match the cast in the private constructor, e.g.
        // ui_birthDate at 17 is read as bindings[17] and cast to the TextView birthDate. A
        // mismatch either throws ClassCastException at inflation or wires a field to the wrong
        // row.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ui_fullName, 1);
        sViewsWithIds.put(R.id.ui_firstName, 2);
        sViewsWithIds.put(R.id.ui_middleName, 3);
        sViewsWithIds.put(R.id.ui_lastName, 4);
        sViewsWithIds.put(R.id.ui_street1, 5);
        sViewsWithIds.put(R.id.ui_street2, 6);
        sViewsWithIds.put(R.id.ui_city, 7);
        sViewsWithIds.put(R.id.ui_state, 8);
        sViewsWithIds.put(R.id.ui_postalCode, 9);
        sViewsWithIds.put(R.id.ui_country, 10);
        sViewsWithIds.put(R.id.ui_email, 11);
        sViewsWithIds.put(R.id.ui_phone, 12);
        sViewsWithIds.put(R.id.ui_cellphone, 13);
        sViewsWithIds.put(R.id.ui_idNumber, 14);
        sViewsWithIds.put(R.id.ui_passport, 15);
        sViewsWithIds.put(R.id.ui_birthDateLayout, 16);
        sViewsWithIds.put(R.id.ui_birthDate, 17);
    }

    @NonNull
    private final ScrollView mboundView0;
    @NonNull
    public final FillRelativeLayout fullName;
    @NonNull
    public final FillRelativeLayout firstName;
    @NonNull
    public final FillRelativeLayout middleName;
    @NonNull
    public final FillRelativeLayout lastName;
    @NonNull
    public final FillRelativeLayout street1;
    @NonNull
    public final FillRelativeLayout street2;
    @NonNull
    public final FillRelativeLayout city;
    @NonNull
    public final FillRelativeLayout state;
    @NonNull
    public final FillRelativeLayout postalCode;
    @NonNull
    public final FillRelativeLayout country;
    @NonNull
    public final FillRelativeLayout email;
    @NonNull
    public final FillRelativeLayout phone;
    @NonNull
    public final FillRelativeLayout cellphone;
    @NonNull
    public final FillRelativeLayout idNumber;
    @NonNull
    public final FillRelativeLayout passport;
    @NonNull
    public final RelativeLayout birthDateLayout;
    @NonNull
    public final TextView birthDate;

    public UserInfoFragmentBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 18 slots: index 0 for the ScrollView root plus the 17 ids above, so the highest index,
        // 17, still fits.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }

    private UserInfoFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local observable slots, which is why onFieldChange can return false for every call.
        super(bindingComponent, root, 0);
        // Indices 1 to 15 are all FillRelativeLayout rows. Their order follows the ids put in the
        // static block, so adding a row means updating both places and the slot count of 18.
        this.fullName = (FillRelativeLayout) bindings[1];
        this.firstName = (FillRelativeLayout) bindings[2];
        this.middleName = (FillRelativeLayout) bindings[3];
        this.lastName = (FillRelativeLayout) bindings[4];
        this.street1 = (FillRelativeLayout) bindings[5];
        this.street2 = (FillRelativeLayout) bindings[6];
        this.city = (FillRelativeLayout) bindings[7];
        this.state = (FillRelativeLayout) bindings[8];
        this.postalCode = (FillRelativeLayout) bindings[9];
        this.country = (FillRelativeLayout) bindings[10];
        this.email = (FillRelativeLayout) bindings[11];
        this.phone = (FillRelativeLayout) bindings[12];
        this.cellphone = (FillRelativeLayout) bindings[13];
        this.idNumber = (FillRelativeLayout) bindings[14];
        this.passport = (FillRelativeLayout) bindings[15];
        // Unlike the other fields, the birth date is not a FillRelativeLayout row: its container
        // and its text are two separate views.
        this.birthDateLayout = (RelativeLayout) bindings[16];
        this.birthDate = (TextView) bindings[17];
        // The root is cast last from slot 0 and its mapping tag cleared before setRootTag links
        // this binding to it.
        this.mboundView0 = (ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0 is the only flag this class uses, meaning invalidate all.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // The layout binds no expressions; a pass only clears the flags.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    /**
     * All bits start set, so hasPendingBindings reports true until the first executeBindings
     * zeroes the value.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): invalidate all
    flag mapping end*/
}
