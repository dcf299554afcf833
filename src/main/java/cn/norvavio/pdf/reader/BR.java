package cn.norvavio.pdf.reader;

/**
 * Data binding property ids (the generated BR form). Ids are numbered app-wide in name order,
 * so that the same name has the same id in every module.
 */
public class BR {
  public static final int _all = 0;

  /** The whole-object change id, the same as _all. */
  public static final int changedFieldId = 0;

  public static final int bottomBarVM = 5;

  public static final int editorCallback = 8;

  public static final int fontFile = 9;

  public static final int headFontVM = 12;

  public static final int pageSelectVM = 17;

  public static final int text = 25;

  public static final int thumbnailSelectVM = 26;

  public static final int toolbarVM = 28;

  public static final int viewModel = 29;

  public static final int vm = 30;
}
