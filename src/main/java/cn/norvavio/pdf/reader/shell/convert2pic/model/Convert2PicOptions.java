package cn.norvavio.pdf.reader.shell.convert2pic.model;

// SKELETON
public class Convert2PicOptions {
}
