/*
 * Maps this module's data-binding layouts to their generated binding classes, in both directions
 * the library needs. A static SparseIntArray turns each R.layout id into a small local index that
 * drives the switch in getDataBinder. A holder map turns view tag strings into those same layout
 * ids for getLayoutId. A binding is created only when the layout is known and its root view
 * carries the exact tag expected for it. collectDependencies hands over the mappers of the login,
 * pay and share modules and the base adapters, so the library can also consult them for layouts
 * not listed here.
 */
package cn.norvavio.pdf.user;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import cn.norvavio.pdf.user.binding.ActivityHomeAboutBackProblemBinding;
import cn.norvavio.pdf.user.binding.ActivityHomeAboutBinding;
import cn.norvavio.pdf.user.binding.ConverterFeedbackBindingImpl;
import cn.norvavio.pdf.user.binding.FragmentMineBinding;
import cn.norvavio.pdf.user.binding.ToolbarBindingImpl;
import cn.norvavio.pdf.user.binding.UserInfoBinding;
import cn.norvavio.pdf.user.binding.UserSingleSelectionItemBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Keys are R.layout resource ids and values are the local case numbers used in getDataBinder. An
   * unregistered id returns the SparseIntArray default of 0, which both getDataBinder overloads
   * treat as "not this module's layout".
   */
  private static final SparseIntArray layoutIds = new SparseIntArray(8);

  static {
    layoutIds.put(R.layout.activity_base_user_about_back_problem, 1);
    layoutIds.put(R.layout.activity_clear_user_info_layout, 2);
    layoutIds.put(R.layout.activity_home_about, 3);
    layoutIds.put(R.layout.activity_home_about_back_problem, 4);
    layoutIds.put(R.layout.activity_user_info_layout, 5);
    layoutIds.put(R.layout.fragment_mine_layout, 7);
    layoutIds.put(R.layout.user_single_selection_item, 8);
  }

  @Override
  public int getLayoutId(String tag) {
    // Null and unrecognised tags both come out as 0.
    if (tag == null) {
      return 0;
    }
    // This first access is what builds the holder's map, since a nested class is only initialised
    // on first use; an unknown tag gives null here, which becomes 0.
    Integer tmpVal = LayoutTagHolder.layoutIdByTag.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // An unmapped layout id gives 0, skips the switch and ends in the null result below.
    int localizedLayoutId = layoutIds.get(layoutId);
    if (localizedLayoutId > 0) {
      // For a known layout a missing root tag throws instead of returning null, so a view not
      // inflated from that layout is reported at once.
      final Object tag = view.getTag();
      if (tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch (localizedLayoutId) {
        case  1: {
          // Each case accepts only the "_0" tag of its own layout; any other tag for a known
          // layout throws IllegalArgumentException naming the layout and the tag received.
          if ("layout/activity_base_user_about_back_problem_0".equals(tag)) {
            return new ConverterFeedbackBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_base_user_about_back_problem is invalid. Received: " + tag);
        }
        case  2: {
          if ("layout/activity_clear_user_info_layout_0".equals(tag)) {
            return new ToolbarBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_clear_user_info_layout is invalid. Received: " + tag);
        }
        case  3: {
          if ("layout/activity_home_about_0".equals(tag)) {
            return new ActivityHomeAboutBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_home_about is invalid. Received: " + tag);
        }
        case  4: {
          if ("layout/activity_home_about_back_problem_0".equals(tag)) {
            return new ActivityHomeAboutBackProblemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_home_about_back_problem is invalid. Received: " + tag);
        }
        case  5: {
          if ("layout/activity_user_info_layout_0".equals(tag)) {
            return new UserInfoBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_user_info_layout is invalid. Received: " + tag);
        }
        case  7: {
          if ("layout/fragment_mine_layout_0".equals(tag)) {
            return new FragmentMineBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_mine_layout is invalid. Received: " + tag);
        }
        case  8: {
          if ("layout/user_single_selection_item_0".equals(tag)) {
            return new UserSingleSelectionItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for user_single_selection_item is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Each call builds a new list with new mapper instances; capacity 4 fits the four entries
    // added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(4);
    result.add(new cn.norvavio.pdf.login.DataBinderMapperImpl());
    result.add(new cn.norvavio.pdf.pay.DataBinderMapperImpl());
    result.add(new cn.norvavio.pdf.share.DataBinderMapperImpl());
    result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Keeping the tag map in its own class defers building it until getLayoutId first needs it. Each
   * key is a layout's root tag, "layout/<name>_0", paired with that layout's R.layout id.
   */
  private static class LayoutTagHolder {
    static final HashMap<String, Integer> layoutIdByTag = new HashMap<String, Integer>(8);

    static {
      layoutIdByTag.put("layout/activity_base_user_about_back_problem_0", R.layout.activity_base_user_about_back_problem);
      layoutIdByTag.put("layout/activity_clear_user_info_layout_0", R.layout.activity_clear_user_info_layout);
      layoutIdByTag.put("layout/activity_home_about_0", R.layout.activity_home_about);
      layoutIdByTag.put("layout/activity_home_about_back_problem_0", R.layout.activity_home_about_back_problem);
      layoutIdByTag.put("layout/activity_user_info_layout_0", R.layout.activity_user_info_layout);
      layoutIdByTag.put("layout/fragment_mine_layout_0", R.layout.fragment_mine_layout);
      layoutIdByTag.put("layout/user_single_selection_item_0", R.layout.user_single_selection_item);
    }
  }
}
