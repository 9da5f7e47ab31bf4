/*
 * Shares a URL as plain text through a system chooser, and also holds dp/px conversions and a
 * theme background lookup. share builds the chooser on the computation scheduler and starts it on
 * the main thread. buildShareIntent records a click event and queries the activities that accept a
 * text/plain ACTION_SEND. On API 24 and up it returns a standard chooser that lists packages whose
 * name contains "facebook" in EXTRA_EXCLUDE_COMPONENTS. Below that, it offers one labeled intent
 * per remaining app. A null result means there is no target, and nothing starts.
 */
package net.obrarix.utils;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.LabeledIntent;
import android.content.pm.ResolveInfo;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

import net.obrarix.app.AppInitializer;
import net.obrarix.pro.R;
import net.obrarix.reporting.ChooserReceiver;
import net.obrarix.reporting.EasyTracker;

public class ShareHelper {

	public static float dpToPx(float dp, Context context){

		// At density 2.0, 16dp gives 32px.
		return dp * context.getResources().getDisplayMetrics().density;

	}

	public static float pxToDp(float px, Context context) {

		// The inverse conversion: 48px at density 3.0 gives 16dp.
		return px / context.getResources().getDisplayMetrics().density;

	}

	public static int dpToPxRounded(float dpValue) {
		// Uses the application context from AppInitializer, so no context argument is needed.
		// Rounding gives 10.3dp at density 1.5 -> 15.45 -> 15.
		Context context = AppInitializer.getInstance();
		return Math.round(dpValue *context.getResources().getDisplayMetrics().density);
	}

	private static List<Intent> buildTargetIntents(Context context, List<ResolveInfo> resInfo, String downloadUrl) {
		List<Intent> targetIntents = new ArrayList<>();
		Intent shareIntent;

		for (ResolveInfo info : resInfo) {
			String packageName = info.activityInfo.packageName;

			Logger.info("Package", "name " + packageName);

			//skip facebook
			if (packageName.toLowerCase().contains("facebook")) {
				continue;
			}

			shareIntent = new Intent();
			shareIntent.setComponent(new ComponentName(packageName, info.activityInfo.name));
			shareIntent.setAction(Intent.ACTION_SEND);
			shareIntent.putExtra(Intent.EXTRA_TEXT, downloadUrl);
			shareIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.audiko_is_amazing));
			shareIntent.setType("text/plain");
			shareIntent.setPackage(packageName);


			// The chooser shows each entry with the app's own label and icon, resolved from
			// packageName.
			LabeledIntent labeledIntent = new LabeledIntent(shareIntent, packageName, info.labelRes, info.icon);
			targetIntents.add(labeledIntent);
		}
		return targetIntents;
	}

	private static Intent baseShareIntent() {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_SEND);
		intent.setType("text/plain");

		return intent;
	}

	public static Drawable getSelectableItemBackground(Context context) {
		int selectableItemBackgroundResId = R.attr.selectableItemBackground;
		int[] tattrs = {selectableItemBackgroundResId};
		// Resolves the theme's selectableItemBackground. The drawable is read before recycle,
		// which returns the TypedArray to its pool.
		TypedArray typedArray = context.obtainStyledAttributes(tattrs);
		Drawable background = typedArray.getDrawable(0);
		typedArray.recycle();
		return background;
	}

	private static Intent createChooserExcludingFacebook(Context context, String url) {
		// resolve intents
		List<ResolveInfo> resInfo = context.getPackageManager().queryIntentActivities(baseShareIntent(), 0);

		List<ComponentName> disabledComponents = new ArrayList<>();

		{
			for (ResolveInfo info : resInfo) {
				String packageName = info.activityInfo.packageName;

				Logger.info("Package", "name " + packageName);

				//hide facebook
				if (packageName.toLowerCase().contains("facebook")) {
					disabledComponents.add(new ComponentName(packageName, info.activityInfo.name));
				}
			}
		}

		String chooserTitle = context.getString(R.string.description_share_ringtone);

		final Intent shareIntent = new Intent();
		shareIntent.setAction(Intent.ACTION_SEND);

		shareIntent.putExtra(Intent.EXTRA_TEXT, url);
		shareIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.audiko_is_amazing));
		shareIntent.setType("text/plain");

		final Intent intent = Intent.createChooser(shareIntent, chooserTitle);
		// The system chooser honors EXTRA_EXCLUDE_COMPONENTS from API 24, which matches the SDK
		// check in buildShareIntent.
		intent.putExtra(Intent.EXTRA_EXCLUDE_COMPONENTS, disabledComponents.toArray(new Parcelable[]{}));

		return intent;
	}

	private static Intent buildShareIntent(Context context, String url) {
		// The event is sent before any check, so a click is counted even when no app can share.
		EasyTracker.INSTANCE.sendEvent( "share", "click", "share_click");

		// resolve intents
		List<ResolveInfo> resInfo = context.getPackageManager().queryIntentActivities(baseShareIntent(), 0);
		// No app handles a text/plain ACTION_SEND, so share starts nothing.
		if (resInfo.isEmpty()) {
			return null;
		} else {
			List<Intent> targetIntents = buildTargetIntents(context, resInfo, url);

			// Every handler was filtered out as a "facebook" package.
			if (targetIntents.isEmpty()) {
				return null;
			} else {
				Intent chooser = null;

				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
					chooser = createChooserExcludingFacebook(context, url);
				} else {
					chooser = createChooser(context, targetIntents);
				}

				return chooser;
			}
		}
	}

	public static void share(Context context, String url) {
		// The package queries run off the main thread, and startActivity runs on it. Any error
		// goes to Timber.
		io.reactivex.Single.fromCallable(() -> buildShareIntent(context, url))
				.subscribeOn(io.reactivex.schedulers.Schedulers.computation())
				.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
				.subscribe(shareIntent -> {
			if (shareIntent != null) {
				context.startActivity(shareIntent);
			}
		}, Timber::e);
	}

	private static Intent createChooser(Context context, List<Intent> targetIntents) {
		Logger.info("Package", "share size " + targetIntents.size());
		// FLAG_UPDATE_CURRENT reuses the existing broadcast for this request code and replaces its
		// extras; FLAG_IMMUTABLE is required from API 31.
		final PendingIntent pi = PendingIntent.getBroadcast(context,
				900000008,
				new Intent(context, ChooserReceiver.class),
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

		String chooserTitle = context.getString(R.string.description_share_ringtone);
		Intent chooser;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
			// From API 22 the chooser reports the chosen component to ChooserReceiver through this
			// IntentSender. Its empty target means that the options come only from
			// EXTRA_INITIAL_INTENTS.
			chooser = Intent.createChooser(new Intent(), chooserTitle, pi.getIntentSender());
		} else {
			// Below API 22, the first per-app intent becomes the chooser target and is removed so
			// it is not listed twice. buildShareIntent already returned for an empty list, so
			// index 0 exists here.
			Intent firstIntent = targetIntents.remove(0);
			chooser = Intent.createChooser(firstIntent, chooserTitle);
		}
		chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetIntents.toArray(new Parcelable[targetIntents.size()]));
		return chooser;
	}

}
