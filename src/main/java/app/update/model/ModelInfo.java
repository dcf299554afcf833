/*
 * Gson maps the JSON key Name of each model entry into name; other keys are dropped.
 */
package app.update.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ModelInfo extends ModelCallback {
    @Expose
    @SerializedName("Name")
    private String name;

    public String getName() {
        return this.name;
    }
}
