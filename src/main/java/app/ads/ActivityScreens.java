/*
 * Tells whether an activity's runtime class is one of a fixed set of nine screen classes.
 * isSpecialScreen supplies that set, and matchesAnyClass compares the class against each candidate
 * in turn.
 */
package app.ads;

import androidx.appcompat.app.AppCompatActivity;

import net.obrarix.ui.collection_ringtones.CollectionRingtonesActivity;
import net.obrarix.ui.collections.CollectionsActivity;
import net.obrarix.ui.genres_ringtones.GenreRingtonesActivity;
import net.obrarix.ui.main.MainActivity;
import net.obrarix.ui.notification_ringtones.NotificationRingtonesActivity;
import net.obrarix.ui.ringtone.RingtoneActivity;
import net.obrarix.ui.userringtones.UserRingtonesActivity;
import net.obrarix.ui.wallpapers.albums.WppsAlbumsActivity;
import net.obrarix.ui.wallpapers.list.WallpaperListActivity;

public class ActivityScreens {

	/**
	 * Uses exact class equality, so a subclass of a listed activity does not match. An empty
	 * classes argument gives false, and the loop stops at the first match.
	 */
	private static boolean matchesAnyClass(AppCompatActivity activity, Class... classes) {
		boolean matches = false;
		for (Class clazz : classes){
			if (activity.getClass().equals(clazz)){
				matches = true;
				break;
			}
		}

		return matches;
	}

	public static boolean isSpecialScreen(AppCompatActivity activity) {
		return matchesAnyClass(activity, MainActivity.class,
				UserRingtonesActivity.class,
				CollectionRingtonesActivity.class,
				CollectionsActivity.class,
				NotificationRingtonesActivity.class,
				RingtoneActivity.class,
				GenreRingtonesActivity.class,
				WppsAlbumsActivity.class,
				WallpaperListActivity.class);
	}

}
