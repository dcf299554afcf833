package cn.norvavio.pdf.share.network.http.callback.parser;

import java.io.IOException;

import okhttp3.Response;

/**
 * Body text of a JSON answer, without surrounding white space; an empty body reads as "{}".
 */
public class JsonResponseParser extends ResponseParser {

    @Override
    public String parse(Response response) throws IOException {
        String text = super.parse(response).trim();
        return text.isEmpty() ? "{}" : text;
    }
}
