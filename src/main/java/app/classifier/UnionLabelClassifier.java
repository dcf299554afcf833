/*
 * Combines the LABEL_CLASSIFY classifier with a second classifier created for VOLTUNTEER_CLASSIFY
 * and returns one of their JSON results. prepare creates both through ClassifierFactory and must
 * precede doProcess, and close forwards to both. A single string under 50 characters goes to the
 * label classifier and a longer one to the other. With two or more strings, the first and second
 * go to each in turn. An empty first label counts as no answer, which is the placeholder
 * LabelClassifier returns when its regexes do not both match.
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
 * 综合label classifier模型和义工录取的结果
 */
public class UnionLabelClassifier extends BaseProcessor<String[], String> {
    private TextClassifier<String, String> labelClassifier;
    private TextClassifier<String, String> volunteerClassifier;

    public UnionLabelClassifier(Context context) {
        super(context);
    }

    /**
     * On a Gson error, the id comes from DownloadState.fromString of the raw text parsed as an
     * integer, and the error message is stored.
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
     * Rules in order: an empty string loses. An empty first label in the label result yields the
     * volunteer result, and an empty one in the volunteer result yields the label result. Equal
     * labels (any case) and volunteer scores of 0.25 or more favour the volunteer result; for
     * example, a score of 0.2 gives 0.16 < 0.2, so the label result wins.
     */
    private String pickBetter(String labelClassifyResult, String volunteerClassifyResult) {
        if(labelClassifyResult.isEmpty()) {
            return volunteerClassifyResult;
        } else if(volunteerClassifyResult.isEmpty()) {
            return labelClassifyResult;
        }

        CategoryScore val2 = firstItem(volunteerClassifyResult);
        CategoryScore val1 = firstItem(labelClassifyResult);

        // 分类器返回为空，则跳过分类器结果
        if(val1 != null && !val1.getLabel().toLowerCase().isEmpty()) {
            if(val2 != null && !val2.getLabel().toLowerCase().isEmpty()) {
                if(val2.getLabel().toLowerCase().equals(val1.getLabel().toLowerCase())) {
                    return volunteerClassifyResult;
                } else if(val2.getScore()*0.8 < 0.2) {
                    return labelClassifyResult;
                }

                return volunteerClassifyResult;
            } else {
                return labelClassifyResult;
            }
        } else {
            return volunteerClassifyResult;
        }
    }

    /**
     * Gives an empty CategoryScore when parsing throws or no categories exist.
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
        String result1 = ""; // label分类结果
        String result2 = ""; // volunteer分类结果

        // With one string, under 50 characters goes to the label classifier and anything longer to
        // the volunteer classifier; strings after the second are ignored.
        if(args.length > 0 && args.length < 2) {
            // 如果文本字数小于50，则认为是标题
            if(args[0].length() < 50) {
                result1 = labelClassifier.process(args[0]);
            } else {
                result2 = volunteerClassifier.process(args[0]);
            }
        } else if(args.length > 1) {
            result1 = labelClassifier.process(args[0]);
            result2 = volunteerClassifier.process(args[1]);
        }

        val = parseResult(pickBetter(result1, result2)).toString();
        ClassifyLog.logInfo(getLogPrefix() + val);

        return val;
    }

    @Override
    public boolean isReady() {
        // Always true; the inner classifiers are not asked.
        return true;
    }

    @Override
    public ModelType getModelType() {
        return ModelType.UNION_LABEL;
    }

    @Override
    public void close() {
        if(labelClassifier != null) {
            labelClassifier.close();
        }

        if(volunteerClassifier != null) {
            volunteerClassifier.close();
        }
    }

    @Override
    public void prepare() {
        if (volunteerClassifier == null) {
            volunteerClassifier = ClassifierFactory.create(getContext(), ModelType.VOLTUNTEER_CLASSIFY);
        }

        if (labelClassifier == null) {
            labelClassifier = ClassifierFactory.create(getContext(), ModelType.LABEL_CLASSIFY);
        }
    }
}
