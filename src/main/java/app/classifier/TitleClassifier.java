/*
 * Assigns a category to a short title by finding keywords from per-category vocabularies in the
 * TITLE_CLASSIFY model folder. isReady locates the folder and sets vocabExists. prepare then loads
 * the config files once and merges each category's own word file into the keyword mapping.
 * classify strips stopwords, first looks for a keyword that ends exactly at the end of the title,
 * then for one anywhere with extra checks for special categories, and falls back to "other". The
 * chosen label is added with score 1 to a result whose id comes from the inherited state.
 */
package app.classifier;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.classifier.ClassifierFactory.ModelType;
import app.classifier.result.model.CategoryScore;
import app.classifier.result.model.ClassificationResult;
import app.core.util.CharUtils;
import app.util.ClassifyLog;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 根据内容提取关键词
 */
public class TitleClassifier extends BaseProcessor {
    /**
     * Set by checkVocabulary; readVocabulary fails until it is set.
     */
    private String vocabularyPath;
    private boolean vocabExists; // 词表是否存在标识
    private String keywordText; // 关键词文件内容
    private String stopwordText; // 停用词
    private String mappingText; // 类别映射
    private String specialWordText; // 特殊词
    /**
     * Set only after every file was read and parsed; until then matchTitleKeyword answers "other"
     * and each prepare call retries the load.
     */
    private boolean loaded = false; // 是否加载了所有配置文件
    /**
     * Per category, a JSON object whose "words" array holds the keywords from keyword.txt followed
     * by the lines of the file named after that category.
     */
    private JSONObject keywordMapping;

    public TitleClassifier(Context context) {
        super(context);
    }

    /**
     * Creates the result if it is null, sets its id to the integer parsed from the inherited
     * state's text (Integer.valueOf throws NumberFormatException on non-numeric text), then adds
     * the label.
     */
    private ClassificationResult appendResult(ClassificationResult result, String label)
    {
        ClassifyLog.logInfo(getLogPrefix() + label);

        // 创建结果
        CategoryScore categoryScore = new CategoryScore();
        categoryScore.setSource("title"); // 直接捕获的类别
        categoryScore.setLabel(label);
        categoryScore.setScore(1);

        if(result == null) {
            result = new ClassificationResult();
        }

        result.setId(Integer.valueOf(state.toString()));
        List<CategoryScore> categories = result.getCategories();
        categories.add(categoryScore);

        return result;
    }

    /**
     * 读取词表
     *
     * @param namePrefix prefix of the file name
     */
    private String readVocabulary(String namePrefix) throws IOException {
        // Uses the first listed file whose name starts with the prefix; throws IOException when
        // the path is unset, the folder is missing or no file matches.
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
        for (File file : files) {
            if (file.getName().startsWith(namePrefix)) {
                is = new FileInputStream(file);
                break;
            }
        }

        if (is == null) {
            throw new IOException("Loading vocabulary failed!");
        }

        // Read errors are logged and give an empty string.
        try {
            raw = ClassifyLog.readStream(is);
        } catch (IOException e) {
            ClassifyLog.logError(e.getMessage());
        }

        return raw;
    }

    /**
     * 把类别词表文件中的词加入该类别的words数组
     */
    private void loadKeywords(String label) throws IOException, JSONException {
        // 读取内容
        String raw = readVocabulary(label);
        // loadResources builds keywordMapping before calling this method, so the parse here runs
        // only when no mapping exists yet.
        if(keywordMapping == null) {
            keywordMapping = new JSONObject(keywordText);
        }

        // 添加到配置
        JSONArray labelJson = keywordMapping.getJSONObject(label).getJSONArray("words");
        // Each line becomes one array entry; split drops trailing empty lines but keeps empty
        // lines in the middle, which matchTitleKeyword skips with its isEmpty check.
        String[] array = raw.split("\n");

        for (String s : array) {
            labelJson.put(s);
        }
    }

    /**
     * 删除所有停用词
     */
    private String removeStopwords(String sentense) {
        // With no stopword text, the sentence is returned unchanged.
        if(TextUtils.isEmpty(stopwordText)) {
            return sentense;
        }

        String temp = sentense;
        String[] sa = stopwordText.split("\n");

        // Removes every literal occurrence in file order; for example, stopwords "的" then "关于"
        // turn "关于期末的试卷" into "期末试卷".
        for (String word : sa) {
            temp = temp.replace(word, "");
        }

        return temp;
    }

    /**
     * Returns the first category, in key order, with a keyword that ends the stripped title. Only
     * if none does, it returns the first category with a keyword found anywhere that passes the
     * special-word checks.
     */
    private String matchTitleKeyword(String content) throws JSONException {
        if (TextUtils.isEmpty(content)) return "other";
        if (!loaded) return "other";

        // 清除虚词
        String wordsWithoutStopword = removeStopwords(content);
        // Both passes compare positions against this length, which is measured after stopword
        // removal.
        int length = wordsWithoutStopword.length(); //删掉虚词后的文本长度

        // 在标题末尾寻找关键词
        Iterator<String> ls = keywordMapping.keys();
        String category;
        int categoryLen;
        int startIndex;
        JSONArray categoryJson;
        List<String> keywords;
        Gson gson;
        Type listType;

        while (ls.hasNext()) {
            category = ls.next();
            categoryJson = keywordMapping.getJSONObject(category).getJSONArray("words");

            gson = new Gson();
            listType = new TypeToken<ArrayList<String>>(){}.getType();
            keywords = gson.fromJson(categoryJson.toString(), listType);

            for (String w : keywords) {
                categoryLen = w.length();
                // indexOf gives only the first occurrence, so a keyword counts here only when that
                // first occurrence ends the title.
                startIndex = wordsWithoutStopword.indexOf(w);
                // Example: in "高一数学期末试卷" (length 8), keyword "试卷" starts at 6, and 6 + 2 == 8, so
                // its category wins; the isEmpty check keeps empty keywords from matching.
                if(startIndex != -1 && !TextUtils.isEmpty(w) && categoryLen + startIndex == length) {
                    return category;
                }
            }
        }


        // 在标题中间寻找关键词
        ls = keywordMapping.keys();
        int stopIndex;

        while (ls.hasNext()) {
            category = ls.next();
            categoryJson = keywordMapping.getJSONObject(category).getJSONArray("words");

            gson = new Gson();
            listType = new TypeToken<ArrayList<String>>(){}.getType();
            keywords = gson.fromJson(categoryJson.toString(), listType);

            for (String w : keywords) {
                categoryLen = w.length();
                startIndex = wordsWithoutStopword.indexOf(w);
                if (startIndex != -1 && !TextUtils.isEmpty(w)) {
                    stopIndex = startIndex + categoryLen;
                    // Reached only when the first pass found nothing; an ending match is still
                    // accepted directly.
                    if(stopIndex == length) {
                        return category;
                    } else if(specialWordText.contains(category)) {
                        //过滤特殊词
                        if(CharUtils.isPunctuation(wordsWithoutStopword.charAt(stopIndex))) return category;//关键词后跟标点
                        if(startIndex != 0 && wordsWithoutStopword.charAt(startIndex-1) == '的') return category;//关键词前是“的”
                        // For a keyword of two or more characters, startIndex+1 is its own second
                        // character; for a one-character keyword it is the character after it.
                        if(wordsWithoutStopword.charAt(startIndex+1) == '及') return category;//关键词第二个字是“及”
                        if(!CharUtils.isChinese(wordsWithoutStopword.charAt(stopIndex))) continue;//关键词后不是汉字，跳过该词
                        return category;
                    } else {
                        // A category not named in the special-word text accepts any occurrence.
                        return category;
                    }
                }
            }
        }

        // Also returned when keywordMapping has no keys.
        return "other";
    }

    /**
     * 创建异常捕获分类结果
     */
    private ClassificationResult createDefaultResult() {
        // Id -1 with no categories marks the result that is returned when matching throws
        // JSONException.
        ClassificationResult result = new ClassificationResult();
        result.setId(-1);

        return result;
    }

    private void needsUpdate() {
        // Only checkVocabulary sets vocabExists, so prepare does nothing unless isReady ran first
        // and found the folder.
        if (vocabExists) {
            try {
                // 其他配置文件
                loadResources();
            } catch (IOException e) {
                // An IOException leaves loaded false, so the next prepare starts again from the
                // beginning.
                ClassifyLog.logError(e.getMessage());
            }
        }
    }

    /**
     * 加载全部类别
     */
    private void loadResources() throws IOException {
        // Loads only once; after a success, later prepare calls return at once.
        if(loaded) {
            return;
        }

        String key;
        mappingText = readVocabulary("mapping.txt");
        keywordText = readVocabulary("keyword.txt");
        stopwordText = readVocabulary("stopword.txt");
        specialWordText = readVocabulary("specialword.txt");
        // Its content is unused, but a missing filetype file still aborts loading with
        // IOException.
        readVocabulary("filetype.txt"); // 暂时没有用

        try {
            keywordMapping = new JSONObject(keywordText);
            // Parsed only to reject malformed mapping text; the object is thrown away.
            new JSONObject(mappingText);

            // 每个类别都读取一次
            Iterator<String> ls = keywordMapping.keys();
            while (ls.hasNext()) {
                key = ls.next();
                // Each category key must also be a file-name prefix in the folder, or IOException
                // aborts loading and loaded stays false.
                loadKeywords(key);
            }

            // Replaced by the merged mapping, so keywordText now includes the per-category words.
            keywordText = keywordMapping.toString();
            loaded = true;
        } catch (JSONException e) {
            ClassifyLog.logError(e.getMessage());
        }
    }

    private boolean checkVocabulary() {
        File model = new File(ClassifyLog.getModelDir(getContext()), ModelType.TITLE_CLASSIFY.toString());
        vocabularyPath = model.getAbsolutePath();

        if (model.exists()) {
            ClassifyLog.logInfo("vocabulary exist: " + vocabularyPath);
            vocabExists = true;
        } else {
            vocabExists = false;
        }

        return vocabExists;
    }

    @Override
    public boolean isReady() {
        // After a successful load, the folder is not checked again.
        if(loaded) {
            return true;
        }

        return checkVocabulary();
    }

    public String classify(String text) {
        // If matching throws, this id -1 result is returned without any label.
        ClassificationResult result = createDefaultResult();

        try {
            // For an unloaded state this returns "other", which is then added like any other
            // label.
            String label = matchTitleKeyword(text);
            result = appendResult(result, label);
            ClassifyLog.logInfo(getLogPrefix() + result.toString());
            return result.toString();
        } catch (JSONException e) {
            ClassifyLog.logError(e.getMessage());
        }

        return result.toString();
    }

    @Override
    public ModelType getModelType() {
        return ModelType.TITLE_CLASSIFY;
    }

    @Override
    public String doProcess(Object input) {
        return classify((String)input);
    }

    /**
     * Releases nothing; loaded data stays for later calls.
     */
    @Override
    public void close() {

    }

    @Override
    public void prepare() {
        needsUpdate();
    }
}
