/*
 * Shows one ringtone variant as a pager page, with play, set and share buttons that call the
 * shared RingtonePresenter. newInstance stores the variant in the fragment's arguments.
 * onCreateView injects the presenter, reads the variant back and wires the buttons, and onStart
 * asks the presenter for the variant's playback state. RingtoneHeaderView later drives the button
 * icons through updateLeftButton and updateMiddleButton.
 */
package net.obrarix.ui.ringtone;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import app.context.ContextResolver;

import net.obrarix.data.domain.RingtoneMini;
import net.obrarix.pro.R;
import net.obrarix.reporting.EasyTracker;
import net.obrarix.utils.Logger;

public class RingtoneVariantFragment extends Fragment {

  RingtonePresenter presenter;

  private RingtoneMini ringtone;

  private ImageView playButton;

  private ImageView setButton;

  private View shareButton;

  private View progressView;

  private boolean playing;

  private View shapeView;

  public static RingtoneVariantFragment newInstance(RingtoneMini ringtone) {
    Bundle args = new Bundle();
    args.putParcelable("variant", ringtone);
    RingtoneVariantFragment fragment = new RingtoneVariantFragment();
    fragment.setArguments(args);
    return fragment;
  }

  private void setListeners() {
    playButton.setOnClickListener(v -> {
        // The playing flag sent here is true while the play icon shows, as set by
        // updateLeftButton.
        presenter.onLeftButtonClick(playing, ringtone);
    });
    setButton.setOnClickListener(v -> {
        EasyTracker.INSTANCE.sendEvent("ui_action", "button_press", "ringtone_middle_button");
        presenter.onMiddleButtonClick();
    });
    shareButton.setOnClickListener(v -> presenter.shareRingtone(ringtone));
  }

  private void bindViews(View view) {
    playButton = view.findViewById(R.id.play_ringtone_button);
    setButton = view.findViewById(R.id.set_ringtone_button);
    shareButton = view.findViewById(R.id.share_button);
    progressView = view.findViewById(R.id.download_progress);
    shapeView = view.findViewById(R.id.ivShape);
  }

  @Override
  public View onCreateView(
          LayoutInflater inflater,
          final ViewGroup container,
          Bundle savedInstanceState) {
    // The presenter is injected before the listeners are attached, since every listener calls it.
    RingtoneComponent component = (RingtoneComponent) ContextResolver.fromContext(getContext());
    component.injectFragmentTarget(this);

    View view = inflater.inflate(R.layout.fragment_variant_item, container, false);
    ringtone = getArguments().getParcelable("variant");

    bindViews(view);
    setListeners();

    return view;
  }

  @Override
  public void onStart() {
    super.onStart();
    // Restores the left button for this variant's id each time the fragment starts.
    Contract.RingtoneActions action = presenter.getRingtoneActions(ringtone.getRingtoneId());
    updateLeftButton(action);
  }

  public void updateLeftButton(Contract.RingtoneActions action) {
      // Only IDLE and PAUSE_PLAYING change the button; any other action leaves the icon, tag and
      // playing flag as they were.
      switch (action) {
          case IDLE:
              playing = true;
              playButton.setImageResource(R.drawable.ic_baseline_play_arrow_24px);
              playButton.setTag(R.drawable.ic_baseline_play_arrow_24px);
              break;
          case PAUSE_PLAYING:
              playing = false;
              playButton.setImageResource(R.drawable.ic_sharp_pause_24px);
              playButton.setTag(R.drawable.ic_sharp_pause_24px);
              break;
      }
  }

  public void updateMiddleButton(Contract.MiddleButtonState state) {
    Logger.info("RingtonState", "get state " + state);
    int icon = 0;
    // IDLE shows the download icon and tags the button with that drawable id. DOWNLOADING swaps
    // the button for the progress view, keeps the old icon and sets the tag to 0.
    switch (state) {
      case IDLE:
        setDownloading(false);
        icon = R.drawable.ic_sharp_get_app_24px;
        break;
      case DOWNLOADING:
        setDownloading(true);
        break;
    }
    if (icon != 0) {
      setButton.setImageResource(icon);
    }

    setButton.setTag(icon);
  }

  public void setDownloading(boolean downloading) {
    // The set button and its shape background hide together while the progress view shows, and the
    // reverse happens when downloading ends.
    setButton.setVisibility(downloading ? View.GONE : View.VISIBLE);
    shapeView.setVisibility(downloading ? View.GONE : View.VISIBLE);

    progressView.setVisibility(downloading ? View.VISIBLE : View.GONE);
  }

  public RingtoneMini getRingtone() {
    return ringtone;
  }
}
