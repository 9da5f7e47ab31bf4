/*
 * Launches the app once under Robolectric against a local BackendServer and saves what it shows.
 * The start property picks the intent, the target activity is set by class name, and
 * AppRunner.launch runs it to a settled screen. The decor view is then drawn into a bitmap and
 * written as PNG. The port property fixes the server port; otherwise 0 is passed.
 */
package net.obrarix;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.RingtoneManager;
import android.net.Uri;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import net.obrarix.ui.deep_link.DeepLinkActivity;
import net.obrarix.ui.launcher.LauncherActivity;
import stubs.backend.BackendServer;

/**
 * The README's start command, not a test: starts the backend stand-in, then the app by the
 * launcher intent (or, with -Dstart=picker|wallpaper|link, the ringtone-picker, wallpaper-chooser
 * or -Dlink=URL view intent, sent to the deep-link activity by name), prints the screen it settles on and saves its screenshot to
 * target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    private static BackendServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        // Integer.getInteger reads the port system property and falls back to 0 when it is unset
        // or not a number.
        server = AppRunner.startServer(Integer.getInteger("port", 0));
        System.out.println("Backend stand-in at " + server.baseUrl());
    }

    @Test
    public void start() throws IOException {
        String mode = System.getProperty("start", "launcher");
        Intent intent;
        switch (mode) {
            case "picker":
                intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
                break;
            case "wallpaper":
                intent = new Intent(Intent.ACTION_SET_WALLPAPER);
                break;
            case "link":
                // Without a link property, the URL is the server's short link for 1001.
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(System.getProperty("link", server.shortLink(1001))));
                break;
            default:
                intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        }
        // An explicit class in the app's package, so AppRunner builds it directly instead of
        // resolving the intent.
        intent.setClassName("net.obrarix.pro", mode.equals("link") ? DeepLinkActivity.class.getName() : LauncherActivity.class.getName());
        Activity screen = new AppRunner().launch(intent);
        System.out.println("Screen: " + (screen == null ? "none (the app finished)" : screen.getClass().getName()));
        if (screen != null) {
            View root = screen.getWindow().getDecorView();
            // At least 1x1, because createBitmap rejects a zero width or height, which a decor
            // view that hasn't been laid out would have.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File file = new File("target/screen.png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: " + file.getAbsolutePath());
        }
        // The server stops at the end of the single test run.
        server.stop();
    }
}
