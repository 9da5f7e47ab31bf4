/*
 * Shows a full-screen notice whose title, text and optional link arrive as intent extras. open()
 * packs a StubInfo into those extras and starts the screen in a fresh task, and onCreate reads the
 * extras back into the layout.
 */
package net.obrarix.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import net.obrarix.firebase.StubInfo;
import net.obrarix.pro.R;

/**
 * The blocking screen RemoteConfigLoader opens when Remote Config turns should_show_stub on. It
 * replaces the app's task, so no other screen is reachable behind it; its button opens the
 * configured link, and is hidden when there is none.
 */
public class StubActivity extends AppCompatActivity {
    private static final String EXTRA_TITLE = "stub_title";
    private static final String EXTRA_TEXT = "stub_text";
    private static final String EXTRA_LINK = "stub_link";
    private static final String EXTRA_FROM_LAUNCH = "from_launch";

    /**
     * fromLaunch is true when the app was opened by a push or a link rather than its launcher.
     */
    public static void open(Context context, StubInfo info, boolean fromLaunch) {
        Intent intent = new Intent(context, StubActivity.class);
        intent.putExtra(EXTRA_TITLE, info.getTitle());
        intent.putExtra(EXTRA_TEXT, info.getText());
        intent.putExtra(EXTRA_LINK, info.getLink());
        intent.putExtra(EXTRA_FROM_LAUNCH, fromLaunch);
        // CLEAR_TASK only takes effect together with NEW_TASK; the pair finishes whatever was in
        // the target task before this screen starts. NEW_TASK also lets a non-activity context
        // start it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before the findViewById calls below, or they return null and
        // the casts fail with NullPointerException.
        setContentView(R.layout.activity_stub);
        ((TextView) findViewById(R.id.stub_title)).setText(getIntent().getStringExtra(EXTRA_TITLE));
        ((TextView) findViewById(R.id.stub_text)).setText(getIntent().getStringExtra(EXTRA_TEXT));

        String link = getIntent().getStringExtra(EXTRA_LINK);
        View openLink = findViewById(R.id.stub_open_link);
        // isEmpty covers both a missing extra (null) and an empty link, so either one hides the
        // button and no click listener is set.
        if (TextUtils.isEmpty(link)) {
            openLink.setVisibility(View.GONE);
        } else {
            openLink.setOnClickListener(v -> startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link))));
        }
    }
}
