package cn.pelveno.host.tflite;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Array;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stands in for the native side of org.tensorflow.lite.Tensor under Robolectric (see
 * ShadowNativeInterpreterWrapper): a tensor handle names one tensor of an interpreter's LiteGraph,
 * whose type, shape and data it reads and writes. Arrays are copied as float, int, long or byte
 * arrays of the tensor's shape.
 */
@Implements(className = "org.tensorflow.lite.Tensor", isInAndroidSdk = false)
public class ShadowTensor {

    private static final AtomicLong NEXT_HANDLE = new AtomicLong(1);
    private static final Map<Long, LiteGraph> GRAPHS = new ConcurrentHashMap<>();
    private static final Map<Long, Integer> INDEXES = new ConcurrentHashMap<>();

    @Implementation
    protected static long create(long interpreterHandle, int tensorIndex) {
        long handle = NEXT_HANDLE.getAndIncrement();
        GRAPHS.put(handle, ShadowNativeInterpreterWrapper.INTERPRETERS.get(interpreterHandle));
        INDEXES.put(handle, tensorIndex);
        return handle;
    }

    @Implementation
    protected static void delete(long handle) {
        GRAPHS.remove(handle);
        INDEXES.remove(handle);
    }

    @Implementation
    protected static int dtype(long handle) {
        return GRAPHS.get(handle).types[INDEXES.get(handle)];
    }

    @Implementation
    protected static int[] shape(long handle) {
        return GRAPHS.get(handle).shapes[INDEXES.get(handle)].clone();
    }

    /**
     * Returns the current shape, so a dimension the model leaves open shows its present size,
     * unlike TensorFlow Lite, which gives -1 for it.
     */
    @Implementation
    protected static int[] shapeSignature(long handle) {
        return shape(handle);
    }

    @Implementation
    protected static int numBytes(long handle) {
        return GRAPHS.get(handle).numBytes(INDEXES.get(handle));
    }

    @Implementation
    protected static int index(long handle) {
        return INDEXES.get(handle);
    }

    @Implementation
    protected static String name(long handle) {
        return GRAPHS.get(handle).names[INDEXES.get(handle)];
    }

    /** The tensor's data, rewound. */
    @Implementation
    protected static ByteBuffer buffer(long handle) {
        LiteGraph graph = GRAPHS.get(handle);
        graph.allocate();
        ByteBuffer data = graph.data[INDEXES.get(handle)];
        return data.duplicate().order(data.order());
    }

    @Implementation
    protected static void writeDirectBuffer(long handle, Buffer source) {
        ByteBuffer bytes = ((ByteBuffer) source).duplicate();
        bytes.rewind();
        buffer(handle).put(bytes);
    }

    @Implementation
    protected static void readMultiDimensionalArray(long handle, Object destination) {
        copy(buffer(handle), destination, true);
    }

    @Implementation
    protected static void writeMultiDimensionalArray(long handle, Object source) {
        copy(buffer(handle), source, false);
    }

    /** Copies between the data, from its position on, and the array, innermost arrays in order. */
    private static void copy(ByteBuffer data, Object array, boolean read) {
        int length = Array.getLength(array);
        if (array instanceof float[]) {
            if (read) {
                data.asFloatBuffer().get((float[]) array);
            } else {
                data.asFloatBuffer().put((float[]) array);
            }
            data.position(data.position() + length * 4);
        } else if (array instanceof int[]) {
            if (read) {
                data.asIntBuffer().get((int[]) array);
            } else {
                data.asIntBuffer().put((int[]) array);
            }
            data.position(data.position() + length * 4);
        } else if (array instanceof long[]) {
            if (read) {
                data.asLongBuffer().get((long[]) array);
            } else {
                data.asLongBuffer().put((long[]) array);
            }
            data.position(data.position() + length * 8);
        } else if (array instanceof byte[]) {
            if (read) {
                data.get((byte[]) array);
            } else {
                data.put((byte[]) array);
            }
        } else {
            for (int i = 0; i < length; i++) {
                copy(data, Array.get(array, i), read);
            }
        }
    }
}
