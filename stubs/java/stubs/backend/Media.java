// Stand-in for the backend's image and audio file host (part of the backend stand-in, BackendServer).
package stubs.backend;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

/**
 * Part of the backend stand-in (see BackendServer): stands in for the backend's image and audio
 * file host. Draws logos, album/event icons and wallpapers as plain-colour PNG/JPEG images with
 * java.awt at request time (cached), reads an MP3's duration from its frame headers and cuts
 * previews (the first seconds) at a frame boundary.
 */
final class Media {
    private static final Map<String, byte[]> CACHE = new ConcurrentHashMap<>();

    private Media() {
    }

    /** A width x height image of one colour, "png" or "jpg". */
    static byte[] plain(String color, int width, int height, String format) throws IOException {
        String key = color + "/" + width + "x" + height + "." + format;
        byte[] cached = CACHE.get(key);
        if (cached != null) return cached;
        if (System.getProperty("java.awt.headless") == null) System.setProperty("java.awt.headless", "true");
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.decode(color));
        g.fillRect(0, 0, width, height);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (!ImageIO.write(image, "jpg".equals(format) ? "jpeg" : "png", out)) throw new IOException("no writer for " + format);
        byte[] bytes = out.toByteArray();
        CACHE.put(key, bytes);
        return bytes;
    }

    private static final int[] BITRATE_V1 = {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320, 0};
    private static final int[] BITRATE_V2 = {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160, 0};
    private static final int[] RATE_V1 = {44100, 48000, 32000, 0};

    /** Duration in ms of an MPEG layer III file: counts its frames (skips an ID3v2 tag). */
    static long mp3DurationMs(byte[] b) {
        return scan(b, Long.MAX_VALUE)[0];
    }

    /** The file cut after the frame that reaches maxMs (previews); the whole file when shorter. */
    static byte[] head(byte[] b, long maxMs) {
        long end = scan(b, maxMs)[1];
        return end >= b.length ? b : java.util.Arrays.copyOf(b, (int) end);
    }

    /** {duration in ms, offset after the last frame counted}, stopping once maxMs is reached. */
    private static long[] scan(byte[] b, long maxMs) {
        int i = 0;
        if (b.length > 10 && b[0] == 'I' && b[1] == 'D' && b[2] == '3') {
            i = 10 + ((b[6] & 0x7f) << 21 | (b[7] & 0x7f) << 14 | (b[8] & 0x7f) << 7 | (b[9] & 0x7f));
        }
        long samples = 0;
        int rate = 0;
        while (i + 4 <= b.length && (rate == 0 || samples * 1000 / rate < maxMs)) {
            int h1 = b[i + 1] & 0xff, h2 = b[i + 2] & 0xff;
            if ((b[i] & 0xff) != 0xff || (h1 & 0xe0) != 0xe0 || (h1 & 0x06) != 0x02) { i++; continue; }
            int version = (h1 >> 3) & 3; // 3 = MPEG-1, 2 = MPEG-2, 0 = MPEG-2.5
            if (version == 1) { i++; continue; }
            int bitrate = (version == 3 ? BITRATE_V1 : BITRATE_V2)[h2 >> 4] * 1000;
            int r = RATE_V1[(h2 >> 2) & 3];
            if (version == 2) r /= 2;
            if (version == 0) r /= 4;
            if (bitrate == 0 || r == 0) { i++; continue; }
            int spf = version == 3 ? 1152 : 576;
            int size = spf / 8 * bitrate / r + ((h2 >> 1) & 1);
            rate = r;
            samples += spf;
            i += Math.max(size, 1);
        }
        return new long[]{rate == 0 ? 0 : samples * 1000 / rate, Math.min(i, b.length)};
    }
}
