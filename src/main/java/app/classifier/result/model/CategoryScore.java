package app.classifier.result.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One category of a classification: its label and score, where the result came from ("title",
 * "content"...), and the finer scores found within it. A new instance has an empty label.
 */
public class CategoryScore {
    private String label = "";
    private float score;
    private String type;
    private String source;
    private List<ScoreDetail> details = new ArrayList<>();

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public List<ScoreDetail> getDetails() {
        return details;
    }
}
