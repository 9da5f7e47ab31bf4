// Stand-in for the backend's catalogue store (part of the backend stand-in, BackendServer).
package stubs.backend;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * Stand-in for the backend's catalogue store (part of the backend stand-in, see BackendServer):
 * holds what stubs/backend/catalogue.json lists plus the ringtones users upload, and shapes them
 * into the JSON items the app's client models read (RingtoneMini, v3 Ringtone, RingtoneExtended,
 * RingtoneEvent, Wallpaper, CollectionInfo, SongSummary). URLs point at the server's own address.
 */
final class Catalogue {
    static final class Genre { long id; String name; }

    static final class Tone {
        long id; String title; String shortTitle; String artist; long artistId; long songId; long genreId;
        String kind = "ringtone"; String audio; String color; int plays;
        transient byte[] uploadedBytes; transient long ownerId;
        boolean notification() { return "notification".equals(kind); }
    }

    static final class Song { long songId; String title; String artist; String audio; String color; }

    static final class Event { long id; String name; String description; String color; List<Long> ringtones = new ArrayList<>(); }

    static final class Album { long id; String name; String color; }

    static final class Cover { long id; long categoryId; String color; List<String> formats; }

    static final class Product {
        String productId; String type; long priceMicros; String currency; int periodDays;
        boolean removesAds; boolean unlocks; List<String> countries = new ArrayList<>();
    }

    static final class Data {
        String packageName; String country; int slots;
        List<Genre> genres = new ArrayList<>(); List<Tone> ringtones = new ArrayList<>(); List<Song> songs = new ArrayList<>();
        List<Event> events = new ArrayList<>(); Map<String, int[]> wallpaperFormats = new LinkedHashMap<>();
        List<Album> wallpaperCategories = new ArrayList<>(); List<Cover> wallpapers = new ArrayList<>();
        List<Product> products = new ArrayList<>(); JsonArray offers = new JsonArray();
    }

    /** Results of one page: the items of the page and the count of all matches. */
    static final class Page<T> {
        final List<T> items; final int total;
        Page(List<T> items, int total) { this.items = items; this.total = total; }
    }

    final Data data;
    final File dir;
    private final Map<Long, Tone> tones = new LinkedHashMap<>();
    private long nextToneId;

    Catalogue(File dir) throws IOException {
        this.dir = dir;
        Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
        try (Reader reader = Files.newBufferedReader(new File(dir, "catalogue.json").toPath(), StandardCharsets.UTF_8)) {
            data = gson.fromJson(reader, Data.class);
        }
        long max = 0;
        for (Tone t : data.ringtones) {
            tones.put(t.id, t);
            max = Math.max(max, t.id);
        }
        nextToneId = max + 1;
    }

    // ---- look-ups -------------------------------------------------------------------------

    Tone tone(long id) { return tones.get(id); }

    Collection<Tone> tones() { return tones.values(); }

    Genre genre(long id) {
        for (Genre g : data.genres) if (g.id == id) return g;
        return null;
    }

    Event event(long id) {
        for (Event e : data.events) if (e.id == id) return e;
        return null;
    }

    Album album(long id) {
        for (Album a : data.wallpaperCategories) if (a.id == id) return a;
        return null;
    }

    Cover cover(long id) {
        for (Cover c : data.wallpapers) if (c.id == id) return c;
        return null;
    }

    Song song(long id) {
        for (Song s : data.songs) if (s.songId == id) return s;
        return null;
    }

    Product product(String productId) {
        for (Product p : data.products) if (p.productId.equals(productId)) return p;
        return null;
    }

    /** Products sold in the given country (empty list = no product in that country). */
    List<Product> productsFor(String country) {
        return data.products.stream().filter(p -> p.countries.isEmpty() || p.countries.contains(country)).collect(Collectors.toList());
    }

    /** Bytes of a ringtone's MP3: the upload, or the catalogue's audio file. */
    byte[] audio(Tone t) throws IOException {
        return t.uploadedBytes != null ? t.uploadedBytes : audioFile(t.audio);
    }

    byte[] audioFile(String name) throws IOException {
        File f = new File(new File(dir, "audio"), name);
        if (name == null || name.contains("/") || !f.isFile()) throw new IOException("no audio " + name);
        return Files.readAllBytes(f.toPath());
    }

    /** Adds an uploaded ringtone to the catalogue; it then shows in search, top and by id. */
    Tone addUpload(String title, String artist, byte[] mp3, long ownerId) {
        Tone t = new Tone();
        t.id = nextToneId++;
        t.title = title;
        t.artist = artist;
        t.genreId = 0;
        t.kind = "upload";
        t.color = String.format("#%06X", (int) (t.id * 2654435761L) & 0xFFFFFF);
        t.uploadedBytes = mp3;
        t.ownerId = ownerId;
        tones.put(t.id, t);
        return t;
    }

    // ---- queries --------------------------------------------------------------------------

    static <T> Page<T> page(List<T> all, int offset, int limit) {
        int from = Math.min(Math.max(offset, 0), all.size());
        int to = Math.min(from + Math.max(Math.min(limit, 100), 0), all.size());
        return new Page<>(new ArrayList<>(all.subList(from, to)), all.size());
    }

    private List<Tone> select(Predicate<Tone> filter) {
        return tones.values().stream().filter(filter)
                .sorted(Comparator.comparingInt((Tone t) -> -t.plays).thenComparingLong(t -> t.id))
                .collect(Collectors.toList());
    }

    List<Tone> top() { return select(t -> !t.notification()); }

    List<Tone> notifications() { return select(Tone::notification); }

    List<Tone> byGenre(long genreId) { return select(t -> t.genreId == genreId && !t.notification()); }

    /** Other cuts of the same song. */
    List<Tone> variants(Tone of) { return select(t -> t.id != of.id && of.songId != 0 && t.songId == of.songId); }

    /** Same genre, not a cut of the same song. */
    List<Tone> similars(Tone of) {
        return select(t -> t.id != of.id && t.genreId == of.genreId && of.genreId != 0
                && (of.songId == 0 || t.songId != of.songId) && t.notification() == of.notification());
    }

    private String haystack(Tone t) {
        Genre g = genre(t.genreId);
        return (t.title + " " + t.artist + " " + (t.shortTitle == null ? "" : t.shortTitle) + " " + (g == null ? "" : g.name)).toLowerCase(Locale.ROOT);
    }

    private static String[] words(String query) {
        String q = query == null ? "" : query.trim().toLowerCase(Locale.ROOT);
        return q.isEmpty() ? new String[0] : q.split("\\s+");
    }

    /** Every word of the query occurs in title, artist or genre name. Empty query: nothing. */
    List<Tone> search(String query) {
        String[] words = words(query);
        if (words.length == 0) return new ArrayList<>();
        return select(t -> {
            String h = haystack(t);
            for (String w : words) if (!h.contains(w)) return false;
            return true;
        });
    }

    /** Titles and artists containing the query, those starting with it first. */
    List<String> suggestions(String query, int limit) {
        String q = query == null ? "" : query.trim().toLowerCase(Locale.ROOT);
        if (q.isEmpty()) return new ArrayList<>();
        Set<String> starts = new LinkedHashSet<>();
        Set<String> contains = new LinkedHashSet<>();
        for (Tone t : top()) {
            for (String s : new String[]{t.title, t.artist}) {
                String l = s.toLowerCase(Locale.ROOT);
                if (l.startsWith(q)) starts.add(s);
                else if (l.contains(q)) contains.add(s);
            }
        }
        starts.addAll(contains);
        return starts.stream().limit(Math.max(limit, 0)).collect(Collectors.toList());
    }

    List<Song> songs(String query) {
        String[] words = words(query);
        return data.songs.stream().filter(s -> {
            String h = (s.title + " " + s.artist).toLowerCase(Locale.ROOT);
            for (String w : words) if (!h.contains(w)) return false;
            return true;
        }).collect(Collectors.toList());
    }

    List<Cover> covers(long categoryId, Set<Long> hidden) {
        return data.wallpapers.stream().filter(c -> c.categoryId == categoryId && !hidden.contains(c.id)).collect(Collectors.toList());
    }

    List<String> formats(Cover c) {
        return c.formats != null ? c.formats : new ArrayList<>(data.wallpaperFormats.keySet());
    }

    // ---- JSON shapes ----------------------------------------------------------------------

    static String shortCode(long id) { return "r" + Long.toString(id, 36); }

    static long idOfShortCode(String code) {
        try {
            return code.startsWith("r") ? Long.parseLong(code.substring(1), 36) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void common(JsonObject o, Tone t, String base, boolean mine) {
        o.addProperty("id", t.id);
        o.addProperty("title", t.title);
        o.addProperty("artist", t.artist);
        o.addProperty("short_title", t.shortTitle);
        long size = 0;
        try { size = audio(t).length; } catch (IOException ignored) { }
        o.addProperty("fullsize", size);
        o.addProperty("duration", durationMs(t));
        o.addProperty("logo", base + "images/ringtones/" + t.id + ".png");
        o.addProperty("is_logo", true);
        o.addProperty("is_mine", mine);
        o.addProperty("url_preview", base + "files/previews/" + t.id + ".mp3");
        o.addProperty("url_mp3", base + "files/ringtones/" + t.id + ".mp3");
        o.addProperty("url_short", base + "s/" + shortCode(t.id));
    }

    long durationMs(Tone t) {
        try {
            return Media.mp3DurationMs(audio(t));
        } catch (IOException e) {
            return 0;
        }
    }

    /** RingtoneMini (v5 lists). */
    JsonObject mini(Tone t, String base, boolean mine) {
        JsonObject o = new JsonObject();
        common(o, t, base, mine);
        return o;
    }

    /** net.obrarix.client.v3.pojo.Ringtone (v3 lists, events, upload). */
    JsonObject ringtone(Tone t, String base, boolean mine) {
        JsonObject o = new JsonObject();
        common(o, t, base, mine);
        o.addProperty("song_id", t.songId);
        o.addProperty("artist_id", t.artistId);
        return o;
    }

    /** RingtoneExtended (v3 ringtones/{id}). */
    JsonObject extended(Tone t, String base, boolean mine) {
        JsonObject o = ringtone(t, base, mine);
        o.addProperty("is_sc", false);
        o.addProperty("is_cc", song(t.songId) != null);
        o.add("url_m4r", null);
        return o;
    }

    JsonObject event(Event e, String base, Predicate<Long> mine) {
        JsonObject o = new JsonObject();
        o.addProperty("event_id", e.id);
        o.addProperty("name", e.name);
        o.addProperty("description", e.description);
        o.addProperty("icon", base + "images/events/" + e.id + ".png");
        JsonArray list = new JsonArray();
        for (long id : e.ringtones) {
            Tone t = tone(id);
            if (t != null) list.add(ringtone(t, base, mine.test(id)));
        }
        o.add("ringtones", list);
        return o;
    }

    JsonObject album(Album a, String base) {
        JsonObject o = new JsonObject();
        o.addProperty("id", a.id);
        o.addProperty("logo", base + "images/categories/" + a.id + ".png");
        o.addProperty("name", a.name);
        return o;
    }

    JsonObject cover(Cover c, String base) {
        JsonObject o = new JsonObject();
        o.addProperty("id", c.id);
        o.addProperty("category_id", c.categoryId);
        o.addProperty("preview", base + "images/covers/" + c.id + "_preview.jpg");
        JsonArray images = new JsonArray();
        for (String f : formats(c)) {
            int[] wh = data.wallpaperFormats.get(f);
            if (wh == null) continue;
            JsonObject image = new JsonObject();
            image.addProperty("format", f);
            JsonArray dims = new JsonArray();
            dims.add(wh[0]);
            dims.add(wh[1]);
            image.add("dimensions", dims);
            image.addProperty("url", base + "images/covers/" + c.id + "_" + f + ".jpg");
            images.add(image);
        }
        o.add("images", images);
        return o;
    }

    JsonObject song(Song s, String base) {
        JsonObject o = new JsonObject();
        o.addProperty("song_id", s.songId);
        o.addProperty("title", s.title);
        o.addProperty("artist", s.artist);
        o.addProperty("logo", base + "images/songs/" + s.songId + ".png");
        o.addProperty("url_mp3", base + "files/songs/" + s.songId + ".mp3");
        return o;
    }

    JsonObject product(Product p) {
        JsonObject o = new JsonObject();
        o.addProperty("product_id", p.productId);
        o.addProperty("type", p.type);
        o.addProperty("price_micros", p.priceMicros);
        o.addProperty("currency", p.currency);
        o.addProperty("period_days", p.periodDays);
        return o;
    }
}
