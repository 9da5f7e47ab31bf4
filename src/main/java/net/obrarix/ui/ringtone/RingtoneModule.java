/*
 * Supplies the ringtone screen's presenter and its analytics object, using the activity, ringtone
 * id and source captured at construction. createPresenter combines the app services handed in by
 * the component with objects made here, namely a similar-ringtones paging source and a
 * RingtoneSetter. It then attaches a RingtoneView over the activity's content root.
 */
package net.obrarix.ui.ringtone;

import android.view.ViewGroup;

import app.ads.InterstitialAdManager;
import app.purchase.PurchaseChecker;
import app.network.api.FeedbackApi;
import app.files.data.FilesRepository;
import app.ringtones.data.RingtonesRepository;

import net.obrarix.app.preferences.AuthPreferences;
import net.obrarix.app.ringtone.RingtoneSetter;
import net.obrarix.app.ringtone.RingtoneSetterFactory;
import net.obrarix.client.ClientConfig;
import net.obrarix.data.domain.RingtoneMini;
import net.obrarix.ui.paging.source.FilteredSource;
import net.obrarix.utils.AudikoFilesManager;
import net.obrarix.utils.state.SessionState;

public class RingtoneModule {

  private RingtoneActivity activity;
  private final long ringtoneId;
  private final String source;

  public RingtoneModule(RingtoneActivity activity, long ringtoneId, String source) {
    this.activity = activity;
    this.ringtoneId = ringtoneId;
    this.source = source;
  }

  private RingtoneSetter createSettingsHelper() {
    return new RingtoneSetterFactory(activity).createSetter();
  }

  private FilteredSource<RingtoneMini> similarRingtonesSource(RingtonesRepository api) {
    // Forwards each page request's id, offset and limit unchanged to getSimilarRingtones.
    return (id, offset, limit) -> api.getSimilarRingtones(id, offset, limit);
  }

  /**
   * The source parameter is the RingtonesRepository and it shadows the String field, so
   * this.source is the screen's source string.
   */
  RingtonePresenter createPresenter(
      RingtonesRepository source,
      PurchaseChecker purchaseChecker,
      FilesRepository filesRepository,
      ClientConfig config,
      RingtoneAnalytics state,
      FeedbackApi guestApi,
      AuthPreferences authPreferences,
      SessionState sessionState,
      AudikoFilesManager filesManager,
      InterstitialAdManager service) {

    RingtonePresenter presenter = new RingtonePresenter(
            activity,
            this.source,
            source,
            purchaseChecker,
            similarRingtonesSource(source),
            filesRepository,
            config,
            state,
            guestApi,
            createSettingsHelper(),
            authPreferences,
            filesManager,
            sessionState,
            service,
            ringtoneId);
    RingtonePresenter presenter2 = presenter;

    // The view is attached before returning, so the caller receives a presenter that already has
    // its view. The content root must exist, which means the activity's layout is already set.
    presenter2.setView(
            new RingtoneView(
                    (ViewGroup) activity.findViewById(android.R.id.content), presenter2, activity, this.source));

    return presenter2;
  }

  RingtoneAnalytics createRingtoneState() {
    return new RingtoneAnalytics();
  }
}
