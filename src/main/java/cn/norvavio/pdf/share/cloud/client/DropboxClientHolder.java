package cn.norvavio.pdf.share.cloud.client;

import c.c.a.j;

/**
 * Process-wide holder for one shared client, built lazily from the token given to the first init
 * call.
 */
public class DropboxClientHolder {
    private static c.c.a.a0.a_2 client;

    public DropboxClientHolder() {
    }

    /**
     * While a client exists, later calls keep it and ignore the new token; call clear first to
     * switch tokens.
     */
    public static void init(String accessToken) {
        if (client == null) {
            j.b_2 requestConfig = j.a("examples-v2-demo");
            requestConfig.a(new c.c.a.w.b_2(c.c.a.w.b_2.a()));
            j dbxClient = requestConfig.a();
            client = new c.c.a.a0.a_2(dbxClient, accessToken);
        }
    }

    /**
     * Throws IllegalStateException before init has run and again after clear.
     */
    public static c.c.a.a0.a_2 getClient() {
        if (client == null) {
            throw new IllegalStateException("Client not initialized.");
        } else {
            return client;
        }
    }

    public static void clear() {
        if (client != null) {
            client = null;
        }

    }
}
