/*
 * Gson target for the model list reply: the Data array becomes ModelInfo objects, and keys with no
 * matching field are ignored.
 */
package app.update.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ModelResponse extends ModelCallback {
    @Expose
    @SerializedName("Data")
    private List<ModelInfo> data;

    public List<ModelInfo> getData() {
        return this.data;
    }

}
