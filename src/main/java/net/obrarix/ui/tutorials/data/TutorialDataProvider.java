/*
 * Maps each TutorialCase to its fixed tutorial content: four title string ids and four drawable
 * ids, in page order. getTutorialData picks the pair of lists for the case and wraps them in a
 * TutorialData. The pager activity and the adapter then read that TutorialData by index.
 */
package net.obrarix.ui.tutorials.data;

import java.util.Arrays;
import java.util.List;

import net.obrarix.pro.R;

public class TutorialDataProvider {

  public enum TutorialCase {
    WALLPAPERS,
    RINGTONES
  }

  private static List<Integer> listOf(Integer ... args) {
    // Arrays.asList returns a fixed-size list backed by the array, so pages cannot be added to or
    // removed from it.
    return Arrays.asList(args);
  }

  public static TutorialData getTutorialData(TutorialCase tutorialCase) {
    List<Integer> titles = null;
    List<Integer> drawables = null;

    // Each current constant has its own case, so both lists are always set. A constant with no
    // case here would leave both lists null.
    switch (tutorialCase) {
      case RINGTONES:
        titles = ringtoneTitles();
        drawables = ringtoneImages();
        break;
      case WALLPAPERS:
        titles = wallpaperTitles();
        drawables = wallpaperImages();
        break;
    }

    return new TutorialData(
        titles,
        drawables
    );
  }

  private static List<Integer> ringtoneImages() {
    return listOf(
    R.drawable.audiko_r_1,
    R.drawable.audiko_r_2,
    R.drawable.audiko_r_3,
    R.drawable.audiko_r_4
    );
  }

  private static List<Integer> ringtoneTitles() {
    // The order here is page order: entry i pairs with entry i of ringtoneImages.
    return listOf(
    R.string.tutorial_ringone_title_1,
    R.string.tutorial_ringone_title_2,
    R.string.tutorial_ringone_title_3,
    R.string.tutorial_ringone_title_4
    );
  }


  private static List<Integer> wallpaperImages() {
    return listOf(
    R.drawable.audiko_w_1,
    R.drawable.audiko_w_2,
    R.drawable.audiko_w_3,
    R.drawable.audiko_w_4
    );
  }

  private static List<Integer> wallpaperTitles() {
    // Entry i pairs with entry i of wallpaperImages.
    return listOf(
        R.string.tutorial_wallpaper_title_1,
        R.string.tutorial_wallpaper_title_2,
        R.string.tutorial_wallpaper_title_3,
        R.string.tutorial_wallpaper_title_4
    );
  }
}
