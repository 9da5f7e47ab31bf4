/*
 * Supplies the pages of a ViewPager, one RingtoneVariantFragment built from each RingtoneMini in
 * the list it was given.
 */
package net.obrarix.ui.ringtone;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

import net.obrarix.data.domain.RingtoneMini;

/**
 * One RingtoneVariantFragment per ringtone of the header pager, the current ringtone first. The
 * fragments are kept under FragmentPagerAdapter's "android:switcher:<pager id>:<position>" tags,
 * which RingtoneHeaderView looks them up by.
 */
public class VariantsPagerAdapter extends FragmentPagerAdapter {
  private final List<RingtoneMini> variants;

  public VariantsPagerAdapter(RingtoneActivity activity, List<RingtoneMini> variants) {
    super(activity.getSupportFragmentManager());
    // The caller's list object itself is kept, so later changes to it change getCount() and
    // getItem().
    this.variants = variants;
  }

  @Override
  public Fragment getItem(int position) {
    // FragmentPagerAdapter calls this only when no fragment is stored for the position, so a
    // fragment is built once per position and then reused.
    return RingtoneVariantFragment.newInstance(variants.get(position));
  }

  @Override
  public int getCount() {
    return variants.size();
  }
}
