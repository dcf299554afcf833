package cn.norvavio.pdf.pay.callback.google.api;

/**
 * Supplies the client key the pay server knows this app by.
 */
public interface PayKeyProvider {
    String getClientKey();
}
