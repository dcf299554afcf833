package cn.norvavio.pdf.reader.shell.toolbar.event;

// SKELETON
public class SignObservable {
}
