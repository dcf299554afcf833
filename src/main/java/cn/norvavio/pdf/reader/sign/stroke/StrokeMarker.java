/*
 * Marker interface with no members, implemented by the stroke controller.
 */
package cn.norvavio.pdf.reader.sign.stroke;

public interface StrokeMarker {
}
