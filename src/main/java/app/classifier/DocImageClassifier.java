/*
 * Classifies a document bitmap into one of the categories in `categories`, using a TensorFlow Lite
 * model read from the image-classification model directory. `prepare` must run first. It allocates
 * the float input buffer and the 4-wide output array, then maps the model file and builds the
 * interpreter. Until that succeeds, `classify` returns UNKNOWN. `classify` converts the bitmap and
 * scales it to 224x224, `fillInputBuffer` writes its pixels as floats, the interpreter fills
 * `output`, and the best score that is not OTHERS picks the category.
 */
package app.classifier;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.SystemClock;

import app.core.Initializer;
import app.util.ClassifyLog;

import org.tensorflow.lite.Interpreter;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.MappedByteBuffer;

public class DocImageClassifier extends BaseProcessor {

    /**
     * `output[0][i]` is read as the score of `categories[i]`, so this order must match the model's
     * four output columns, and `classify` relies on OTHERS being at index 1.
     */
    private static final app.core.DocCategory[] categories = new app.core.DocCategory[]{
            app.core.DocCategory.EXCEL,
            app.core.DocCategory.OTHERS,
            app.core.DocCategory.PPT,
            app.core.DocCategory.WORD
    };

    private Interpreter interpreter;
    //    缓冲区
    private ByteBuffer inputBuffer = null;
    //    输出
    private float[][] output;

    public DocImageClassifier(Context context) {
        super(context);
    }


    //    加载本地模型
    private MappedByteBuffer downloadModel(Context context) throws IOException {
        // Keeps the last listed file whose name starts with doc_image_cf.tflite and passes it to
        // the inherited `loadModel`; if no file matches, this is only logged before `loadModel` is
        // called with null.
        File dir = ModelDirs.getModelDir(context, ClassifierFactory.ModelType.IMAGE_CLASSIFY);
        File[] files = dir.listFiles();
        File model = null;
        for (File f : files) {
            if (f.getName().startsWith("doc_image_cf.tflite")) {
                model = f;
            }
        }
        if (model == null) {
            ClassifyLog.log("DocImageClassifierRunner, local model invalid or not downloaded");
        }
        return loadModel(model);
    }

    private int[] pixels = new int[224 * 224];

    /**
     * Writes 224*224*3 floats (602112 bytes), exactly filling the buffer from `prepare`; `rewind`
     * makes each call overwrite from the start.
     */
    private void fillInputBuffer(Bitmap scaled) {
        if (inputBuffer == null) {
            return;
        }
        inputBuffer.rewind();
        scaled.getPixels(pixels, 0, scaled.getWidth(), 0, 0, scaled.getWidth(),
                scaled.getHeight());
        int pixel = 0;
        for (int i = 0; i < 224; ++i) {
            for (int j = 0; j < 224; ++j) {
                final int val = pixels[pixel++];
                // Android packs pixels as ARGB ints, so the channels go in as blue, green, red,
                // each a raw 0-255 value.
                inputBuffer.putFloat((val) & 0xFF);
                inputBuffer.putFloat((val >> 8) & 0xFF);
                inputBuffer.putFloat((val >> 16) & 0xFF);
            }
        }
    }

    public app.core.DocCategory classify(Bitmap bitmap) {
        if (interpreter == null) {
            return app.core.DocCategory.UNKNOWN;
        }
        Bitmap rgb565 = bitmap.copy(Bitmap.Config.RGB_565, false);
        // Scaling to exactly 224x224 matters because `pixels` and the loops in `fillInputBuffer`
        // assume that size.
        Bitmap scaledBmp = Bitmap.createScaledBitmap(rgb565, 224, 224, true);
//        填充缓冲区
        fillInputBuffer(scaledBmp);
        long start = SystemClock.uptimeMillis();
        interpreter.run(inputBuffer, output);
        ClassifyLog.log("process completed with (" + (SystemClock.uptimeMillis() - start) + "ms)");
        // OTHERS is skipped, so only indices 0, 2 and 3 compete; any score above -1 beats the
        // starting value.
        int index = -1;
        float score = -1F;
        for (int i = 0; i < categories.length; i++) {
//            排除无法知道类型的情况
            if (categories[i] == app.core.DocCategory.OTHERS) {
                continue;
            }
            if (score < output[0][i]) {
                score = output[0][i];
                index = i;
            }
        }
        if (index >= 0) {
//            最高得分过低时归为 OTHERS
            index = output[0][index] < 0.001 ? 1 : index;
            return categories[index];
        } else {
//            无法判断类型时返回未知类型
            return app.core.DocCategory.UNKNOWN;
        }

    }

    @Override
    public boolean isReady() {
        File dir = new File(ClassifyLog.getModelRoot(getContext()), getModelType().toString());
        // True only when the directory holds exactly one file and that file's name starts with
        // doc_image_cf.tflite.
        return dir.exists() && dir.listFiles().length == 1 && dir.listFiles()[0].getName().startsWith("doc_image_cf.tflite");
    }

    @Override
    public ClassifierFactory.ModelType getModelType() {
        return ClassifierFactory.ModelType.IMAGE_CLASSIFY;
    }


    @Override
    public Object doProcess(Object input) {
        return classify((Bitmap) input);
    }

    @Override
    public void close() {
        if (interpreter != null) {
            interpreter.close();
            interpreter = null;
        }
    }

    @Override
    public void prepare() {
        // Allocated before the model load, so when the interpreter exists the buffer always does
        // too.
        inputBuffer = ByteBuffer.allocateDirect(224 * 224 * 3 * 4);
        inputBuffer.order(ByteOrder.nativeOrder());
        output = new float[1][4];
        //        初始化分类器
        try {
            MappedByteBuffer mappedByteBuffer = downloadModel(Initializer.getContext());
            if (mappedByteBuffer != null) {
                // The second argument is the thread count; a load failure leaves `interpreter`
                // null, which `classify` reports as UNKNOWN.
                interpreter = new Interpreter(mappedByteBuffer, 4);
                ClassifyLog.log("DocImageClassifier: model successfully loaded");
            }
        } catch (Exception e) {
            ClassifyLog.logError("DocImage failed loading model:" + e.getMessage());
        }
    }

}
