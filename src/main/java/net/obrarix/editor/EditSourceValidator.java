/*
 * A stateless static check; the private constructor means the class is never instantiated.
 */
package net.obrarix.editor;

import android.text.TextUtils;

/**
 * Decides whether an edit source can be saved as it is: it needs its file and a title and artist
 * for the new ringtone. Otherwise the editor asks for the name first.
 */
public final class EditSourceValidator {

    private EditSourceValidator() {
    }

    /**
     * Returns false for null input, a null file, or a null or empty title or artist;
     * TextUtils.isEmpty treats null and "" the same.
     */
    public static boolean isValid(TrackInfo trackInfo) {
        return trackInfo != null
                && trackInfo.getFile() != null
                && !TextUtils.isEmpty(trackInfo.getTitle())
                && !TextUtils.isEmpty(trackInfo.getArtist());
    }
}
