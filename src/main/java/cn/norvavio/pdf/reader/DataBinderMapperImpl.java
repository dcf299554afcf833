/*
 * Maps layout resources to their generated data-binding classes for this module. getLayoutId turns
 * a root-view tag string into a layout resource id through LayoutTagHolder.tagMap. getDataBinder
 * turns a layout id into a dense index 1..34 through layoutIdMap, checks the view's tag against
 * the expected "layout/<name>_0" string, and constructs the binding for that case. Layouts not in
 * the table give 0 or null, and collectDependencies supplies the other module mappers that the
 * data binding library also consults. Each layout must appear in both tables and in the switch,
 * and all three must agree on the index and the tag string.
 */
package cn.norvavio.pdf.reader;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import cn.norvavio.pdf.reader.databinding.FillConvert2PicPreviewBindingImpl;
import cn.norvavio.pdf.reader.databinding.RefreshLayoutBindingImpl;
import cn.norvavio.pdf.reader.databinding.ImageBinding;
import cn.norvavio.pdf.reader.databinding.FontSizeBinding;
import cn.norvavio.pdf.reader.databinding.FillConvert2PicCardBinding;
import cn.norvavio.pdf.reader.databinding.PictureTitleBarBinding;
import cn.norvavio.pdf.reader.databinding.FontColorPickerBinding;
import cn.norvavio.pdf.reader.databinding.FontNameItemBinding;
import cn.norvavio.pdf.reader.databinding.ImageHeaderItemBinding;
import cn.norvavio.pdf.reader.databinding.SignMainVipBinding;
import cn.norvavio.pdf.reader.databinding.RecyclerItemBinding;
import cn.norvavio.pdf.reader.databinding.PdfRenderViewBinding;
import cn.norvavio.pdf.reader.databinding.CameraGalleryBarBinding;
import cn.norvavio.pdf.reader.databinding.FontSizeFloatBarBinding;
import cn.norvavio.pdf.reader.databinding.FillThumbnailPreviewBinding;
import cn.norvavio.pdf.reader.databinding.FontSizeSelectorBinding;
import cn.norvavio.pdf.reader.databinding.PanelProfileBinding;
import cn.norvavio.pdf.reader.databinding.PageNumItemBinding;
import cn.norvavio.pdf.reader.databinding.PdfFillSpinnerBinding;
import cn.norvavio.pdf.reader.databinding.PanelSignBindingImpl;
import cn.norvavio.pdf.reader.databinding.PicPreviewBottomBarBinding;
import cn.norvavio.pdf.reader.databinding.TitleTextBinding;
import cn.norvavio.pdf.reader.databinding.SignProfileBinding;
import cn.norvavio.pdf.reader.databinding.ThumbnailItemBindingImpl;
import cn.norvavio.pdf.reader.databinding.PageSelectPreviewBinding;
import cn.norvavio.pdf.reader.databinding.FillBottomBarBinding;
import cn.norvavio.pdf.reader.databinding.ImageOnlyBinding;
import cn.norvavio.pdf.reader.databinding.FloatBarBinding;
import cn.norvavio.pdf.reader.databinding.ModelSelectItemBinding;
import cn.norvavio.pdf.reader.databinding.FontColorPanelBinding;
import cn.norvavio.pdf.reader.databinding.PdfFillConvertPicOutputPopWindowBindingImpl;
import cn.norvavio.pdf.reader.databinding.PdfFontNameItemBinding;
import cn.norvavio.pdf.reader.databinding.SaveAsBindingImpl;
import cn.norvavio.pdf.reader.databinding.SignBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Maps each R.layout id to a local index from 1 to 34; SparseIntArray.get returns 0 for an
   * absent key, which is why numbering starts at 1 and 0 means the layout does not belong to this
   * mapper. The capacity of 34 matches the number of puts below.
   */
  private static final SparseIntArray layoutIdMap = new SparseIntArray(34);

  static {
    // Each index here must equal a case label in getDataBinder; for example
    // activity_save_form_templates maps to 1, and case 1 builds SaveAsBindingImpl. Adding a layout
    // needs a put here, a case in the switch and an entry in LayoutTagHolder.tagMap.
    layoutIdMap.put(R.layout.activity_save_form_templates, 1);
    layoutIdMap.put(R.layout.activity_sign_main, 2);
    layoutIdMap.put(R.layout.color_menu_popup, 3);
    layoutIdMap.put(R.layout.panel_font_item, 4);
    layoutIdMap.put(R.layout.panel_font_layout, 5);
    layoutIdMap.put(R.layout.panel_font_size, 6);
    layoutIdMap.put(R.layout.panel_profile_layout, 7);
    layoutIdMap.put(R.layout.panel_sign_layout, 8);
    layoutIdMap.put(R.layout.pdf_bottom_toolbar_layout, 9);
    layoutIdMap.put(R.layout.pdf_fill_convert_page_select_fragment, 10);
    layoutIdMap.put(R.layout.pdf_fill_convert_page_select_recycler_item, 11);
    layoutIdMap.put(R.layout.pdf_fill_convert_pic_model_recycler_item, 12);
    layoutIdMap.put(R.layout.pdf_fill_convert_pic_output_pop_window, 13);
    layoutIdMap.put(R.layout.pdf_fill_convert_pic_preview_fragment, 14);
    layoutIdMap.put(R.layout.pdf_fill_convert_pic_preview_recycler_item, 15);
    layoutIdMap.put(R.layout.pdf_fill_convert_pic_recycler_footer, 16);
    layoutIdMap.put(R.layout.pdf_fill_convert_pic_recycler_header, 17);
    layoutIdMap.put(R.layout.pdf_fill_reader_main_layout, 18);
    layoutIdMap.put(R.layout.pdf_fill_thumbnail_preview_fragment, 19);
    layoutIdMap.put(R.layout.pdf_fill_thumbnail_recycler_item, 20);
    layoutIdMap.put(R.layout.pdf_fill_thumbnail_select_fragment, 21);
    layoutIdMap.put(R.layout.pdf_fill_thumbnail_select_recycler_item, 22);
    layoutIdMap.put(R.layout.pdf_fill_toolbar_layout, 23);
    layoutIdMap.put(R.layout.pdf_float_toolbar_layout, 24);
    layoutIdMap.put(R.layout.pdf_font_name_header, 25);
    layoutIdMap.put(R.layout.pdf_font_name_item, 26);
    layoutIdMap.put(R.layout.pdf_font_name_load, 27);
    layoutIdMap.put(R.layout.pdf_font_size_item, 28);
    layoutIdMap.put(R.layout.pdf_picture_editor_fragment, 29);
    layoutIdMap.put(R.layout.sign_bottom, 30);
    layoutIdMap.put(R.layout.sign_chooser_layout, 31);
    layoutIdMap.put(R.layout.size_menu_popup, 32);
    layoutIdMap.put(R.layout.spinnder_dialog, 33);
    layoutIdMap.put(R.layout.spinnder_item, 34);
  }

  /**
   * Tags are looked up only in this module's table, so a tag from another module's layout yields 0
   * here.
   */
  @Override
  public int getLayoutId(String tag) {
    // A null tag short-circuits to 0 instead of reaching the map lookup.
    if(tag == null) {
      return 0;
    }
    // Reading tagMap is the first use of LayoutTagHolder, so its static table is built on the
    // first call rather than when this mapper is loaded.
    Integer tmpVal = LayoutTagHolder.tagMap.get(tag);
    // An unknown tag gives a null Integer; returning it directly would unbox null and throw
    // NullPointerException, so it is turned into 0 first.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Builds the binding for a single inflated root view; the binding class is picked by layout id
   * and only then confirmed by the view's tag.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // A layout from another module gives 0 here, skips the whole block and reaches the final
    // return null.
    int localizedLayoutId = layoutIdMap.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only for layouts this mapper owns, so views from other modules are not
      // required to carry one.
      final Object tag = view.getTag();
      // For a known layout a missing tag is an error, not a null result: the RuntimeException
      // stops binding rather than letting the caller look elsewhere.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Every case accepts only the tag ending in "_0" and throws IllegalArgumentException with
      // the received tag otherwise. Example: the id for panel_sign_layout maps to 8, the tag must
      // equal "layout/panel_sign_layout_0", and PanelSignBindingImpl is returned.
      switch(localizedLayoutId) {
        case  1: {
          if ("layout/activity_save_form_templates_0".equals(tag)) {
            return new SaveAsBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_save_form_templates is invalid. Received: " + tag);
        }
        case  2: {
          if ("layout/activity_sign_main_0".equals(tag)) {
            return new SignBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_sign_main is invalid. Received: " + tag);
        }
        case  3: {
          if ("layout/color_menu_popup_0".equals(tag)) {
            return new FontColorPickerBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for color_menu_popup is invalid. Received: " + tag);
        }
        case  4: {
          if ("layout/panel_font_item_0".equals(tag)) {
            return new FontNameItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for panel_font_item is invalid. Received: " + tag);
        }
        case  5: {
          if ("layout/panel_font_layout_0".equals(tag)) {
            return new RecyclerItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for panel_font_layout is invalid. Received: " + tag);
        }
        case  6: {
          if ("layout/panel_font_size_0".equals(tag)) {
            return new FontSizeFloatBarBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for panel_font_size is invalid. Received: " + tag);
        }
        case  7: {
          if ("layout/panel_profile_layout_0".equals(tag)) {
            return new PanelProfileBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for panel_profile_layout is invalid. Received: " + tag);
        }
        case  8: {
          if ("layout/panel_sign_layout_0".equals(tag)) {
            return new PanelSignBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for panel_sign_layout is invalid. Received: " + tag);
        }
        // The binding class is fixed per case and is not derived from the layout name:
        // pdf_bottom_toolbar_layout yields SignProfileBinding, so change the class here rather
        // than assume it from the name.
        case  9: {
          if ("layout/pdf_bottom_toolbar_layout_0".equals(tag)) {
            return new SignProfileBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for pdf_bottom_toolbar_layout is invalid. Received: " + tag);
        }
        case  10: {
          if ("layout/pdf_fill_convert_page_select_fragment_0".equals(tag)) {
            return new PageSelectPreviewBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for pdf_fill_convert_page_select_fragment is invalid. Received: " + tag);
        }
        case  11: {
          if ("layout/pdf_fill_convert_page_select_recycler_item_0".equals(tag)) {
            return new ImageOnlyBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for pdf_fill_convert_page_select_recycler_item is invalid. Received: " + tag);
        }
        case  12: {
          if ("layout/pdf_fill_convert_pic_model_recycler_item_0".equals(tag)) {
            return new ModelSelectItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for pdf_fill_convert_pic_model_recycler_item is invalid. Received: " + tag);
        }
        case  13: {
          if ("layout/pdf_fill_convert_pic_output_pop_window_0".equals(tag)) {
            return new PdfFillConvertPicOutputPopWindowBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for pdf_fill_convert_pic_output_pop_window is invalid. Received: " + tag);
        }
        case  14: {
          if ("layout/pdf_fill_convert_pic_preview_fragment_0".equals(tag)) {
            return new FillConvert2PicPreviewBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for pdf_fill_convert_pic_preview_fragment is invalid. Received: " + tag);
        }
        case  15: {
          if ("layout/pdf_fill_convert_pic_preview_recycler_item_0".equals(tag)) {
            return new ImageBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for pdf_fill_convert_pic_preview_recycler_item is invalid. Received: " + tag);
        }
        case  16: {
          if ("layout/pdf_fill_convert_pic_recycler_footer_0".equals(tag)) {
            return new FillConvert2PicCardBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for pdf_fill_convert_pic_recycler_footer is invalid. Received: " + tag);
        }
        case  17: {
          if ("layout/pdf_fill_convert_pic_recycler_header_0".equals(tag)) {
            return new ImageHeaderItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for pdf_fill_convert_pic_recycler_header is invalid. Received: " + tag);
        }
        // Case 18 binds the main reader layout, whose tag is checked exactly like the item
        // layouts.
        case  18: {
          if ("layout/pdf_fill_reader_main_layout_0".equals(tag)) {
            return new PdfRenderViewBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for pdf_fill_reader_main_layout is invalid. Received: " + tag);
        }
        case  19: {
          if ("layout/pdf_fill_thumbnail_preview_fragment_0".equals(tag)) {
            return new FillThumbnailPreviewBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for pdf_fill_thumbnail_preview_fragment is invalid. Received: " + tag);
        }
        case  20: {
          if ("layout/pdf_fill_thumbnail_recycler_item_0".equals(tag)) {
            return new PageNumItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for pdf_fill_thumbnail_recycler_item is invalid. Received: " + tag);
        }
        case  21: {
          if ("layout/pdf_fill_thumbnail_select_fragment_0".equals(tag)) {
            return new PicPreviewBottomBarBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for pdf_fill_thumbnail_select_fragment is invalid. Received: " + tag);
        }
        case  22: {
          if ("layout/pdf_fill_thumbnail_select_recycler_item_0".equals(tag)) {
            return new ThumbnailItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for pdf_fill_thumbnail_select_recycler_item is invalid. Received: " + tag);
        }
        case  23: {
          if ("layout/pdf_fill_toolbar_layout_0".equals(tag)) {
            return new FillBottomBarBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for pdf_fill_toolbar_layout is invalid. Received: " + tag);
        }
        case  24: {
          if ("layout/pdf_float_toolbar_layout_0".equals(tag)) {
            return new FloatBarBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for pdf_float_toolbar_layout is invalid. Received: " + tag);
        }
        // Same pattern: the header layout pdf_font_name_header is bound with
        // FontColorPanelBinding, again chosen by case and not by name.
        case  25: {
          if ("layout/pdf_font_name_header_0".equals(tag)) {
            return new FontColorPanelBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for pdf_font_name_header is invalid. Received: " + tag);
        }
        case  26: {
          if ("layout/pdf_font_name_item_0".equals(tag)) {
            return new PdfFontNameItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for pdf_font_name_item is invalid. Received: " + tag);
        }
        case  27: {
          if ("layout/pdf_font_name_load_0".equals(tag)) {
            return new RefreshLayoutBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for pdf_font_name_load is invalid. Received: " + tag);
        }
        case  28: {
          if ("layout/pdf_font_size_item_0".equals(tag)) {
            return new FontSizeBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for pdf_font_size_item is invalid. Received: " + tag);
        }
        case  29: {
          if ("layout/pdf_picture_editor_fragment_0".equals(tag)) {
            return new PictureTitleBarBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for pdf_picture_editor_fragment is invalid. Received: " + tag);
        }
        // Tag "layout/sign_bottom_0" reaches this case through index 30 and produces
        // SignMainVipBinding.
        case  30: {
          if ("layout/sign_bottom_0".equals(tag)) {
            return new SignMainVipBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for sign_bottom is invalid. Received: " + tag);
        }
        case  31: {
          if ("layout/sign_chooser_layout_0".equals(tag)) {
            return new CameraGalleryBarBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for sign_chooser_layout is invalid. Received: " + tag);
        }
        case  32: {
          if ("layout/size_menu_popup_0".equals(tag)) {
            return new FontSizeSelectorBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for size_menu_popup is invalid. Received: " + tag);
        }
        case  33: {
          if ("layout/spinnder_dialog_0".equals(tag)) {
            return new PdfFillSpinnerBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for spinnder_dialog is invalid. Received: " + tag);
        }
        // Index 34 is the last entry in layoutIdMap and tagMap, so a new layout would take index
        // 35 in all three places.
        case  34: {
          if ("layout/spinnder_item_0".equals(tag)) {
            return new TitleTextBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for spinnder_item is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when layoutIdMap returned 0, since every numbered case either returns or
    // throws.
    return null;
  }

  /**
   * Variant for layouts inflated into several root views. A null or empty array returns null; for
   * a known layout only views[0]'s tag is checked and a missing tag throws. The method returns
   * null in every other case, since no layout here has a case in it.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIdMap.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Builds a new list of six new mapper instances on each call: five module mappers and the base
   * adapters mapper, in the order listed.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 6 matches the six adds below.
    List<DataBinderMapper> result = new ArrayList<DataBinderMapper>(6);
    result.add(new cn.norvavio.pdf.fillsign.business.DataBinderMapperImpl());
    result.add(new cn.norvavio.pdf.font.DataBinderMapperImpl());
    result.add(new cn.norvavio.pdf.pay.DataBinderMapperImpl());
    result.add(new cn.norvavio.pdf.share.DataBinderMapperImpl());
    result.add(new cn.norvavio.pdf.viewer.DataBinderMapperImpl());
    result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holds the tag table in its own class so it is created only when first read by getLayoutId.
   */
  private static class LayoutTagHolder {
    /**
     * Keys are root-view tags of the form "layout/<name>_0" and values are R.layout ids; the same
     * strings are compared in getDataBinder's switch, so a key renamed here must also be renamed
     * there.
     */
    static final HashMap<String, Integer> tagMap = new HashMap<String, Integer>(34);

    static {
      // Example round trip: "layout/sign_bottom_0" gives R.layout.sign_bottom here, layoutIdMap
      // turns that into 30, and case 30 builds SignMainVipBinding.
      tagMap.put("layout/activity_save_form_templates_0", R.layout.activity_save_form_templates);
      tagMap.put("layout/activity_sign_main_0", R.layout.activity_sign_main);
      tagMap.put("layout/color_menu_popup_0", R.layout.color_menu_popup);
      tagMap.put("layout/panel_font_item_0", R.layout.panel_font_item);
      tagMap.put("layout/panel_font_layout_0", R.layout.panel_font_layout);
      tagMap.put("layout/panel_font_size_0", R.layout.panel_font_size);
      tagMap.put("layout/panel_profile_layout_0", R.layout.panel_profile_layout);
      tagMap.put("layout/panel_sign_layout_0", R.layout.panel_sign_layout);
      tagMap.put("layout/pdf_bottom_toolbar_layout_0", R.layout.pdf_bottom_toolbar_layout);
      tagMap.put("layout/pdf_fill_convert_page_select_fragment_0", R.layout.pdf_fill_convert_page_select_fragment);
      tagMap.put("layout/pdf_fill_convert_page_select_recycler_item_0", R.layout.pdf_fill_convert_page_select_recycler_item);
      tagMap.put("layout/pdf_fill_convert_pic_model_recycler_item_0", R.layout.pdf_fill_convert_pic_model_recycler_item);
      tagMap.put("layout/pdf_fill_convert_pic_output_pop_window_0", R.layout.pdf_fill_convert_pic_output_pop_window);
      tagMap.put("layout/pdf_fill_convert_pic_preview_fragment_0", R.layout.pdf_fill_convert_pic_preview_fragment);
      tagMap.put("layout/pdf_fill_convert_pic_preview_recycler_item_0", R.layout.pdf_fill_convert_pic_preview_recycler_item);
      tagMap.put("layout/pdf_fill_convert_pic_recycler_footer_0", R.layout.pdf_fill_convert_pic_recycler_footer);
      tagMap.put("layout/pdf_fill_convert_pic_recycler_header_0", R.layout.pdf_fill_convert_pic_recycler_header);
      tagMap.put("layout/pdf_fill_reader_main_layout_0", R.layout.pdf_fill_reader_main_layout);
      tagMap.put("layout/pdf_fill_thumbnail_preview_fragment_0", R.layout.pdf_fill_thumbnail_preview_fragment);
      tagMap.put("layout/pdf_fill_thumbnail_recycler_item_0", R.layout.pdf_fill_thumbnail_recycler_item);
      tagMap.put("layout/pdf_fill_thumbnail_select_fragment_0", R.layout.pdf_fill_thumbnail_select_fragment);
      tagMap.put("layout/pdf_fill_thumbnail_select_recycler_item_0", R.layout.pdf_fill_thumbnail_select_recycler_item);
      tagMap.put("layout/pdf_fill_toolbar_layout_0", R.layout.pdf_fill_toolbar_layout);
      tagMap.put("layout/pdf_float_toolbar_layout_0", R.layout.pdf_float_toolbar_layout);
      tagMap.put("layout/pdf_font_name_header_0", R.layout.pdf_font_name_header);
      tagMap.put("layout/pdf_font_name_item_0", R.layout.pdf_font_name_item);
      tagMap.put("layout/pdf_font_name_load_0", R.layout.pdf_font_name_load);
      tagMap.put("layout/pdf_font_size_item_0", R.layout.pdf_font_size_item);
      tagMap.put("layout/pdf_picture_editor_fragment_0", R.layout.pdf_picture_editor_fragment);
      tagMap.put("layout/sign_bottom_0", R.layout.sign_bottom);
      tagMap.put("layout/sign_chooser_layout_0", R.layout.sign_chooser_layout);
      tagMap.put("layout/size_menu_popup_0", R.layout.size_menu_popup);
      tagMap.put("layout/spinnder_dialog_0", R.layout.spinnder_dialog);
      tagMap.put("layout/spinnder_item_0", R.layout.spinnder_item);
    }
  }
}
