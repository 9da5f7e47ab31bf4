/*
 * Dispatches the insight broadcasts by action. "RESEARCH" starts AudikoInsightsService under a
 * wake lock, and the open and cancel actions from insight notifications report to
 * InsightsActionHandler. The static factory methods build explicit intents aimed at this receiver
 * with the action strings the switch expects, so the two must change together. The wake lock is
 * released by the service through completeWakefulIntent.
 */
package net.obrarix.reporting.audikoinsights;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

import javax.inject.Inject;

import net.obrarix.app.AudikoApp;
import net.obrarix.data.repositories.local_tracks.LocalTrackDTO;
import net.obrarix.utils.RingtoneOpener;

public class AudikoInsightsWakefulReceiver extends WakefulBroadcastReceiver {
    @Inject
    InsightsActionHandler insightsActions;

    @Override
    public void onReceive(Context context, Intent intent) {
        AudikoApp.get(context).getComponent().inject(this);

        switch (intent.getAction()) {
            case "RESEARCH":
                Intent service = new Intent(context, AudikoInsightsService.class);
                // startWakefulService holds a wake lock while the service starts, keeping the
                // device awake until the service finishes its pass.
                startWakefulService(context, service);
                break;

            case "PUSH_OPENED_SUGGESTIONS":
                insightsActions.onSuggestionsOpened();
                // A missing "ringtone_id" extra yields 0, which is passed unchanged to
                // RingtoneOpener with the source "audiko_insights".
                long idd = intent.getLongExtra("ringtone_id", 0);
                RingtoneOpener.openRingtone(context, idd, null, "audiko_insights");
                break;

            case "PUSH_OPENED_LOCAL":
                insightsActions.onLocalOpened();
                LocalTrackDTO localTrack = intent.getExtras().getParcelable("local");
                assert localTrack != null;
                break;

            case "PUSH_CANCEL_SUGGESTIONS":
                insightsActions.onSuggestionsCancelled();
                break;

            case "PUSH_CANCEL_LOCAL":
                insightsActions.onLocalCancelled();
                break;
        }
    }

    public static Intent createResearchIntent(Context context){
        Intent intent = new Intent(context, AudikoInsightsWakefulReceiver.class);
        intent.setAction("RESEARCH");
        return intent;
    }

    /**
     * The id stored here is the one read back as "ringtone_id" by the PUSH_OPENED_SUGGESTIONS
     * case.
     */
    public static Intent createOpenSuggestionIntent(Context context, long idd){
        Intent intent = new Intent(context, AudikoInsightsWakefulReceiver.class);
        intent.setAction("PUSH_OPENED_SUGGESTIONS");
        intent.putExtra("ringtone_id", idd);
        return intent;
    }

    public static Intent createOpenLocalIntent(Context context, LocalTrackDTO localTrack){
        Intent intent = new Intent(context, AudikoInsightsWakefulReceiver.class);
        intent.setAction("PUSH_OPENED_LOCAL");
        // The track goes in as a parcelable extra, so the open case reads it back through
        // getExtras().getParcelable("local").
        intent.putExtra("local", localTrack);
        return intent;
    }

    public static Intent createCancelSuggestionsIntent(Context context, long idd){
        Intent intent = new Intent(context, AudikoInsightsWakefulReceiver.class);
        intent.setAction("PUSH_CANCEL_SUGGESTIONS");
        intent.putExtra("ringtone_id", idd);
        return intent;
    }

    public static Intent createCancelLocalIntent(Context context, LocalTrackDTO localTrack){
        Intent intent = new Intent(context, AudikoInsightsWakefulReceiver.class);
        intent.setAction("PUSH_CANCEL_LOCAL");
        intent.putExtra("local", localTrack);
        return intent;
    }
}
