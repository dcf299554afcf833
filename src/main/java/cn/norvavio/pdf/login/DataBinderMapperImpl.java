/*
 * Maps this module's six login layouts to their generated binding classes. A layout resource id is
 * first turned into a local index from 1 to 6 through a sparse lookup. The view's tag is then
 * checked against the expected "layout/<name>_0" string before the matching binding is built. A
 * nested map turns such tags back into layout ids. Layouts outside these tables yield 0 or null,
 * and the dependency list names three other mappers for them.
 */
package cn.norvavio.pdf.login;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import cn.norvavio.pdf.login.databinding.ActivityLoginEmailReSignBinding;
import cn.norvavio.pdf.login.databinding.ActivityLoginMainBinding;
import cn.norvavio.pdf.login.databinding.ActivityRegisterLoginBinding;
import cn.norvavio.pdf.login.databinding.DialogLoginThirdBinding;
import cn.norvavio.pdf.login.databinding.LoginEmailLoginFragmentBinding;
import cn.norvavio.pdf.login.databinding.LoginMainLoginFragmentBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local indexes start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 can
   * stand for "not this module's layout".
   */
  private static final int LAYOUT_ACTIVITYLOGINEMAILRESIGNLAYOUT = 1;

  private static final int LAYOUT_ACTIVITYLOGINMAINLAYOUT = 2;

  private static final int LAYOUT_ACTIVITYREGISTERLOGINLAYOUT = 3;

  private static final int LAYOUT_DIALOGLOGINTHIRDLAYOUT = 4;

  private static final int LAYOUT_LOGINEMAILLOGINFRAGMENTLAYOUT = 5;

  private static final int LAYOUT_LOGINMAINLOGINFRAGMENTLAYOUT = 6;

  /**
   * Keys are R.layout ids and values are the local indexes above; the capacity of 6 matches the
   * six puts below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(6);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_login_email_re_sign_layout, LAYOUT_ACTIVITYLOGINEMAILRESIGNLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_login_main_layout, LAYOUT_ACTIVITYLOGINMAINLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_register_login_layout, LAYOUT_ACTIVITYREGISTERLOGINLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_login_third_layout, LAYOUT_DIALOGLOGINTHIRDLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.login_email_login_fragment_layout, LAYOUT_LOGINEMAILLOGINFRAGMENTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.login_main_login_fragment_layout, LAYOUT_LOGINMAINLOGINFRAGMENTLAYOUT);
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag maps to 0, the same value as an unknown tag.
    if(tag == null) {
      return 0;
    }
    // Example: "layout/dialog_login_third_layout_0" gives R.layout.dialog_login_third_layout,
    // while any tag that is not one of the six keys gives 0.
    Integer layoutId = LayoutTags.tagToLayoutId.get(tag);
    return layoutId != null ? layoutId : 0;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // Example: R.layout.dialog_login_third_layout gives 4, which selects the
    // DialogLoginThirdBinding case; an id from another module gives 0 and falls through to null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only for this module's layouts, so a foreign layout with an untagged view
      // still returns null instead of throwing.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYLOGINEMAILRESIGNLAYOUT: {
          // Each case accepts only its exact "_0" tag string. A different tag on a known layout
          // throws IllegalArgumentException naming the received value, so a view from another
          // layout never gets this binding.
          if ("layout/activity_login_email_re_sign_layout_0".equals(tag)) {
            return new ActivityLoginEmailReSignBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_login_email_re_sign_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLOGINMAINLAYOUT: {
          if ("layout/activity_login_main_layout_0".equals(tag)) {
            return new ActivityLoginMainBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_login_main_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYREGISTERLOGINLAYOUT: {
          if ("layout/activity_register_login_layout_0".equals(tag)) {
            return new ActivityRegisterLoginBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_register_login_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGLOGINTHIRDLAYOUT: {
          if ("layout/dialog_login_third_layout_0".equals(tag)) {
            return new DialogLoginThirdBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dialog_login_third_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_LOGINEMAILLOGINFRAGMENTLAYOUT: {
          if ("layout/login_email_login_fragment_layout_0".equals(tag)) {
            return new LoginEmailLoginFragmentBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for login_email_login_fragment_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_LOGINMAINLOGINFRAGMENTLAYOUT: {
          if ("layout/login_main_login_fragment_layout_0".equals(tag)) {
            return new LoginMainLoginFragmentBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for login_main_login_fragment_layout is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] below is always present.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // For a known layout only the first view's tag is checked, and a missing tag throws; every
    // path that does not throw returns null.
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
    // Each call builds a new list with new instances of the pay, share and base-adapter mappers,
    // through which layouts outside this module can be looked up.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new cn.norvavio.pdf.pay.DataBinderMapperImpl());
    result.add(new cn.norvavio.pdf.share.DataBinderMapperImpl());
    result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  private static class LayoutTags {
    /**
     * This is the inverse of the tag checks in getDataBinder: each key is the exact tag accepted
     * there, and each value is the R.layout id that leads back to the same case.
     */
    static final HashMap<String, Integer> tagToLayoutId = new HashMap<String, Integer>(6);
    static {
      tagToLayoutId.put("layout/activity_login_email_re_sign_layout_0", R.layout.activity_login_email_re_sign_layout);
      tagToLayoutId.put("layout/activity_login_main_layout_0", R.layout.activity_login_main_layout);
      tagToLayoutId.put("layout/activity_register_login_layout_0", R.layout.activity_register_login_layout);
      tagToLayoutId.put("layout/dialog_login_third_layout_0", R.layout.dialog_login_third_layout);
      tagToLayoutId.put("layout/login_email_login_fragment_layout_0", R.layout.login_email_login_fragment_layout);
      tagToLayoutId.put("layout/login_main_login_fragment_layout_0", R.layout.login_main_login_fragment_layout);
    }
  }
}
