/*
 * Buffers analytics events as a JSON array in an "error_buffer" file under the app files directory
 * and later replays them to AnalyticsTracker. track resolves the file on the calling thread and
 * passes appendEvent to BackgroundTasks.run. flush does the same with sendEvents, both for that
 * file and for a file of the same name in the cache directory. Errors are wrapped in
 * SafeAnalyticsException and passed to c.a.a_2.a rather than thrown. On I/O and runtime errors
 * other than FileNotFoundException, the buffer file is deleted.
 */
package net.obrarix.reporting;

import android.app.Application;
import android.nfc.FormatException;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.lang.reflect.Type;
import java.util.ArrayList;

import net.obrarix.tasks.BackgroundTasks;
import net.obrarix.utils.TextUtils;

public final class SafeAnalytics {

    private EventSerializer eventSerializer;

    private EventFileStore eventFileStore;

    private File filesDir, cacheDir;

    public SafeAnalytics(Application application, EventFileStore eventFileStore, EventSerializer eventSerializer) {
        this.eventFileStore = eventFileStore;
        this.eventSerializer = eventSerializer;
        filesDir = application.getFilesDir();
        cacheDir = application.getCacheDir();
    }

    public final void track(AnalyticsEvent event) {
        File f;
        try {
            f = getBufferFile();
        } catch (IOException e) {
            c.a.a_2.a(new SafeAnalyticsException(e),null);
            return;
        }

        BackgroundTasks.run(() -> appendEvent(f, event));

    }

    /**
     * Saves the event to a file.
     */
    final void appendEvent(File f, AnalyticsEvent event) {
        try {
            ArrayList<AnalyticsEvent> events;
            // Each append re-reads and rewrites the whole file: with 3 events buffered, the new
            // event makes a 4-element array that replaces the file contents.
            if(f.exists()) {
                // If readEvents yields null, as Gson does for empty input, events.add throws
                // NullPointerException, which the catch below handles by deleting the file.
                events = eventSerializer.readEvents(EventFileStore.openReader(f));
            } else {
                events = new ArrayList<>();
            }

            events.add(event);

            String jsonOut = eventSerializer.writeEvents(events);

            // An empty serialization result is reported, and the file is left unchanged.
            if (TextUtils.isEmpty(jsonOut)) {
                //failed to serialize event
                Exception e = new FormatException("error serializing " + event.toString());
                c.a.a_2.a(new SafeAnalyticsException(e), "");
            } else {
                if(!f.exists() && !f.createNewFile()) {
                    throw new IOException("Error on createNewFile()");
                }
                FileWriter fileOut = new FileWriter(f);
                fileOut.write(jsonOut);
                fileOut.close();
            }
        } catch (FileNotFoundException e) {
            c.a.a_2.a(new SafeAnalyticsException(e), "error stashing GA background event");
        } catch (IOException | NullPointerException e) {
            c.a.a_2.a(new SafeAnalyticsException(e), "error writing to file");
            if(!f.delete()) {
                f.deleteOnExit();
            }
        } catch (RuntimeException e) {
            c.a.a_2.a(new SafeAnalyticsException(e),"");
            if(!f.delete()) {
                f.deleteOnExit();
            }
        }
    }

    public final void flush() {

        File f;
        try {
            f = getBufferFile();
        } catch (IOException e) {
            c.a.a_2.a(new SafeAnalyticsException(e), null);
            return;
        }

        if (f.exists()) {
            flushInBackground(f);
        }

        // A second buffer of the same name in the cache directory is flushed separately;
        // getBufferFile is not used for it, so no directory is created.
        f = new File(cacheDir.getPath() + File.separator + "error_buffer");
        if (f.exists()) {
            flushInBackground(f);
        }
    }

    private void flushInBackground(File file) {
        BackgroundTasks.run(() -> sendEvents(file));
    }

    /**
     * Events go to AnalyticsTracker.sendEvent in file order. The file is deleted only after the
     * loop finishes, and it is kept when opening it throws FileNotFoundException.
     */
    final void sendEvents(File file) {
        try {
            ArrayList<AnalyticsEvent> events = eventSerializer.readEvents(EventFileStore.openReader(file));
            AnalyticsEvent event;
            int N = events.size();
            for (int i = 0; i < N; i++) {
                event = events.get(i);
                AnalyticsTracker.sendEvent(event.category, event.action, event.label);
            }
            if(!file.delete()) {
                file.deleteOnExit();
            }
        } catch (FileNotFoundException e) {
            c.a.a_2.a(new SafeAnalyticsException(e), "Error flushing analytics");
        } catch (NullPointerException e) {
            c.a.a_2.a(new SafeAnalyticsException(e), "Error flushing analytics");
            if(!file.delete()) {
                file.deleteOnExit();
            }
        } catch (RuntimeException e) {
            c.a.a_2.a(new SafeAnalyticsException(e),"");
            if(!file.delete()) {
                file.deleteOnExit();
            }
        }
    }

    /**
     * Creates the files directory if it is missing, but not the file itself; appendEvent creates
     * that on its first write.
     */
    private File getBufferFile() throws IOException {
        final String filePath = filesDir.getPath() + File.separator + "error_buffer";
        if(!filesDir.exists() && !filesDir.mkdirs()) {
            throw new IOException("Error on mkdirs()");
        }
        return new File(filePath);
    }

    public static final class EventSerializer {

        private Gson gson;

        private Type listType;

        public EventSerializer(Gson gson) {
            this.gson = gson;

            // The anonymous TypeToken subclass keeps the ArrayList<AnalyticsEvent> type argument,
            // so Gson builds AnalyticsEvent objects rather than untyped maps.
            listType = new TypeToken<ArrayList<AnalyticsEvent>>() {}.getType();
        }

        public final ArrayList<AnalyticsEvent> readEvents(Reader reader) {
            //noinspection unchecked
            return gson.fromJson(reader, listType);
        }

        public final String writeEvents(ArrayList<AnalyticsEvent> events) {
            //noinspection unchecked
            return gson.toJson(events, listType);
        }
    }

    /**
     * Plain holder for the three strings sent to AnalyticsTracker; Gson stores them under the
     * category, action and label keys.
     */
    public static final class AnalyticsEvent {

        @SerializedName("category") public String category;

        @SerializedName("action") public String action;

        @SerializedName("label") public String label;

        public AnalyticsEvent(String category, String action, String label) {
            this.category = category;
            this.action = action;
            this.label = label;
        }

        @Override
        public final String toString() {
            return "Event{" +
                    "category='" + category + '\'' +
                    ", action='" + action + '\'' +
                    ", label='" + label + '\'' +
                    '}';
        }
    }

    private static class SafeAnalyticsException extends Exception {
        public SafeAnalyticsException(Throwable throwable) {
            super(throwable);
        }
    }
}
