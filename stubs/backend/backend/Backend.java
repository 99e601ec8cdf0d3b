// Stand-in for the app's REST backend and the IP-details service: a JDK HttpServer on 127.0.0.1.
// Paths starting with "config" answer the config JSON, others the caller's address.
package backend;

import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Backend {
    public final List<String> requests = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    public Backend(String config) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestURI().toString());
            byte[] body = (exchange.getRequestURI().getPath().startsWith("/config") ? config
                    : "{\"query\":\"" + exchange.getRemoteAddress().getAddress().getHostAddress() + "\",\"country\":\"\"}").getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }

    public static String configFile() throws IOException {
        return new String(Files.readAllBytes(Paths.get("stubs/backend/config.json")), "UTF-8");
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }
}
