package cn.pelveno.host.server;

import org.junit.rules.ExternalResource;

import java.io.IOException;

import cn.norvavio.pdf.pay.constant.UrlConst;
import cn.norvavio.pdf.share.network.http.DebugServerInterceptor;

/**
 * Starts the test server with the app's servers (templates, cloud config, ads config, fonts,
 * accounts, cloud drive, billing and permits, attribution, models) and points the app at it
 * through its own settings: the debug server switch set to "test" and the test server address set to the
 * server's URL. close() stops the server and puts both settings
 * back. For a test: {@code @Rule public AppServers servers = new AppServers();} (the app must
 * exist, as it does under Robolectric); for the start command: AppServers.start() ... close().
 * Add a server by adding its HostHandler in newServer().
 */
public class AppServers extends ExternalResource implements AutoCloseable {
    private TestServer server;
    private String previousHost;
    private String previousAddress;

    /** Starts the servers and points the app at them. */
    public static AppServers start() throws IOException {
        AppServers servers = new AppServers();
        servers.before();
        return servers;
    }

    private static TestServer newServer() throws IOException {
        AccountStore accounts = new AccountStore();
        return new TestServer(ServerFiles.temporary())
                .add(new TemplateHandler())
                .add(new CloudConfigHandler())
                .add(new AdConfigHandler())
                .add(new FontHandler())
                .add(new AccountHandler(accounts))
                .add(new CloudDriveHandler(accounts))
                .add(new BillingHandler(accounts))
                .add(new AttributionHandler())
                .add(new ModelHandler());
    }

    @Override
    protected void before() throws IOException {
        server = newServer().start();
        previousHost = UrlConst.DebugServerHost.getHost();
        previousAddress = DebugServerInterceptor.getTestAddress();
        UrlConst.DebugServerHost.setHost(DebugServerInterceptor.TEST);
        DebugServerInterceptor.setTestAddress(server.url());
        System.out.println("[server] app servers at " + server.url());
    }

    @Override
    protected void after() {
        close();
    }

    @Override
    public void close() {
        if (server != null) {
            server.stop();
            server = null;
            UrlConst.DebugServerHost.setHost(previousHost);
            DebugServerInterceptor.setTestAddress(previousAddress);
        }
    }

    /** The server's base address. */
    public String url() {
        return server.url();
    }

    public TestServer server() {
        return server;
    }
}
