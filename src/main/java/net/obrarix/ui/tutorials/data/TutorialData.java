/*
 * Holds two parallel lists of resource ids, titles and images; the entries at the same index make
 * up one tutorial page.
 */
package net.obrarix.ui.tutorials.data;

import java.util.List;

public class TutorialData {

  List<Integer> titles;
  List<Integer> images;

  public TutorialData(List<Integer> titles, List<Integer> images) {
    this.titles = titles;
    this.images = images;
  }

  public List<Integer> getImages() {
    return images;
  }

  public List<Integer> getTitles() {
    return titles;
  }
}
