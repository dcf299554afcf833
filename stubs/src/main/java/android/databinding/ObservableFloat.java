/*
 * Stand-in for the Android data binding runtime (com.android.databinding:library), which no
 * registry serves: ObservableFloat, an observable float.
 */
package android.databinding;

/**
 * Holds one float; set notifies the callbacks (field id 0) when the value changes.
 */
public class ObservableFloat extends BaseObservable {
    private float mValue;

    public ObservableFloat(float value) {
        mValue = value;
    }

    public ObservableFloat() {
    }

    public float get() {
        return mValue;
    }

    public void set(float value) {
        if (value != mValue) {
            mValue = value;
            notifyChange();
        }
    }
}
