/*
 * Confirmation dialog that, on OK, asks the injected RingtonePresenter to set the sound as the
 * default ringtone. On "no thanks" or cancel it returns the presenter's middle button to idle.
 * Showing the dialog and every outcome are sent as "dialog_pick_sound" events.
 */
package net.obrarix.ui.ringtone;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import app.context.ContextResolver;

import javax.inject.Inject;

import net.obrarix.pro.R;
import net.obrarix.reporting.EasyTracker;
import net.obrarix.ui.dialog.BaseDialogFragment;

public class PickSoundDialog extends BaseDialogFragment {
  @Inject
  RingtonePresenter presenter;

  private void trackAction(String label) {
    EasyTracker.INSTANCE.sendEvent("ui_action", "dialog_pick_sound", label);
  }

  @Override
  public void onCancel(DialogInterface dialog) {
    super.onCancel(dialog);
    trackAction("canceled");
    presenter.setMiddleButtonState(Contract.MiddleButtonState.IDLE);
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    ((RingtoneComponent) ContextResolver.fromContext(getContext())).injectDialogTarget(this);
    trackAction("show");
    setCancelable(true);
    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    builder.setMessage(R.string.dialog_pick_sound_body)
        .setPositiveButton(R.string.labels_ok, (dialog, id) -> {
          trackAction("clicked_ok");
          presenter.onSetRingtoneAction(Contract.SetRingtoneDialogAction.DEFAULT);
        })
        .setNegativeButton(R.string.no_thanks, (dialog, id) -> {
          trackAction("clicked_no_thanks");
          presenter.setMiddleButtonState(Contract.MiddleButtonState.IDLE);
        });
    return builder.create();
  }
}
