package cn.norvavio.pdf.document.entites;

/**
 * Access right of a listed file.
 */
public enum FileRight {
    write
}
