/*
 * Stand-in for the Android data binding runtime (com.android.databinding:library), which no
 * registry serves: DataBinderMapper, the base of the generated layout-to-binding tables.
 */
package android.databinding;

import android.view.View;

import java.util.Collections;
import java.util.List;

/**
 * Builds the binding for a layout id, and gives the layout id for a root tag. A mapper that does
 * not know a layout answers null / 0, and names in collectDependencies the mappers of the modules
 * it uses.
 */
public abstract class DataBinderMapper {

    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
            int layoutId);

    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent,
            View[] view, int layoutId);

    public abstract int getLayoutId(String tag);

    /** The BR property name of an id, or null if this mapper has no table of them. */
    public String convertBrIdToString(int id) {
        return null;
    }

    public List<DataBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }
}
