/*
 * Stand-in for the Android data binding runtime (com.android.databinding:library), which no
 * registry serves: ObservableInt, an observable int.
 */
package android.databinding;

/**
 * Holds one int; set notifies the callbacks (field id 0) when the value changes.
 */
public class ObservableInt extends BaseObservable {
    private int mValue;

    public ObservableInt(int value) {
        mValue = value;
    }

    public ObservableInt() {
    }

    public int get() {
        return mValue;
    }

    public void set(int value) {
        if (value != mValue) {
            mValue = value;
            notifyChange();
        }
    }
}
