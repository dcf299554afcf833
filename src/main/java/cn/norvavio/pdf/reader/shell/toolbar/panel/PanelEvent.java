package cn.norvavio.pdf.reader.shell.toolbar.panel;

/**
 * Marker type with no methods.
 */
public interface PanelEvent {
}
