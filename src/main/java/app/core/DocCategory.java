package app.core;

/**
 * Kinds of office document an image can show, as DocImageClassifier tells them apart. UNKNOWN is
 * given when no kind could be decided.
 */
public enum DocCategory {
    EXCEL,
    OTHERS,
    PPT,
    WORD,
    UNKNOWN
}
