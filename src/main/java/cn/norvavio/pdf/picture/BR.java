package cn.norvavio.pdf.picture;

/**
 * Data binding property ids (the generated BR form). Ids are numbered app-wide in name order,
 * so that the same name has the same id in every module.
 */
public class BR {
  public static final int _all = 0;

  /** The whole-object change id, the same as _all. */
  public static final int MODE_NONE = 0;

  public static final int viewModel = 29;
}
