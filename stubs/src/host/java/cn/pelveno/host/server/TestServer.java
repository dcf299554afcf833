package cn.pelveno.host.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stands in for the app's servers (which can't be had): one HTTP server on loopback, on a port the
 * system picks, that hands each request to the handler of the host it was meant for. Add a
 * HostHandler per host, start(), point the app at url() (see AppServers), stop().
 */
public class TestServer {
    private final ServerFiles files;
    private final List<HostHandler> handlers = new ArrayList<>();
    private HttpServer http;
    private ExecutorService executor;

    public TestServer(ServerFiles files) {
        this.files = files;
    }

    public TestServer add(HostHandler handler) {
        handlers.add(handler);
        return this;
    }

    /** Starts the handlers, then serves on 127.0.0.1 at a free port. */
    public synchronized TestServer start() throws IOException {
        for (HostHandler handler : handlers) {
            handler.start(files);
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        executor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "test-server");
            thread.setDaemon(true);
            return thread;
        });
        http.setExecutor(executor);
        http.createContext("/", this::dispatch);
        http.start();
        return this;
    }

    /** The base address, e.g. "http://127.0.0.1:40123". */
    public String url() {
        InetSocketAddress address = http.getAddress();
        return "http://" + address.getAddress().getHostAddress() + ":" + address.getPort();
    }

    /** Stops serving and deletes the work files. */
    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            executor.shutdownNow();
            http = null;
            files.delete();
        }
    }

    /** The handler of the forwarded host, or else the first whose paths the request's path starts with. */
    private HostHandler route(HttpExchange http) {
        String host = http.getRequestHeaders().getFirst(Exchange.FORWARDED_HOST);
        String path = http.getRequestURI().getPath();
        for (HostHandler handler : handlers) {
            for (String name : handler.hosts()) {
                if (name.equalsIgnoreCase(host)) {
                    return handler;
                }
            }
        }
        if (host == null) {
            for (HostHandler handler : handlers) {
                for (String prefix : handler.paths()) {
                    if (path.startsWith(prefix)) {
                        return handler;
                    }
                }
            }
        }
        return null;
    }

    private void dispatch(HttpExchange http) throws IOException {
        String line = http.getRequestMethod() + " " + http.getRequestURI().getPath();
        try {
            HostHandler handler = route(http);
            Exchange exchange = handler == null ? null : new Exchange(http, handler);
            line = http.getRequestMethod() + " "
                    + (exchange == null ? "" : exchange.host()) + http.getRequestURI().getPath();
            if (exchange == null || !handler.handle(exchange)) {
                byte[] text = "not found".getBytes();
                http.sendResponseHeaders(404, text.length);
                http.getResponseBody().write(text);
                System.out.println("[server] " + line + " -> 404");
            } else {
                System.out.println("[server] " + line + " -> " + exchange.status());
            }
        } catch (IOException | RuntimeException e) {
            System.out.println("[server] " + line + " -> 500 " + e);
            try {
                http.sendResponseHeaders(500, -1);
            } catch (IOException alreadySent) {
                // the answer had begun; closing the exchange ends it
            }
        } finally {
            http.close();
        }
    }
}
