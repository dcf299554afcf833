package cn.norvavio.moffice.pdf.core.shared;

/**
 * Reference a tile renderer holds to the engine while it renders; cleared when it is released.
 */
public class PdfCore {
}
