/*
 * Maps the viewer module's data-binding layouts to the binding classes that wrap them. getLayoutId
 * turns a root view's tag string into a layout resource id through the LayoutTags map.
 * getDataBinder turns that resource id into a small local index through layoutIds, switches on the
 * index and checks the view's tag before constructing the matching binding. The tag strings,
 * resource ids and index constants have to agree across both static tables and the switch, or
 * lookups yield 0 or null, or throw on the tag check. collectDependencies returns mappers from
 * three sibling packages and the base adapters library.
 */
package cn.norvavio.pdf.viewer;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import cn.norvavio.pdf.viewer.binding.AnnotationInfoEditDialogBinding;
import cn.norvavio.pdf.viewer.binding.AnnotationListBindingImpl;
import cn.norvavio.pdf.viewer.binding.AnnotationListFilterBindingImpl;
import cn.norvavio.pdf.viewer.binding.AnnotationItemBinding;
import cn.norvavio.pdf.viewer.binding.AnnotationMenuInkStrokeWidthChoiceBinding;
import cn.norvavio.pdf.viewer.binding.CheckMarkBinding;
import cn.norvavio.pdf.viewer.binding.ChildItemBindingImpl;
import cn.norvavio.pdf.viewer.binding.CloseButtonBinding;
import cn.norvavio.pdf.viewer.binding.ColorPaletteBinding;
import cn.norvavio.pdf.viewer.binding.EditorMainLayoutBinding;
import cn.norvavio.pdf.viewer.binding.FontSizeBinding;
import cn.norvavio.pdf.viewer.binding.GroupItemBinding;
import cn.norvavio.pdf.viewer.binding.PdfAnnotationListItemBindingImpl;
import cn.norvavio.pdf.viewer.binding.PdfShellBinding;
import cn.norvavio.pdf.viewer.binding.ProgressItemBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds no instance state; every lookup reads the two static tables, so any instance gives the
 * same answers.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local indices used only as switch keys in getDataBinder; each must be at least 1, because
   * SparseIntArray.get returns 0 for a missing key and the binder treats anything not above 0 as
   * unknown.
   */
  private static final int LAYOUT_PDFANNOTATIONCOLORITEM = 1;
  private static final int LAYOUT_PDFANNOTATIONFONTITEM = 4;
  private static final int LAYOUT_PDFANNOTATIONINFOEDITDIALOG = 7;
  private static final int LAYOUT_PDFANNOTATIONLISTFILTER = 10;
  private static final int LAYOUT_PDFANNOTATIONLISTFRAGMENT = 11;
  private static final int LAYOUT_PDFANNOTATIONLISTITEM = 12;
  private static final int LAYOUT_PDFANNOTATIONLISTREPLYEDIT = 13;
  private static final int LAYOUT_PDFANNOTATIONLISTREPLYITEM = 14;
  private static final int LAYOUT_PDFANNOTATIONLISTTEXTEDIT = 15;
  private static final int LAYOUT_PDFANNOTATIONMENUCOLORCHOICE = 16;
  private static final int LAYOUT_PDFANNOTATIONMENUINKSTROKEWIDTHCHOICE = 17;
  private static final int LAYOUT_PDFEDITORMAINLAYOUT = 19;
  private static final int LAYOUT_PDFREADERMAINLAYOUT = 23;
  private static final int LAYOUT_PDFSAVEASPROGRESSLAYOUTDIALOG = 26;
  /**
   * The indices run to 27; the gaps are layouts that no code binds. The initial capacities of
   * layoutIds and idsByTag are sized to this count; adding a layout only makes them grow, it
   * doesn't affect lookup.
   */
  private static final int LAYOUT_PDFTOOLBARRECOVERYLAYOUT = 27;

  // Layout resource id -> local index used by getDataBinder
  private static final SparseIntArray layoutIds = new SparseIntArray(27);

  // View tag -> layout resource id
  private static class LayoutTags {
    /**
     * Kept in a nested class so Java initializes this map only when LayoutTags is first touched,
     * which is the first getLayoutId call, not when the outer class loads.
     */
    static final HashMap<String, Integer> idsByTag = new HashMap<>(27);

    static {
      // Each key is the layout name with a "_0" suffix; getDataBinder compares the view's tag
      // against these same literals, so a key renamed here must be renamed in its case too.
      idsByTag.put("layout/pdf_annotation_color_item_0", R.layout.pdf_annotation_color_item);
      idsByTag.put("layout/pdf_annotation_font_item_0", R.layout.pdf_annotation_font_item);
      idsByTag.put("layout/pdf_annotation_info_edit_dialog_0", R.layout.pdf_annotation_info_edit_dialog);
      idsByTag.put("layout/pdf_annotation_list_filter_0", R.layout.pdf_annotation_list_filter);
      idsByTag.put("layout/pdf_annotation_list_fragment_0", R.layout.pdf_annotation_list_fragment);
      idsByTag.put("layout/pdf_annotation_list_item_0", R.layout.pdf_annotation_list_item);
      idsByTag.put("layout/pdf_annotation_list_reply_edit_0", R.layout.pdf_annotation_list_reply_edit);
      idsByTag.put("layout/pdf_annotation_list_reply_item_0", R.layout.pdf_annotation_list_reply_item);
      idsByTag.put("layout/pdf_annotation_list_text_edit_0", R.layout.pdf_annotation_list_text_edit);
      idsByTag.put("layout/pdf_annotation_menu_color_choice_0", R.layout.pdf_annotation_menu_color_choice);
      idsByTag.put("layout/pdf_annotation_menu_ink_stroke_width_choice_0", R.layout.pdf_annotation_menu_ink_stroke_width_choice);
      idsByTag.put("layout/pdf_editor_main_layout_0", R.layout.pdf_editor_main_layout);
      idsByTag.put("layout/pdf_reader_main_layout_0", R.layout.pdf_reader_main_layout);
      idsByTag.put("layout/pdf_save_as_progress_layout_dialog_0", R.layout.pdf_save_as_progress_layout_dialog);
      idsByTag.put("layout/pdf_toolbar_recovery_layout_0", R.layout.pdf_toolbar_recovery_layout);
    }
  }

  static {
    // Resource id to local index; every index put here has a case in the switch below, and a
    // layout left out of this table makes getDataBinder return null even if its tag is registered.
    layoutIds.put(R.layout.pdf_annotation_color_item, LAYOUT_PDFANNOTATIONCOLORITEM);
    layoutIds.put(R.layout.pdf_annotation_font_item, LAYOUT_PDFANNOTATIONFONTITEM);
    layoutIds.put(R.layout.pdf_annotation_info_edit_dialog, LAYOUT_PDFANNOTATIONINFOEDITDIALOG);
    layoutIds.put(R.layout.pdf_annotation_list_filter, LAYOUT_PDFANNOTATIONLISTFILTER);
    layoutIds.put(R.layout.pdf_annotation_list_fragment, LAYOUT_PDFANNOTATIONLISTFRAGMENT);
    layoutIds.put(R.layout.pdf_annotation_list_item, LAYOUT_PDFANNOTATIONLISTITEM);
    layoutIds.put(R.layout.pdf_annotation_list_reply_edit, LAYOUT_PDFANNOTATIONLISTREPLYEDIT);
    layoutIds.put(R.layout.pdf_annotation_list_reply_item, LAYOUT_PDFANNOTATIONLISTREPLYITEM);
    layoutIds.put(R.layout.pdf_annotation_list_text_edit, LAYOUT_PDFANNOTATIONLISTTEXTEDIT);
    layoutIds.put(R.layout.pdf_annotation_menu_color_choice, LAYOUT_PDFANNOTATIONMENUCOLORCHOICE);
    layoutIds.put(R.layout.pdf_annotation_menu_ink_stroke_width_choice, LAYOUT_PDFANNOTATIONMENUINKSTROKEWIDTHCHOICE);
    layoutIds.put(R.layout.pdf_editor_main_layout, LAYOUT_PDFEDITORMAINLAYOUT);
    layoutIds.put(R.layout.pdf_reader_main_layout, LAYOUT_PDFREADERMAINLAYOUT);
    layoutIds.put(R.layout.pdf_save_as_progress_layout_dialog, LAYOUT_PDFSAVEASPROGRESSLAYOUTDIALOG);
    layoutIds.put(R.layout.pdf_toolbar_recovery_layout, LAYOUT_PDFTOOLBARRECOVERYLAYOUT);
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag gets 0, the same answer as an unknown tag, so callers only need to test for 0.
    if (tag == null) {
      return 0;
    }
    Integer tmpId = LayoutTags.idsByTag.get(tag);
    // The null check is required because unboxing a missing entry would throw
    // NullPointerException; an unknown tag such as "layout/other_0" therefore returns 0.
    return tmpId == null ? 0 : tmpId;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // For example, R.layout.pdf_reader_main_layout yields 23, and any id not put into layoutIds
    // yields 0 and falls through to null.
    int localizedLayoutId = layoutIds.get(layoutId);
    // Only a positive index reaches the tag checks; an id missing from layoutIds skips them
    // entirely and returns null without touching the view.
    if(localizedLayoutId > 0) {
      // The tag is read as an Object and compared with String.equals, so a tag of any other type
      // never matches and ends in the IllegalArgumentException of its case.
      final Object tag = view.getTag();
      // A missing tag fails here, before the switch, with a different exception than a wrong but
      // present tag.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts exactly one tag string and throws otherwise. All fifteen indices put
      // into layoutIds have a case.
      switch(localizedLayoutId) {
        case  LAYOUT_PDFANNOTATIONCOLORITEM: {
          // The binding class is picked per case and does not follow the layout name: a view
          // tagged "layout/pdf_annotation_color_item_0" yields a CheckMarkBinding, while
          // "layout/pdf_annotation_color_item_1" throws.
          if("layout/pdf_annotation_color_item_0".equals(tag)) {
            return new CheckMarkBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for pdf_annotation_color_item is invalid. Received: " + tag);
        }
        case  LAYOUT_PDFANNOTATIONFONTITEM: {
          if("layout/pdf_annotation_font_item_0".equals(tag)) {
            return new FontSizeBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for pdf_annotation_font_item is invalid. Received: " + tag);
        }
        case  LAYOUT_PDFANNOTATIONINFOEDITDIALOG: {
          if("layout/pdf_annotation_info_edit_dialog_0".equals(tag)) {
            return new AnnotationInfoEditDialogBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for pdf_annotation_info_edit_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_PDFANNOTATIONLISTFILTER: {
          if("layout/pdf_annotation_list_filter_0".equals(tag)) {
            return new AnnotationListFilterBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for pdf_annotation_list_filter is invalid. Received: " + tag);
        }
        case  LAYOUT_PDFANNOTATIONLISTFRAGMENT: {
          if("layout/pdf_annotation_list_fragment_0".equals(tag)) {
            return new AnnotationListBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for pdf_annotation_list_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_PDFANNOTATIONLISTITEM: {
          if("layout/pdf_annotation_list_item_0".equals(tag)) {
            return new PdfAnnotationListItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for pdf_annotation_list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_PDFANNOTATIONLISTREPLYEDIT: {
          if("layout/pdf_annotation_list_reply_edit_0".equals(tag)) {
            return new ChildItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for pdf_annotation_list_reply_edit is invalid. Received: " + tag);
        }
        case  LAYOUT_PDFANNOTATIONLISTREPLYITEM: {
          if("layout/pdf_annotation_list_reply_item_0".equals(tag)) {
            return new AnnotationItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for pdf_annotation_list_reply_item is invalid. Received: " + tag);
        }
        case  LAYOUT_PDFANNOTATIONLISTTEXTEDIT: {
          if("layout/pdf_annotation_list_text_edit_0".equals(tag)) {
            return new GroupItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for pdf_annotation_list_text_edit is invalid. Received: " + tag);
        }
        case  LAYOUT_PDFANNOTATIONMENUCOLORCHOICE: {
          if("layout/pdf_annotation_menu_color_choice_0".equals(tag)) {
            return new ColorPaletteBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for pdf_annotation_menu_color_choice is invalid. Received: " + tag);
        }
        case  LAYOUT_PDFANNOTATIONMENUINKSTROKEWIDTHCHOICE: {
          if("layout/pdf_annotation_menu_ink_stroke_width_choice_0".equals(tag)) {
            return new AnnotationMenuInkStrokeWidthChoiceBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for pdf_annotation_menu_ink_stroke_width_choice is invalid. Received: " + tag);
        }
        case  LAYOUT_PDFEDITORMAINLAYOUT: {
          if("layout/pdf_editor_main_layout_0".equals(tag)) {
            return new EditorMainLayoutBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for pdf_editor_main_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_PDFREADERMAINLAYOUT: {
          if("layout/pdf_reader_main_layout_0".equals(tag)) {
            return new PdfShellBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for pdf_reader_main_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_PDFSAVEASPROGRESSLAYOUTDIALOG: {
          if("layout/pdf_save_as_progress_layout_dialog_0".equals(tag)) {
            return new ProgressItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for pdf_save_as_progress_layout_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_PDFTOOLBARRECOVERYLAYOUT: {
          if("layout/pdf_toolbar_recovery_layout_0".equals(tag)) {
            return new CloseButtonBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for pdf_toolbar_recovery_layout is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layout ids absent from layoutIds, because every known index either returns
    // a binding or throws inside its case.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // A null or empty array returns null before the layout lookup, so views[0] below is never read
    // out of bounds.
    if(views == null || views.length == 0) {
      return null;
    }
    // Uses the same table as the single-view overload, so an unknown id also returns null here.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is inspected: a non-null tag returns null, and a null tag throws
      // the same RuntimeException as the single-view overload.
      if(views[0].getTag() != null) {
        return null;
      }
      throw new RuntimeException("view must have a tag");
    }
    return null;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 4 equals the number of mappers added below, so the list never needs to grow.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(4);
    // Each call creates a fresh mapper instance from another package, and the list keeps the order
    // in which they are added here.
    result.add(new cn.norvavio.pdf.cloud.DataBinderMapperImpl());
    result.add(new cn.norvavio.pdf.pay.DataBinderMapperImpl());
    result.add(new cn.norvavio.pdf.share.DataBinderMapperImpl());
    result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }
}
