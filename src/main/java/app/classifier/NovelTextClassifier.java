/*
 * Classifies text into one of the labels in labels.json using a character-level TensorFlow Lite
 * model. `prepare` loads the labels, then the vocabulary, then the model (only once), and finally
 * sizes the input and output buffers from the label count; the output therefore depends on that
 * order. `classify` normalizes the text, encodes each character as a vocabulary id into a fixed
 * 30000-int buffer, runs the interpreter, and turns the highest score into a JSON ScoreDetail
 * string of type content. It returns null until both the model and the vocabulary are loaded.
 */
package app.classifier;

import android.content.Context;

import app.core.Initializer;
import app.util.ClassifyLog;
import app.classifier.result.model.ScoreDetail;

import com.google.gson.Gson;

import org.tensorflow.lite.Interpreter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.MappedByteBuffer;
import java.util.HashMap;
import java.util.Iterator;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class NovelTextClassifier extends BaseProcessor {
    private Interpreter interpreter;
    //    缓冲区
    private ByteBuffer inputBuffer = null;
    //    输出
    private float[][] output = null;
    /**
     * Static, so all instances share it; `isVersionMismatch` sets it to the number of keys in
     * labels.json. It fixes both the output width and how many scores `formatResult` compares.
     */
    private static int labelCount = 7;


    /**
     * Maps an output index, written as a string such as "0", to a label name; it stays null when
     * labels.json is missing.
     */
    private JSONObject labels;

    private static class TextNormalizer {
        /**
         * Example: "Chapter 12 3.5/Intro" splits into Chapter, 12, 3.5 and Intro. Both number-like
         * tokens become <PAD>, the other two are lowercased, and collapsing the run gives "chapter
         * <PAD> intro".
         */
        static String normalize(String text) {
            if (text == null) {
                return null;
            }

            StringBuilder sb = new StringBuilder();

            text = text.trim();
            text = text.replaceAll("/", " ");
            String[] words = text.split("\\s+");
            int length = words.length;

            String word;
            // Matches tokens made only of digits and the listed punctuation.
            Pattern number = Pattern.compile("^[0-9;_,:\\=\\(\\)\\[\\]\\{\\}\\.\\-\\+\\'\"]+$");
            for (int i = 0; i < length; i++) {
                word = words[i];

                if (number.matcher(word).matches()) {
                    word = "<PAD>";
                } else if (word.matches(".*[A-Z]+.*")) {
                    word = word.toLowerCase();
                }

                sb.append(word);
                sb.append(" ");
            }

            text = sb.toString();
            text = text.trim();

            // Together these collapse every run of adjacent <PAD> tokens to a single one, at the
            // start, end or middle.
            text = text.replaceAll("^(<PAD> )+", "<PAD> ");
            text = text.replaceAll("( <PAD>)+$", " <PAD>");
            text = text.replaceAll("( <PAD>)+", " <PAD>");

            return text;
        }
    }

    /**
     * Takes the highest of the first `labelCount` scores and looks its label up by index string;
     * if `labels` is null or lacks that key, the label stays others. Only the score at index 1 is
     * logged.
     */
    private String formatResult(float[][] output) {
        ClassifyLog.log(getLogPrefix() + "  score " + output[0][1]);
        int index = -1;
        float score = -1;
        for (int i = 0; i < labelCount; i++) {
            if (output[0][i] > score) {
                score = output[0][i];
                index = i;
            }
        }
        String label = "others";
        try {
            if (labels != null) {
                label = labels.getString(String.valueOf(index));
            }
        } catch (JSONException e) {
            ClassifyLog.logError(getLogPrefix() + e.getMessage());
        }
        ScoreDetail scoreDetail = new ScoreDetail();
        scoreDetail.setLabel(label);
        scoreDetail.setScore(score);
        scoreDetail.setType("content");
        Gson gson = new Gson();
        return gson.toJson(scoreDetail);
    }

    public NovelTextClassifier(Context context) {
        super(context);
    }

    //    加载本地模型
    private MappedByteBuffer downloadModel(Context context) throws IOException {
        // Keeps the last listed file whose name starts with novel_textCNN.tflite; if no file
        // matches, this is only logged before `loadModel` gets null.
        File dir = ModelDirs.getModelDir(context,ClassifierFactory.ModelType.NOVEL_CLASSIFY);
        ClassifyLog.log(getLogPrefix() + " path " +dir.toString());
        File[] files = dir.listFiles();
        File model = null;
        for (File f : files) {
            ClassifyLog.log(getLogPrefix() + " path " + f.toString());
            if (f.getName().startsWith("novel_textCNN.tflite")) {
                model = f;
            }
        }
        if (model == null) {
            ClassifyLog.log(getLogPrefix() + " local model invalid or not downloaded");
        }
        return loadModel(model);
    }

    /**
     * Built once by `loadVocabulary`; `classify` returns null while it is null.
     */
    private HashMap<String, Integer> charToId;

    /**
     * Each UTF-16 char is looked up as a one-character string, with unknown ones written as 0; a
     * <PAD> marker is encoded character by character. Text past 30000 chars is dropped and the
     * rest is zero-filled, so every call writes exactly 30000 ints. Example: "ab" with a mapped to
     * 5 and b unmapped gives 5, 0, then 29998 zeros.
     */
    private void encodeText(String text) {
        inputBuffer.rewind();
        long count = Math.min(text.length(), 30000);
        for (int i = 0; i < count; i++) {
            Integer id = charToId.get(text.substring(i, i + 1));
            if (id != null) {
                inputBuffer.putInt(id);
            } else {
                inputBuffer.putInt(0);
            }
        }
        long remainder = 30000 - count;
        for (int i = 0; i < remainder; i++) {
            inputBuffer.putInt(0);
        }

    }


    /**
     * Replaces `labelCount` with the number of keys in `labels`, then allocates the 30000-int
     * input and an output of that width. Without labels, the current `labelCount` (initially 7) is
     * kept. It must run after `needsUpdate` so the output matches the label file.
     */
    private void isVersionMismatch() {
        if (labels != null) {
            int labelCnt = 0;
            Iterator<String> iterator = labels.keys();
            while (iterator.hasNext()) {
                labelCnt++;
                iterator.next();
            }
            if (labelCount != labelCnt) {
                labelCount = labelCnt;
            }
        }
        inputBuffer = ByteBuffer.allocateDirect(30000 * 4);
        inputBuffer.order(ByteOrder.nativeOrder());
        output = new float[1][labelCount];
    }


    private void needsUpdate() throws IOException {
        File labelFile = new File(new File(ClassifyLog.getModelRoot(getContext()), getModelType().toString()), "labels.json");
        // A missing labels.json returns without changing anything; a parse error is logged and any
        // earlier labels are kept.
        if (!labelFile.exists()) {
            return;
        }
        FileInputStream fis = new FileInputStream(labelFile);
        String labelJson = ClassifyLog.readStream(fis);
        try {
            labels = new JSONObject(labelJson);
        } catch (JSONException e) {
            ClassifyLog.logError(getLogPrefix()+e.getMessage());
        }
    }



    private void loadVocabulary() throws IOException {
        // The vocabulary is loaded only once per instance.
        if (charToId != null) {
            return;
        }
        HashMap<String, Integer> map = new HashMap<>(33912);
        File currentTxtFile = null;
        File[] files = ModelDirs.getModelDir(Initializer.getContext(), ClassifierFactory.ModelType.NOVEL_CLASSIFY).listFiles();
        for (File f : files) {
            if (f.getName().startsWith("novel_textcnn_vocabulary.csv")) {
                currentTxtFile = f;
            }
        }
        if (currentTxtFile == null) {
            ClassifyLog.log(getLogPrefix() + " local char2id invalid or not downloaded");
            throw new IOException(getLogPrefix() + " local char2id invalid or not downloaded");
        }

        // Read as GBK; each line is key, comma, integer id. A line with no comma throws
        // IllegalArgumentException and a non-integer id throws NumberFormatException, and either
        // ends `prepare`'s remaining steps.
        InputStreamReader reader = new InputStreamReader(new FileInputStream(currentTxtFile), "gbk");
        BufferedReader br = new BufferedReader(reader);
        try {
            String line = "";
            while ((line = br.readLine()) != null) {
                String[] pair = line.split(",");
                if (pair.length >= 2) {
                    map.put(pair[0], Integer.valueOf(pair[1]));
                } else {
                    throw new IllegalArgumentException(currentTxtFile + " file is illegal format!");
                }
            }
        } finally {
            br.close();
        }
        // Assigned only after the whole file is read, so a failed read leaves `charToId` null.
        charToId = map;
    }

    public String classify(String text) {
        if (interpreter == null || charToId == null) {
            return null;
        }
        text = TextNormalizer.normalize(text);
        encodeText(text);
        interpreter.run(inputBuffer, output);
        return formatResult(output);
    }

    @Override
    public boolean isReady() {
        File dir = ModelDirs.getModelDir(getContext(), ClassifierFactory.ModelType.NOVEL_CLASSIFY);
        // True when the directory holds exactly three files, whatever their names.
        return dir.exists() && dir.listFiles().length == 3;
    }

    @Override
    public ClassifierFactory.ModelType getModelType() {
        return ClassifierFactory.ModelType.NOVEL_CLASSIFY;
    }

    @Override
    public Object doProcess(Object input) {
        return classify((String) input);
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
        //        初始化分类器
        try {
            // Any exception skips the remaining steps and is only logged; a failure before the
            // interpreter is built keeps `classify` returning null.
            needsUpdate();
            loadVocabulary();
            if (interpreter == null) {
                MappedByteBuffer mappedByteBuffer = downloadModel(Initializer.getContext());
                // The second argument is the thread count.
                interpreter = new Interpreter(mappedByteBuffer, 4);
                ClassifyLog.log(getLogPrefix() + " model successfully loaded");
            }
            isVersionMismatch();
        } catch (Exception e) {
            ClassifyLog.logError(getLogPrefix() + " failed loading model:" + e.getMessage());
        }

    }
}
