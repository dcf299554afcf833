package cn.norvavio.pdf.reader.shell.convert2pic.manager;

// SKELETON
public class Convert2PicManager {
}
