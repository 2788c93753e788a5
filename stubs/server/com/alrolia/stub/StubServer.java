package com.alrolia.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for every server the app talks to, on this machine: the content API (menu, paged
 * feeds, articles and galleries, all answered at base_url with "?URL=mobil/..."), the ISP lookup,
 * the updater's forceUpdate check, the hits and stats ping endpoints, and the image host.
 * <p>
 * The port and the paths come from src/main/assets/url.properties (base_url, updater_base_url,
 * hits_base_url, stats_base_url, isp_url). Every content, update and ISP answer is computed per
 * request from the JSON files in stubs/data, which are re-read on each request; "{base_url}" in
 * them stands for base_url.
 * Paths are relative to the working directory, which must be the project root.
 * <ul>
 * <li>{@code mobil/start}: menu.json.</li>
 * <li>{@code mobil/<type>/<id>/<page>/}: page n of the list feeds.json holds under "type/id",
 * {@link #PAGE_SIZE} items a page; an empty array past the end or for a key with no list.</li>
 * <li>{@code mobil/<type>/<id>/}: what galleries.json, else articles.json, holds under "type/id";
 * 404 when neither does.</li>
 * <li>{@code forceUpdate?version=}: compares the version with "latest" and "minimum" of
 * version.json.</li>
 * <li>isp_url: the name isp.json holds for the caller's address; 404 for an unknown address.</li>
 * <li>hits and stats: each request is recorded with its path and query, and answers "ok".</li>
 * <li>{@code /images/...}: images/placeholder.png for any name. Other paths: a file under
 * public/ if there is one.</li>
 * </ul>
 * Tests read the pings over HTTP ({@code GET/DELETE /_pings}) through the static methods, so
 * they reach the running server whichever class loader or process started it.
 */
public final class StubServer {

    /**
     * Items in one feed page.
     */
    private static final int PAGE_SIZE = 10;

    private static final Path PROPERTIES = Paths.get("src/main/assets/url.properties");
    private static final Path DATA = Paths.get("stubs/data");
    private static final String BASE_URL_TOKEN = "{base_url}";
    private static final String IMAGES = "/images/";
    private static final String PINGS = "/_pings";

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private static StubServer instance;

    private final Properties urls;
    private final String baseUrl;
    private final int port;

    /**
     * State of the instance that serves the port.
     */
    private final List<Ping> pings = Collections.synchronizedList(new ArrayList<Ping>());

    /**
     * One request to a hits or stats endpoint.
     */
    public static final class Ping {
        public final String path;
        public final Map<String, String> query;

        Ping(String path, Map<String, String> query) {
            this.path = path;
            this.query = query;
        }

        @Override
        public String toString() {
            return path + " " + query;
        }
    }

    private StubServer() throws IOException {
        urls = new Properties();
        try (Reader reader = Files.newBufferedReader(PROPERTIES, StandardCharsets.UTF_8)) {
            urls.load(reader);
        }
        baseUrl = urls.getProperty("base_url");
        port = URI.create(baseUrl).getPort();
    }

    /**
     * Starts the server once; later calls return the same instance. If the port is already served
     * by a stub server (another class loader or a process started with main), that one is used.
     */
    public static synchronized StubServer start() {
        if (instance == null) {
            try {
                StubServer stub = new StubServer();
                stub.bind();
                instance = stub;
            } catch (IOException e) {
                throw new IllegalStateException("The stub server could not start", e);
            }
        }
        return instance;
    }

    public static void main(String[] args) throws InterruptedException {
        StubServer stub = start();
        System.out.println("Stub server at " + stub.baseUrl + " (data: " + DATA.toAbsolutePath() + ")");
        new CountDownLatch(1).await();
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    /**
     * Hits and stats requests received so far, oldest first.
     */
    public static List<Ping> pings() {
        String json = new String(start().call("GET", PINGS), StandardCharsets.UTF_8);
        return GSON.fromJson(json, new TypeToken<List<Ping>>() {
        }.getType());
    }

    /**
     * Hits and stats requests received so far on the endpoint whose base URL is in the given
     * url.properties key, e.g. "hits_base_url".
     */
    public static List<Ping> pings(String urlKey) {
        String path = URI.create(start().urls.getProperty(urlKey)).getPath();
        List<Ping> matching = new ArrayList<>();
        for (Ping ping : pings()) {
            if (ping.path.equals(path)) {
                matching.add(ping);
            }
        }
        return matching;
    }

    public static void clearPings() {
        start().call("DELETE", PINGS);
    }

    private void bind() throws IOException {
        HttpServer httpServer;
        try {
            httpServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (BindException e) {
            // Served already: by a stub server this answers, otherwise the call throws.
            call("GET", PINGS);
            return;
        }
        ExecutorService executor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "stub-server");
            thread.setDaemon(true);
            return thread;
        });
        httpServer.setExecutor(executor);
        httpServer.createContext("/", this::handle);
        // The dispatcher thread takes its daemon flag from the thread that starts it.
        Thread starter = new Thread(httpServer::start, "stub-server-start");
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private byte[] call(String method, String pathAndQuery) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + port + pathAndQuery)
                    .openConnection();
            connection.setRequestMethod(method);
            int status = connection.getResponseCode();
            if (status != 200) {
                throw new IllegalStateException(method + " " + pathAndQuery + " answered " + status);
            }
            try (InputStream in = connection.getInputStream()) {
                return in.readAllBytes();
            }
        } catch (IOException e) {
            throw new IllegalStateException(method + " " + pathAndQuery + " failed", e);
        }
    }

    // region Serving

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            String method = exchange.getRequestMethod();

            if (path.equals(pathOf("hits_base_url")) || path.equals(pathOf("stats_base_url"))) {
                pings.add(new Ping(path, query));
                sendJson(exchange, 200, "\"ok\"");
            } else if (path.equals(pathOf("updater_base_url") + "forceUpdate")) {
                sendJson(exchange, 200, updateConfig(query.get("version")));
            } else if (path.equals(pathOf("isp_url"))) {
                isp(exchange);
            } else if (path.startsWith(IMAGES)) {
                send(exchange, 200, "image/png", Files.readAllBytes(DATA.resolve("images/placeholder.png")));
            } else if (path.equals(PINGS)) {
                if (method.equals("DELETE")) {
                    pings.clear();
                }
                synchronized (pings) {
                    sendJson(exchange, 200, GSON.toJson(pings));
                }
            } else if (path.equals(pathOf("base_url")) && query.containsKey("URL")) {
                content(exchange, query.get("URL"));
            } else {
                publicFile(exchange, path);
            }
        } catch (RuntimeException e) {
            sendJson(exchange, 500, GSON.toJson(String.valueOf(e)));
        } finally {
            exchange.close();
        }
    }

    /**
     * Answers "mobil/start", "mobil/type/id/page/" and "mobil/type/id/".
     */
    private void content(HttpExchange exchange, String url) throws IOException {
        List<String> segments = new ArrayList<>();
        for (String segment : url.split("/")) {
            if (!segment.isEmpty()) {
                segments.add(segment);
            }
        }
        if (segments.size() < 2 || !segments.get(0).equals("mobil")) {
            sendJson(exchange, 404, "{}");
        } else if (segments.size() == 2 && segments.get(1).equals("start")) {
            sendJson(exchange, 200, GSON.toJson(data("menu.json")));
        } else if (segments.size() == 4 && segments.get(3).matches("[0-9]+")) {
            String key = segments.get(1) + "/" + segments.get(2);
            int page = Integer.parseInt(segments.get(3));
            JsonElement list = data("feeds.json").getAsJsonObject().get(key);
            JsonArray slice = new JsonArray();
            if (list != null) {
                JsonArray items = list.getAsJsonArray();
                for (int i = page * PAGE_SIZE; i < Math.min(items.size(), (page + 1) * PAGE_SIZE); i++) {
                    slice.add(items.get(i));
                }
            }
            sendJson(exchange, 200, GSON.toJson(slice));
        } else if (segments.size() == 3) {
            String key = segments.get(1) + "/" + segments.get(2);
            JsonElement item = data("galleries.json").getAsJsonObject().get(key);
            if (item == null) {
                item = data("articles.json").getAsJsonObject().get(key);
            }
            if (item == null) {
                sendJson(exchange, 404, "{}");
            } else {
                sendJson(exchange, 200, GSON.toJson(item));
            }
        } else {
            sendJson(exchange, 404, "{}");
        }
    }

    /**
     * An update is available below the latest version and forced below the minimum one.
     */
    private String updateConfig(String version) throws IOException {
        JsonObject versions = data("version.json").getAsJsonObject();
        String latest = versions.get("latest").getAsString();
        String minimum = versions.get("minimum").getAsString();
        JsonObject config = new JsonObject();
        config.addProperty("updateAvailable", compareVersions(version, latest) < 0);
        config.addProperty("forceUpdate", compareVersions(version, minimum) < 0);
        config.add("title", versions.get("title"));
        config.add("message", versions.get("message"));
        return GSON.toJson(config);
    }

    private void isp(HttpExchange exchange) throws IOException {
        String address = exchange.getRemoteAddress().getAddress().getHostAddress();
        JsonElement name = data("isp.json").getAsJsonObject().get(address);
        if (name == null) {
            sendJson(exchange, 404, "{}");
        } else {
            JsonObject isp = new JsonObject();
            isp.add("isp", name);
            sendJson(exchange, 200, GSON.toJson(isp));
        }
    }

    private void publicFile(HttpExchange exchange, String path) throws IOException {
        Path publicDir = DATA.resolve("public").toAbsolutePath().normalize();
        Path file = publicDir.resolve(path.substring(1)).normalize();
        if (file.startsWith(publicDir) && Files.isRegularFile(file)) {
            String type = Files.probeContentType(file);
            send(exchange, 200, type == null ? "application/octet-stream" : type, Files.readAllBytes(file));
        } else {
            sendJson(exchange, 404, "{}");
        }
    }

    // endregion

    // region Helpers

    private JsonElement data(String fileName) throws IOException {
        String text = new String(Files.readAllBytes(DATA.resolve(fileName)), StandardCharsets.UTF_8);
        return new JsonParser().parse(text.replace(BASE_URL_TOKEN, baseUrl));
    }

    private String pathOf(String urlKey) {
        return URI.create(urls.getProperty(urlKey)).getPath();
    }

    /**
     * Dotted numbers, compared part by part; a missing or non-numeric part counts as 0, so "1.2"
     * equals "1.2.0".
     */
    static int compareVersions(String a, String b) {
        String[] left = (a == null ? "" : a).split("\\.");
        String[] right = (b == null ? "" : b).split("\\.");
        for (int i = 0; i < Math.max(left.length, right.length); i++) {
            int difference = Long.compare(number(left, i), number(right, i));
            if (difference != 0) {
                return difference;
            }
        }
        return 0;
    }

    private static long number(String[] parts, int index) {
        if (index >= parts.length) {
            return 0;
        }
        String digits = parts[index].replaceAll("^([0-9]*).*$", "$1");
        return digits.isEmpty() ? 0 : Long.parseLong(digits);
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new LinkedHashMap<>();
        if (rawQuery != null && !rawQuery.isEmpty()) {
            for (String pair : rawQuery.split("&")) {
                int equals = pair.indexOf('=');
                String name = equals < 0 ? pair : pair.substring(0, equals);
                String value = equals < 0 ? "" : pair.substring(equals + 1);
                query.put(decode(name), decode(value));
            }
        }
        return query;
    }

    private static String decode(String text) {
        return URLDecoder.decode(text, StandardCharsets.UTF_8);
    }

    private static void sendJson(HttpExchange exchange, int status, String json) throws IOException {
        send(exchange, status, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }

    // endregion
}
