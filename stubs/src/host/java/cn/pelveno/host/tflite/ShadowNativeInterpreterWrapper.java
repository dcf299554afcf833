package cn.pelveno.host.tflite;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.ByteBuffer;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stands in for the native side of org.tensorflow.lite.NativeInterpreterWrapper (TensorFlow Lite's
 * interpreter, built only for Android ABIs) under Robolectric: the model is read from its
 * flatbuffer (LiteGraph), and its operators run on the host's kernels (Kernels), which know only
 * the page detection model's operator. A buffer that is no TensorFlow Lite model is refused as the
 * library refuses it, and a model with an operator this host has no kernel for fails when its
 * interpreter is created; both throw IllegalArgumentException, as the native library does, which
 * the app's classifiers catch when they load a model. The tensors' natives are ShadowTensor's.
 */
@Implements(className = "org.tensorflow.lite.NativeInterpreterWrapper", isInAndroidSdk = false)
public class ShadowNativeInterpreterWrapper {

    private static final AtomicLong NEXT_HANDLE = new AtomicLong(1);
    private static final Map<Long, ByteBuffer> MODELS = new ConcurrentHashMap<>();
    static final Map<Long, LiteGraph> INTERPRETERS = new ConcurrentHashMap<>();

    @Implementation
    protected static long createErrorReporter(int size) {
        return NEXT_HANDLE.getAndIncrement();
    }

    @Implementation
    protected static long createModelWithBuffer(ByteBuffer modelBuffer, long errorHandle) {
        if (modelBuffer == null) {
            throw new IllegalArgumentException("ByteBuffer is not a valid flatbuffer model");
        }
        new LiteGraph(modelBuffer);
        long handle = NEXT_HANDLE.getAndIncrement();
        MODELS.put(handle, modelBuffer);
        return handle;
    }

    @Implementation
    protected static long createInterpreter(long modelHandle, long errorHandle, int numThreads) {
        LiteGraph graph = new LiteGraph(MODELS.get(modelHandle));
        for (String operator : graph.operators) {
            if (!Kernels.has(operator)) {
                throw new IllegalArgumentException("Internal error: Cannot create interpreter: Didn't find op for "
                        + operator + " on this host (TensorFlow Lite " + ShadowTensorFlowLite.RUNTIME_VERSION + ")");
            }
        }
        long handle = NEXT_HANDLE.getAndIncrement();
        INTERPRETERS.put(handle, graph);
        return handle;
    }

    @Implementation
    protected static int getInputCount(long interpreterHandle) {
        return INTERPRETERS.get(interpreterHandle).inputs.length;
    }

    @Implementation
    protected static int getOutputCount(long interpreterHandle) {
        return INTERPRETERS.get(interpreterHandle).outputs.length;
    }

    @Implementation
    protected static int getInputTensorIndex(long interpreterHandle, int inputIndex) {
        return INTERPRETERS.get(interpreterHandle).inputs[inputIndex];
    }

    @Implementation
    protected static int getOutputTensorIndex(long interpreterHandle, int outputIndex) {
        return INTERPRETERS.get(interpreterHandle).outputs[outputIndex];
    }

    @Implementation
    protected static int getExecutionPlanLength(long interpreterHandle) {
        return INTERPRETERS.get(interpreterHandle).operators.length;
    }

    @Implementation
    protected static long allocateTensors(long interpreterHandle, long errorHandle) {
        INTERPRETERS.get(interpreterHandle).allocate();
        return interpreterHandle;
    }

    @Implementation
    protected static void run(long interpreterHandle, long errorHandle) {
        INTERPRETERS.get(interpreterHandle).invoke();
    }

    @Implementation
    protected static void delete(long errorHandle, long modelHandle, long interpreterHandle) {
        MODELS.remove(modelHandle);
        INTERPRETERS.remove(interpreterHandle);
    }
}
