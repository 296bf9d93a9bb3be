// Stand-in for the app's API server (the backend behind model/Api.java, which cannot be had here):
// an HTTP server on 127.0.0.1 that answers the endpoints the app calls (see Endpoints) in the
// {status, message, data} envelope, and serves the chapter audio, course covers, share pages and
// uploaded files it hands out URLs for.
package apistub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public final class ApiServer {

    /** The header RetrofitManager puts the stored token in. */
    public static final String TOKEN_HEADER = "token";
    /** The system property the app's RetrofitManager reads its base URL from. */
    public static final String URL_PROPERTY = "quitsmoking.api.url";

    private static ApiServer running;

    private final HttpServer http;
    private final Store store = new Store();
    private final Endpoints endpoints;
    private final String baseUrl;

    /** Starts the one server of this JVM (class loader) if it is not running yet, and points the app at it. */
    public static synchronized ApiServer start() {
        if (running == null) running = new ApiServer();
        return running;
    }

    /** Starts it and keeps running: the README's start command. */
    public static void main(String[] args) throws InterruptedException {
        System.out.println("API server: " + start().baseUrl());
        Thread.currentThread().join();
    }

    private ApiServer() {
        try {
            http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        endpoints = new Endpoints(store, baseUrl);
        http.createContext("/", new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                try {
                    serve(ex);
                } finally {
                    ex.close();
                }
            }
        });
        final ThreadFactory daemons = new ThreadFactory() {
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "apistub");
                t.setDaemon(true);
                return t;
            }
        };
        http.setExecutor(Executors.newCachedThreadPool(daemons));
        // Started from a daemon thread so that its dispatcher thread is a daemon too and never keeps a test JVM alive.
        Thread starter = daemons.newThread(new Runnable() {
            public void run() {
                http.start();
            }
        });
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        System.setProperty(URL_PROPERTY, baseUrl);
    }

    /** "http://127.0.0.1:PORT/" */
    public String baseUrl() {
        return baseUrl;
    }

    /** The last code register/sendCode sent to this mobile, or null. */
    public String smsCode(String mobile) {
        synchronized (store) {
            return store.sentCodes.get(mobile);
        }
    }

    /** The server's state; synchronize on it while the app may be calling. */
    public Store store() {
        return store;
    }

    // ---- HTTP

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
        byte[] body = readAll(ex.getRequestBody());
        if (path.startsWith("media/") || path.startsWith("files/") || path.startsWith("page/")) {
            serveFile(ex, path);
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        parseForm(ex.getRequestURI().getRawQuery(), params);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        Store.Upload file = null;
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8), params);
        } else if (type != null && type.startsWith("multipart/form-data")) {
            file = multipart(body, type, params);
        }
        String token = ex.getRequestHeaders().getFirst(TOKEN_HEADER);
        JSONObject reply = new JSONObject(true);
        int code = 200;
        synchronized (store) {
            try {
                Endpoints.Reply r = endpoints.call(path, params, token, file);
                reply.put("status", 10000);
                reply.put("message", r.message);
                reply.put("data", r.data);
            } catch (Endpoints.Fail f) {
                reply.put("status", f.status);
                reply.put("message", f.getMessage());
                if ("接口不存在".equals(f.getMessage())) code = 404;
            } catch (RuntimeException e) {
                e.printStackTrace();
                reply.put("status", 50000);
                reply.put("message", "服务器错误：" + e);
                code = 500;
            }
        }
        send(ex, code, "application/json;charset=utf-8", JSON.toJSONString(reply).getBytes(StandardCharsets.UTF_8));
    }

    /** media/chapter_N.wav, media/course_N.png, files/NAME (uploads), page/chapter/N and page/user/N (share links). */
    private void serveFile(HttpExchange ex, String path) throws IOException {
        byte[] bytes = null;
        String type = null;
        Matcher m;
        synchronized (store) {
            if ((m = Pattern.compile("media/chapter_(\\d+)\\.wav").matcher(path)).matches()) {
                Store.Chapter c = store.chapters.get(Integer.valueOf(m.group(1)));
                if (c != null) {
                    bytes = wav(c.time);
                    type = "audio/wav";
                }
            } else if ((m = Pattern.compile("media/course_(\\d+)\\.png").matcher(path)).matches()) {
                if (store.courses.containsKey(Integer.valueOf(m.group(1)))) {
                    bytes = png(Integer.parseInt(m.group(1)));
                    type = "image/png";
                }
            } else if (path.startsWith("files/") && store.uploads.containsKey(path.substring(6))) {
                Store.Upload u = store.uploads.get(path.substring(6));
                bytes = u.bytes;
                type = URLConnection.guessContentTypeFromName(path);
                if (type == null) type = u.contentType;
            } else if ((m = Pattern.compile("page/(chapter|user)/(\\d+)").matcher(path)).matches()) {
                String html = null;
                if (m.group(1).equals("chapter") && store.chapters.containsKey(Integer.valueOf(m.group(2)))) {
                    Store.Chapter c = store.chapters.get(Integer.valueOf(m.group(2)));
                    html = "<h1>" + c.title + "</h1>" + c.describe + "<audio controls src=\"" + baseUrl + "media/chapter_" + c.id + ".wav\"></audio>";
                } else if (m.group(1).equals("user") && store.users.containsKey(Integer.valueOf(m.group(2)))) {
                    Store.User u = store.users.get(Integer.valueOf(m.group(2)));
                    html = "<h1>" + u.profile.get("nickname") + "</h1><p>已戒烟" + Math.max(0, Store.quitMinutes(u)) / 1440 + "天</p>";
                }
                if (html != null) {
                    bytes = ("<!DOCTYPE html><meta charset=\"utf-8\">" + html).getBytes(StandardCharsets.UTF_8);
                    type = "text/html;charset=utf-8";
                }
            }
        }
        if (bytes == null) send(ex, 404, "text/plain;charset=utf-8", "没有这个文件".getBytes(StandardCharsets.UTF_8));
        else send(ex, 200, type == null ? "application/octet-stream" : type, bytes);
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(code, head ? -1 : bytes.length);
        if (!head) {
            OutputStream out = ex.getResponseBody();
            out.write(bytes);
            out.close();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void parseForm(String form, Map<String, String> into) throws UnsupportedEncodingException {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    /** Puts the plain parts into params and returns the part named "file", if any. */
    private static Store.Upload multipart(byte[] body, String type, Map<String, String> params) {
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
        if (!b.find()) return null;
        byte[] delim = ("--" + b.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        Store.Upload file = null;
        int at = indexOf(body, delim, 0);
        while (at >= 0) {
            int head = at + delim.length + 2;
            int headEnd = indexOf(body, blank, head);
            int next = headEnd < 0 ? -1 : indexOf(body, delim, headEnd + 4);
            if (next < 0) break;
            String headers = new String(body, head, headEnd - head, StandardCharsets.UTF_8);
            byte[] data = Arrays.copyOfRange(body, headEnd + 4, next - 2);
            String name = attribute(headers, "name"), filename = attribute(headers, "filename");
            Matcher ct = Pattern.compile("(?i)content-type:\\s*(\\S+)").matcher(headers);
            if (filename != null) {
                if ("file".equals(name)) file = new Store.Upload(filename, ct.find() ? ct.group(1) : null, data);
            } else if (name != null) {
                params.put(name, new String(data, StandardCharsets.UTF_8));
            }
            at = next;
        }
        return file;
    }

    private static String attribute(String headers, String key) {
        Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] in, byte[] what, int from) {
        outer:
        for (int i = Math.max(0, from); i <= in.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) if (in[i + j] != what[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ---- generated media

    /** A quiet 440 Hz tone of the given length: 8 kHz, 8-bit mono PCM WAV. */
    private static byte[] wav(int seconds) {
        int rate = 8000, n = rate * Math.max(1, seconds);
        byte[] w = new byte[44 + n];
        System.arraycopy("RIFF".getBytes(StandardCharsets.ISO_8859_1), 0, w, 0, 4);
        le(w, 4, 36 + n, 4);
        System.arraycopy("WAVEfmt ".getBytes(StandardCharsets.ISO_8859_1), 0, w, 8, 8);
        le(w, 16, 16, 4);
        le(w, 20, 1, 2);        // PCM
        le(w, 22, 1, 2);        // mono
        le(w, 24, rate, 4);
        le(w, 28, rate, 4);     // bytes per second
        le(w, 32, 1, 2);        // block align
        le(w, 34, 8, 2);        // bits per sample
        System.arraycopy("data".getBytes(StandardCharsets.ISO_8859_1), 0, w, 36, 4);
        le(w, 40, n, 4);
        for (int i = 0; i < n; i++) w[44 + i] = (byte) (128 + 16 * Math.sin(2 * Math.PI * 440 * i / rate));
        return w;
    }

    private static void le(byte[] into, int at, int value, int bytes) {
        for (int i = 0; i < bytes; i++) into[at + i] = (byte) (value >> (8 * i));
    }

    /** A 160x160 cover of one solid colour per course (a PNG written by hand, no AWT needed). */
    private static byte[] png(int courseId) throws IOException {
        int[] colours = {0x27DEAF, 0x4A90E2, 0xF5A623, 0x9B59B6};
        int rgb = colours[(courseId - 1) % colours.length], side = 160;
        ByteArrayOutputStream rows = new ByteArrayOutputStream();
        for (int y = 0; y < side; y++) {
            rows.write(0); // filter: none
            for (int x = 0; x < side; x++) {
                rows.write(rgb >> 16);
                rows.write(rgb >> 8);
                rows.write(rgb);
            }
        }
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        DeflaterOutputStream z = new DeflaterOutputStream(zipped);
        z.write(rows.toByteArray());
        z.close();
        byte[] header = new byte[13];
        le(header, 0, Integer.reverseBytes(side), 4);
        le(header, 4, Integer.reverseBytes(side), 4);
        header[8] = 8;  // bits per channel
        header[9] = 2;  // RGB
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        chunk(out, "IHDR", header);
        chunk(out, "IDAT", zipped.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] word = new byte[4];
        le(word, 0, Integer.reverseBytes(data.length), 4);
        out.write(word);
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.ISO_8859_1));
        crc.update(data);
        out.write(type.getBytes(StandardCharsets.ISO_8859_1));
        out.write(data);
        le(word, 0, Integer.reverseBytes((int) crc.getValue()), 4);
        out.write(word);
    }
}
