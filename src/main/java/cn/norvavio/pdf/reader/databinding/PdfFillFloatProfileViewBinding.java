/*
 * Binds a profile panel of sixteen text rows inside a LinearLayout to a FillProfileVM, routing
 * each row's click to a matching handler on that model. mapBindings finds the views by id and
 * fills an 18-slot array, which the constructor casts into public fields. setViewModel stores the
 * model, marks bit 0x1 dirty and asks for a rebind. On the next pass, executeBindings takes the
 * flags under the lock and, when that bit is set, attaches a fresh listener to every row, or
 * removes them all when the model is null. The rows show no model data; only click handling is
 * bound.
 */
package cn.norvavio.pdf.reader.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import cn.norvavio.pdf.reader.R;
import cn.norvavio.pdf.reader.shell.fill.toolbar.floatbar.profile.FillProfileVM;

/**
 * Binding of the pdf_fill_float_profile_view layout.
 */
public class PdfFillFloatProfileViewBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Each id maps to its slot in the bindings array; slot 0 is the root, so the seventeen ids
        // here fill slots 1 to 17 and the array has 18 slots.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.profile_list, 1);
        sViewsWithIds.put(R.id.profile_fullname, 2);
        sViewsWithIds.put(R.id.profile_firstname, 3);
        sViewsWithIds.put(R.id.profile_middlename, 4);
        sViewsWithIds.put(R.id.profile_lastname, 5);
        sViewsWithIds.put(R.id.profile_birthdate, 6);
        sViewsWithIds.put(R.id.profile_street1, 7);
        sViewsWithIds.put(R.id.profile_street2, 8);
        sViewsWithIds.put(R.id.profile_city, 9);
        sViewsWithIds.put(R.id.profile_state, 10);
        sViewsWithIds.put(R.id.profile_country, 11);
        sViewsWithIds.put(R.id.profile_postalcode, 12);
        sViewsWithIds.put(R.id.profile_email, 13);
        sViewsWithIds.put(R.id.profile_phone, 14);
        sViewsWithIds.put(R.id.profile_cellphone, 15);
        sViewsWithIds.put(R.id.profile_id, 16);
        sViewsWithIds.put(R.id.profile_passport, 17);
    }


    @NonNull
    public final LinearLayout profileList;
    @NonNull
    public final TextView fullNameItem;
    @NonNull
    public final TextView firstNameItem;
    @NonNull
    public final TextView middleNameItem;
    @NonNull
    public final TextView lastNameItem;
    @NonNull
    public final TextView birthDateItem;
    @NonNull
    public final TextView street1Item;
    @NonNull
    public final TextView street2Item;
    @NonNull
    public final TextView cityItem;
    @NonNull
    public final TextView stateItem;
    @NonNull
    public final TextView countryItem;
    @NonNull
    public final TextView postalCodeItem;
    @NonNull
    public final TextView emailItem;
    @NonNull
    public final TextView phoneItem;
    @NonNull
    public final TextView cellphoneItem;
    @NonNull
    public final TextView idItem;
    @NonNull
    public final TextView passportItem;
    /**
     * Stays null until setViewModel is called; while it is null, executeBindings clears the click
     * listener of each row.
     */
    @Nullable
    protected FillProfileVM mViewModel;

    /**
     * Bit 0x1 marks a new view model and bit 0x2 a full invalidation; the initial -1 sets every
     * bit until the constructor's invalidateAll replaces it with 0x3.
     */
    private long mDirtyFlags = -1;

    public PdfFillFloatProfileViewBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }

    private PdfFillFloatProfileViewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        // Each cast must match the view type the layout declares at that id; a mismatch throws
        // ClassCastException while the binding is built.
        this.profileList = (LinearLayout) bindings[1];
        this.fullNameItem = (TextView) bindings[2];
        this.firstNameItem = (TextView) bindings[3];
        this.middleNameItem = (TextView) bindings[4];
        this.lastNameItem = (TextView) bindings[5];
        this.birthDateItem = (TextView) bindings[6];
        this.street1Item = (TextView) bindings[7];
        this.street2Item = (TextView) bindings[8];
        this.cityItem = (TextView) bindings[9];
        this.stateItem = (TextView) bindings[10];
        this.countryItem = (TextView) bindings[11];
        this.postalCodeItem = (TextView) bindings[12];
        this.emailItem = (TextView) bindings[13];
        this.phoneItem = (TextView) bindings[14];
        this.cellphoneItem = (TextView) bindings[15];
        this.idItem = (TextView) bindings[16];
        this.passportItem = (TextView) bindings[17];
        // Only the root is found by its tag, so only its tag is cleared.
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // Called last so the first pass runs only after every field is assigned; with no model set
        // by then, that pass leaves the rows without listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Both bits are set, and since executeBindings tests 0x1, a full invalidation also
            // reattaches the listeners: 0x3 & 0x1 is nonzero.
            mDirtyFlags = 0x3L;
        }
        // requestRebind schedules executeBindings instead of running it now, so several
        // invalidations or setter calls before it runs collapse into one pass.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit counts, including 0x2, which no pass tests on its own; the flags only
            // return to 0 inside executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void setViewModel(@Nullable FillProfileVM viewModel) {
        // The field is written before the bit is raised so the pass that the bit triggers reads
        // the new model; setting the same model again still builds new listener objects.
        this.mViewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    @Nullable
    public FillProfileVM getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The super constructor is given 0 local fields, so nothing is observed here and no field
        // change can mark the binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Taking and zeroing the flags together means a setter call that lands during this
            // pass raises a fresh bit and its own rebind rather than being wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The final local is what the anonymous listeners capture, so each keeps calling the model
        // that was current at this pass until a later pass replaces it.
        final FillProfileVM viewModel = mViewModel;
        if ((dirtyFlags & 0x1L) != 0) {
            // Clicks go to the view model while one is set.
            this.fullNameItem.setOnClickListener(viewModel == null ? null : new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The clicked row is passed through, so the handler receives that TextView
                    // itself.
                    viewModel.onFullNameClick(v);
                }
            });
            this.firstNameItem.setOnClickListener(viewModel == null ? null : new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewModel.onFirstNameClick(v);
                }
            });
            this.middleNameItem.setOnClickListener(viewModel == null ? null : new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewModel.onMiddleNameClick(v);
                }
            });
            this.lastNameItem.setOnClickListener(viewModel == null ? null : new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewModel.onLastNameClick(v);
                }
            });
            this.birthDateItem.setOnClickListener(viewModel == null ? null : new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewModel.onBirthDateClick(v);
                }
            });
            this.street1Item.setOnClickListener(viewModel == null ? null : new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewModel.onStreet1Click(v);
                }
            });
            this.street2Item.setOnClickListener(viewModel == null ? null : new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewModel.onStreet2Click(v);
                }
            });
            this.cityItem.setOnClickListener(viewModel == null ? null : new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewModel.onCityClick(v);
                }
            });
            this.stateItem.setOnClickListener(viewModel == null ? null : new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewModel.onStateClick(v);
                }
            });
            this.countryItem.setOnClickListener(viewModel == null ? null : new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewModel.onCountryClick(v);
                }
            });
            this.postalCodeItem.setOnClickListener(viewModel == null ? null : new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewModel.onPostalCodeClick(v);
                }
            });
            this.emailItem.setOnClickListener(viewModel == null ? null : new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewModel.onEmailClick(v);
                }
            });
            this.phoneItem.setOnClickListener(viewModel == null ? null : new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewModel.onPhoneClick(v);
                }
            });
            this.cellphoneItem.setOnClickListener(viewModel == null ? null : new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewModel.onCellphoneClick(v);
                }
            });
            this.idItem.setOnClickListener(viewModel == null ? null : new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewModel.onIdClick(v);
                }
            });
            // Passport is the sixteenth and last row; profileList, the container, gets no
            // listener.
            this.passportItem.setOnClickListener(viewModel == null ? null : new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewModel.onPassportClick(v);
                }
            });
        }
    }
}
