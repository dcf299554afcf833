package cn.norvavio.pdf.reader;

/**
 * Data binding property ids (the generated BR form), under the name BindingIds that this module's
 * bindings use. Ids are numbered app-wide in name order, as in every module's BR.
 */
public class BindingIds {
  public static final int _all = 0;

  /** The whole-object change id, the same as _all. */
  public static final int all = 0;

  public static final int FillSelectPicBottomBarVM = 1;

  public static final int PageSelectVM = 2;

  public static final int bottomBarVM = 5;

  public static final int fontFile = 9;

  public static final int headFontVM = 12;

  public static final int model = 16;

  public static final int pageSelectVM = 17;

  public static final int text = 25;

  public static final int thumbnailSelectVM = 26;

  public static final int toolbarVM = 28;

  public static final int viewModel = 29;

  public static final int vm = 30;
}
