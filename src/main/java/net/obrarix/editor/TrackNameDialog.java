/*
 * Shows a dialog that asks for a track title and artist and passes them to the hosting activity.
 * onAttach keeps the host context as the listener, so the host must implement
 * OnNameEnteredListener, and showFrom requires an AppCompatActivity. The OK button reports the
 * values and dismisses the dialog only when the title is non-empty; the artist may be empty.
 */
package net.obrarix.editor;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import net.obrarix.pro.R;

public class TrackNameDialog extends DialogFragment {
  private OnNameEnteredListener listener;

  public static TrackNameDialog newInstance() {
    Bundle bundle = new Bundle();
    TrackNameDialog fragment = new TrackNameDialog();
    fragment.setArguments(bundle);
    return fragment;
  }

  public void showFrom(Context context) {
    show(((AppCompatActivity) context).getSupportFragmentManager(),
        TrackNameDialog.class.getSimpleName());
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    listener = (OnNameEnteredListener) context;
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {

    View v =
        LayoutInflater.from(getContext()).inflate(R.layout.layout_audio_file_name, null);
    EditText title = v.findViewById(R.id.et_title);
    EditText artist = v.findViewById(R.id.et_artist);
    Button btnOk = v.findViewById(R.id.btn_ok);

    btnOk.setOnClickListener(v1 -> {
      String sTitle = title.getText().toString();
      String sArtist = artist.getText().toString();

      // An empty title shakes the field sideways for 200 ms and shows a toast. The dialog stays
      // open and the listener is not called.
      if (TextUtils.isEmpty(sTitle)) {
        ObjectAnimator.ofFloat(title, "translationX", 0, 25, -25, 25, -25, 15, -15, 6, -6, 0)
            .setDuration(200)
            .start();
        Toast.makeText(getContext(), "Please, provide a non-empty song title",
            Toast.LENGTH_LONG).show();
        return;
      }

      // The listener is called before the dialog closes, and the artist may be an empty string.
      listener.onNameEntered(sTitle, sArtist);
      getDialog().dismiss();
    });

    AlertDialog.Builder builder =
        new AlertDialog.Builder(getContext());
    builder.setMessage("Please provide track's title and artist");
    builder.setView(v);

    return builder.create();
  }

  public static interface OnNameEnteredListener {

    void onNameEntered(String title, String artist);
  }

}
