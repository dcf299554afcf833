/*
 * Builds a ClassificationResult from a map of label scores. It records the highest-scoring label,
 * creates a finer classifier for that label through ClassifierFactory on first use, and runs every
 * cached classifier over the text to attach its JSON output as a ScoreDetail. One result object is
 * cleared and reused on every `classify` call, so a returned result changes on the next call.
 * Created classifiers stay cached until `releaseClassifiers` closes them.
 */
package app.classifier;

import android.content.Context;

import app.classifier.result.model.CategoryScore;
import app.classifier.result.model.ClassificationResult;
import app.classifier.result.model.ScoreDetail;
import app.util.ClassifyLog;

import com.google.gson.Gson;

import java.util.HashMap;

public class SecondaryClassifier {
    private ClassificationResult result;

    private HashMap<String, TextClassifier<String, String>> classifiers;

    private Context context;

    public SecondaryClassifier(Context context) {
        this.context = context;
    }

    /**
     * Adds the top label to `result` as a content CategoryScore. On a tie, the key met first in
     * HashMap iteration order wins; an empty map adds label "" with score -1.
     */
    private String pickTopLabel(HashMap<String, Float> scoreMap) {
        String label = "";
        float score = -1F;
        for (String key : scoreMap.keySet()) {
            if (scoreMap.get(key) > score) {
                score = scoreMap.get(key);
                label = key;
            }
        }
        CategoryScore categoryScore = new CategoryScore();
        categoryScore.setLabel(label);
        categoryScore.setScore(score);
        categoryScore.setType("content");
        result.getCategories().add(categoryScore);
        return label;
    }

    /**
     * No classifier is made for other or others, for a label already cached, or for a label that
     * ModelId.fromString returns null for; a newly created one is cached under its label.
     */
    private void loadClassifier(String label)  {
        if (classifiers == null) {
            classifiers = new HashMap<>();
        }
        if ("other".equals(label) || "others".equals(label)) {
            return;
        }
        if (classifiers.containsKey(label)) {
            return;
        }
        ClassifierFactory.ModelId modelId = ClassifierFactory.ModelId.fromString(label);
        if (modelId == null) {
            return;
        }
        TextClassifier<String, String> classifier = ClassifierFactory.createClassifier(context, modelId);
        classifiers.put(label, classifier);
    }

    private String tag() {
        return "<DocSecondaryClassifier> ";
    }

    private void fillDetails(String text) {
        if (classifiers == null || classifiers.size() == 0) {
            return;
        }
//        大模型判定为其他时不做后续的细粒度分类
        if (result.getCategories().get(0).getLabel().toLowerCase().startsWith("other")) {
            return;
        }
        for (String key : classifiers.keySet()) {
            // Each classifier's `process` output is expected to be a JSON ScoreDetail string.
            String res = classifiers.get(key).process(text);
            ClassifyLog.log(tag() + res);
            ScoreDetail scoreDetail = new Gson().fromJson(res, ScoreDetail.class);
            for (CategoryScore cate : result.getCategories()) {
                // A detail is attached to every category whose label equals the classifier's key;
                // output from a classifier whose key matches no category is not attached.
                if (cate.getLabel().equals(key)) {
                    cate.getDetails().add(scoreDetail);
                }


            }
        }
    }


    public ClassificationResult classify(HashMap<String, Float> scores, String text) {
        if (result == null) {
            result = new ClassificationResult();
        }
        result.clear();
//        从大模型的分类结果中选择得分最高的类型
        String topLabel = pickTopLabel(scores);
//        只做与最高分的类型相关的分类
        loadClassifier(topLabel);
        fillDetails(text);
        return result;
    }

    /**
     * Closes every cached classifier.
     */
    public void releaseClassifiers() {
        if (classifiers!=null && classifiers.keySet().size()>0) {
            for (String key: classifiers.keySet()) {
                classifiers.get(key).close();
            }
        }
    }
}
