package cn.norvavio.pdf.reader.sign.o.registry;

// SKELETON
public class PainterSource {
}
