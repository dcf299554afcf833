package app.classifier;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.SystemClock;

import app.util.ClassifyLog;

import org.tensorflow.lite.Interpreter;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Finds the page in a photo with the downloaded rect_detection model: the bitmap goes in as
 * 256x256 RGB floats in 0..1, and the eight values that come out are the page's corners (x, y of
 * left-up, right-up, left-down, right-down) in parts of the width and height.
 */
public class RectDetectionProcessor extends BaseProcessor<Bitmap, float[]> {

    private static final String MODEL_PREFIX = "rect_detection";
    private static final int INPUT_SIZE = 256;

    private Interpreter interpreter;
    private ByteBuffer inputBuffer;
    private float[][] output;
    private final int[] pixels = new int[INPUT_SIZE * INPUT_SIZE];

    public RectDetectionProcessor(Context context) {
        super(context);
    }

    /** The unpacked model file, or null when the model directory holds none. */
    private File findModel() {
        File[] files = ModelDirs.getModelDir(getContext(), getModelType()).listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.getName().startsWith(MODEL_PREFIX) && file.getName().endsWith(".tflite")) {
                    return file;
                }
            }
        }
        return null;
    }

    private void fillInputBuffer(Bitmap source) {
        Bitmap scaled = Bitmap.createScaledBitmap(source, INPUT_SIZE, INPUT_SIZE, true);
        scaled.getPixels(pixels, 0, INPUT_SIZE, 0, 0, INPUT_SIZE, INPUT_SIZE);
        inputBuffer.rewind();
        for (int pixel : pixels) {
            inputBuffer.putFloat(((pixel >> 16) & 0xFF) / 255f);
            inputBuffer.putFloat(((pixel >> 8) & 0xFF) / 255f);
            inputBuffer.putFloat((pixel & 0xFF) / 255f);
        }
    }

    @Override
    public boolean isReady() {
        return findModel() != null;
    }

    @Override
    public void prepare() {
        if (interpreter != null) {
            return;
        }
        inputBuffer = ByteBuffer.allocateDirect(INPUT_SIZE * INPUT_SIZE * 3 * 4);
        inputBuffer.order(ByteOrder.nativeOrder());
        output = new float[1][8];
        try {
            interpreter = new Interpreter(loadModel(findModel()), 4);
            ClassifyLog.log(getLogPrefix() + "model successfully loaded");
        } catch (Exception e) {
            ClassifyLog.logError(getLogPrefix() + "failed loading model: " + e.getMessage());
        }
    }

    /** The eight corner values, or null when no model could be loaded. */
    @Override
    public float[] doProcess(Bitmap source) {
        if (interpreter == null || source == null) {
            return null;
        }
        fillInputBuffer(source);
        long start = SystemClock.uptimeMillis();
        interpreter.run(inputBuffer, output);
        ClassifyLog.log(getLogPrefix() + "process completed with (" + (SystemClock.uptimeMillis() - start) + "ms)");
        return output[0].clone();
    }

    @Override
    public ClassifierFactory.ModelType getModelType() {
        return ClassifierFactory.ModelType.SCAN_DETECT;
    }

    @Override
    public void close() {
        if (interpreter != null) {
            interpreter.close();
            interpreter = null;
        }
    }
}
