package cn.norvavio.pdf.share.network.http.callback.parser;

import java.io.IOException;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Reads a successful response into the text that the callback turns into its result type.
 */
public class ResponseParser {

    public String parse(Response response) throws IOException {
        ResponseBody body = response.body();
        return body == null ? "" : body.string();
    }
}
