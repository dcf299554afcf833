package cn.norvavio.pdf.share.network.http.callback.parser;

/**
 * The parser used when a request needs nothing special: the body as text.
 */
public class DefaultParser extends ResponseParser {
}
