/*
 * Typed app-state settings backed by the shared preferences given to the constructor. Each getter
 * returns a live rx Preference for one fixed key and its default, so callers can get, set or
 * observe it. The key strings are the stored identity of each value, so renaming one orphans what
 * is already saved even though the method name stays the same. Several keys differ from their
 * method names: for example, isRateDialogShown reads "rateDialogShowed" and
 * isContactPermissionRequested reads "contactPermissionAlreadyRequired".
 */
package net.obrarix.app.preferences;

import android.content.SharedPreferences;

import com.f2prateek.rx.preferences2.Preference;

public class AppPreferences extends BasePreferences {

    public AppPreferences(SharedPreferences sharedPreferences) {
        super(sharedPreferences);
    }

    /**
     * Defaults to true, so a fresh install reads true until something stores false.
     */
    public Preference<Boolean> isFirstLaunch() {
        return booleanPref("appFirstLaunch", true);
    }

    public Preference<Boolean> isOfTheDayWelcomeShown() {
        return booleanPref("appOfTheDayWelcomeShown", false);
    }

    public Preference<Boolean> isContactPermissionRequested() {
        return booleanPref("contactPermissionAlreadyRequired", false);
    }

    /**
     * The long and int counters read 0 until a value has been stored.
     */
    public Preference<Long> getCurrentMarketAppVersion() {
        return longPref("currentMarketAppVersion", 0);
    }

    public Preference<Boolean> areAdsEnabled() {
        return booleanPref("enableAds", true);
    }

    public Preference<Boolean> isLockedEnabled() {
        return booleanPref("enableLocked", true);
    }

    public Preference<Long> getInstallTime() {
        return longPref("installTime", 0);
    }

    public Preference<Integer> getNewVersionDialogCounter() {
        return intPref("newVersionDialogCounter", 0);
    }

    /**
     * The ad and lock flags default to true, while the product flags default to false, so each
     * reads its own default until it is set.
     */
    public Preference<Boolean> isNoProductInCountry() {
        return booleanPref("noProductInCountry", false);
    }

    public Preference<Boolean> isProductAds() {
        return booleanPref("productAds", true);
    }

    public Preference<Boolean> isProductLocked() {
        return booleanPref("productLocked", false);
    }

    public Preference<Integer> getSetRingtoneCount() {
        return intPref("setRingtoneCount", 0);
    }

    public Preference<Boolean> isRateDialogShown() {
        return booleanPref("rateDialogShowed", false);
    }

    public Preference<Boolean> isRecognizeTutorialShown() {
        return booleanPref("recognizeTutorial", false);
    }

    public Preference<Long> getRegistrationTime() {
        return longPref("registrationTime", 0);
    }

    public Preference<Boolean> shouldSendGAId() {
        return booleanPref("shouldSendGAId", true);
    }

    public Preference<Boolean> shouldShowWallpaperAnimation() {
        return booleanPref("shouldShowWallpaperAnimation", true);
    }

    public Preference<Boolean> isStoragePermissionRequested() {
        return booleanPref("storagePermissionAlreadyRequired", false);
    }

    /**
     * An empty string is returned when no country has been stored.
     */
    public Preference<String> getUserCountry() {
        return stringPref("userCountry", "");
    }
}
