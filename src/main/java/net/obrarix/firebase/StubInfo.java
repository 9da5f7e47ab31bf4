/*
 * Copies the three strings from the given Remote Config in the constructor. Values activated later
 * do not change an existing instance, so a new one must be built to see them. The getters return
 * only the copies.
 */
package net.obrarix.firebase;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

/**
 * What the stub screen shows, read from Remote Config when the kill switch (should_show_stub) is
 * on: a title, a text and an optional link (keys stub_title, stub_text, stub_link).
 */
public class StubInfo {
    private final String title;
    private final String text;
    private final String link;

    public StubInfo(FirebaseRemoteConfig remoteConfig) {
        title = remoteConfig.getString("stub_title");
        text = remoteConfig.getString("stub_text");
        link = remoteConfig.getString("stub_link");
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getLink() {
        return link;
    }
}
