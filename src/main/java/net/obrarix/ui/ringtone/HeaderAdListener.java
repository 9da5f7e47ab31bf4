/*
 * Forwards the header ad's load outcome into RingtoneHeaderView.adLoadedSubject: true when it
 * loads and false when it fails, which completes one round of the header's pager zip.
 */
package net.obrarix.ui.ringtone;

import com.google.android.gms.ads.AdListener;

class HeaderAdListener extends AdListener {

  final RingtoneHeaderView header;

  HeaderAdListener(RingtoneHeaderView header) {
    this.header = header;
  }

  @Override
  public void onAdFailedToLoad(int errorCode) {
    super.onAdFailedToLoad(errorCode);
    header.adLoadedSubject.onNext(false);
  }

  @Override
  public void onAdLoaded() {
    super.onAdLoaded();
    header.adLoadedSubject.onNext(true);
  }
}
