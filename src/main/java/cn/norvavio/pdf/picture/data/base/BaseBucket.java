package cn.norvavio.pdf.picture.data.base;

/**
 * An album of images: a name and the number of images it holds.
 */
public abstract class BaseBucket {

    public abstract int getCount();

    public abstract String getName();
}
