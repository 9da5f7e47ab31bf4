// Stand-in for the app's backend REST service (api/v3, oauth, api/v5 and its file host), on loopback.
package stubs.backend;

import com.google.gson.JsonObject;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's backend REST service (which can't be reached here): a small HTTP server on
 * this machine's loopback, written from the app's own client declarations (app.network.api.*,
 * net.obrarix.client.**) and /work/helpers/API-CONTRACT.md. It serves the three bases on one host:
 * {@code api/v3/}, {@code oauth/} and {@code api/v5/}, plus the files the replies name
 * ({@code files/...} MP3s from stubs/backend/audio, {@code images/...} drawn as plain colour), a
 * short-link redirect {@code s/<code>} that ends at {@code ringtones?ring=<id>} (deep links), and
 * that landing page. Data: stubs/backend/catalogue.json plus what users do at run time (in memory).
 *
 * <p>HTTP: a small HTTP/1.1 server on a plain loopback socket (the JDK's com.sun.net.httpserver
 * refuses the request header named "@" that the app's RingtoneApi sends).
 *
 * <p>Rules: every api/oauth call needs a non-empty {@code Api-Key} header; when the app's
 * src/main/res/values/*.xml define {@code api_key} (and {@code api_secret_key}) it must equal that
 * (also as the OAuth client_id/client_secret). {@code Authorization: <type> <token>}: an unknown
 * or expired token gets HTTP 401; a blank one counts as no user (catalogue reads still work, user
 * calls get 401). {@code version} is accepted and ignored.
 *
 * <p>Use from tests: {@code BackendServer s = BackendServer.start(0); s.baseUrl()} ->
 * "http://127.0.0.1:PORT/"; {@code s.stop()}. Controls: {@link #expireTokens()},
 * {@link #setTokenLifetime(long)}, {@link #failNextCalls(int)}, {@link #failNextV5WithCode(int)},
 * {@link #setProductFlags(Boolean, Boolean)}, {@link #setCountry(String)},
 * {@link #setSubscription(String, long, Integer, boolean)}; readers: {@link #lastUserId()},
 * {@link #favourites(long)}, {@link #userRingtones(long)}, {@link #feedback()}, {@link #uploads()},
 * {@link #pushTokens(long)}, {@link #gaId(long)}, {@link #dislikedWallpapers(long)},
 * {@link #setWallpapers(long)}, {@link #purchases(long)}, {@link #passwordResets()},
 * {@link #requests()}, {@link #shortLink(long)}. Command line: {@code main [port]} (default 8080).
 */
public final class BackendServer {
    final Catalogue catalogue;
    final Accounts accounts = new Accounts();
    final Routes routes;
    final String apiKey;
    final String apiSecret;
    private final ServerSocket socket;
    private final Set<Socket> connections = ConcurrentHashMap.newKeySet();
    private final ExecutorService executor;
    private volatile boolean running = true;
    private final String baseUrl;

    // state read and changed by Routes (all under the server's lock)
    String country;
    Boolean adsFlag;
    Boolean lockedFlag;
    int nextV5Code;
    long lastUserId;
    private int failures;
    final List<JsonObject> feedback = new ArrayList<>();
    final List<JsonObject> uploads = new ArrayList<>();
    final List<String> passwordResets = new ArrayList<>();
    final List<Accounts.Purchase> purchases = new ArrayList<>();
    private final List<String> requests = new ArrayList<>();

    private BackendServer(int port, File dir) throws IOException {
        catalogue = new Catalogue(dir);
        country = catalogue.data.country;
        File values = new File(dir.getAbsoluteFile().getParentFile().getParentFile(), "src/main/res/values");
        apiKey = stringResource(values, "api_key");
        apiSecret = stringResource(values, "api_secret_key");
        routes = new Routes(this);
        socket = new ServerSocket();
        socket.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 50);
        baseUrl = "http://127.0.0.1:" + socket.getLocalPort() + "/";
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        executor.execute(this::accept);
    }

    /** Starts the server on the loopback port (0 = a free one), with the data in stubs/backend. */
    public static BackendServer start(int port) throws IOException {
        return new BackendServer(port, dataDir());
    }

    public static BackendServer start(int port, File dataDir) throws IOException {
        return new BackendServer(port, dataDir);
    }

    /** "http://127.0.0.1:PORT/" (the app's base: + "api/v3/", "oauth/", "api/v5/"). */
    public String baseUrl() {
        return baseUrl;
    }

    public void stop() {
        running = false;
        try {
            socket.close();
        } catch (IOException ignored) {
            // closing anyway
        }
        for (Socket s : connections) {
            try {
                s.close();
            } catch (IOException ignored) {
                // closing anyway
            }
        }
        executor.shutdownNow();
    }

    public static void main(String[] args) throws IOException, InterruptedException {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend stand-in at " + server.baseUrl());
        Thread.currentThread().join();
    }

    /** stubs/backend: -Dbackend.dir, else found from the working directory upwards. */
    private static File dataDir() throws IOException {
        String prop = System.getProperty("backend.dir");
        if (prop != null) return new File(prop);
        for (File d = new File("").getAbsoluteFile(); d != null; d = d.getParentFile()) {
            File candidate = new File(d, "stubs/backend");
            if (new File(candidate, "catalogue.json").isFile()) return candidate;
        }
        throw new IOException("stubs/backend/catalogue.json not found; set -Dbackend.dir");
    }

    /** A string resource of the app (res/values/*.xml), or null when none is defined. */
    private static String stringResource(File values, String name) {
        File[] files = values.listFiles((d, n) -> n.endsWith(".xml"));
        if (files == null) return null;
        Pattern p = Pattern.compile("<string name=\"" + name + "\"[^>]*>([^<]*)</string>");
        for (File f : files) {
            try {
                Matcher m = p.matcher(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
                if (m.find() && !m.group(1).trim().isEmpty()) return m.group(1).trim();
            } catch (IOException ignored) {
                // unreadable: skip
            }
        }
        return null;
    }

    // ---- controls for tests ---------------------------------------------------------------

    /** Makes every access token issued so far expired (the next user call gets 401, the app refreshes). */
    public synchronized void expireTokens() { accounts.expireAll(); }

    /** Lifetime (expires_in) of access tokens issued from now on. */
    public synchronized void setTokenLifetime(long seconds) { accounts.tokenLifetimeSeconds = seconds; }

    /** The next n api/oauth calls fail with HTTP 500. */
    public synchronized void failNextCalls(int n) { failures = n; }

    /** The next api/v5 call replies HTTP 200 with this code (e.g. 20002) instead of its answer. */
    public synchronized void failNextV5WithCode(int code) { nextV5Code = code; }

    /** Fixes GET user/product's "ads"/"locked" for every user; null = computed from purchases. */
    public synchronized void setProductFlags(Boolean ads, Boolean locked) {
        adsFlag = ads;
        lockedFlag = locked;
    }

    /** The users' country (products are sold in the countries the catalogue lists). */
    public synchronized void setCountry(String country) { this.country = country; }

    /**
     * Sets the Play state of a subscription purchase token (what GET user/subscription relays); a
     * token nobody has posted yet is created unowned and goes to the first user who posts it.
     */
    public synchronized void setSubscription(String purchaseToken, long expiryMillis, Integer paymentState, boolean autoRenewing) {
        Accounts.Purchase p = purchaseByToken(purchaseToken);
        if (p == null) {
            p = new Accounts.Purchase();
            p.purchaseToken = purchaseToken;
            p.productId = catalogue.data.products.isEmpty() ? "" : catalogue.data.products.get(0).productId;
            p.purchaseTime = System.currentTimeMillis();
            purchases.add(p);
        }
        p.expiryTime = expiryMillis;
        p.paymentState = paymentState;
        p.autoRenewing = autoRenewing;
        if (!autoRenewing && p.cancelTime == null) p.cancelTime = System.currentTimeMillis();
    }

    /** The user of the latest call that carried a valid token (0 = none yet). */
    public synchronized long lastUserId() { return lastUserId; }

    public synchronized List<Long> favourites(long userId) {
        List<Long> ids = new ArrayList<>();
        for (Map.Entry<Long, String> e : userRingtones(userId).entrySet()) if ("favorite".equals(e.getValue())) ids.add(e.getKey());
        return ids;
    }

    /** "My ringtones" of a user: ringtone id -> source ("favorite", "upload" or what the app sent). */
    public synchronized Map<Long, String> userRingtones(long userId) {
        Accounts.User u = accounts.user(userId);
        return u == null ? Collections.emptyMap() : new java.util.LinkedHashMap<>(u.ringtones);
    }

    /** Feedback records: user_id, rating, app_version, language, device_id, user_text, time. */
    public synchronized List<JsonObject> feedback() { return new ArrayList<>(feedback); }

    /** Uploads: ringtone_id, user_id, title, bytes and the form fields sent. */
    public synchronized List<JsonObject> uploads() { return new ArrayList<>(uploads); }

    public synchronized List<String> pushTokens(long userId) {
        Accounts.User u = accounts.user(userId);
        return u == null ? Collections.emptyList() : new ArrayList<>(u.pushTokens);
    }

    public synchronized String gaId(long userId) {
        Accounts.User u = accounts.user(userId);
        return u == null ? null : u.gaId;
    }

    public synchronized String email(long userId) {
        Accounts.User u = accounts.user(userId);
        return u == null ? null : u.email;
    }

    public synchronized List<Long> dislikedWallpapers(long userId) {
        Accounts.User u = accounts.user(userId);
        return u == null ? Collections.emptyList() : new ArrayList<>(u.dislikedCovers);
    }

    public synchronized List<Long> setWallpapers(long userId) {
        Accounts.User u = accounts.user(userId);
        return u == null ? Collections.emptyList() : new ArrayList<>(u.setCovers);
    }

    /** Purchase tokens a user has posted. */
    public synchronized List<String> purchases(long userId) {
        Accounts.User u = accounts.user(userId);
        List<String> tokens = new ArrayList<>();
        if (u != null) for (Accounts.Purchase p : u.purchases) tokens.add(p.purchaseToken);
        return tokens;
    }

    public synchronized List<String> passwordResets() { return new ArrayList<>(passwordResets); }

    /** Every request so far as "METHOD /path?query". */
    public synchronized List<String> requests() { return new ArrayList<>(requests); }

    /** A short link for a ringtone: GET it and it redirects to ".../ringtones?ring=<id>". */
    public String shortLink(long ringtoneId) { return baseUrl + "s/" + Catalogue.shortCode(ringtoneId); }

    // ---- used by Routes -------------------------------------------------------------------

    void maybeFail(Call c) throws Routes.Failure {
        if (failures > 0) {
            failures--;
            throw new Routes.Failure(500, 500, "Stand-in failure");
        }
    }

    Accounts.Purchase purchaseByToken(String token) {
        for (Accounts.Purchase p : purchases) if (p.purchaseToken.equals(token)) return p;
        return null;
    }

    // ---- dispatch -------------------------------------------------------------------------

    /** Keep-alive connections; Content-Length or chunked request bodies (see Call.read). */
    private void accept() {
        while (running) {
            try {
                Socket s = socket.accept();
                connections.add(s);
                executor.execute(() -> serve(s));
            } catch (IOException e) {
                if (running) System.err.println("Backend stand-in: " + e);
            } catch (java.util.concurrent.RejectedExecutionException e) {
                return;
            }
        }
    }

    private void serve(Socket s) {
        try {
            s.setSoTimeout(120_000);
            InputStream in = new BufferedInputStream(s.getInputStream());
            OutputStream out = new BufferedOutputStream(s.getOutputStream());
            while (running) {
                Call c = Call.read(in, out);
                if (c == null) break;
                handle(c);
                if (c.close) break;
            }
        } catch (IOException | RuntimeException e) {
            // connection ended or broken request: the connection closes
        } finally {
            connections.remove(s);
            try {
                s.close();
            } catch (IOException ignored) {
                // already closed
            }
        }
    }

    private void handle(Call c) throws IOException {
        try {
            String path = c.fullPath;
            synchronized (this) {
                requests.add(c.method + " " + path + (c.rawQuery == null ? "" : "?" + c.rawQuery));
            }
            if (path.startsWith("/api/v3/")) {
                synchronized (this) { routes.v3(c.below(8)); }
            } else if (path.startsWith("/api/v5/")) {
                synchronized (this) { routes.v5(c.below(8)); }
            } else if (path.startsWith("/oauth/")) {
                synchronized (this) { routes.oauth(c.below(7)); }
            } else {
                file(c.below(1));
            }
        } catch (Exception e) {
            if (c.replied) {
                c.close = true;
                throw new IOException(e);
            }
            c.close = true;
            c.send(500, "text/plain", ("Stand-in error: " + e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Previews are the first seconds of a ringtone. */
    private static final long PREVIEW_MS = 10_000;
    private static final Pattern FILE = Pattern.compile("files/(ringtones|previews|songs)/(\\d+)\\.mp3");
    private static final Pattern IMAGE = Pattern.compile("images/(ringtones|events|categories|songs)/(\\d+)\\.png");
    private static final Pattern COVER = Pattern.compile("images/covers/(\\d+)_(\\w+)\\.jpg");

    /** Audio files, drawn images, short links and the deep-link landing page. */
    private void file(Call c) throws IOException {
        if (!c.method.equals("GET") && !c.method.equals("HEAD")) {
            c.send(405, "text/plain", "Method not allowed".getBytes(StandardCharsets.UTF_8));
            return;
        }
        Matcher m;
        if ((m = FILE.matcher(c.path)).matches()) {
            long id = Long.parseLong(m.group(2));
            byte[] bytes = null;
            synchronized (this) {
                if (m.group(1).equals("songs")) {
                    Catalogue.Song s = catalogue.song(id);
                    if (s != null) bytes = catalogue.audioFile(s.audio);
                } else {
                    Catalogue.Tone t = catalogue.tone(id);
                    if (t != null) bytes = m.group(1).equals("previews") ? Media.head(catalogue.audio(t), PREVIEW_MS) : catalogue.audio(t);
                }
            }
            if (bytes != null) {
                c.send(200, "audio/mpeg", bytes);
                return;
            }
        } else if ((m = IMAGE.matcher(c.path)).matches()) {
            long id = Long.parseLong(m.group(2));
            String color = null;
            synchronized (this) {
                switch (m.group(1)) {
                    case "ringtones": { Catalogue.Tone t = catalogue.tone(id); color = t == null ? null : t.color; break; }
                    case "events": { Catalogue.Event e = catalogue.event(id); color = e == null ? null : e.color; break; }
                    case "categories": { Catalogue.Album a = catalogue.album(id); color = a == null ? null : a.color; break; }
                    default: { Catalogue.Song s = catalogue.song(id); color = s == null ? null : s.color; }
                }
            }
            if (color != null) {
                c.send(200, "image/png", Media.plain(color, 256, 256, "png"));
                return;
            }
        } else if ((m = COVER.matcher(c.path)).matches()) {
            Catalogue.Cover cover;
            int[] wh;
            synchronized (this) {
                cover = catalogue.cover(Long.parseLong(m.group(1)));
                wh = m.group(2).equals("preview") ? new int[]{360, 640}
                        : cover != null && catalogue.formats(cover).contains(m.group(2)) ? catalogue.data.wallpaperFormats.get(m.group(2)) : null;
            }
            if (cover != null && wh != null) {
                c.send(200, "image/jpeg", Media.plain(cover.color, wh[0], wh[1], "jpg"));
                return;
            }
        } else if (c.path.startsWith("s/")) {
            long id = Catalogue.idOfShortCode(c.path.substring(2));
            boolean known;
            synchronized (this) { known = catalogue.tone(id) != null; }
            if (known) {
                c.redirect(baseUrl + "ringtones?ring=" + id);
                return;
            }
        } else if (c.path.equals("ringtones")) {
            String ring = c.query.get("ring");
            String title = null;
            try {
                synchronized (this) {
                    Catalogue.Tone t = catalogue.tone(Long.parseLong(ring));
                    title = t == null ? null : t.title;
                }
            } catch (NumberFormatException ignored) {
                // no such ringtone
            }
            if (title != null) {
                String html = "<!doctype html><html><body><h1>" + title.replace("<", "&lt;") + "</h1></body></html>";
                c.send(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
                return;
            }
        }
        c.send(404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
    }
}
