// HTTP request/reply helper of the backend stand-in (BackendServer).
package stubs.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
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
import java.util.TreeMap;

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

    final String method;
    /** The whole request path, decoded (e.g. "/api/v5/ringtones/12/variants"). */
    final String fullPath;
    final String rawQuery;
    /** Path below the base (e.g. "ringtones/12/variants"), decoded; see {@link #below(int)}. */
    String path;
    final Map<String, String> query;
    private final Map<String, List<String>> headers;
    private final byte[] body;
    private final OutputStream out;
    /** The connection closes after this reply (HTTP/1.0, "Connection: close", or a reply failed). */
    boolean close;
    boolean replied;
    List<String> captured = new ArrayList<>();

    private Call(String method, String target, Map<String, List<String>> headers, byte[] body, OutputStream out) {
        this.method = method.toUpperCase(Locale.ROOT);
        this.headers = headers;
        this.body = body;
        this.out = out;
        String p = target;
        String q = null;
        int hash = p.indexOf('#');
        if (hash >= 0) p = p.substring(0, hash);
        int mark = p.indexOf('?');
        if (mark >= 0) {
            q = p.substring(mark + 1);
            p = p.substring(0, mark);
        }
        if (p.startsWith("http://") || p.startsWith("https://")) { // absolute-form target
            int slash = p.indexOf('/', p.indexOf("//") + 2);
            p = slash < 0 ? "/" : p.substring(slash);
        }
        this.fullPath = URLDecoder.decode(p.replace("+", "%2B"), StandardCharsets.UTF_8);
        this.rawQuery = q;
        this.query = parsePairs(q);
        this.path = fullPath;
    }

    /** Sets {@link #path} to the full path less its first n characters (the base). */
    Call below(int n) {
        path = fullPath.substring(Math.min(n, fullPath.length()));
        return this;
    }

    /**
     * Reads one HTTP/1.1 request (Content-Length or chunked body; answers "Expect: 100-continue").
     * Header names are taken as sent: the app sends a header named "@", which stricter servers refuse.
     * Returns null when the connection ends before a request.
     */
    static Call read(InputStream in, OutputStream out) throws IOException {
        String line = readLine(in);
        while (line != null && line.isEmpty()) line = readLine(in);
        if (line == null) return null;
        String[] start = line.split(" ");
        if (start.length < 2) throw new IOException("bad request line " + line);
        Map<String, List<String>> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        for (String h = readLine(in); h != null && !h.isEmpty(); h = readLine(in)) {
            int colon = h.indexOf(':');
            if (colon <= 0) continue;
            headers.computeIfAbsent(h.substring(0, colon).trim(), k -> new ArrayList<>()).add(h.substring(colon + 1).trim());
        }
        if ("100-continue".equalsIgnoreCase(first(headers, "Expect"))) {
            out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
            out.flush();
        }
        byte[] body;
        if ("chunked".equalsIgnoreCase(first(headers, "Transfer-Encoding"))) {
            ByteArrayOutputStream chunks = new ByteArrayOutputStream();
            while (true) {
                String size = readLine(in);
                if (size == null) throw new IOException("truncated chunked body");
                int semi = size.indexOf(';');
                int n = Integer.parseInt((semi < 0 ? size : size.substring(0, semi)).trim(), 16);
                if (n == 0) {
                    for (String t = readLine(in); t != null && !t.isEmpty(); t = readLine(in)) { /* trailers */ }
                    break;
                }
                chunks.write(readFully(in, n));
                readLine(in);
            }
            body = chunks.toByteArray();
        } else {
            String length = first(headers, "Content-Length");
            body = length == null ? new byte[0] : readFully(in, Integer.parseInt(length.trim()));
        }
        Call c = new Call(start[0], start[1], headers, body, out);
        c.close = (start.length > 2 && start[2].equals("HTTP/1.0")) || "close".equalsIgnoreCase(first(headers, "Connection"));
        return c;
    }

    private static String first(Map<String, List<String>> headers, String name) {
        List<String> values = headers.get(name);
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) != -1 && b != '\n') {
            if (line.size() > 65536) throw new IOException("line too long");
            line.write(b);
        }
        if (b == -1 && line.size() == 0) return null;
        String s = line.toString(StandardCharsets.ISO_8859_1);
        return s.endsWith("\r") ? s.substring(0, s.length() - 1) : s;
    }

    private static byte[] readFully(InputStream in, int n) throws IOException {
        byte[] b = in.readNBytes(n);
        if (b.length != n) throw new IOException("truncated body");
        return b;
    }

    String header(String name) { return first(headers, name); }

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

    byte[] body() {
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
        write(status, contentType, bytes, null);
    }

    void redirect(String location) throws IOException {
        write(302, "text/plain", new byte[0], location);
    }

    private void write(int status, String contentType, byte[] bytes, String location) throws IOException {
        StringBuilder h = new StringBuilder("HTTP/1.1 ").append(status).append(' ').append(reason(status)).append("\r\n");
        h.append("Content-Type: ").append(contentType).append("\r\n");
        h.append("Content-Length: ").append(bytes.length).append("\r\n");
        if (location != null) h.append("Location: ").append(location).append("\r\n");
        h.append("Connection: ").append(close ? "close" : "keep-alive").append("\r\n\r\n");
        replied = true;
        out.write(h.toString().getBytes(StandardCharsets.ISO_8859_1));
        if (!method.equals("HEAD")) out.write(bytes);
        out.flush();
    }

    private static String reason(int status) {
        switch (status) {
            case 200: return "OK";
            case 302: return "Found";
            case 400: return "Bad Request";
            case 401: return "Unauthorized";
            case 403: return "Forbidden";
            case 404: return "Not Found";
            case 405: return "Method Not Allowed";
            case 500: return "Internal Server Error";
            default: return "Status " + status;
        }
    }
}
