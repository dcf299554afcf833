package cn.norvavio.pdf.viewer;

/**
 * Data binding property ids (the generated BR form). Ids are numbered app-wide in name order,
 * so that the same name has the same id in every module.
 */
public class BR {
  public static final int _all = 0;

  public static final int annotationListVM = 3;

  public static final int childHolder = 6;

  public static final int groupHolder = 10;

  public static final int groupViewHolder = 11;

  public static final int holder = 13;

  public static final int saveAsViewModel = 21;

  public static final int viewModel = 29;
}
