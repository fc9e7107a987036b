/*
 * Stand-in for the app's own server (the bqms/api/v2/... endpoints), which can't be had here.
 * A small working replacement on the JDK's HttpServer, bound to 127.0.0.1 only: it takes
 * parameters from the query, url-encoded and multipart bodies alike, answers every API path with
 * HTTP 200 and a UTF-8 JSON {status, message, data} (Store holds the state and the endpoints),
 * and serves its files at <base>/files/<name> (the placeholders in stubs/server/data/files and
 * the uploads) and share pages at <base>/share/<group|article>/<id>.
 * Seeded from stubs/server/data/seed.json, read relative to the working directory (the project
 * root). Started by the tests and the launcher: ApiServer.start(port), baseUrl(), stop();
 * from a shell: java stubserver.ApiServer <port>.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Each request runs on a daemon thread from a cached pool. handle serves /files/ names from the
 * uploads first and from the data folder second, and serves /bqms/html/ and /bqms/static/ files
 * and share pages directly. For any other path it merges query parameters, then body parameters,
 * so a body field replaces a query field of the same name. It then passes the first path segment
 * after the API prefix, and the rest of the path, to Store.call. Any exception becomes a JSON
 * reply with status 500 inside an HTTP 200.
 */
public class ApiServer implements HttpHandler {

    static final File DATA = new File("stubs/server/data");
    private static final String API = "/bqms/api/v2/";

    private final HttpServer server;
    private final ExecutorService pool;
    private final String base;
    private final Store store;

    private ApiServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        try {
            store = new Store(base, new File(DATA, "seed.json"));
        } catch (JSONException e) {
            throw new IOException("bad seed.json", e);
        }
        pool = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "stub-server");
                t.setDaemon(true);
                return t;
            }
        });
        server.setExecutor(pool);
        server.createContext("/", this);
        server.start();
    }

    /** Starts the server on the given loopback port; 0 picks a free one. */
    public static ApiServer start(int port) throws IOException {
        return new ApiServer(port);
    }

    /** "http://127.0.0.1:<port>/", the base the app's relative paths are added to. */
    public String baseUrl() {
        return base;
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        ApiServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("stub server at " + s.baseUrl());
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/files/")) {
                String name = new File(path.substring(7)).getName();
                byte[] data = store.upload(name);
                File f = new File(DATA, "files/" + name);
                if (data == null && f.isFile()) {
                    data = Files.readAllBytes(f.toPath());
                }
                String type = URLConnection.guessContentTypeFromName(name);
                send(ex, data == null ? 404 : 200, type == null ? "application/octet-stream" : type, data);
                return;
            }
            if (path.startsWith("/bqms/html/") || path.startsWith("/bqms/static/")) {
                // The app's help pages and share icon, kept under data/ at the same path.
                File f = new File(DATA, path.substring(1));
                String type = URLConnection.guessContentTypeFromName(f.getName());
                send(ex, f.isFile() ? 200 : 404, type == null ? "text/html; charset=utf-8" : type,
                        f.isFile() ? Files.readAllBytes(f.toPath()) : null);
                return;
            }
            if (path.startsWith("/share/")) {
                String[] parts = path.split("/");
                String page = parts.length > 3 ? store.sharePage(parts[2], parts[3]) : null;
                send(ex, page == null ? 404 : 200, "text/html; charset=utf-8",
                        page == null ? null : page.getBytes(StandardCharsets.UTF_8));
                return;
            }
            Map<String, String> params = new HashMap<>();
            Map<String, Store.Upload> files = new LinkedHashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), params);
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(type == null ? "" : type);
            if (type != null && type.toLowerCase().startsWith("multipart/") && boundary.find()) {
                parseMultipart(body, boundary.group(1), params, files);
            } else {
                parseForm(new String(body, StandardCharsets.UTF_8), params);
            }
            String rest = path.startsWith(API) ? path.substring(API.length()) : "";
            int slash = rest.indexOf('/');
            String name = slash < 0 ? rest : rest.substring(0, slash);
            String arg = slash < 0 ? null : rest.substring(slash + 1);
            JSONObject reply = store.call(name, arg, params, files);
            send(ex, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            String reply = "{\"status\":500,\"message\":" + JSONObject.quote("服务器异常：" + e) + "}";
            send(ex, 200, "application/json; charset=utf-8", reply.getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, data == null ? -1 : data.length);
        if (data != null) {
            OutputStream out = ex.getResponseBody();
            out.write(data);
            out.close();
        }
        ex.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void parseForm(String form, Map<String, String> params) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    /** Splits a multipart/form-data body into text fields and file parts. */
    private static void parseMultipart(byte[] body, String boundary, Map<String, String> params,
                                       Map<String, Store.Upload> files) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length + 2;
            int next = indexOf(body, delimiter, start);
            int headEnd = indexOf(body, blank, start);
            if (next < 0 || headEnd < 0 || headEnd > next) {
                break;
            }
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            String name = attribute(head, "name");
            String fileName = attribute(head, "filename");
            byte[] value = Arrays.copyOfRange(body, headEnd + 4, next - 2);
            if (fileName != null) {
                files.put(name, new Store.Upload(fileName, value));
            } else if (name != null) {
                params.put(name, new String(value, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String attribute(String head, String key) {
        Matcher m = Pattern.compile("\\b" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] part, int from) {
        outer:
        for (int i = from; i <= data.length - part.length; i++) {
            for (int j = 0; j < part.length; j++) {
                if (data[i + j] != part[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
