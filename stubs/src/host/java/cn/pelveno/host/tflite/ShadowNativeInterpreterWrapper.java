package cn.pelveno.host.tflite;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stands in for the native side of org.tensorflow.lite.NativeInterpreterWrapper (TensorFlow Lite's
 * interpreter, built only for Android ABIs) under Robolectric. This host has no TensorFlow Lite
 * kernels, so no interpreter can be made: a buffer that is no TensorFlow Lite model is refused as
 * the library refuses it, and a real model fails when its interpreter is created. Both throw
 * IllegalArgumentException, as the native library does, which the app's classifiers catch when
 * they load a model.
 */
@Implements(className = "org.tensorflow.lite.NativeInterpreterWrapper", isInAndroidSdk = false)
public class ShadowNativeInterpreterWrapper {

    private static final AtomicLong NEXT_HANDLE = new AtomicLong(1);

    @Implementation
    protected static long createErrorReporter(int size) {
        return NEXT_HANDLE.getAndIncrement();
    }

    /** Accepts only a flatbuffer with the TensorFlow Lite file identifier "TFL3". */
    @Implementation
    protected static long createModelWithBuffer(ByteBuffer modelBuffer, long errorHandle) {
        if (modelBuffer == null || modelBuffer.capacity() < 8
                || modelBuffer.get(4) != 'T' || modelBuffer.get(5) != 'F'
                || modelBuffer.get(6) != 'L' || modelBuffer.get(7) != '3') {
            throw new IllegalArgumentException("ByteBuffer is not a valid flatbuffer model");
        }
        return NEXT_HANDLE.getAndIncrement();
    }

    @Implementation
    protected static long createInterpreter(long modelHandle, long errorHandle, int numThreads) {
        throw new IllegalArgumentException("Internal error: Cannot create interpreter: TensorFlow Lite "
                + ShadowTensorFlowLite.RUNTIME_VERSION + " has no kernels on this host");
    }
}
