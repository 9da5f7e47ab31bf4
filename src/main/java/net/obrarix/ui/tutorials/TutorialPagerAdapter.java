/*
 * Feeds the tutorial ViewPager one TutorialPageFragment per page, pairing the title and image
 * found at the same index of a TutorialData. FragmentStatePagerAdapter creates pages on demand
 * through getItem and saves the state of pages it removes.
 */
package net.obrarix.ui.tutorials;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;

import net.obrarix.ui.tutorials.data.TutorialData;

public class TutorialPagerAdapter extends FragmentStatePagerAdapter {

  private TutorialsPagerActivity activity;
  private TutorialData tutorialData;

  public TutorialPagerAdapter(TutorialsPagerActivity activity, TutorialData tutorialData) {
    // Pages are managed by the hosting activity's support fragment manager.
    super(activity.getSupportFragmentManager());
    this.activity = activity;
    this.tutorialData = tutorialData;
  }

  /**
   * The page count follows titles alone; a shorter images list fails in getItem.
   */
  @Override
  public int getCount() {
    return tutorialData.getTitles().size();
  }

  @Override
  public CharSequence getPageTitle(int position) {
    // With no page titles, the tabs that setupWithViewPager builds carry no text.
    return null;
  }

  @Override
  public Fragment getItem(int position) {
    // Example: position 2 yields titles.get(2) and images.get(2), the third page's pair.
    return TutorialPageFragment.newInstance(tutorialData.getTitles().get(position), tutorialData.getImages().get(position));
  }
}
