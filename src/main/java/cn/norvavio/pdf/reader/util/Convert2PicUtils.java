package cn.norvavio.pdf.reader.util;

// SKELETON
public class Convert2PicUtils {
}
