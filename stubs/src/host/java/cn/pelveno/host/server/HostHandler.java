package cn.pelveno.host.server;

import java.io.IOException;

/**
 * One server of the app, answering for the hosts the app's code names it by. The test server
 * routes a request to it by the host the request was meant for (X-Forwarded-Host, which the app's
 * debug server redirect sets), or by path for requests that the app sends straight to the test
 * server address (the URLs that UrlConst builds in "test").
 */
public abstract class HostHandler {
    private final String[] hosts;

    protected HostHandler(String... hosts) {
        this.hosts = hosts;
    }

    /** The host names it answers for; the first is the one its own URLs use. */
    public String[] hosts() {
        return hosts;
    }

    /** Path prefixes it serves, for requests that come without the forwarded host. */
    public String[] paths() {
        return new String[0];
    }

    /** Called once as the server starts: read the files it keeps, make what it serves. */
    public void start(ServerFiles files) throws IOException {
    }

    /** Answers one request; returns false when the path is none of its (the server answers 404). */
    public abstract boolean handle(Exchange exchange) throws IOException;
}
