/*
 * An empty interface that declares no methods, so implementing it adds no behaviour.
 */
package cn.norvavio.pdf.picture.widgets;

public interface PlaceholderMarker {
}
