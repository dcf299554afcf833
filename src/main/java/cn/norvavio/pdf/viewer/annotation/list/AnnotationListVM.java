/*
 * Holds the annotation-list filter state: one select-all flag and seven per-type flags, all
 * starting true. Two property callbacks keep the flags in step. Setting select-all copies its
 * value to every type flag, and changing any type flag recomputes select-all as the AND of all
 * seven. Each callback detaches the other callback while it writes, which stops the two from
 * re-triggering each other. After either change the attached adapter, if any, rebuilds its items.
 * The view model also shows the filter popup, dismisses it when the configuration changes, and
 * pops the activity's fragment back stack on refreshList.
 */
package cn.norvavio.pdf.viewer.annotation.list;

import android.app.Activity;
import android.arch.lifecycle.AndroidViewModel;
import android.content.res.Configuration;
import android.databinding.DataBindingUtil;
import android.databinding.Observable;
import android.databinding.ObservableBoolean;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;

import cn.norvavio.pdf.share.util.ObjectUtil;
import cn.norvavio.pdf.viewer.R;
import cn.norvavio.pdf.viewer.binding.AnnotationListFilterBinding;

import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class AnnotationListVM extends AndroidViewModel {
    public ObservableBoolean selectAll = new ObservableBoolean(true);
    public ObservableBoolean filterHighlight = new ObservableBoolean();
    public ObservableBoolean filterUnderline = new ObservableBoolean();
    public ObservableBoolean filterStrikeOut = new ObservableBoolean();
    public ObservableBoolean filterTypewriter = new ObservableBoolean();
    public ObservableBoolean filterText = new ObservableBoolean();
    public ObservableBoolean filterInk = new ObservableBoolean();
    public ObservableBoolean filterOther = new ObservableBoolean();
    /**
     * Read by the list row holders, where true blocks opening an item and hides the first entry of
     * the edit menu.
     */
    public boolean readOnly;
    private Observable.OnPropertyChangedCallback selectAllCallback;
    private Observable.OnPropertyChangedCallback filterCallback;
    /**
     * The seven type flags in a fixed order, iterated by both callbacks.
     */
    private List<ObservableBoolean> filterList = new ArrayList<>();
    private AnnotationAdapter adapter;
    private WeakReference<AnnotationPopupWindow> popupRef;
    /**
     * Soft reference, so getActivity can return null once the activity has been collected.
     */
    private SoftReference<FragmentActivity> activityRef;

    public AnnotationListVM(@NonNull FragmentActivity owner) {
        super(owner.getApplication());
        activityRef = new SoftReference<>(owner);
        filterList.add(filterHighlight);
        filterList.add(filterUnderline);
        filterList.add(filterStrikeOut);
        filterList.add(filterTypewriter);
        filterList.add(filterText);
        filterList.add(filterInk);
        filterList.add(filterOther);
        // Every type flag starts equal to select-all, which is true. This runs before any callback
        // is attached, so nothing fires here.
        for (ObservableBoolean item : filterList) {
            item.set(selectAll.get());
        }
        bindFilterCallbacks();
    }

    private Activity getActivity() {
        return activityRef.get();
    }

    private void bindFilterCallbacks() {
        selectAllCallback = new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                // Example: checking select-all while Ink is off sets all seven flags to true. With
                // filterCallback removed during each set, select-all is not recomputed seven
                // times, and the adapter rebuilds once.
                for (ObservableBoolean item : filterList) {
                    item.removeOnPropertyChangedCallback(filterCallback);
                    item.set(selectAll.get());
                    item.addOnPropertyChangedCallback(filterCallback);
                }
                if (adapter != null) {
                    adapter.rebuildItems();
                }
            }
        };
        selectAll.addOnPropertyChangedCallback(selectAllCallback);

        // keeps the select-all switch in step with the individual filters
        filterCallback = new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                // Example: with all seven flags true, unchecking Ink makes value false. Select-all
                // is then set to false with selectAllCallback detached, so the other six filters
                // keep their true values.
                boolean value = true;
                for (ObservableBoolean item : filterList) {
                    if (!item.get()) {
                        value = false;
                        break;
                    }
                }
                selectAll.removeOnPropertyChangedCallback(selectAllCallback);
                selectAll.set(value);
                selectAll.addOnPropertyChangedCallback(selectAllCallback);
                // Before setAdapter is called, filter changes only update the flags.
                if (adapter != null) {
                    adapter.rebuildItems();
                }
            }
        };
        for (ObservableBoolean item : filterList) {
            item.addOnPropertyChangedCallback(filterCallback);
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        // dismiss popup when configuration is changed
        if (ObjectUtil.getReferent(popupRef) != null) {
            ObjectUtil.getReferent(popupRef).dismiss();
        }
    }

    public void setAdapter(AnnotationAdapter adapter) {
        this.adapter = adapter;
    }

    public void showFilterPopup(View host) {
        // Inflates the filter layout with no parent and binds this view model to it, so its
        // controls work on these same flags. A weak reference to the popup is kept for
        // onConfigurationChanged.
        AnnotationListFilterBinding binding = DataBindingUtil.bind(LayoutInflater.from(getActivity()).inflate(R.layout.pdf_annotation_list_filter, null));
        binding.setViewModel(this);
        AnnotationPopupWindow popupWindow = new AnnotationPopupWindow(getActivity(), binding.getRoot());
        popupWindow.showAsDropDown(host);
        popupRef = new WeakReference<>(popupWindow);
    }

    public void refreshList() {
        // Pops the top entry of the activity's support fragment back stack.
        activityRef.get().getSupportFragmentManager().popBackStack();
    }
}
