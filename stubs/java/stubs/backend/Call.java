// HTTP request/reply helper of the backend stand-in (BackendServer).
package stubs.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Part of the backend stand-in (see BackendServer): one HTTP request and its reply — query, form,
 * JSON and multipart bodies, and path matching against patterns such as "ringtones/{}/variants".
 */
final class Call {
    /** One part of a multipart/form-data body. */
    static final class Part {
        final String name; final String filename; final byte[] bytes;
        Part(String name, String filename, byte[] bytes) {
            this.name = name;
            this.filename = filename;
            this.bytes = bytes;
        }
        String text() { return new String(bytes, StandardCharsets.UTF_8); }
    }

    final HttpExchange exchange;
    final String method;
    /** Path below the base (e.g. "ringtones/12/variants"), decoded. */
    final String path;
    final Map<String, String> query;
    private byte[] body;
    List<String> captured = new ArrayList<>();

    Call(HttpExchange exchange, String path) {
        this.exchange = exchange;
        this.method = exchange.getRequestMethod().toUpperCase(Locale.ROOT);
        this.path = path;
        this.query = parsePairs(exchange.getRequestURI().getRawQuery());
    }

    String header(String name) { return exchange.getRequestHeaders().getFirst(name); }

    /** Matches "METHOD pattern", where "{}" stands for one path segment; captured segments go to {@link #captured}. */
    boolean is(String methodAndPattern) {
        int space = methodAndPattern.indexOf(' ');
        if (!method.equals(methodAndPattern.substring(0, space))) return false;
        String[] want = methodAndPattern.substring(space + 1).split("/");
        String[] got = path.split("/", -1);
        if (want.length != got.length) return false;
        List<String> caps = new ArrayList<>();
        for (int i = 0; i < want.length; i++) {
            if (want[i].equals("{}")) {
                if (got[i].isEmpty()) return false;
                caps.add(got[i]);
            } else if (!want[i].equals(got[i])) {
                return false;
            }
        }
        captured = caps;
        return true;
    }

    long idAt(int i) throws NumberFormatException { return Long.parseLong(captured.get(i)); }

    int intParam(String name, int fallback) {
        try {
            return Integer.parseInt(query.get(name));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    byte[] body() throws IOException {
        if (body == null) {
            try (InputStream in = exchange.getRequestBody()) {
                body = in.readAllBytes();
            }
        }
        return body;
    }

    Map<String, String> form() throws IOException {
        String type = header("Content-Type");
        if (type != null && type.toLowerCase(Locale.ROOT).startsWith("multipart/")) {
            Map<String, String> m = new LinkedHashMap<>();
            for (Part p : parts()) if (p.filename == null) m.put(p.name, p.text());
            return m;
        }
        return parsePairs(new String(body(), StandardCharsets.UTF_8));
    }

    /** The JSON object body, or an empty object when there is none or it is not JSON. */
    JsonObject json() throws IOException {
        try {
            JsonElement e = JsonParser.parseString(new String(body(), StandardCharsets.UTF_8));
            return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    List<Part> parts() throws IOException {
        List<Part> parts = new ArrayList<>();
        String type = header("Content-Type");
        int b = type == null ? -1 : type.indexOf("boundary=");
        if (b < 0) return parts;
        String boundary = type.substring(b + 9).replace("\"", "");
        int semi = boundary.indexOf(';');
        if (semi >= 0) boundary = boundary.substring(0, semi);
        byte[] data = body();
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(data, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < data.length && data[start] == '-' && data[start + 1] == '-') break;
            start += 2; // CRLF after the delimiter
            int next = indexOf(data, delimiter, start);
            if (next < 0) break;
            int headerEnd = indexOf(data, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0 || headerEnd > next) break;
            String headers = new String(data, start, headerEnd - start, StandardCharsets.UTF_8);
            int contentEnd = Math.max(headerEnd + 4, next - 2); // CRLF before the next delimiter
            byte[] content = java.util.Arrays.copyOfRange(data, headerEnd + 4, contentEnd);
            parts.add(new Part(attribute(headers, "name"), attribute(headers, "filename"), content));
            pos = next;
        }
        return parts;
    }

    private static String attribute(String headers, String name) {
        for (String line : headers.split("\r\n")) {
            if (!line.toLowerCase(Locale.ROOT).startsWith("content-disposition")) continue;
            for (String item : line.split(";")) {
                String t = item.trim();
                if (t.startsWith(name + "=")) return t.substring(name.length() + 1).replace("\"", "");
            }
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) if (data[i + j] != pattern[j]) continue outer;
            return i;
        }
        return -1;
    }

    static Map<String, String> parsePairs(String raw) {
        Map<String, String> m = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return m;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }

    // ---- replies ----------------------------------------------------------------------------

    void json(int status, JsonElement reply) throws IOException {
        send(status, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    void send(int status, String contentType, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        boolean head = method.equals("HEAD");
        exchange.sendResponseHeaders(status, head || bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (!head) out.write(bytes);
        }
    }

    void redirect(String location) throws IOException {
        exchange.getResponseHeaders().set("Location", location);
        exchange.sendResponseHeaders(302, -1);
        exchange.close();
    }
}
