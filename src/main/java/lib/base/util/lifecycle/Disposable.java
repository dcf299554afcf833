package lib.base.util.lifecycle;

/**
 * An object that holds resources until dispose() is called; it is not used afterwards.
 */
public interface Disposable {

    void dispose();
}
