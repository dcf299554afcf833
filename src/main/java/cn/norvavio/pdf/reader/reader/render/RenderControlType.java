package cn.norvavio.pdf.reader.reader.render;

/**
 * Controls a render can show over its pages.
 */
public enum RenderControlType {
    SIGNATURE_CONTROL,
    ANNOTATIONSHAPE_CONTROL,
    BATTERYANDTIMETIPS,
    EDITOR
}
