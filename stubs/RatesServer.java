/*
 * Stand-in for the European Central Bank's reference-rates server, which these machines can't
 * reach. It serves one rates file, read anew on each request, with status 200 at the path of the
 * daily rates document, and 404 at any other path, on 127.0.0.1 only.
 *
 * Start: java stubs/RatesServer.java PORT FILE
 * The MIDlet reaches it through the JVM's proxy settings:
 * -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class RatesServer {
    public static final String PATH = "/stats/eurofxref/eurofxref-daily.xml";

    private final HttpServer server;
    private final Path file;

    public RatesServer(int port, Path file) throws IOException {
        this.file = file;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    private void handle(HttpExchange exchange) throws IOException {
        // A proxied request names the absolute URL; getPath keeps only its path.
        byte[] body = new byte[0];
        int status = 404;
        if (PATH.equals(exchange.getRequestURI().getPath())) {
            body = Files.readAllBytes(file);
            status = 200;
            exchange.getResponseHeaders().set("Content-Type", "text/xml");
        }
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        RatesServer server = new RatesServer(Integer.parseInt(args[0]), Paths.get(args[1]));
        System.out.println("Rates stand-in on 127.0.0.1:" + server.getPort() + PATH);
    }
}
