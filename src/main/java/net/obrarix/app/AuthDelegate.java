/*
 * Keeps the providers in a list so that set-up and result calls reach each one in creation order,
 * Google first.
 */
package net.obrarix.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import app.auth.AuthProvider;
import app.auth.EmailAuthProvider;
import app.auth.GoogleAuthProvider;

import net.obrarix.pro.R;

/**
 * The sign-in screen's providers (Google and e-mail): creates them, wires their buttons and hands
 * them the screen's results.
 */
public class AuthDelegate {

    /**
     * Expects one onCreate per screen, because each call appends another Google and e-mail
     * provider.
     */
    private final List<AuthProvider> providers = new ArrayList<>();

    public void onCreate(AppCompatActivity activity, Bundle savedInstanceState) {
        GoogleAuthProvider google = new GoogleAuthProvider(activity);
        EmailAuthProvider email = new EmailAuthProvider(activity);
        providers.add(google);
        providers.add(email);
        // Providers are set up before the buttons are wired, so a tap can only reach a provider
        // that has already seen onCreate.
        for (AuthProvider provider : providers) {
            provider.onCreate(activity, savedInstanceState);
        }
        // The Google button must be in the layout; otherwise findViewById returns null and this
        // line throws.
        activity.findViewById(R.id.google_button).setOnClickListener(v -> google.startLogin());
        View emailButton = activity.findViewById(R.id.email_button);
        // The e-mail button is optional, and layouts without it skip the listener.
        if (emailButton != null) {
            emailButton.setOnClickListener(v -> email.startLogin());
        }
    }

    /**
     * Every provider sees every result; each one picks out its own request.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (AuthProvider provider : providers) {
            provider.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Neither provider asks for a permission.
    }
}
