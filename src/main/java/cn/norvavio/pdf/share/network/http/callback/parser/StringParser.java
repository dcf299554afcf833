package cn.norvavio.pdf.share.network.http.callback.parser;

/**
 * Hands the response body on as text.
 */
public class StringParser extends ResponseParser {
}
