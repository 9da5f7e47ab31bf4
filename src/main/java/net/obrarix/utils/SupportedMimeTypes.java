/*
 * Static list of accepted audio MIME types, filled once when the class loads: three MP3 spellings
 * and two WAV spellings. The list is public and can be modified by callers.
 */
package net.obrarix.utils;

import java.util.ArrayList;

public class SupportedMimeTypes {

    public static final ArrayList<String> supportedMimeTypes = new ArrayList<>();

    static {
        supportedMimeTypes.add("audio/mpeg");
        supportedMimeTypes.add("audio/mpeg3");
        supportedMimeTypes.add("audio/x-mpeg-3");
        supportedMimeTypes.add("audio/wav");
        supportedMimeTypes.add("audio/x-wav");
    }
}
