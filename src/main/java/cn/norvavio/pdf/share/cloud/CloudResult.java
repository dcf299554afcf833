package cn.norvavio.pdf.share.cloud;

/**
 * A cloud service answer. getJson is the body text, "" when there was none.
 */
public class CloudResult {
    private final String json;

    public CloudResult(String response) {
        this.json = response == null ? "" : response;
    }

    public String getJson() {
        return json;
    }

}
