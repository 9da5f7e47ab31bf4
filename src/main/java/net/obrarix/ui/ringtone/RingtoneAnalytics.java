/*
 * Thin wrapper that sends ringtone-screen events through EasyTracker: rating-dialog steps, which
 * kind of "set ringtone" was chosen, and completed installs.
 */
package net.obrarix.ui.ringtone;

import net.obrarix.reporting.EasyTracker;

import timber.log.Timber;

public class RingtoneAnalytics {
  public void trackRatingShown() {
    EasyTracker.INSTANCE.trackAction("new_app_rating_dialog_show");
  }

  public void trackRatingSkipped() {
    EasyTracker.INSTANCE.trackAction("new_app_rating_dialog_skip");
  }

  public void trackRatingRateNow() {
    EasyTracker.INSTANCE.trackAction("new_app_rating_dialog_rate_now");
  }

  public void trackRatingSelected(int rate) {
    EasyTracker.INSTANCE.trackActionWithLabel("new_app_rating_dialog_rate", String.valueOf(rate));
  }

  public void trackInstall(String source) {
    EasyTracker.INSTANCE.trackActionWithLabel("installation_ringtone", source);
    try {
      // source is expected as "option.source", e.g. "installation_alarm.collection" gives option
      // "installation_alarm" and source "collection"; without a dot sources[1] throws, and the
      // exception is only logged after the labelled action was already sent.
      String[] sources = source.split("\\.");
      EasyTracker.INSTANCE.logEvent("RingtoneInstall", "source", sources[1], "option", sources[0]);
    } catch (Exception e) {
      Timber.e(e);
    }
  }

  public void trackAlarmSet() {
    EasyTracker.INSTANCE.sendEvent("ui_action", "true_set_ringtone", "Alarm");
  }

  public void trackContactSet() {
    EasyTracker.INSTANCE.sendEvent("ui_action", "true_set_ringtone", "Contact");
  }

  public void trackDefaultSet() {
    EasyTracker.INSTANCE.sendEvent("ui_action", "true_set_ringtone", "Default");
  }

  public void trackDualSimSet() {
    EasyTracker.INSTANCE.sendEvent("ui_action", "true_set_ringtone", "Dual SIM");
  }

  public void trackNotificationSet() {
    EasyTracker.INSTANCE.sendEvent("ui_action", "true_set_ringtone", "Notification");
  }
}
