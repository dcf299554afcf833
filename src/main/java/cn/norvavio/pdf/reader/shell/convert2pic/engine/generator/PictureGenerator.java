package cn.norvavio.pdf.reader.shell.convert2pic.engine.generator;

// SKELETON
public class PictureGenerator {
}
