package app.classifier.result.model;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * A classification as handed between the classifiers: id holds the status code (a DownloadState
 * code, or -1), categories the scores with the best first. toString() gives the JSON form that
 * Gson reads back.
 */
public class ClassificationResult {
    private int id;
    private String message;
    private List<CategoryScore> categories = new ArrayList<>();

    public void setId(int id) {
        this.id = id;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<CategoryScore> getCategories() {
        return categories;
    }

    /**
     * Empties the categories so the instance can be filled again.
     */
    public void clear() {
        categories.clear();
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
