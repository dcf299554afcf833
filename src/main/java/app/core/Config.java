/*
 * Settings object that Initializer.create reads for a model name, API key and version. Each setter
 * returns the same instance so calls can be chained, and version starts at 0 until it is set.
 */
package app.core;

public class Config {

    private String apiKey;
    private String modelName;
    private int version;

    public Config() {
    }

    public Config setModelName(String modelName) {
        return this;
    }

    public Config setApiKey(String apiKey) {
        return this;
    }

    public Config setVersion(int version) {
        this.version = version;
        return this;
    }

    public String getModelName() {
        return this.modelName;
    }

    public String getApiKey() {
        return this.apiKey;
    }

    public int getVersion() {
        return this.version;
    }
}
