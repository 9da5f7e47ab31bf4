/*
 * Shows a list dialog of where to set the current sound. Each choice is mapped through ACTIONS to
 * a SetRingtoneDialogAction and passed to the injected RingtonePresenter. Showing, each choice and
 * cancelling are each logged through EasyTracker.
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

/**
 * Asks where the current sound goes: default ringtone, notification, alarm, a contact's ringtone
 * or the second SIM. The choice goes to the presenter; a cancel puts the set button back to IDLE.
 */
public class RingtoneDialog extends BaseDialogFragment {
  /**
   * Same order as R.array.set_ringtone_options.
   */
  private static final Contract.SetRingtoneDialogAction[] ACTIONS = {
      Contract.SetRingtoneDialogAction.DEFAULT,
      Contract.SetRingtoneDialogAction.NOTIFICATION,
      Contract.SetRingtoneDialogAction.ALARM,
      Contract.SetRingtoneDialogAction.CONTACT,
      Contract.SetRingtoneDialogAction.DUAL_SIM
  };

  @Inject
  RingtonePresenter presenter;

  private void trackAction(String label) {
    EasyTracker.INSTANCE.sendEvent("ui_action", "dialog_set_ringtone", label);
  }

  @Override
  public void onCancel(DialogInterface dialog) {
    super.onCancel(dialog);
    trackAction("canceled");
    // Cancelling never reaches onSetRingtoneAction, so the set button is reset here.
    presenter.setMiddleButtonState(Contract.MiddleButtonState.IDLE);
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    ((RingtoneComponent) ContextResolver.fromContext(getContext())).injectWidgetTarget(this);
    trackAction("show");
    setCancelable(true);
    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    builder.setTitle(R.string.dialog_set_ringtone_title)
        .setItems(R.array.set_ringtone_options, (dialog, which) -> {
          // which indexes ACTIONS directly. The string array may hold at most five items, or a tap
          // past the fifth throws ArrayIndexOutOfBoundsException.
          Contract.SetRingtoneDialogAction action = ACTIONS[which];
          trackAction(action.name().toLowerCase());
          presenter.onSetRingtoneAction(action);
        });
    return builder.create();
  }
}
