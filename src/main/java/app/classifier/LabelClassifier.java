/*
 * Decides whether a text matches two sets of regex vocabularies loaded from the LABEL_CLASSIFY
 * model folder, and reports the matching senior key as one category with score 1. isReady resolves
 * the folder path. prepare then loads label.txt, senior_testpaper.txt and one regex file per key,
 * and sets the volatile ready flag. Each classify call rebuilds the shared result field, strips
 * noise from the text, and fills in the label only if a label regex and then a senior regex both
 * match. Calling prepare before isReady leaves the path unset, so loading fails and ready stays
 * false.
 */
package app.classifier;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.classifier.ClassifierFactory.ModelType;
import app.classifier.result.model.CategoryScore;
import app.classifier.result.model.ClassificationResult;
import app.util.ClassifyLog;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 匹配固定格式、格式化试题
 */
public class LabelClassifier extends BaseProcessor {
    /**
     * Applied in this order by removeNoise; after the first four patterns only characters in the
     * range U+4E00 to U+9FA5 remain.
     */
    private String[] noisePatterns = {
        "[()（）【】]",// 括号
        "[a-zA-Z]+",// 字母
        "\\d+(\\.\\d+)?",// 数字
        "[^\u4e00-\u9fa5A-Z]",// 非汉字及大写字母
        "\\s+",// 空格
    };
    /**
     * Keys come from label.txt; each key's JSON object gets a "words" string holding the raw text
     * of the file whose name starts with that key, which is later compiled as one regex.
     */
    private JSONObject labelMapping; // 从数据文件中读取的词表
    /**
     * Same layout as labelMapping but loaded from senior_testpaper.txt; the key whose regex
     * matches becomes the result label.
     */
    private JSONObject seniorTestPaper;
    private String vocabularyPath; // 词表所在路径
    /**
     * Volatile so a load done by prepare on one thread is seen by classify on another; close
     * resets it.
     */
    private volatile boolean ready = false;
    /**
     * Rebuilt on every classify call by isVersionMismatch and changed in place by fillResultItem.
     */
    private ClassificationResult result;

    public LabelClassifier(Context context) {
        super(context);
    }

    /**
     * Overwrites the placeholder that isVersionMismatch adds as element 0, setting the matched key
     * as the label with score 1.
     */
    private void fillResultItem(String label) {
        if(result == null) {
            return;
        }
        CategoryScore categoryScore = result.getCategories().get(0);
        categoryScore.setLabel(label);
        categoryScore.setSource("title");
        categoryScore.setScore(1);
    }

    /**
     * Example: "1.（本题）Answer解析" first loses its brackets and then "Answer". The digit pass removes
     * only "1", because the optional ".digits" group needs a digit after the dot. The non-Chinese
     * pass then drops the dot, giving "本题解析".
     */
    private String removeNoise(String text) {
        String temp = text;

        for (String pattern : noisePatterns) {
            temp = temp.replaceAll(pattern, "");
        }

        return temp;
    }

    /**
     * Read vocabulary from files
     *
     * @param namePrefix prefix of the file name
     */
    private String readVocabulary(String namePrefix) throws IOException {
        // Fails with IOException when isReady has not yet set the path or the model folder is
        // missing; needsUpdate turns that into ready = false.
        if (TextUtils.isEmpty(vocabularyPath)) {
            throw new IOException("Vocabulary not exist!");
        }
        File rootFolder = new File(vocabularyPath);
        if (!rootFolder.exists()) {
            throw new IOException("Vocabulary not exist!");
        }

        String raw = "";
        FileInputStream is = null;
        File[] files = rootFolder.listFiles();
        // Picks the first listed file whose name starts with the prefix; listFiles has no defined
        // order, so two files sharing a prefix may resolve either way.
        for (File file : files) {
            if (file.getName().startsWith(namePrefix)) {
                is = new FileInputStream(file);
                break;
            }
        }

        if (is == null) {
            throw new IOException("Loading vocabulary failed!");
        }

        // A read error is only logged, and an empty string is returned instead of failing the
        // load.
        try {
            raw = ClassifyLog.readStream(is);
        } catch (IOException e) {
            ClassifyLog.logError(e.getMessage());
        }

        return raw;
    }

    /**
     * Returns true as soon as any key's regex is found anywhere in the cleaned text; keys are
     * visited in JSONObject key order.
     */
    private boolean matchesLabelPattern(String text) {
        Iterator<String> ls = labelMapping.keys();
        if(ls == null) {
            return false;
        }

        try {
            while (ls.hasNext()) {
                String key = ls.next();
                // Newlines are removed, so the whole vocabulary file becomes one pattern string,
                // compiled again on every call.
                String words = labelMapping.getJSONObject(key).getString("words").replace("\n", "");
                Pattern pattern = Pattern.compile(words);
                Matcher matcher = pattern.matcher(text);

                if(matcher.find()) {
                    return true;
                }
            }
        } catch (JSONException e) {
            // A key whose value lacks an object with a "words" string ends the scan, and the text
            // counts as not matching.
            ClassifyLog.logError(getLogPrefix()+e.getMessage());
        }

        return false;
    }

    /**
     * Resets result to a fresh empty result, plus a placeholder category (empty label, score 1)
     * when seniorTestPaper is loaded; classify ignores the returned string.
     */
    private String isVersionMismatch() {
        result = new ClassificationResult();

        if(seniorTestPaper != null) {
            List<CategoryScore> categoryScores = result.getCategories();
            CategoryScore categoryScore = new CategoryScore();
            categoryScore.setSource("title");
            categoryScore.setLabel("");
            categoryScore.setScore(1);
            categoryScores.add(categoryScore);
        }

        return result.toString();
    }

    /**
     * 文件内容是否符合新高考题解析特征
     */
    private String classifyText(String content) {
        // result is non-null here because classify always calls isVersionMismatch first; empty
        // text or an unloaded state returns that fresh result.
        if(TextUtils.isEmpty(content) || !ready) {
            return result.toString();
        }

        String text = removeNoise(content);

        // Short-circuits: the senior regexes, which alone fill the label, run only after a label
        // regex matched. The log fires when either stage misses, and the returned result then
        // keeps its empty placeholder label.
        if (!matchesLabelPattern(text)
                || !matchSeniorPattern(text)
        ) {
            ClassifyLog.logInfo(getLogPrefix() + result.toString());
        }

        return result.toString();
    }

    /**
     * ready becomes true only if both files and every per-key file were found. JSON errors inside
     * the loads are only logged; ready also needs both mappings to have been parsed.
     */
    private void needsUpdate() {
        try {
            // load key word labels config files
            loadLabelMapping();
            loadSeniorTestPaper();
            ready = labelMapping != null && seniorTestPaper != null;
        } catch (IOException e) {
            ClassifyLog.logError(e.getMessage());
            ready = false;
        }
    }

    /**
     * 匹配试题解析关键词
     */
    private boolean matchSeniorPattern(String text) {
        // Same scan as matchesLabelPattern, but the first matching key is written into result
        // through fillResultItem.
        Iterator<String> ls = seniorTestPaper.keys();
        if(ls == null) {
            return false;
        }

        try {
            while (ls.hasNext()) {
                String key = ls.next();
                String words = seniorTestPaper.getJSONObject(key).getString("words").replace("\n", "");
                Pattern pattern = Pattern.compile(words);
                Matcher matcher = pattern.matcher(text);

                if(matcher.find()) {
                    fillResultItem(key);
                    return true;
                }
            }
        } catch (JSONException e) {
            ClassifyLog.logError(getLogPrefix() + e.getMessage());
        }

        return false;
    }

    /**
     * Throws IOException if label.txt or the file for any key is missing, which needsUpdate turns
     * into ready = false.
     */
    private void loadLabelMapping() throws IOException {
        String rawFile = readVocabulary("label.txt");
        String key;
        String value;

        try {
            labelMapping = new JSONObject(rawFile);
            Iterator<String> ls = labelMapping.keys();

            while (ls.hasNext()) {
                key = ls.next();
                value = readVocabulary(key);
                // getJSONObject requires each top-level value to be an object; otherwise a
                // JSONException is logged and later keys are not filled.
                labelMapping.getJSONObject(key).put("words", value);
            }
        } catch (JSONException e) {
            ClassifyLog.logError(e.getMessage());
        }
    }

    private void loadSeniorTestPaper() throws IOException {
        String rawFile = readVocabulary("senior_testpaper.txt");
        String key;
        String value;

        try {
            seniorTestPaper = new JSONObject(rawFile);
            Iterator<String> ls = seniorTestPaper.keys();

            while (ls.hasNext()) {
                key = ls.next();
                value = readVocabulary(key);
                seniorTestPaper.getJSONObject(key).put("words", value);
            }
        } catch (JSONException e) {
            ClassifyLog.logError(e.getMessage());
        }
    }

    /**
     * Only resolves the folder path and checks that it exists; nothing is loaded, so after isReady
     * returns true, prepare is still needed before classify can match.
     */
    private boolean prepareVocabulary() {
        if (ready) {
            return true;
        }

        File model = new File(ClassifyLog.getModelDir(getContext()), ModelType.LABEL_CLASSIFY.toString());
        vocabularyPath = model.getAbsolutePath();

        if (model.exists()) {
            ClassifyLog.logInfo(getLogPrefix()+"vocabulary exist: " + vocabularyPath);
            return true;
        }

        return false;
    }

    @Override
    public boolean isReady() {
        return prepareVocabulary();
    }

    /**
     * isVersionMismatch must run first so that result exists before either return below reads it.
     */
    public String classify(String text) {
        isVersionMismatch();

        // Without a completed prepare, the caller gets an empty result instead of an error.
        if(!ready) {
            return result.toString();
        }

        return classifyText(text);
    }

    @Override
    public ModelType getModelType() {
        return ModelType.LABEL_CLASSIFY;
    }

    @Override
    public String doProcess(Object input) {
        return classify((String) input);
    }

    @Override
    public void close() {
        // Dropping both mappings and clearing ready makes later classify calls return empty
        // results until prepare runs again.
        if(ready) {
            if(labelMapping != null) {
                labelMapping = null;
            }

            if(seniorTestPaper != null) {
                seniorTestPaper = null;
            }
            ready = false;
        }
    }

    @Override
    public void prepare() {
        // Loads every vocabulary synchronously; isReady must already have set vocabularyPath.
        needsUpdate();
    }
}
