package cn.norvavio.pdf.reader.reader.controller.jump;

/**
 * A request to move the reader somewhere. Pages are 1-based.
 */
public abstract class Jump {

    protected int page = 1;

    public int getPage() {
        return page;
    }
}
