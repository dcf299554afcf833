/*
 * Combines a title classifier and a document classifier, runs one or both on the input strings,
 * and returns whichever JSON result wins a fixed set of rules. prepare creates both inner
 * processors through ClassifierFactory, so it must run before doProcess, and close forwards to
 * both. A single string under 50 characters goes to the title classifier and a longer one to the
 * document classifier. With two or more strings, the first goes to the title classifier and the
 * second to the document classifier.
 */
package app.classifier;

import android.content.Context;

import com.google.gson.Gson;

import app.classifier.ClassifierFactory.ModelType;
import app.classifier.result.model.CategoryScore;
import app.classifier.result.model.ClassificationResult;
import app.util.ClassifyLog;
import app.download.DownloadState;

/**
 * 综合两个分类器的结果
 */
public class UnionClassifier extends BaseProcessor<String[], String> {
    private BaseProcessor<String, String> titleClassifier;
    private BaseProcessor<String, String> docClassifier;

    public UnionClassifier(Context context) {
        super(context);
    }

    /**
     * On a Gson error, the id is taken from DownloadState.fromString of the raw text parsed as an
     * integer, and the error message is kept.
     */
    private ClassificationResult parseResult(String result) {
        ClassificationResult ret = new ClassificationResult();
        Gson gson = new Gson();

        try {
            ret = gson.fromJson(result, ClassificationResult.class);
        } catch (Exception e) {
            String msg = e.getMessage();
            ClassifyLog.logError(getLogPrefix()+msg);

            ret.setId(Integer.valueOf(DownloadState.fromString(result).toString()));
            ret.setMessage(msg);
        }

        return ret;
    }

    /**
     * Rules in order: an empty result loses. A title label starting with "other" (any case) yields
     * the document result, and the reverse also holds. Equal labels favour the document result.
     * Otherwise the document result wins unless its score is below 0.25: for example, a score of
     * 0.3 gives 0.24 and the document wins, while 0.2 gives 0.16 and the title wins.
     */
    private String pickBetter(String result1, String result2) {
        if(result1.isEmpty()) {
            return result2;
        } else if(result2.isEmpty()) {
            return result1;
        }

        CategoryScore val = firstItem(result2);
        CategoryScore t = firstItem(result1);

        // 分类器返回other，则跳过分类器结果
        if(t.getLabel().toLowerCase().startsWith("other")) {
            return result2;
        }

        if(val.getLabel().toLowerCase().startsWith("other")) {
            return result1;
        }

        if(val.getLabel().toLowerCase().equals(t.getLabel().toLowerCase())) {
            return result2;
        }

        // 分值乘0.8后小于0.2，则跳过
        if(val.getScore()*0.8 < 0.2) {
            return result1;
        }

        return result2;
    }

    /**
     * Returns the first category, or an empty CategoryScore when parsing throws or the list is
     * empty.
     */
    private CategoryScore firstItem(String result) {
        ClassificationResult transform = new ClassificationResult();
        Gson gson = new Gson();

        try {
            transform = gson.fromJson(result, ClassificationResult.class);
        } catch (Exception e) {
            String msg = e.getMessage();
            ClassifyLog.logError(getLogPrefix()+msg);
        }

        CategoryScore val = new CategoryScore();
        if(transform.getCategories() != null && transform.getCategories().size() > 0) {
            val = transform.getCategories().get(0);
        }

        return val;
    }

    @Override
    public String doProcess(String[] args) {
        String val = "";
        String result1 = ""; // title分类结果
        String result2 = ""; // doc分类结果

        // With exactly one string it is routed by length; with more than two strings only the
        // first two are used.
        if(args.length > 0 && args.length < 2) {
            // 如果文本字数小于50，则认为是标题
            if(args[0].length() < 50) {
                result1 = titleClassifier.process(args[0]);
            } else {
                result2 = docClassifier.process(args[0]);
            }
        } else if(args.length > 1) {
            result1 = titleClassifier.process(args[0]);
            result2 = docClassifier.process(args[1]);
        }

        val = parseResult(pickBetter(result1, result2)).toString();
        ClassifyLog.logInfo(getLogPrefix() + val);

        return val;
    }

    @Override
    public boolean isReady() {
        // Always true; the inner classifiers' readiness is not checked here.
        return true;
    }

    @Override
    public ModelType getModelType() {
        return ModelType.UNION_CLASSIFY;
    }

    @Override
    public void close() {
        if(titleClassifier != null) {
            titleClassifier.close();
        }

        if(docClassifier != null) {
            docClassifier.close();
        }
    }

    @Override
    public void prepare() {
        if (titleClassifier == null) {
            titleClassifier = (BaseProcessor) ClassifierFactory.create(getContext(), ModelType.TITLE_CLASSIFY);
        }

        if (docClassifier == null) {
            docClassifier = (BaseProcessor) ClassifierFactory.create(getContext(), ModelType.DOC_CLASSIFY);
        }
    }
}
