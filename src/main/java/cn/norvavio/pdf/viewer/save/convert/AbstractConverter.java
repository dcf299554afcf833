/*
 * Adapts a one-way conversion to the RxJava Function interface so it can be passed to operators
 * such as map. apply delegates directly to the subclass's convert.
 */
package cn.norvavio.pdf.viewer.save.convert;

import io.reactivex.functions.Function;

import javax.annotation.Nullable;

public abstract class AbstractConverter<F, T> implements Function<F, T> {
    protected String name;
    /**
     * Starts false, so a converter counts as disabled until setDisabled(false) is called.
     */
    protected boolean enabled;

    @Nullable
    @Override
    public T apply(@Nullable F a) {
        return convert(a);
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDisabled(boolean disabled) {
        this.enabled = !disabled;
    }

    public abstract T convert(F input);
}
