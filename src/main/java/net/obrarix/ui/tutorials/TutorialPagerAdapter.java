package net.obrarix.ui.tutorials;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.o;

import net.obrarix.ui.tutorials.data.TutorialData;

/**
 * Serves one fragment per title. Titles and images are read at the same index, so both lists need
 * the same length.
 */
public class TutorialPagerAdapter extends o {

  private TutorialsPagerActivity activity;
  private TutorialData tutorialData;

  public TutorialPagerAdapter(TutorialsPagerActivity activity, TutorialData tutorialData) {
    super(activity.getSupportFragmentManager());
    this.activity = activity;
    this.tutorialData = tutorialData;
  }

  /**
   * The page count follows titles alone; a shorter images list fails in p.
   */
  @Override
  public int c() {
    return tutorialData.getTitles().size();
  }

  @Override
  public CharSequence e(int position) {
    return null;
  }

  /**
   * A new fragment is built from the matching title and image ids.
   */
  @Override
  public Fragment p(int position) {
    return TutorialPageFragment.newInstance(tutorialData.getTitles().get(position), tutorialData.getImages().get(position));
  }
}
