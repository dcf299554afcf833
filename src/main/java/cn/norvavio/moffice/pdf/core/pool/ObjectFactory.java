/*
 * Supplies a pool with new instances, its slot count and a way to clear returned objects.
 */
package cn.norvavio.moffice.pdf.core.pool;

public abstract class ObjectFactory<T> {

    public abstract T create();

    public abstract int capacity();

    public abstract void reset(T obj);

}
