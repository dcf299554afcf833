package app.classifier.result.model;

/**
 * One fine-grained score, read from and written as JSON.
 */
public class ScoreDetail {
    private String label = "";
    private float score;
    private String type;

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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
