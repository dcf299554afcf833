package cn.pelveno.host.tflite;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for the native side of org.tensorflow.lite.TensorFlowLite (the `tensorflowlite_jni`
 * library, built only for Android ABIs) under Robolectric: nothing is loaded, and the version
 * natives answer with the versions of the served Java API (2.4.0, model schema 3), so that
 * TensorFlowLite.init() passes and interpreters fail where this host really falls short (see
 * ShadowNativeInterpreterWrapper).
 */
@Implements(className = "org.tensorflow.lite.TensorFlowLite", isInAndroidSdk = false)
public class ShadowTensorFlowLite {

    static final String RUNTIME_VERSION = "2.4.0";

    /** Skips System.loadLibrary("tensorflowlite_jni"): the library cannot be had here. */
    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static String nativeRuntimeVersion() {
        return RUNTIME_VERSION;
    }

    @Implementation
    protected static String nativeSchemaVersion() {
        return "3";
    }
}
