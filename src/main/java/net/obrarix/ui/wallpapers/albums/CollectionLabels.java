/*
 * Turns a collection's raw name into display text. Known names map to localized string resources
 * through a lookup table, and any other name falls back to a capitalized copy of itself. Lookup
 * lowercases the name first, so table keys must be lowercase.
 */
package net.obrarix.ui.wallpapers.albums;

import android.content.Context;

import java.util.HashMap;

import net.obrarix.data.domain.CollectionInfo;
import net.obrarix.pro.R;

public class CollectionLabels {
  /**
   * Keys are lowercase names and values are string resource ids; "background" maps to the plural
   * backgrounds string.
   */
  public static HashMap<String, Integer> labelResIds = new HashMap<>();
  static {
    labelResIds.put("new", R.string.collection_new);
    labelResIds.put("popular", R.string.collection_popular);
    labelResIds.put("celebrities", R.string.collection_celebrities);
    labelResIds.put("fantasy", R.string.collection_fantasy);
    labelResIds.put("anime", R.string.collection_anime);
    labelResIds.put("movies", R.string.collection_movies);
    labelResIds.put("abstraction", R.string.collection_abstraction);
    labelResIds.put("animals", R.string.collection_animals);
    labelResIds.put("autumn", R.string.collection_autumn);
    labelResIds.put("background", R.string.collection_backgrounds);
    labelResIds.put("bike", R.string.collection_bike);
    labelResIds.put("cars", R.string.collection_cars);
    labelResIds.put("cats", R.string.collection_cats);
    labelResIds.put("film", R.string.collection_film);
    labelResIds.put("flowers", R.string.collection_flowers);
    labelResIds.put("graffiti", R.string.collection_graffiti);
    labelResIds.put("nature", R.string.collection_nature);
    labelResIds.put("rain", R.string.collection_rain);
    labelResIds.put("romantic", R.string.collection_romantic);
    labelResIds.put("winter", R.string.collection_winter);
  }

  private static String capitalize(String s) {
    if(s == null)return null;

    // Lowercasing the whole string before raising the first character turns "sPACE" into "Space".
    StringBuilder builder = new StringBuilder(s.toLowerCase());
    builder.setCharAt(0, Character.toUpperCase(builder.charAt(0)));
    return builder.toString();
  }

  public static String getLabel(Context context, String name) {
    // The name must be non-null because it is lowercased before lookup; "Cars" and "CARS" both hit
    // the cars entry.
    Integer resId = labelResIds.get(name.toLowerCase());
    if (resId == null) {
      return capitalize(name);
    }
    return context.getString(resId);
  }

  public static String getLabelForCollection(Context context, CollectionInfo collectionInfo) {
    // Same lookup as getLabel, applied to the collection's name.
    Integer resId = labelResIds.get(collectionInfo.getName().toLowerCase());
    if (resId == null) {
      return capitalize(collectionInfo.getName());
    }
    return context.getString(resId);
  }
}
