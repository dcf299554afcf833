/*
 * Binds the reader's bottom settings panel, three radio groups for mode, orientation and theme, to
 * a SettingVM. mapBindings fills a 13-slot array with the root in slot 0 and the twelve id views
 * in slots 1 to 12, and the private constructor casts these into fields. setViewModel sets dirty
 * bit 0x1 and requests a rebind. executeBindings then copies and clears the flags under the lock
 * and, with that bit set, attaches checked-change listeners to nine radio buttons that forward to
 * the model. A null model sets those listeners to null.
 */
package cn.norvavio.pdf.reader.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import cn.norvavio.pdf.reader.R;
import cn.norvavio.pdf.reader.shell.toolbar.bottombar.settings.SettingVM;

/**
 * Binding of the pdf_reader_bottom_settings_layout layout.
 */
public class PdfReaderBottomSettingsBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.settings_mode_group, 1);
        sViewsWithIds.put(R.id.settings_scroll_mode, 2);
        sViewsWithIds.put(R.id.settings_page_mode, 3);
        sViewsWithIds.put(R.id.settings_orientation_group, 4);
        sViewsWithIds.put(R.id.settings_auto_rotate, 5);
        sViewsWithIds.put(R.id.settings_landscape, 6);
        sViewsWithIds.put(R.id.settings_theme_group, 7);
        sViewsWithIds.put(R.id.whiteTheme, 8);
        sViewsWithIds.put(R.id.grayTheme, 9);
        sViewsWithIds.put(R.id.yellowTheme, 10);
        sViewsWithIds.put(R.id.greenTheme, 11);
        // These slot numbers must match the indexes the private constructor reads. Twelve ids plus
        // the root give the 13 passed to mapBindings.
        sViewsWithIds.put(R.id.brownTheme, 12);
    }


    @NonNull
    public final RadioGroup modeGroup;
    @NonNull
    public final RadioButton scrollModeButton;
    @NonNull
    public final RadioButton pageModeButton;
    @NonNull
    public final RadioGroup orientationGroup;
    @NonNull
    public final RadioButton autoRotateButton;
    @NonNull
    public final RadioButton landscapeButton;
    @NonNull
    public final RadioGroup themeGroup;
    @NonNull
    public final RadioButton whiteTheme;
    @NonNull
    public final RadioButton grayTheme;
    @NonNull
    public final RadioButton yellowTheme;
    @NonNull
    public final RadioButton greenTheme;
    @NonNull
    public final RadioButton brownTheme;
    @Nullable
    protected SettingVM mViewModel;

    /**
     * Every bit stays set until the constructor's invalidateAll assigns 0x3.
     */
    private long mDirtyFlags = -1;

    public PdfReaderBottomSettingsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Passing the null sIncludes means no included layouts are merged into the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }

    private PdfReaderBottomSettingsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        // The three groups are captured but get no listeners. Only radio buttons are wired in
        // executeBindings.
        this.modeGroup = (RadioGroup) bindings[1];
        this.scrollModeButton = (RadioButton) bindings[2];
        this.pageModeButton = (RadioButton) bindings[3];
        this.orientationGroup = (RadioGroup) bindings[4];
        this.autoRotateButton = (RadioButton) bindings[5];
        this.landscapeButton = (RadioButton) bindings[6];
        this.themeGroup = (RadioGroup) bindings[7];
        this.whiteTheme = (RadioButton) bindings[8];
        this.grayTheme = (RadioButton) bindings[9];
        this.yellowTheme = (RadioButton) bindings[10];
        this.greenTheme = (RadioButton) bindings[11];
        this.brownTheme = (RadioButton) bindings[12];
        // Only the root is found by its tag, so only its tag is cleared.
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x1 is the only bit executeBindings tests, and 0x3 contains it, so a full
            // invalidate re-attaches every listener.
            mDirtyFlags = 0x3L;
        }
        requestRebind();
    }

    /**
     * Returns true from any setter or invalidateAll until the next executeBindings clears the
     * flags.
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

    public void setViewModel(@Nullable SettingVM viewModel) {
        // The field is written outside the lock. Only the flag update is synchronized.
        this.mViewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    @Nullable
    public SettingVM getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false, since super was given 0 local fields and no observable field is
        // registered.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The model is captured as a final local so every listener made in this pass calls the
        // same model. Switching models needs another setViewModel so that bit 0x1 is set again.
        final SettingVM viewModel = mViewModel;
        if ((dirtyFlags & 0x1L) != 0) {
            // Clicks go to the view model while one is set.
            this.whiteTheme.setOnCheckedChangeListener(viewModel == null ? null : new android.widget.CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(android.widget.CompoundButton b, boolean checked) {
                    viewModel.onThemeChecked(b, checked);
                }
            });
            this.grayTheme.setOnCheckedChangeListener(viewModel == null ? null : new android.widget.CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(android.widget.CompoundButton b, boolean checked) {
                    viewModel.onThemeChecked(b, checked);
                }
            });
            this.yellowTheme.setOnCheckedChangeListener(viewModel == null ? null : new android.widget.CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(android.widget.CompoundButton b, boolean checked) {
                    viewModel.onThemeChecked(b, checked);
                }
            });
            this.greenTheme.setOnCheckedChangeListener(viewModel == null ? null : new android.widget.CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(android.widget.CompoundButton b, boolean checked) {
                    viewModel.onThemeChecked(b, checked);
                }
            });
            this.brownTheme.setOnCheckedChangeListener(viewModel == null ? null : new android.widget.CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(android.widget.CompoundButton b, boolean checked) {
                    viewModel.onThemeChecked(b, checked);
                }
            });
            // The remaining four buttons pass only the checked flag and not the button, so each
            // one needs its own model method.
            this.scrollModeButton.setOnCheckedChangeListener(viewModel == null ? null : new android.widget.CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(android.widget.CompoundButton b, boolean checked) {
                    viewModel.onDayModeSelected(checked);
                }
            });
            this.pageModeButton.setOnCheckedChangeListener(viewModel == null ? null : new android.widget.CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(android.widget.CompoundButton b, boolean checked) {
                    viewModel.onNightModeToggled(checked);
                }
            });
            // The orientation pair also fires on both checking and unchecking, so
            // onOrientationUnlockChanged and onOrientationLockChanged each receive false when the
            // other button takes over.
            this.autoRotateButton.setOnCheckedChangeListener(viewModel == null ? null : new android.widget.CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(android.widget.CompoundButton b, boolean checked) {
                    viewModel.onOrientationUnlockChanged(checked);
                }
            });
            this.landscapeButton.setOnCheckedChangeListener(viewModel == null ? null : new android.widget.CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(android.widget.CompoundButton b, boolean checked) {
                    viewModel.onOrientationLockChanged(checked);
                }
            });
        }
    }
}
