/*
 * Stand-in for the Android data binding runtime (com.android.databinding:library), which no
 * registry serves: ObservableBoolean, an observable boolean.
 */
package android.databinding;

/**
 * Holds one boolean; set notifies the callbacks (field id 0) when the value changes.
 */
public class ObservableBoolean extends BaseObservable {
    private boolean mValue;

    public ObservableBoolean(boolean value) {
        mValue = value;
    }

    public ObservableBoolean() {
    }

    public boolean get() {
        return mValue;
    }

    public void set(boolean value) {
        if (value != mValue) {
            mValue = value;
            notifyChange();
        }
    }
}
