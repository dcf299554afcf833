package cn.norvavio.pdf.viewer.save.task.callable;

import java.util.concurrent.Callable;

/**
 * Lets a task be passed wherever a Callable is expected. call forwards to compute without
 * declaring a checked exception.
 */
public abstract class CallableTask<T> implements Callable<T> {
    public abstract T compute();

    @Override
    public T call() {
        return compute();
    }
}
