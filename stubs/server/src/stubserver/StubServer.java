/*
 * Stand-in for the app's backend (API host and web host), which can't be had here: a small working HTTP server
 * on 127.0.0.1. Each area of the API registers its paths in its own class (see AREAS); answers are computed from
 * the request, the data files in stubs/server/data and the state kept for this run (logins, QR tokens, orders, ...).
 * Run alone: java stubserver.StubServer [port]; tests and the start create it in-process with start(0).
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

public class StubServer {
    /** One handler per path; it returns the answer's {@code data} (wrapped as code 200) or throws {@link Fail}. */
    public interface Api {
        Object handle(Request r) throws Exception;
    }

    /** An area of the API: registers its paths. */
    public interface Area {
        void register(StubServer s);
    }

    /** The API areas; each adds its class here. */
    static final List<Area> AREAS = List.of(new StudyApi(), new PassApi(), new BrowseApi(), new ShellApi(), new PayApi());

    /** An error answer in the app's form: {"code":code,"msg":msg}. */
    public static class Fail extends Exception {
        final int code;

        public Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    public static class Request {
        public final String method;
        public final String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, String> headers = new LinkedHashMap<>();
        /** The body's bytes as sent. */
        public byte[] body;

        Request(String method, String path) {
            this.method = method;
            this.path = path;
        }

        public String param(String name) {
            return params.get(name);
        }

        public String token() {
            return headers.get("authorization");
        }
    }

    private final Map<String, Api> routes = new ConcurrentHashMap<>();
    private final Map<String, String> pages = new ConcurrentHashMap<>();
    /** Files the app uploaded, served back under the web host by their name there. */
    final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    /** What the app sent, in order: "METHOD path?params". */
    public final List<String> log = new CopyOnWriteArrayList<>();
    /** State kept for this run, shared by the areas. */
    public final Map<String, Object> state = new ConcurrentHashMap<>();
    private HttpServer http;

    public static StubServer start(int port) throws IOException {
        StubServer s = new StubServer();
        s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0); // bound first: areas' data name the hosts
        for (Area a : AREAS) {
            a.register(s);
        }
        s.http.createContext("/", s::serve);
        s.http.start();
        return s;
    }

    public void stop() {
        http.stop(0);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The API host as the app takes it: ends with a slash. */
    public String apiHost() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** The web host: pages under /web/. */
    public String webHost() {
        return apiHost() + "web/";
    }

    public void on(String path, Api api) {
        routes.put(path, api);
    }

    /** A static page under the web host, e.g. page("privacyPolicy.html", html). */
    public void page(String name, String html) {
        pages.put(name, html);
    }

    /** Reads stubs/server/data/NAME (relative to the project root, or the folder in -Dstub.data). */
    public static String data(String name) throws IOException {
        String dir = System.getProperty("stub.data", "stubs/server/data");
        return new String(Files.readAllBytes(new File(dir, name).toPath()), StandardCharsets.UTF_8);
    }

    public static JSONObject dataJson(String name) throws IOException {
        return JSON.parseObject(data(name));
    }

    /** A data file whose {web} and {api} name this server's hosts. */
    JSONObject dataWithHosts(String name) {
        try {
            return JSON.parseObject(data(name).replace("{web}", webHost()).replace("{api}", apiHost()));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Request r = new Request(ex.getRequestMethod(), path.substring(1));
        parse(ex.getRequestURI().getRawQuery(), r.params);
        r.body = ex.getRequestBody().readAllBytes();
        String body = new String(r.body, StandardCharsets.UTF_8);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type == null || type.startsWith("application/x-www-form-urlencoded")) {
            parse(body, r.params);
        }
        ex.getRequestHeaders().forEach((k, v) -> r.headers.put(k.toLowerCase(), v.get(0)));
        log.add(r.method + " " + r.path + (r.params.isEmpty() ? "" : "?" + r.params));
        int status = 200;
        byte[] bytes;
        String contentType = "application/json; charset=utf-8";
        if (r.path.startsWith("web/") && pages.containsKey(r.path.substring(4))) {
            bytes = pages.get(r.path.substring(4)).getBytes(StandardCharsets.UTF_8);
            contentType = "text/html; charset=utf-8";
        } else if (r.path.startsWith("web/") && uploads.containsKey(r.path.substring(4))) {
            bytes = uploads.get(r.path.substring(4));
            contentType = "application/octet-stream";
        } else if (r.path.startsWith("web/img/")) {
            bytes = image();
            contentType = "image/png";
        } else {
            Api api = routes.get(r.path);
            Map<String, Object> answer = new LinkedHashMap<>();
            if (api == null) {
                status = 404;
                answer.put("code", 404);
                answer.put("msg", "not found: " + r.path);
            } else {
                try {
                    Object data = api.handle(r);
                    answer.put("code", 200);
                    answer.put("msg", "success");
                    answer.put("data", data);
                } catch (Fail f) {
                    answer.put("code", f.code);
                    answer.put("msg", f.getMessage());
                } catch (Exception e) {
                    status = 500;
                    answer.put("code", 500);
                    answer.put("msg", String.valueOf(e));
                }
            }
            bytes = JSON.toJSONString(answer).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    /** Any image under web/img/: a plain placeholder, one solid square (the stand-in for the image hosting). */
    private static byte[] image() throws IOException {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0x3A7BD5));
        g.fillRect(0, 0, 64, 64);
        g.dispose();
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        ImageIO.write(img, "png", b);
        return b.toByteArray();
    }

    private static void parse(String query, Map<String, String> into) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    public static void main(String[] args) throws Exception {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("stub server: " + s.apiHost());
    }
}
