package cn.norvavio.pdf.reader.shell.convert2pic.thumbnail;

// SKELETON
public interface ThumbnailSelectCallback {
}
