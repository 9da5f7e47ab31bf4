// Stand-in for the backend's REST paths (part of the backend stand-in, BackendServer).
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubs.backend.Accounts.Purchase;
import stubs.backend.Accounts.User;
import stubs.backend.Catalogue.Tone;

/**
 * Part of the backend stand-in (see BackendServer): the REST paths of the three bases, api/v3/,
 * api/v5/ and oauth/, computed from the catalogue, the accounts and the request. Paths and shapes
 * follow the app's Retrofit interfaces and /work/helpers/API-CONTRACT.md.
 */
final class Routes {
    /** An error reply; each base renders it in its own envelope. */
    static final class Failure extends Exception {
        final int status; final int code;
        Failure(int status, int code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    private static final long DAY_MS = 24L * 3600 * 1000;
    /** The payment codes the app maps (app.network.errors.ApiErrorMessages). */
    private static final Map<Integer, String> PAYMENT_ERRORS = Map.of(20001, "cannot_find_payment", 20002, "purchase_overdue",
            20003, "payment_already_exists", 20005, "cannot_find_sku_for_product_or_offer", 20006, "cannot_find_payment_owner");
    private final BackendServer server;
    private final Catalogue catalogue;
    private final Accounts accounts;

    Routes(BackendServer server) {
        this.server = server;
        this.catalogue = server.catalogue;
        this.accounts = server.accounts;
    }

    private String base() { return server.baseUrl(); }

    // ---- headers, tokens ------------------------------------------------------------------

    private void checkApiKey(Call c) throws Failure {
        String key = c.header("Api-Key");
        if (key == null || key.trim().isEmpty() || (server.apiKey != null && !server.apiKey.equals(key.trim()))) {
            throw new Failure(403, 403, "Invalid Api-Key");
        }
    }

    /** The access token of "Authorization: <type> <token>", or null when none is sent (blank, "null"). */
    private static String bearer(Call c) {
        String h = c.header("Authorization");
        if (h == null) return null;
        String t = h.trim();
        int space = t.indexOf(' ');
        if (space >= 0) t = t.substring(space + 1).trim();
        return t.isEmpty() || t.equals("null") ? null : t;
    }

    /** The caller: 401 for an unknown or expired token, or for no token when one is required. */
    private User user(Call c, boolean required) throws Failure {
        String token = bearer(c);
        if (token == null) {
            if (required) throw new Failure(401, 401, "Invalid token");
            return null;
        }
        User u = accounts.userOfAccess(token);
        if (u == null) throw new Failure(401, 401, accounts.isExpired(token) ? "Invalid token: expired" : "Invalid token");
        server.lastUserId = u.id;
        return u;
    }

    private static boolean mine(User u, long ringtoneId) { return u != null && u.ringtones.containsKey(ringtoneId); }

    private Tone tone(long id) throws Failure {
        Tone t = catalogue.tone(id);
        if (t == null) throw new Failure(404, 404, "Ringtone not found");
        return t;
    }

    private static long id(Call c, int i) throws Failure {
        try {
            return c.idAt(i);
        } catch (NumberFormatException e) {
            throw new Failure(400, 400, "Bad id " + c.captured.get(i));
        }
    }

    private static JsonObject list(JsonArray items, int total) {
        JsonObject o = new JsonObject();
        o.add("items", items);
        o.addProperty("items_count", total);
        return o;
    }

    // ---- envelopes --------------------------------------------------------------------------

    private static double time(long startNanos) { return (System.nanoTime() - startNanos) / 1e9; }

    private static JsonObject v3Envelope(int code, String message, JsonElement data, long start) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        o.addProperty("success", code == 0);
        o.addProperty("time", time(start));
        o.add("data", data == null ? JsonNull.INSTANCE : data);
        return o;
    }

    private static JsonObject v5Envelope(int code, String message, JsonElement data, long start) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        o.addProperty("time", time(start));
        if (data != null) o.add("data", data);
        return o;
    }

    // ---- api/v3/ ------------------------------------------------------------------------------

    void v3(Call c) throws IOException {
        long start = System.nanoTime();
        try {
            checkApiKey(c);
            server.maybeFail(c);
            c.json(200, v3Envelope(0, "", v3Data(c), start));
        } catch (Failure f) {
            c.json(f.status, v3Envelope(f.code, f.getMessage(), null, start));
        }
    }

    private JsonElement v3Data(Call c) throws Failure, IOException {
        String base = base();
        if (c.is("GET ringtones/notifications")) {
            User u = user(c, false);
            return tones(catalogue.notifications(), c, u, false);
        }
        if (c.is("GET ringtones/{}")) {
            User u = user(c, false);
            return catalogue.extended(tone(id(c, 0)), base, mine(u, id(c, 0)));
        }
        if (c.is("POST ringtones")) return upload(c, user(c, true));
        if (c.is("GET genres")) {
            user(c, false);
            JsonArray items = new JsonArray();
            for (Catalogue.Genre g : catalogue.data.genres) {
                JsonObject o = new JsonObject();
                o.addProperty("id", g.id);
                o.addProperty("name", g.name);
                items.add(o);
            }
            return list(items, items.size());
        }
        if (c.is("GET genres/{}/ringtones")) {
            User u = user(c, false);
            if (catalogue.genre(id(c, 0)) == null) throw new Failure(404, 404, "Genre not found");
            return tones(catalogue.byGenre(id(c, 0)), c, u, false);
        }
        if (c.is("GET events")) {
            User u = user(c, false);
            Catalogue.Page<Catalogue.Event> p = Catalogue.page(catalogue.data.events, c.intParam("offset", 0), c.intParam("limit", 20));
            JsonArray items = new JsonArray();
            for (Catalogue.Event e : p.items) items.add(catalogue.event(e, base, id -> mine(u, id)));
            return list(items, p.total);
        }
        if (c.is("GET events/{}")) {
            User u = user(c, false);
            Catalogue.Event e = catalogue.event(id(c, 0));
            if (e == null) throw new Failure(404, 404, "Collection not found");
            return catalogue.event(e, base, id -> mine(u, id));
        }
        if (c.is("GET categories/complete")) {
            user(c, false);
            JsonArray items = new JsonArray();
            for (Catalogue.Album a : catalogue.data.wallpaperCategories) items.add(catalogue.album(a, base));
            return list(items, items.size());
        }
        if (c.is("GET categories/{}/covers")) {
            User u = user(c, false);
            if (catalogue.album(id(c, 0)) == null) throw new Failure(404, 404, "Category not found");
            Catalogue.Page<Catalogue.Cover> p = Catalogue.page(catalogue.covers(id(c, 0), u == null ? java.util.Set.of() : u.dislikedCovers),
                    c.intParam("offset", 0), c.intParam("limit", 20));
            JsonArray items = new JsonArray();
            for (Catalogue.Cover cover : p.items) items.add(catalogue.cover(cover, base));
            return list(items, p.total);
        }
        if (c.is("GET covers/{}")) {
            user(c, false);
            return catalogue.cover(cover(id(c, 0)), base);
        }
        if (c.is("POST covers/{}/dislike")) {
            User u = user(c, true);
            u.dislikedCovers.add(cover(id(c, 0)).id);
            return null;
        }
        if (c.is("POST covers/{}/set")) {
            User u = user(c, true);
            u.setCovers.add(cover(id(c, 0)).id);
            return null;
        }
        if (c.is("POST user/feedback")) return feedback(c, user(c, true));
        if (c.is("POST user/push_token")) {
            User u = user(c, true);
            String token = c.form().get("token");
            if (token == null || token.trim().isEmpty()) throw new Failure(400, 400, "Missing token");
            if (!u.pushTokens.contains(token.trim())) u.pushTokens.add(token.trim());
            return null;
        }
        if (c.is("POST user/password/reset")) {
            String email = c.form().get("email");
            if (!accounts.knowsEmail(email)) throw new Failure(404, 404, "Unknown user");
            server.passwordResets.add(email.trim());
            return null;
        }
        if (c.is("GET tracks/cc")) {
            user(c, false);
            Catalogue.Page<Catalogue.Song> p = Catalogue.page(catalogue.songs(c.query.get("q")), c.intParam("offset", 0), c.intParam("limit", 20));
            JsonArray items = new JsonArray();
            for (Catalogue.Song s : p.items) items.add(catalogue.song(s, base));
            return list(items, p.total);
        }
        throw new Failure(404, 404, "No such path: " + c.method + " " + c.path);
    }

    private Catalogue.Cover cover(long id) throws Failure {
        Catalogue.Cover cover = catalogue.cover(id);
        if (cover == null) throw new Failure(404, 404, "Wallpaper not found");
        return cover;
    }

    /** A page of ringtones as v3 RT items (v5: MINI items). */
    private JsonObject tones(List<Tone> all, Call c, User u, boolean mini) {
        Catalogue.Page<Tone> p = Catalogue.page(all, c.intParam("offset", 0), c.intParam("limit", 20));
        JsonArray items = new JsonArray();
        for (Tone t : p.items) items.add(mini ? catalogue.mini(t, base(), mine(u, t.id)) : catalogue.ringtone(t, base(), mine(u, t.id)));
        return list(items, p.total);
    }

    private JsonElement feedback(Call c, User u) throws IOException {
        Map<String, String> form = c.form();
        JsonObject record = new JsonObject();
        record.addProperty("user_id", u.id);
        try {
            JsonElement info = JsonParser.parseString(form.getOrDefault("tech_info", "{}"));
            if (info.isJsonObject()) for (Map.Entry<String, JsonElement> e : info.getAsJsonObject().entrySet()) record.add(e.getKey(), e.getValue());
        } catch (RuntimeException ignored) {
            record.addProperty("tech_info", form.get("tech_info"));
        }
        record.addProperty("user_text", form.getOrDefault("user_text", ""));
        record.addProperty("time", System.currentTimeMillis());
        server.feedback.add(record);
        return null;
    }

    private JsonElement upload(Call c, User u) throws IOException, Failure {
        Call.Part file = null;
        Map<String, String> fields = new java.util.LinkedHashMap<>();
        for (Call.Part p : c.parts()) {
            if (p.filename != null || "file".equals(p.name)) file = p;
            else fields.put(p.name, p.text());
        }
        if (file == null || file.bytes.length == 0) throw new Failure(400, 400, "Missing file");
        if (Media.mp3DurationMs(file.bytes) <= 0) throw new Failure(400, 400, "Not an MP3 file");
        String title = id3(file.bytes, "TIT2");
        if (title == null || title.isEmpty()) {
            String name = file.filename == null ? "My ringtone" : file.filename;
            title = name.replaceAll("\\.[A-Za-z0-9]+$", "");
        }
        String artist = id3(file.bytes, "TPE1");
        if (artist == null || artist.isEmpty()) artist = u.email != null ? u.email.replaceAll("@.*", "") : "Me";
        Tone t = catalogue.addUpload(title, artist, file.bytes, u.id);
        u.ringtones.put(t.id, "upload");
        JsonObject record = new JsonObject();
        record.addProperty("ringtone_id", t.id);
        record.addProperty("user_id", u.id);
        record.addProperty("title", title);
        record.addProperty("bytes", file.bytes.length);
        for (Map.Entry<String, String> e : fields.entrySet()) record.addProperty(e.getKey(), e.getValue());
        server.uploads.add(record);
        JsonObject data = new JsonObject();
        data.add("ringtone", catalogue.ringtone(t, base(), true));
        return data;
    }

    /** A text frame of an ID3v2.3/2.4 tag at the start of the file, or null. */
    static String id3(byte[] b, String frameId) {
        if (b.length < 10 || b[0] != 'I' || b[1] != 'D' || b[2] != '3') return null;
        int version = b[3];
        int end = 10 + ((b[6] & 0x7f) << 21 | (b[7] & 0x7f) << 14 | (b[8] & 0x7f) << 7 | (b[9] & 0x7f));
        int i = 10;
        while (i + 10 <= Math.min(end, b.length)) {
            String id = new String(b, i, 4, StandardCharsets.ISO_8859_1);
            if (id.charAt(0) == 0) break;
            int size = version >= 4
                    ? ((b[i + 4] & 0x7f) << 21 | (b[i + 5] & 0x7f) << 14 | (b[i + 6] & 0x7f) << 7 | (b[i + 7] & 0x7f))
                    : ((b[i + 4] & 0xff) << 24 | (b[i + 5] & 0xff) << 16 | (b[i + 6] & 0xff) << 8 | (b[i + 7] & 0xff));
            if (size <= 0 || i + 10 + size > b.length) break;
            if (id.equals(frameId)) {
                int enc = b[i + 10];
                java.nio.charset.Charset cs = enc == 1 ? StandardCharsets.UTF_16 : enc == 2 ? StandardCharsets.UTF_16BE
                        : enc == 3 ? StandardCharsets.UTF_8 : StandardCharsets.ISO_8859_1;
                return new String(b, i + 11, size - 1, cs).replace("\u0000", "").trim();
            }
            i += 10 + size;
        }
        return null;
    }

    // ---- api/v5/ ------------------------------------------------------------------------------

    void v5(Call c) throws IOException {
        long start = System.nanoTime();
        try {
            checkApiKey(c);
            server.maybeFail(c);
            if (server.nextV5Code != 0) {
                int code = server.nextV5Code;
                server.nextV5Code = 0;
                throw new Failure(200, code, PAYMENT_ERRORS.getOrDefault(code, "Stand-in error " + code));
            }
            if (c.is("POST user/ga_info")) {
                c.json(200, gaInfo(c, start));
                return;
            }
            c.json(200, v5Envelope(0, "", v5Data(c), start));
        } catch (Failure f) {
            // v5 errors are HTTP 200 with code != 0, except 401 (the app refreshes its token on it) and 5xx.
            c.json(f.status == 401 || f.status >= 500 ? f.status : 200, v5Envelope(f.code, f.getMessage(), null, start));
        }
    }

    private JsonElement v5Data(Call c) throws Failure, IOException {
        if (c.is("GET ringtones/top")) return tones(catalogue.top(), c, user(c, false), true);
        if (c.is("GET ringtones/search")) return tones(catalogue.search(c.query.get("query")), c, user(c, false), true);
        if (c.is("GET ringtones/search/suggest")) {
            user(c, false);
            JsonArray items = new JsonArray();
            for (String s : catalogue.suggestions(c.query.get("query"), c.intParam("limit", 10))) items.add(s);
            return list(items, items.size());
        }
        if (c.is("GET ringtones/{}/variants")) {
            User u = user(c, false);
            return tones(catalogue.variants(tone(id(c, 0))), c, u, true);
        }
        if (c.is("GET ringtones/{}/similars")) {
            User u = user(c, false);
            return tones(catalogue.similars(tone(id(c, 0))), c, u, true);
        }
        if (c.is("GET ringtones/user")) {
            User u = user(c, true);
            List<Tone> list = new ArrayList<>();
            List<Long> ids = new ArrayList<>(u.ringtones.keySet());
            for (int i = ids.size() - 1; i >= 0; i--) {
                Tone t = catalogue.tone(ids.get(i));
                if (t != null) list.add(t);
            }
            return tones(list, c, u, true);
        }
        if (c.is("POST ringtones/user")) {
            User u = user(c, true);
            JsonObject body = c.json();
            long id = ringtoneId(body.get("ringtone_id"));
            tone(id);
            String source = body.has("source") && !body.get("source").isJsonNull() ? body.get("source").getAsString() : "app";
            u.ringtones.remove(id);
            u.ringtones.put(id, source);
            return null;
        }
        if (c.is("POST ringtones/favorite")) {
            User u = user(c, true);
            long id = ringtoneId(c.json().get("ringtone_id"));
            tone(id);
            u.ringtones.remove(id);
            u.ringtones.put(id, "favorite");
            return null;
        }
        if (c.is("DELETE ringtones/favorite")) {
            User u = user(c, true);
            long id = ringtoneId(c.query.get("ringtone_id") == null ? null : new com.google.gson.JsonPrimitive(c.query.get("ringtone_id")));
            u.ringtones.remove(id);
            return null;
        }
        if (c.is("GET user/product")) return product(user(c, true));
        if (c.is("POST user/product")) {
            purchase(c, user(c, true));
            return null;
        }
        if (c.is("GET user/subscription")) return subscription(c, user(c, true));
        throw new Failure(200, 404, "No such path: " + c.method + " " + c.path);
    }

    private static long ringtoneId(JsonElement e) throws Failure {
        try {
            return e.getAsLong();
        } catch (RuntimeException ex) {
            throw new Failure(200, 400, "Missing ringtone_id");
        }
    }

    private JsonObject gaInfo(Call c, long start) throws Failure, IOException {
        User u = user(c, false);
        JsonObject body = c.json();
        if (u == null && body.has("user_id")) {
            try {
                u = accounts.user(Long.parseLong(body.get("user_id").getAsString()));
            } catch (RuntimeException ignored) {
                u = null;
            }
        }
        String ga = body.has("ga_id") && !body.get("ga_id").isJsonNull() ? body.get("ga_id").getAsString() : "";
        JsonObject o = new JsonObject();
        boolean ok = u != null && !ga.isEmpty();
        if (ok) u.gaId = ga;
        o.addProperty("errorCode", ok ? 0 : (u == null ? 404 : 400));
        o.addProperty("errorMessage", ok ? "" : (u == null ? "Unknown user" : "Missing ga_id"));
        o.addProperty("success", ok);
        o.addProperty("time", time(start));
        o.addProperty("code", ok ? 0 : (u == null ? 404 : 400));
        return o;
    }

    private static boolean active(Purchase p) {
        return p.expiryTime > System.currentTimeMillis();
    }

    private JsonObject product(User u) {
        boolean removesAds = false;
        boolean unlocks = false;
        JsonArray purchases = new JsonArray();
        for (Purchase p : u.purchases) {
            Catalogue.Product product = catalogue.product(p.productId);
            boolean on = active(p);
            if (on && product != null) {
                removesAds |= product.removesAds;
                unlocks |= product.unlocks;
            }
            JsonObject o = new JsonObject();
            o.addProperty("product_id", p.productId);
            o.addProperty("purchase_token", p.purchaseToken);
            o.addProperty("purchase_time", p.purchaseTime);
            o.addProperty("expiry_time", p.expiryTime);
            o.addProperty("active", on);
            purchases.add(o);
        }
        String country = u.country != null ? u.country : server.country;
        JsonArray products = new JsonArray();
        for (Catalogue.Product p : catalogue.productsFor(country)) products.add(catalogue.product(p));
        JsonObject o = new JsonObject();
        o.addProperty("ads", server.adsFlag != null ? server.adsFlag : !removesAds);
        o.addProperty("locked", server.lockedFlag != null ? server.lockedFlag : !unlocks);
        o.addProperty("slots", catalogue.data.slots);
        o.addProperty("user_id", u.id);
        o.addProperty("user_country", country);
        o.add("purchases", purchases);
        o.add("offers", catalogue.data.offers.deepCopy());
        o.add("products", products);
        return o;
    }

    /** POST user/product: records a Play purchase/restore; payment error codes 20001-20006. */
    private void purchase(Call c, User u) throws Failure, IOException {
        JsonObject body = c.json();
        JsonObject data;
        try {
            data = JsonParser.parseString(body.get("data").getAsString()).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new Failure(200, 20001, "cannot_find_payment");
        }
        String token = str(data, "purchaseToken");
        if (token == null || token.isEmpty()) throw new Failure(200, 20001, "cannot_find_payment");
        Catalogue.Product product = catalogue.product(str(data, "productId") == null ? "" : str(data, "productId"));
        if (product == null) throw new Failure(200, 20005, "cannot_find_sku_for_product_or_offer");
        if (!catalogue.data.packageName.equals(str(data, "packageName"))) throw new Failure(200, 20006, "cannot_find_payment_owner");
        Purchase p = server.purchaseByToken(token);
        if (p != null && p.userId != 0 && p.userId != u.id) throw new Failure(200, 20003, "payment_already_exists");
        if (p == null) {
            p = new Purchase();
            p.purchaseToken = token;
            server.purchases.add(p);
        }
        if (p.userId == 0) {
            p.userId = u.id;
            u.purchases.add(p);
        }
        p.productId = product.productId;
        p.orderId = str(data, "orderId") != null ? str(data, "orderId") : "GPA.stand-in-" + Math.abs(token.hashCode());
        p.purchaseTime = data.has("purchaseTime") ? data.get("purchaseTime").getAsLong() : System.currentTimeMillis();
        if (p.expiryTime == 0 || p.expiryTime < p.purchaseTime) p.expiryTime = p.purchaseTime + product.periodDays * DAY_MS;
        if (data.has("autoRenewing")) p.autoRenewing = data.get("autoRenewing").getAsBoolean();
        p.price = body.has("price") && !body.get("price").isJsonNull() ? body.get("price").getAsDouble() : product.priceMicros / 1e6;
        p.currency = body.has("currency") && !body.get("currency").isJsonNull() ? body.get("currency").getAsString() : product.currency;
        p.clientId = str(body, "client_id");
        if (p.expiryTime <= System.currentTimeMillis()) throw new Failure(200, 20002, "purchase_overdue");
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    /** GET user/subscription: the Play subscription record of a purchase token (GoogleSubscriptionData). */
    private JsonObject subscription(Call c, User u) throws Failure {
        String token = c.query.get("purchase_token");
        String productId = c.query.get("product_id");
        Purchase p = server.purchaseByToken(token);
        if (p == null || (p.userId != u.id && p.userId != 0)) throw new Failure(200, 20001, "cannot_find_payment");
        if (productId != null && !productId.equals(p.productId)) throw new Failure(200, 20005, "cannot_find_sku_for_product_or_offer");
        Catalogue.Product product = catalogue.product(p.productId);
        JsonObject o = new JsonObject();
        o.addProperty("kind", "androidpublisher#subscriptionPurchase");
        o.addProperty("startTimeMillis", String.valueOf(p.purchaseTime));
        o.addProperty("expiryTimeMillis", String.valueOf(p.expiryTime));
        o.addProperty("autoResumeTimeMillis", "");
        o.addProperty("autoRenewing", p.autoRenewing);
        o.addProperty("priceCurrencyCode", p.currency != null ? p.currency : product != null ? product.currency : "EUR");
        o.addProperty("priceAmountMicros", String.valueOf(Math.round((p.price > 0 ? p.price : product != null ? product.priceMicros / 1e6 : 0) * 1e6)));
        o.addProperty("countryCode", u.country != null ? u.country : server.country);
        o.addProperty("developerPayload", "");
        if (p.paymentState == null) o.add("paymentState", JsonNull.INSTANCE);
        else o.addProperty("paymentState", p.paymentState);
        o.addProperty("cancelReason", 0);
        o.addProperty("userCancellationTimeMillis", p.cancelTime == null ? "" : String.valueOf(p.cancelTime));
        o.addProperty("orderID", p.orderId == null ? "" : p.orderId);
        o.addProperty("linkedPurchaseToken", "");
        o.addProperty("purchaseType", 0);
        o.addProperty("profileName", "");
        o.addProperty("emailAddress", u.email == null ? "" : u.email);
        o.addProperty("givenName", "");
        o.addProperty("familyName", "");
        o.addProperty("profileID", "");
        o.addProperty("acknowledgementState", 1);
        o.addProperty("externalAccountID", "");
        o.addProperty("promotionType", 0);
        o.addProperty("promotionCode", "");
        o.addProperty("obfuscatedExternalAccountID", String.valueOf(u.id));
        o.addProperty("obfuscatedExternalProfileID", "");
        return o;
    }

    // ---- oauth/ -------------------------------------------------------------------------------

    void oauth(Call c) throws IOException {
        try {
            Map<String, String> form = c.form();
            String key = c.header("Api-Key");
            String client = form.getOrDefault("client_id", key);
            if (client == null || client.trim().isEmpty() || (server.apiKey != null && !server.apiKey.equals(client.trim()))
                    || (server.apiSecret != null && form.containsKey("client_secret") && !server.apiSecret.equals(form.get("client_secret")))) {
                throw new Accounts.OAuthError(401, "invalid_client", "Unknown client");
            }
            server.maybeFail(c);
            if (c.is("POST token")) c.json(200, accounts.token(form));
            else if (c.is("POST register")) c.json(200, accounts.register(form));
            else throw new Accounts.OAuthError(404, "not_found", "No such path: " + c.method + " " + c.path);
        } catch (Accounts.OAuthError e) {
            JsonObject o = new JsonObject();
            o.addProperty("error", e.error);
            o.addProperty("error_description", e.getMessage());
            c.json(e.status, o);
        } catch (Failure f) {
            JsonObject o = new JsonObject();
            o.addProperty("error", "server_error");
            o.addProperty("error_description", f.getMessage());
            c.json(f.status, o);
        }
    }
}
