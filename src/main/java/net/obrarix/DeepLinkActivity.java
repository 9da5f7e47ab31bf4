/*
 * Routes an incoming link URI to the ringtone screen. Both the launch intent and any later intent
 * go through onNewIntent, which asks resolveTarget to turn the URI into a target object and then
 * acts on its subtype. resolveTarget accepts two path shapes that carry a numeric ringtone id.
 * Every other URI, including a missing one or one with a non-numeric id, yields the empty target,
 * which is reported as an error before the activity finishes.
 */
package net.obrarix;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import java.util.List;

import errors.reporting.ErrorCallback;
import net.obrarix.ui.ringtone.RingtoneActivity;

public class DeepLinkActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passing the launch intent here makes the first launch and later deliveries share one
        // code path.
        onNewIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // resolveTarget only ever builds an EmptyDeepLinkTarget or a RingtoneDeepLinkTarget, so
        // one of the two branches below always runs and the activity finishes either way.
        final DeepLinkTarget target = resolveTarget(intent.getData());
        if (target instanceof EmptyDeepLinkTarget) {
            ErrorCallback.onError(new DeepLinkException(intent.getData()));
            finish();
        } else if (target instanceof RingtoneDeepLinkTarget) {
            RingtoneActivity.start(this, ((RingtoneDeepLinkTarget) target).ringtoneId, "deep_link");
            finish();
        }
    }

    private DeepLinkTarget resolveTarget(Uri data) {
        DeepLinkTarget target;
        if (data == null) {
            target = new EmptyDeepLinkTarget();
        } else {
            final List<String> pathSegments = data.getPathSegments();
            // The size check must pass before get(3) can be read; /get/preview/x/123 gives
            // segments [get, preview, x, 123] and id 123.
            if (pathSegments.size() > 3
                    && pathSegments.get(0).equals("get")
                    && pathSegments.get(1).equals("preview")) {
                try {
                    final long ringtoneId = Long.parseLong(pathSegments.get(3));
                    target = new RingtoneDeepLinkTarget(ringtoneId);
                } catch (NumberFormatException e) {
                    target = new EmptyDeepLinkTarget();
                }
            } else if (pathSegments.size() > 0
                    && pathSegments.get(0).equals("ringtones")) {
                try {
                    // For /ringtones?ring=42 the id is 42; a missing parameter makes parseLong
                    // receive null, which throws NumberFormatException and falls to the empty
                    // target.
                    final long ringtoneId = Long.parseLong(data.getQueryParameter("ring"));
                    target = new RingtoneDeepLinkTarget(ringtoneId);
                } catch (NumberFormatException e) {
                    target = new EmptyDeepLinkTarget();
                }
            } else {
                target = new EmptyDeepLinkTarget();
            }
        }

        return target;
    }

    static class DeepLinkTarget {
    }

    private static class EmptyDeepLinkTarget extends DeepLinkTarget {
    }

    private static class RingtoneDeepLinkTarget extends DeepLinkTarget {
        private long ringtoneId;

        public RingtoneDeepLinkTarget(long ringtoneId) {
            this.ringtoneId = ringtoneId;
        }
    }

    private static class DeepLinkException extends Exception {
        public DeepLinkException(Uri data) {
            super("Can't handle deep link: " + data);
        }
    }
}
