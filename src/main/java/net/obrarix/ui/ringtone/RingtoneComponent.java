/*
 * Lists the six targets the ringtone screen's component can inject; DaggerRingtoneComponent
 * implements it and RingtoneActivity exposes it through provide().
 */
package net.obrarix.ui.ringtone;

import net.obrarix.ui.dialog.RateAppDialog;
import net.obrarix.ui.dialog.feedback.FeedbackDialog;

public interface RingtoneComponent {
  void injectWidgetTarget(RingtoneDialog dialog);

  void injectDialogTarget(PickSoundDialog pickSoundDialog);

  void injectSheet(RateAppDialog dialog);

  void injectActivityTarget(RingtoneActivity activity);

  void injectPanel(FeedbackDialog panel);

  void injectFragmentTarget(RingtoneVariantFragment fragment);
}
