// Stand-in for the ad layer's slot policy and stats server (hosts ss./rr.service.example):
// GET /cn/cf answers with the policy file as the reply's "data"; POST /cn/rp and /cn/rpb take the
// gzip JSON arrays of the stats upload and keep them. Listens on 127.0.0.1 only.
// Run: java -cp target/classes adserver.PolicyServer [port] [policy file]
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.GZIPInputStream;

public final class PolicyServer {

    public static final String DEFAULT_POLICY = "stubs/adserver/policy.json";

    private final HttpServer server;
    private final Path policyFile;
    private final AtomicInteger logIds = new AtomicInteger();
    private final List<String[]> received = new ArrayList<>();
    /** Status answered to the stats uploads. */
    public volatile int statsStatus = 200;

    public PolicyServer(int port, Path policyFile) throws IOException {
        this.policyFile = policyFile;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/cn/cf", this::policy);
        server.createContext("/cn/rp", this::stats);
        server.createContext("/cn/rpb", this::stats);
    }

    public PolicyServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** Base URL for the app's server setting, e.g. http://127.0.0.1:8090 */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Bodies received on one path (/cn/rp or /cn/rpb), oldest first. */
    public List<String> received(String path) {
        List<String> bodies = new ArrayList<>();
        synchronized (received) {
            for (String[] item : received) {
                if (item[0].equals(path)) {
                    bodies.add(item[1]);
                }
            }
        }
        return bodies;
    }

    private void policy(HttpExchange exchange) throws IOException {
        String data = new String(Files.readAllBytes(policyFile), StandardCharsets.UTF_8).trim();
        String reply = "{\"code\":800000,\"logid\":\"sv-" + logIds.incrementAndGet() + "\",\"data\":" + data + "}";
        answer(exchange, 200, reply);
    }

    private void stats(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            answer(exchange, 405, "");
            return;
        }
        byte[] body = readAll(exchange.getRequestBody());
        if ("gzip".equalsIgnoreCase(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
            body = readAll(new GZIPInputStream(new ByteArrayInputStream(body)));
        }
        String path = exchange.getRequestURI().getPath();
        String text = new String(body, StandardCharsets.UTF_8);
        synchronized (received) {
            received.add(new String[]{path, text});
        }
        System.out.println("stats " + path + ": " + text);
        answer(exchange, statsStatus, "{\"code\":800000}");
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try (InputStream input = in) {
            return input.readAllBytes();
        }
    }

    private static void answer(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        Path file = Paths.get(args.length > 1 ? args[1] : DEFAULT_POLICY);
        PolicyServer server = new PolicyServer(port, file).start();
        System.out.println("Ad policy stand-in on " + server.url() + " serving " + file);
    }
}
