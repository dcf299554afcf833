package cn.norvavio.pdf.viewer.reader.decor;

/**
 * Names of the decorations a renderer can hold, one of each.
 */
public enum DecorKey {
    SELECTION,
    ANNOTATIONSHAPE_CONTROL,
    BATTERYANDTIMETIPS,
    PICTURE_EDITOR,
    FILL_EDITOR,
    SIGNATURE_CONTROL
}
