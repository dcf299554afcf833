package cn.norvavio.pdf.reader.shell.convert2pic;

// SKELETON
public interface PageSelectable {
}
