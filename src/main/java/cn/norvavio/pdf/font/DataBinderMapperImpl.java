/*
 * Maps this module's data-binding layouts to their generated binding classes. LAYOUT_IDS turns a
 * layout resource id into a local index from 1 to 4, and getDataBinder checks the root view's tag
 * against the tag expected for that index before it builds the binding. getLayoutId does the
 * reverse lookup from tag to layout id. collectDependencies lists the mappers of other modules,
 * which handle layouts that this one returns null for.
 */
package cn.norvavio.pdf.font;

import android.databinding.ViewDataBinding;
import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;

import cn.norvavio.pdf.font.databinding.FontCheckRetBindingImpl;
import cn.norvavio.pdf.font.databinding.FontFreeDialogBindingImpl;
import cn.norvavio.pdf.font.databinding.FontPackageDialogBindingImpl;
import cn.norvavio.pdf.font.databinding.FontPackageItemBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Indexes start at 1 because SparseIntArray.get returns 0 for an absent key, and callers treat
     * 0 as "not a layout of this module".
     */
    private static final SparseIntArray LAYOUT_IDS = new SparseIntArray(4);

    static {
        LAYOUT_IDS.put(R.layout.pdf_font_check_result_dialog, 1);
        LAYOUT_IDS.put(R.layout.pdf_font_free_dialog, 2);
        LAYOUT_IDS.put(R.layout.pdf_font_package_dialog, 3);
        LAYOUT_IDS.put(R.layout.pdf_font_package_item, 4);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View root, int layoutId) {
        // For example, a layout id from another module yields 0, so the method skips the switch
        // and returns null.
        int localizedLayoutId = LAYOUT_IDS.get(layoutId);
        if (localizedLayoutId > 0) {
            final Object tag = root.getTag();
            // An untagged root with a known layout id is an error, not a miss.
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch (localizedLayoutId) {
                case 1: {
                    // The tag must match exactly, including the _0 suffix; any other tag throws
                    // instead of returning null.
                    if ("layout/pdf_font_check_result_dialog_0".equals(tag)) {
                        return new FontCheckRetBindingImpl(bindingComponent, root);
                    }
                    throw new IllegalArgumentException("The tag for pdf_font_check_result_dialog is invalid. Received: " + tag);
                }
                case 2: {
                    if ("layout/pdf_font_free_dialog_0".equals(tag)) {
                        return new FontFreeDialogBindingImpl(bindingComponent, root);
                    }
                    throw new IllegalArgumentException("The tag for pdf_font_free_dialog is invalid. Received: " + tag);
                }
                case 3: {
                    if ("layout/pdf_font_package_dialog_0".equals(tag)) {
                        return new FontPackageDialogBindingImpl(bindingComponent, root);
                    }
                    throw new IllegalArgumentException("The tag for pdf_font_package_dialog is invalid. Received: " + tag);
                }
                case 4: {
                    if ("layout/pdf_font_package_item_0".equals(tag)) {
                        return new FontPackageItemBindingImpl(bindingComponent, root);
                    }
                    throw new IllegalArgumentException("The tag for pdf_font_package_item is invalid. Received: " + tag);
                }
                default: {
                }
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // A null or empty view array returns null before any lookup.
        if (views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = LAYOUT_IDS.get(layoutId);
        if (localizedLayoutId > 0) {
            final Object tag = views[0].getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // Capacity 5 matches the five mappers added, and the list keeps them in insertion order.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(5);
        result.add(new cn.norvavio.pdf.pay.DataBinderMapperImpl());
        result.add(new cn.norvavio.pdf.share.DataBinderMapperImpl());
        result.add(new cn.norvavio.pdf.user.DataBinderMapperImpl());
        result.add(new cn.norvavio.pdf.viewer.DataBinderMapperImpl());
        result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    @Override
    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        // An unknown tag gives 0, the same value returned for a null tag.
        Integer tmpVal = LayoutTags.TAG_TO_LAYOUT.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    /**
     * A nested holder, so the tag map is built only on first use of getLayoutId(String).
     */
    private static class LayoutTags {
        static final HashMap<String, Integer> TAG_TO_LAYOUT = new HashMap<String, Integer>(4);

        static {
            TAG_TO_LAYOUT.put("layout/pdf_font_check_result_dialog_0", R.layout.pdf_font_check_result_dialog);
            TAG_TO_LAYOUT.put("layout/pdf_font_free_dialog_0", R.layout.pdf_font_free_dialog);
            TAG_TO_LAYOUT.put("layout/pdf_font_package_dialog_0", R.layout.pdf_font_package_dialog);
            TAG_TO_LAYOUT.put("layout/pdf_font_package_item_0", R.layout.pdf_font_package_item);
        }
    }
}
