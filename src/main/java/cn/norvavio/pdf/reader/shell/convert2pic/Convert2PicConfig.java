package cn.norvavio.pdf.reader.shell.convert2pic;

// SKELETON
public class Convert2PicConfig {
}
