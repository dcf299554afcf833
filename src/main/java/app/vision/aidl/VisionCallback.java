package app.vision.aidl;

import android.os.IInterface;

/**
 * Binder callback handed to the vision service with a request; it is sent as its binder.
 */
public interface VisionCallback extends IInterface {
}
