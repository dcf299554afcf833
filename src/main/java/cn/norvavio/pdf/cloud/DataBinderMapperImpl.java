/*
 * Maps this module's three data-binding layouts to their binding classes and chains to the mappers
 * of two other modules. getDataBinder first turns a layout resource id into a local index of 1 to
 * 3 through LAYOUT_IDS. The root view's tag must then equal the matching "layout/..._0" string
 * before that binding is built. getLayoutId does the reverse lookup, from tag to resource id.
 */
package cn.norvavio.pdf.cloud;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import cn.norvavio.pdf.cloud.binding.CloudFragmentBindingImpl;
import cn.norvavio.pdf.cloud.binding.CloudItemBindingImpl;
import cn.norvavio.pdf.cloud.binding.CloudLoadingBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * SparseIntArray.get returns 0 for a missing key, so the indexes start at 1 and 0 means the
   * layout is not one of this module's.
   */
  private static final SparseIntArray LAYOUT_IDS = new SparseIntArray(3);

  static {
    LAYOUT_IDS.put(R.layout.activity_cloud_download_dialog, 1);
    LAYOUT_IDS.put(R.layout.activity_cloud_drive_document_layout, 2);
    LAYOUT_IDS.put(R.layout.cloud_document_file_item_layout, 3);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Listing these mappers lets bindings from the share module and from the base adapters library
    // resolve as well.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new cn.norvavio.pdf.share.DataBinderMapperImpl());
    result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = LAYOUT_IDS.get(layoutId);
    // An unknown layout returns null, so another mapper in the chain can handle it.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // An untagged view throws a RuntimeException, and a wrong tag throws an
      // IllegalArgumentException that names the layout.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  1: {
          if("layout/activity_cloud_download_dialog_0".equals(tag)) {
            return new CloudLoadingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_cloud_download_dialog is invalid. Received: " + tag);
        }
        case  2: {
          if("layout/activity_cloud_drive_document_layout_0".equals(tag)) {
            return new CloudFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_cloud_drive_document_layout is invalid. Received: " + tag);
        }
        case  3: {
          if("layout/cloud_document_file_item_layout_0".equals(tag)) {
            return new CloudItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for cloud_document_file_item_layout is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] view, int layoutId) {
    // A null or empty array returns null. None of the three layouts has a case for multiple root
    // views, so after the tag check this returns null for each of them.
    if(view == null || view.length == 0) {
      return null;
    }
    int localizedLayoutId = LAYOUT_IDS.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag or an unknown tag gives 0.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = LayoutTagHolder.tagToLayoutId.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Java initializes this holder class on its first use, so the map is built only when getLayoutId
   * first reads it.
   */
  private static class LayoutTagHolder {
    final static HashMap<String, Integer> tagToLayoutId;
    static {
      tagToLayoutId = new HashMap<String, Integer>(3);
      tagToLayoutId.put("layout/activity_cloud_download_dialog_0", R.layout.activity_cloud_download_dialog);
      tagToLayoutId.put("layout/activity_cloud_drive_document_layout_0", R.layout.activity_cloud_drive_document_layout);
      tagToLayoutId.put("layout/cloud_document_file_item_layout_0", R.layout.cloud_document_file_item_layout);
    }
  }
}
