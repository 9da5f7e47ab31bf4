/*
 * Provides an RxJava Function that trims whitespace from the title, artist and short title of each
 * RingtoneMini. It edits the items in place and returns the same list.
 */
package net.obrarix.utils;

import io.reactivex.functions.Function;

import java.util.List;

import net.obrarix.data.domain.RingtoneMini;

public class RingtoneTransformers {

    public static Function<List<RingtoneMini>, List<RingtoneMini>> trimmingTransformer() {
        return items -> {
            for (RingtoneMini r : items) {
                if (r.hasShortTitle()) {
                    r.setShortTitle(r.getShortTitle().trim());
                }
                // Title and artist are trimmed unconditionally, so a null value throws. The short
                // title is touched only when hasShortTitle reports one.
                r.setTitle(r.getTitle().trim());
                r.setArtist(r.getArtist().trim());
            }
            return items;
        };
    }
}
