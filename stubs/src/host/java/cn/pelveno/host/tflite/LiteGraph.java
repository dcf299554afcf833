package cn.pelveno.host.tflite;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/**
 * Stands in for TensorFlow Lite's native interpreter state (see ShadowNativeInterpreterWrapper): a
 * model read from its flatbuffer (schema 3), that is the main subgraph's tensors (shape, type,
 * name), inputs, outputs and operators, each operator named by its custom code or builtin code,
 * and the tensors' data once allocated. invoke() runs the operators through the host's kernels
 * (Kernels).
 */
final class LiteGraph {
    /** TensorFlow Lite's C type (TfLiteType) of each schema TensorType, by the schema's number. */
    private static final int[] C_TYPES = {1, 10, 2, 3, 4, 5, 6, 7, 8, 9};

    final int[][] shapes;
    final int[] types;
    final String[] names;
    final ByteBuffer[] data;
    final int[] inputs;
    final int[] outputs;
    final String[] operators;
    final int[][] operatorInputs;
    final int[][] operatorOutputs;

    private final ByteBuffer model;

    /** Reads the model; throws IllegalArgumentException where it is no TensorFlow Lite model. */
    LiteGraph(ByteBuffer buffer) {
        model = buffer.duplicate().order(ByteOrder.LITTLE_ENDIAN);
        model.rewind();
        if (model.capacity() < 8 || !"TFL3".equals(text(4, 4))) {
            throw new IllegalArgumentException("ByteBuffer is not a valid flatbuffer model");
        }
        try {
            int root = model.getInt(0);
            int[] codes = tables(root, 1);
            int subgraph = tables(root, 2)[0];
            int[] tensors = tables(subgraph, 0);
            shapes = new int[tensors.length][];
            types = new int[tensors.length];
            names = new String[tensors.length];
            data = new ByteBuffer[tensors.length];
            for (int i = 0; i < tensors.length; i++) {
                shapes[i] = ints(tensors[i], 0);
                types[i] = C_TYPES[scalarByte(tensors[i], 1)];
                names[i] = string(tensors[i], 3);
            }
            inputs = ints(subgraph, 1);
            outputs = ints(subgraph, 2);
            int[] ops = tables(subgraph, 3);
            operators = new String[ops.length];
            operatorInputs = new int[ops.length][];
            operatorOutputs = new int[ops.length][];
            for (int i = 0; i < ops.length; i++) {
                int code = codes[slot(ops[i], 0) == 0 ? 0 : model.getInt(ops[i] + slot(ops[i], 0))];
                String custom = string(code, 1);
                int builtin = slot(code, 3) != 0 ? model.getInt(code + slot(code, 3)) : scalarByte(code, 0);
                operators[i] = custom != null ? custom : "builtin " + builtin;
                operatorInputs[i] = ints(ops[i], 1);
                operatorOutputs[i] = ints(ops[i], 2);
            }
        } catch (IndexOutOfBoundsException e) {
            throw new IllegalArgumentException("ByteBuffer is not a valid flatbuffer model", e);
        }
    }

    /** Gives each tensor without data a zeroed buffer of its size, in native byte order. */
    void allocate() {
        for (int i = 0; i < data.length; i++) {
            if (data[i] == null) {
                data[i] = ByteBuffer.allocateDirect(numBytes(i)).order(ByteOrder.nativeOrder());
            }
        }
    }

    /** Runs the operators in order. */
    void invoke() {
        allocate();
        for (int i = 0; i < operators.length; i++) {
            Kernels.run(operators[i], this, operatorInputs[i], operatorOutputs[i]);
        }
    }

    int numBytes(int tensor) {
        int count = 1;
        for (int dimension : shapes[tensor]) {
            count *= dimension;
        }
        switch (types[tensor]) {
            case 3: case 6: case 9:
                return count;
            case 7: case 10:
                return count * 2;
            case 4: case 8:
                return count * 8;
            default:
                return count * 4;
        }
    }

    /** The field's offset inside the table, 0 when the field is absent. */
    private int slot(int table, int field) {
        int vtable = table - model.getInt(table);
        int entry = 4 + 2 * field;
        return entry < model.getShort(vtable) ? model.getShort(vtable + entry) : 0;
    }

    /** Where the object that the field refers to starts, -1 when the field is absent. */
    private int ref(int table, int field) {
        int at = slot(table, field);
        return at == 0 ? -1 : table + at + model.getInt(table + at);
    }

    private int scalarByte(int table, int field) {
        int at = slot(table, field);
        return at == 0 ? 0 : model.get(table + at);
    }

    private int[] ints(int table, int field) {
        int vector = ref(table, field);
        int[] values = new int[vector < 0 ? 0 : model.getInt(vector)];
        for (int i = 0; i < values.length; i++) {
            values[i] = model.getInt(vector + 4 + 4 * i);
        }
        return values;
    }

    private int[] tables(int table, int field) {
        int vector = ref(table, field);
        int[] positions = new int[vector < 0 ? 0 : model.getInt(vector)];
        for (int i = 0; i < positions.length; i++) {
            int at = vector + 4 + 4 * i;
            positions[i] = at + model.getInt(at);
        }
        return positions;
    }

    private String string(int table, int field) {
        int at = ref(table, field);
        return at < 0 ? null : text(at + 4, model.getInt(at));
    }

    private String text(int at, int length) {
        byte[] bytes = new byte[length];
        for (int i = 0; i < length; i++) {
            bytes[i] = model.get(at + i);
        }
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
