package cn.norvavio.pdf.reader.shell.toolbar.panel.view;

// SKELETON
public class PanelView {
}
