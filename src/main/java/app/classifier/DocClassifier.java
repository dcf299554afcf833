/*
 * Classifies document text with a TensorFlow Lite text model and hands the scores to
 * SecondaryClassifier for the final JSON result. BaseProcessor runs prepare before each doProcess;
 * it allocates a fresh input buffer and loads the vocabulary, labels and interpreter, each only
 * while still unset, mostly from the DOC_CLASSIFY model directory. classify normalizes the text
 * into space-separated tokens, maps up to 30000 of them to vocabulary ids, and runs the
 * interpreter into one score per label. The result is then built from a label-to-score map. close
 * releases the interpreter and the secondary classifiers so a later prepare reloads the model.
 */
package app.classifier;

import android.content.Context;

import app.core.Initializer;
import app.classifier.result.model.ClassificationResult;
import app.util.ClassifyLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.MappedByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 文档分类器
 */
public class DocClassifier extends BaseProcessor {


    /**
     * Null until prepare loads the model, and again after close; classify returns null while it is
     * null.
     */
    private org.tensorflow.lite.Interpreter interpreter;
    private String[] labels;
    private HashMap<String, Integer> vocabulary;

    /** Reusable inference input and output. */
    private ByteBuffer inputBuffer = null;
    /**
     * Shape [1][labels.length]; the label at index i receives the score in column i, so the order
     * of lines in the labels file lines up with the model output.
     */
    private float[][] outputBuffer = null;
    private SecondaryClassifier resultFactory;

    public DocClassifier(Context context) {
        super(context);
    }

    /**
     * 使用概率分布（probs）映射标签
     */
    private String pickLabel(float[][] probs) {
        // Strict > keeps the first index among equal maxima; if no score exceeds -1, label 0 is
        // used. Example: scores [0.1, 0.7, 0.2] pick index 1.
        int index = -1;
        float probability = -1;
        for (int i = 0; i < this.labels.length; i++) {
            if (probs[0][i] > probability) {
                probability = probs[0][i];
                index = i;
            }
        }

        String result = this.labels[index < 0 ? 0 : index];

        ClassifyLog.info(getLogPrefix() + " result: " + result);
        return result;
    }

    /**
     * 构建jsonString 作为最后结果
     */
    private String buildResult(float[][] result, String content) {
        if (this.resultFactory == null) {
            this.resultFactory = new SecondaryClassifier(getContext());
        }

        HashMap<String, Float> map = new HashMap<>();
        for (int i = 0; i < this.labels.length; i++) {
            map.put(labels[i], result[0][i]);
        }

        ClassificationResult ret = this.resultFactory.classify(map, content);
        // The download state's string form is parsed as an integer id, so non-numeric text makes
        // Integer.valueOf throw NumberFormatException.
        ret.setId(Integer.valueOf(this.state.toString()));

        return ret.toString();
    }

    /**
     * 加载模型
     */
    private MappedByteBuffer loadModelFile(Context context) throws IOException {
        File modelFile = null, modelDir = ModelDirs.getModelDir(context, ClassifierFactory.ModelType.DOC_CLASSIFY);
        // When several files start with textCNN, the last one in the listing is used, and
        // File.listFiles gives no guaranteed order.
        for (File file : modelDir.listFiles())
            if (file.getName().startsWith("textCNN")) {
                modelFile = file;
            }

        // With no match this only logs; loadModel then throws on the null file, and the catch in
        // prepare logs that.
        if (modelFile == null) {
            ClassifyLog.info("local model invalid or not downloaded");
        }
        return loadModel(modelFile);
    }

    /**
     * 填充bytebuffer
     */
    private void fillInput(String content) {
        String[] array = content.split(" ");
        // Example: a text of 5 tokens writes 5 ids and then 29995 zero ints, while 40000 tokens
        // are cut to the first 30000; either way exactly 30000 ints fill the 120000-byte buffer
        // from prepare.
        long minSize = Math.min(array.length, 30000);
        ClassifyLog.info(getLogPrefix() + " original length: " + content.length() + ", process length: " + minSize);
        for (int i = 0; i < minSize; i++) {
            // Unknown tokens get id 0, the same value used for padding.
            Integer id = this.vocabulary.get(array[i]);
            if (id != null) {
                this.inputBuffer.putInt(id);
            } else {
                this.inputBuffer.putInt(0);
            }
        }

        for (int i = 0; i < 30000 - minSize; i++) {
            this.inputBuffer.putInt(0);
        }
    }

    /**
     * 加载词典
     */
    private void loadVocabulary() throws IOException {
        if (this.vocabulary != null) {
            return;
        }
        HashMap<String, Integer> vocab = new HashMap<>(33912);

        File charFile = null, charDir = ModelDirs.getModelDir(Initializer.getContext(), ClassifierFactory.ModelType.DOC_CLASSIFY);
        for (File file : charDir.listFiles())
            if (file.getName().startsWith("vocabulary")) {
                charFile = file;
            }

        if (charFile == null) {
            ClassifyLog.info("local char2id invalid or not downloaded");
            throw new IOException("local char2id invalid or not downloaded");
        }

        // Read as GBK text, one token,id pair per line; a later line for the same token replaces
        // the earlier id, and a non-numeric id throws NumberFormatException.
        InputStreamReader isr = new InputStreamReader(new FileInputStream(charFile), "gbk");
        BufferedReader br = new BufferedReader(isr);
        try {
            String line = null;
            while ((line = br.readLine()) != null) {
                String[] items = line.split(",");
                if (items.length < 2) {
                    throw new IllegalArgumentException(charFile + " file is illegal format!");
                }
                vocab.put(items[0], Integer.valueOf(items[1]));
            }
        } finally {
            br.close();
        }
        // Assigned only after the whole file parsed, so a failed load leaves vocabulary null and
        // the next prepare tries again.
        this.vocabulary = vocab;
    }

    /**
     * 加载标签
     */
    private void loadLabels() {
        if (labels != null) {
            return;
        }

        // Resolves the directory from ClassifyLog.getRootDir and the type name, unlike the model
        // and vocabulary loaders, which use ModelDirs.
        File modelDir = new File(ClassifyLog.getRootDir(getContext()),
                ClassifierFactory.ModelType.DOC_CLASSIFY.toString());
        File[] files = modelDir.listFiles();
        String name = "";
        // The first file starting with labels is used; if none is found, name stays empty and
        // labelFile points at the directory itself.
        for (File file : files) {
            if (file.getName().startsWith("labels")) {
                name = file.getName();
                break;
            }
        }
        File labelFile = new File(modelDir, name);

        List<String> labelList = new ArrayList<>();
        //读取label
        try {
            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(new FileInputStream(labelFile)));
            try {
                String line;
                while ((line = reader.readLine()) != null
                ) {
                    labelList.add(line);
                }
            } finally {
                reader.close();
            }
        } catch (FileNotFoundException e) {
            ClassifyLog.error(getLogPrefix() + e.getMessage());
        } catch (IOException e) {
            ClassifyLog.error(getLogPrefix() + e.getMessage());
        }

        // Runs even after a read error, so labels becomes a possibly empty array and is not
        // reloaded on later calls.
        labels = labelList.toArray(new String[labelList.size()]);
    }

    public String classify(String imageText) {
        if (this.interpreter == null || this.vocabulary == null) {
            return null;
        }

        // 文本分类
        String newImageText = TextNormalizer.normalize(imageText);
        // The normalized text is also what buildResult passes on as content.
        this.fillInput(newImageText);

        // run fills outputBuffer in place with one score per label.
        this.interpreter.run(this.inputBuffer, this.outputBuffer);

        // The chosen label is only logged; the result carries all scores.
        this.pickLabel(outputBuffer);
        String json = this.buildResult(outputBuffer, newImageText);
        ClassifyLog.info(getLogPrefix() + json);
        return json;
    }

    @Override
    public boolean isReady() {
        // Ready only when the directory holds files starting with textCNN, vocabulary and labels;
        // each flag is set when a file with its prefix is found.
        File modelDir = ModelDirs.getModelDir(this.getContext(), ClassifierFactory.ModelType.DOC_CLASSIFY);
        if (!modelDir.exists()) {
            return false;
        }
        File[] modelFiles = modelDir.listFiles();
        boolean moModel = false, noVocab = false, noLabel = false;
        for (File file : modelFiles) {
            if (file.getName().startsWith("textCNN")) {
                moModel = true;
            } else if (file.getName().startsWith("vocabulary")) {
                noVocab = true;
            } else if (file.getName().startsWith("labels")) {
                noLabel = true;
            }
        }
        return moModel && noVocab && noLabel;
    }

    @Override
    public void prepare() {
        // A new buffer on every call, since BaseProcessor runs prepare before each doProcess:
        // 30000 ints of 4 bytes each, in native byte order for the interpreter.
        this.inputBuffer = ByteBuffer.allocateDirect(1 * 30000 * 4);
        this.inputBuffer.order(ByteOrder.nativeOrder());

        try {
            this.loadVocabulary();
            // Labels must load before outputBuffer is sized from them.
            this.loadLabels();

            this.outputBuffer = new float[1][labels.length];
            if (this.interpreter == null) {
                MappedByteBuffer mappedByteBuffer = loadModelFile(Initializer.getContext());
                // The second argument is the interpreter's thread count.
                this.interpreter = new org.tensorflow.lite.Interpreter(mappedByteBuffer, 4);
                ClassifyLog.info("DocClassifier: model successfully loaded");
            }
        } catch (Exception e) {
            ClassifyLog.error("DocClassifier failed loading model:" + e.getMessage());
        }
    }

    @Override
    public ClassifierFactory.ModelType getModelType() {
        return ClassifierFactory.ModelType.DOC_CLASSIFY;
    }

    @Override
    public Object doProcess(Object data) {
        // Through the raw BaseProcessor type the input arrives as Object, so non-String input
        // throws ClassCastException here.
        return this.classify((String) data);
    }

    /**
     * 释放资源
     */
    @Override
    public void close() {
        if (this.interpreter != null) {
            this.interpreter.close();
            this.interpreter = null;
        }

        if (this.resultFactory != null) {
            this.resultFactory.releaseClassifiers();
            this.resultFactory = null;
        }
    }

    /**
     * Turns raw text into space-separated tokens. Each run of characters other than CJK ideographs
     * (U+4E00 to U+9FA5), ASCII letters and digits becomes one space, then each CJK character is
     * set apart by spaces so it counts as its own token.
     */
    private static class TextNormalizer {
        /**
         * @param imageText 图片文本
         */
        static String normalize(String imageText) {
            if (imageText == null) {
                return null;
            }

            String s = imageText.replaceAll("[^\\u4E00-\\u9FA5a-zA-Z0-9]+|\\s+", " ").trim();

            StringBuilder builder = new StringBuilder(s);
            int size = builder.length();
            // size grows with each insert so the loop reaches the shifted tail. Example: "ab"
            // followed by two CJK characters and "cd" becomes "ab", each CJK character and "cd",
            // separated by single spaces.
            for (int i = 1; i < size; i++) {
                // 中文范围为 4E00 ~ 9FA5
                if ((('\u4e00' <= builder.charAt(i - 1) && builder.charAt(i - 1) <= '\u9fa5') && (builder.charAt(i) != ' '))
                        || (('\u4e00' <= builder.charAt(i) && builder.charAt(i) <= '\u9fa5') && (builder.charAt(i - 1) != ' '))) {
                    builder.insert(i, ' ');
                    size++;
                }
            }

            return builder.toString();
        }
    }
}
