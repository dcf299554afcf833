/*
 * Resolves layout tags to layout ids and checks that views carry a tag before a binding is made.
 * Both lookup tables are private and nothing in this class fills them, so getLayoutId always
 * returns 0 and neither getDataBinder overload ever returns a binding. collectDependencies
 * supplies two further mappers for the binding library to consult.
 */
package cn.norvavio.pdf.fillsign.business;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * DataBinder mapper class.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * A positive value for a layout id means its root view must be tagged; get returns 0 for
     * absent keys, so unlisted layouts skip the check.
     */
    private static final SparseIntArray layoutsRequiringTag = new SparseIntArray(0);

    @Override
    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        // An unknown tag gives null from the map, which is turned into 0 rather than unboxed.
        Integer layoutId = LayoutIdHolder.idsByName.get(tag);
        return layoutId != null ? layoutId : 0;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        if (layoutsRequiringTag.get(layoutId) > 0 && view.getTag() == null) {
            throw new RuntimeException("view must have a tag");
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // A null or empty array returns null before views[0] is read.
        if (views == null || views.length == 0 || layoutsRequiringTag.get(layoutId) <= 0 || views[0].getTag() != null) {
            return null;
        } else {
            throw new RuntimeException("view must have a tag");
        }
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        List<DataBinderMapper> viewDataBinders = new ArrayList<>(2);

        viewDataBinders.add(new cn.norvavio.pdf.share.DataBinderMapperImpl());
        viewDataBinders.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());

        return viewDataBinders;
    }

    /**
     * Nested holder, so the map is built only when getLayoutId first reaches it during class
     * loading.
     */
    private static class LayoutIdHolder {

        static final HashMap<String, Integer> idsByName = new HashMap<>(0);
    }
}
