package cn.norvavio.pdf.reader.shell.convert2pic.config;

// SKELETON
public class PageSelectInfo {
}
