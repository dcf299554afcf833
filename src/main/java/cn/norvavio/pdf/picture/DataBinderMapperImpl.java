/*
 * Maps this module's layouts to their data-binding classes in both directions. getDataBinder turns
 * an R.layout id into a local index through layoutIds, checks the root view's tag and builds the
 * matching binding; getLayoutId turns a tag string back into an R.layout id through LayoutTagMap.
 * collectDependencies names the mappers of the other modules, which handle layouts not listed
 * here. The two tables and the tag strings in the switch must stay in step, or a layout resolves
 * one way but not the other.
 */
package cn.norvavio.pdf.picture;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import cn.norvavio.pdf.picture.databinding.AllPictureBinding;
import cn.norvavio.pdf.picture.databinding.ChoosePictureBinding;
import cn.norvavio.pdf.picture.databinding.CameraBinding;
import cn.norvavio.pdf.picture.databinding.CropBindingImpl;
import cn.norvavio.pdf.picture.databinding.IconTitleBindingImpl;
import cn.norvavio.pdf.picture.databinding.ImageItemBinding;
import cn.norvavio.pdf.picture.databinding.ItemIconBinding;
import cn.norvavio.pdf.picture.databinding.ItemImageBindingImpl;
import cn.norvavio.pdf.picture.databinding.ModeSelectBindingImpl;
import cn.norvavio.pdf.picture.databinding.PreviewBindingImpl;
import cn.norvavio.pdf.picture.databinding.SavePictureBindingImpl;
import cn.norvavio.pdf.picture.databinding.TitleBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * SparseIntArray.get returns 0 for a missing key, so the local indices start at 1 and 0 means
   * the layout is not one of this module's.
   */
  private static final SparseIntArray layoutIds = new SparseIntArray(12);

  static {
    layoutIds.put(cn.norvavio.pdf.picture.R.layout.pdf_picture_activity_layout, 1);
    layoutIds.put(cn.norvavio.pdf.picture.R.layout.pdf_picture_all_picture_main_layout, 2);
    layoutIds.put(cn.norvavio.pdf.picture.R.layout.pdf_picture_all_picture_popuplist_item_layout, 3);
    layoutIds.put(cn.norvavio.pdf.picture.R.layout.pdf_picture_all_picture_recycler_item_layout, 4);
    layoutIds.put(cn.norvavio.pdf.picture.R.layout.pdf_picture_camera_layout, 5);
    layoutIds.put(cn.norvavio.pdf.picture.R.layout.pdf_picture_edit_filter_panel_layout, 6);
    layoutIds.put(cn.norvavio.pdf.picture.R.layout.pdf_picture_edit_layout, 7);
    layoutIds.put(cn.norvavio.pdf.picture.R.layout.pdf_picture_popup_list_view_item, 8);
    layoutIds.put(cn.norvavio.pdf.picture.R.layout.pdf_picture_preview_layout, 9);
    layoutIds.put(cn.norvavio.pdf.picture.R.layout.pdf_picture_save_picture_bottom_sheet_dialog_item, 10);
    layoutIds.put(cn.norvavio.pdf.picture.R.layout.pdf_picture_save_picture_main_layout, 11);
    layoutIds.put(cn.norvavio.pdf.picture.R.layout.pdf_picture_save_picture_recycler_item_layout, 12);
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag gets the same 0 as a tag missing from the map, both meaning "not found".
    if (tag == null) {
      return 0;
    }
    // For example "layout/pdf_picture_camera_layout_0" yields R.layout.pdf_picture_camera_layout,
    // and an unknown tag yields 0 through the null check.
    Integer tmpVal = LayoutTagMap.tagLayoutIds.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example R.layout.pdf_picture_camera_layout gives 5, the tag is compared with
    // "layout/pdf_picture_camera_layout_0", and a CameraBinding is returned.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // Once a layout is known to belong here, a missing tag throws instead of falling through to
      // the null return.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  1: {
          // Each case accepts only the "_0" tag of its layout, and any other tag for that layout
          // throws IllegalArgumentException naming the tag it received.
          if("layout/pdf_picture_activity_layout_0".equals(tag)) {
            return new ChoosePictureBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for pdf_picture_activity_layout is invalid. Received: " + tag);
        }
        case  2: {
          if("layout/pdf_picture_all_picture_main_layout_0".equals(tag)) {
            return new AllPictureBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for pdf_picture_all_picture_main_layout is invalid. Received: " + tag);
        }
        case  3: {
          if("layout/pdf_picture_all_picture_popuplist_item_layout_0".equals(tag)) {
            return new ItemIconBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for pdf_picture_all_picture_popuplist_item_layout is invalid. Received: " + tag);
        }
        case  4: {
          if("layout/pdf_picture_all_picture_recycler_item_layout_0".equals(tag)) {
            return new ImageItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for pdf_picture_all_picture_recycler_item_layout is invalid. Received: " + tag);
        }
        case  5: {
          if("layout/pdf_picture_camera_layout_0".equals(tag)) {
            return new CameraBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for pdf_picture_camera_layout is invalid. Received: " + tag);
        }
        case  6: {
          if("layout/pdf_picture_edit_filter_panel_layout_0".equals(tag)) {
            return new ModeSelectBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for pdf_picture_edit_filter_panel_layout is invalid. Received: " + tag);
        }
        case  7: {
          if("layout/pdf_picture_edit_layout_0".equals(tag)) {
            return new CropBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for pdf_picture_edit_layout is invalid. Received: " + tag);
        }
        case  8: {
          if("layout/pdf_picture_popup_list_view_item_0".equals(tag)) {
            return new IconTitleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for pdf_picture_popup_list_view_item is invalid. Received: " + tag);
        }
        case  9: {
          if("layout/pdf_picture_preview_layout_0".equals(tag)) {
            return new PreviewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for pdf_picture_preview_layout is invalid. Received: " + tag);
        }
        case  10: {
          if("layout/pdf_picture_save_picture_bottom_sheet_dialog_item_0".equals(tag)) {
            return new TitleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for pdf_picture_save_picture_bottom_sheet_dialog_item is invalid. Received: " + tag);
        }
        case  11: {
          if("layout/pdf_picture_save_picture_main_layout_0".equals(tag)) {
            return new SavePictureBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for pdf_picture_save_picture_main_layout is invalid. Received: " + tag);
        }
        case  12: {
          if("layout/pdf_picture_save_picture_recycler_item_layout_0".equals(tag)) {
            return new ItemImageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for pdf_picture_save_picture_recycler_item_layout is invalid. Received: " + tag);
        }
      }
    }
    // Reached for layout ids that layoutIds does not hold, leaving them to other mappers.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // For a multi-root layout only the tag check is made, and a binding is never built, so the
    // result is always null or an exception.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if (tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @SuppressWarnings("unchecked")
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Holds the two sibling module mappers and the base-adapters mapper, so bindings from those
    // modules can be resolved through this one.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new cn.norvavio.pdf.document.DataBinderMapperImpl());
    result.add(new cn.norvavio.pdf.share.DataBinderMapperImpl());
    result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  private static class LayoutTagMap {

    /**
     * As a nested holder class, this map is filled only the first time getLayoutId reads it, not
     * when the outer class loads, and its keys must be the same strings the switch in
     * getDataBinder compares.
     */
    final static HashMap<String, Integer> tagLayoutIds = 
      new HashMap<String, Integer>(12);

    static{
      tagLayoutIds.put("layout/pdf_picture_activity_layout_0", cn.norvavio.pdf.picture.R.layout.pdf_picture_activity_layout);
      tagLayoutIds.put("layout/pdf_picture_all_picture_main_layout_0", cn.norvavio.pdf.picture.R.layout.pdf_picture_all_picture_main_layout);
      tagLayoutIds.put("layout/pdf_picture_all_picture_popuplist_item_layout_0", cn.norvavio.pdf.picture.R.layout.pdf_picture_all_picture_popuplist_item_layout);
      tagLayoutIds.put("layout/pdf_picture_all_picture_recycler_item_layout_0", cn.norvavio.pdf.picture.R.layout.pdf_picture_all_picture_recycler_item_layout);
      tagLayoutIds.put("layout/pdf_picture_camera_layout_0", cn.norvavio.pdf.picture.R.layout.pdf_picture_camera_layout);
      tagLayoutIds.put("layout/pdf_picture_edit_filter_panel_layout_0", cn.norvavio.pdf.picture.R.layout.pdf_picture_edit_filter_panel_layout);
      tagLayoutIds.put("layout/pdf_picture_edit_layout_0", cn.norvavio.pdf.picture.R.layout.pdf_picture_edit_layout);
      tagLayoutIds.put("layout/pdf_picture_popup_list_view_item_0", cn.norvavio.pdf.picture.R.layout.pdf_picture_popup_list_view_item);
      tagLayoutIds.put("layout/pdf_picture_preview_layout_0", cn.norvavio.pdf.picture.R.layout.pdf_picture_preview_layout);
      tagLayoutIds.put("layout/pdf_picture_save_picture_bottom_sheet_dialog_item_0", cn.norvavio.pdf.picture.R.layout.pdf_picture_save_picture_bottom_sheet_dialog_item);
      tagLayoutIds.put("layout/pdf_picture_save_picture_main_layout_0", cn.norvavio.pdf.picture.R.layout.pdf_picture_save_picture_main_layout);
      tagLayoutIds.put("layout/pdf_picture_save_picture_recycler_item_layout_0", cn.norvavio.pdf.picture.R.layout.pdf_picture_save_picture_recycler_item_layout);
    }
  }
}
