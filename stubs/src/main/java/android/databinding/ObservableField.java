/*
 * Stand-in for the Android data binding runtime (com.android.databinding:library), which no
 * registry serves: ObservableField, an observable holder of one object.
 */
package android.databinding;

/**
 * Holds one value; set notifies the callbacks (field id 0) when the value changes.
 */
public class ObservableField<T> extends BaseObservable {
    private T mValue;

    public ObservableField(T value) {
        mValue = value;
    }

    public ObservableField() {
    }

    public T get() {
        return mValue;
    }

    public void set(T value) {
        if (value != mValue) {
            mValue = value;
            notifyChange();
        }
    }
}
