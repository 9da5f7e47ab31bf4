/*
 * Test helper that starts a BackendServer and points the app at it, then drives activities under
 * Robolectric. launch builds the activity an intent resolves to with setup(). settle then idles
 * the main looper and starts every activity the app requests, until no start has happened for 1.5
 * s and the first activity has handed over, or until 20 s pass. Intents for other packages are
 * recorded in external instead of being started. waitFor is a separate polling loop with its own
 * limit.
 */
package net.obrarix;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.di2.ApiConfigModule;
import stubs.backend.BackendServer;

/**
 * Runs the app the way Android would, under Robolectric: the backend stand-in on loopback, the
 * Application from the manifest (Robolectric creates it), then each activity the app starts,
 * while the main looper runs until the app settles.
 */
public final class AppRunner {

    /**
     * Counts as quiet only after this long with no new activity start; looper runs alone don't
     * reset it.
     */
    private static final long QUIET_MS = 1500;
    /**
     * Hard limit for settle; when it is reached, settle returns whatever top() gives rather than
     * failing.
     */
    private static final long MAX_MS = 20000;

    /** Activities started so far, oldest first; finished ones stay in the list. */
    public final List<ActivityController<? extends Activity>> started = new ArrayList<>();
    /** Intents the app sent out of its own package (store, chooser, system settings...). */
    public final List<Intent> external = new ArrayList<>();

    /** Starts the stand-in and points the app's base-URL setting at it; call before the app starts. */
    public static BackendServer startServer(int port) throws IOException {
        BackendServer server = BackendServer.start(port);
        // Must happen before the app builds its clients, so they use this server's URL.
        System.setProperty(ApiConfigModule.BASE_URL_PROPERTY, server.baseUrl());
        return server;
    }

    /** The same on a copy of the stand-in's catalogue with 22 more Pop ringtones, so that lists have a second page of 20. */
    public static BackendServer startServerWithExtraRingtones() throws IOException {
        // Resolved against the working directory, so the run must start where stubs/backend
        // exists.
        File data = new File("stubs/backend").getAbsoluteFile();
        JsonObject catalogue = JsonParser.parseString(Files.readString(new File(data, "catalogue.json").toPath())).getAsJsonObject();
        JsonArray ringtones = catalogue.getAsJsonArray("ringtones");
        for (int i = 1; i <= 22; i++) {
            // Each extra ringtone is a deep copy of the first one, with id 3001 to 3022, a
            // numbered title and zero plays. The deep copy keeps these edits off the original
            // entry.
            JsonObject extra = ringtones.get(0).getAsJsonObject().deepCopy();
            extra.addProperty("id", 3000 + i);
            extra.addProperty("title", "Pop Extra " + i);
            extra.addProperty("plays", 0);
            ringtones.add(extra);
        }
        Path dir = Files.createTempDirectory("catalogue");
        Files.writeString(dir.resolve("catalogue.json"), catalogue.toString(), StandardCharsets.UTF_8);
        // The audio folder is linked, not copied, so the new catalogue serves the same audio
        // files.
        Files.createSymbolicLink(dir.resolve("audio"), new File(data, "audio").toPath());
        BackendServer server = BackendServer.start(0, dir.toFile());
        System.setProperty(ApiConfigModule.BASE_URL_PROPERTY, server.baseUrl());
        return server;
    }

    /** Stops the stand-in and clears the base-URL setting. */
    public static void stopServer(BackendServer server) {
        // Cleared so a later server start in the same JVM sets its own URL instead of finding this
        // stopped one.
        System.clearProperty(ApiConfigModule.BASE_URL_PROPERTY);
        server.stop();
    }

    /** Runs the main looper until the condition holds; fails after about ten seconds. */
    public static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        // 500 rounds of idling plus a 20 ms sleep is about ten seconds, not counting the time idle
        // itself takes.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // Checked after each idle, so even a condition that already holds costs one looper
            // run.
            if (condition.getAsBoolean()) return;
            Thread.sleep(20);
        }
        fail("timed out waiting for " + what);
    }

    /** Starts the activity that the intent resolves to, and every one it leads to, until quiet. */
    public Activity launch(Intent intent) {
        start(intent);
        return settle();
    }

    /**
     * Runs the main looper, starting each activity the app asks for, until nothing changes and the
     * first activity (the launcher or the link's) has handed over: finished or started another.
     */
    public Activity settle() {
        Application app = RuntimeEnvironment.getApplication();
        long end = System.currentTimeMillis() + MAX_MS;
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() < end
                && (System.currentTimeMillis() - quietSince < QUIET_MS || !handedOver())) {
            shadowOf(Looper.getMainLooper()).idle();
            // Robolectric queues every startActivity call; each one is taken off here and built,
            // which resets the quiet clock.
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                start(next);
                quietSince = System.currentTimeMillis();
            } else {
                sleep();
            }
        }
        return top();
    }

    private boolean handedOver() {
        // No starts, or more than one, counts as handed over; with exactly one start, that
        // activity must be finishing.
        return started.size() != 1 || started.get(0).get().isFinishing();
    }

    /** The newest activity that is not finishing, or null. */
    public Activity top() {
        // Searches newest first and skips finishing and destroyed activities, which started keeps.
        for (int i = started.size() - 1; i >= 0; i--) {
            Activity activity = started.get(i).get();
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                return activity;
            }
        }
        return null;
    }

    private void start(Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName component = intent.getComponent();
        if (component == null) {
            // Implicit intents are resolved through the package manager; only a match in the app's
            // own package becomes a component.
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            if (info != null && info.activityInfo.packageName.equals(app.getPackageName())) {
                component = new ComponentName(app, info.activityInfo.name);
            }
        }
        // Explicit intents for another package, or intents that don't resolve, go to external and
        // start nothing.
        if (component == null || !component.getPackageName().equals(app.getPackageName())) {
            external.add(intent);
            return;
        }
        try {
            Class<? extends Activity> type = Class.forName(component.getClassName()).asSubclass(Activity.class);
            // setup() takes the activity through create, start, resume and visible before the loop
            // looks again.
            started.add(Robolectric.buildActivity(type, intent).setup());
        } catch (ClassNotFoundException e) {
            // A component in the app's package with no such class stops the run instead of being
            // recorded.
            throw new IllegalStateException(e);
        }
    }

    private static void sleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            // Restores the interrupt flag instead of dropping it; settle keeps looping until its
            // time checks end it.
            Thread.currentThread().interrupt();
        }
    }
}
