package app.files.data;

import io.reactivex.functions.Function;

import java.io.File;

import net.obrarix.utils.Logger;

/** Logs the path of a file loaded from disk and passes the file on unchanged. */
public final class FileLogMapper implements Function {
    /**
     * Single shared instance. The private constructor keeps it the only one.
     */
    public static final FileLogMapper INSTANCE = new FileLogMapper();

    private FileLogMapper() {}

    @Override
    public final Object apply(Object value) throws Exception {
        // The input must be a File. Anything else fails with a ClassCastException.
        File file = (File) value;
        Logger.info("FILES", "disk load file path " + file.getPath());
        return file;
    }
}
