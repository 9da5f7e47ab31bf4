package net.obrarix.app.preferences;

import android.content.SharedPreferences;

import e.a.a.a.e_2;

/**
 * The key strings are what is stored. Renaming one loses values saved under the old key, even if
 * the method name stays.
 */
public class AppPreferences extends BasePreferences {

    public AppPreferences(SharedPreferences sharedPreferences) {
        super(sharedPreferences);
    }

    public e_2<Boolean> isFirstLaunch() {
        return booleanPref("appFirstLaunch", true);
    }

    public e_2<Boolean> isOfTheDayWelcomeShown() {
        return booleanPref("appOfTheDayWelcomeShown", false);
    }

    /**
     * The stored key reads "contactPermissionAlreadyRequired", which differs from the method name,
     * so search by key.
     */
    public e_2<Boolean> isContactPermissionRequested() {
        return booleanPref("contactPermissionAlreadyRequired", false);
    }

    public e_2<Long> getCurrentMarketAppVersion() {
        return longPref("currentMarketAppVersion", 0);
    }

    /**
     * Ads and locked content default to on until a value is saved.
     */
    public e_2<Boolean> areAdsEnabled() {
        return booleanPref("enableAds", true);
    }

    public e_2<Boolean> isLockedEnabled() {
        return booleanPref("enableLocked", true);
    }

    public e_2<Long> getInstallTime() {
        // 0 is the default returned when no install time has been saved yet.
        return longPref("installTime", 0);
    }

    public e_2<Integer> getNewVersionDialogCounter() {
        return intPref("newVersionDialogCounter", 0);
    }

    public e_2<Boolean> isNoProductInCountry() {
        return booleanPref("noProductInCountry", false);
    }

    public e_2<Boolean> isProductAds() {
        return booleanPref("productAds", true);
    }

    public e_2<Boolean> isProductLocked() {
        return booleanPref("productLocked", false);
    }

    public e_2<Integer> getSetRingtoneCount() {
        return intPref("setRingtoneCount", 0);
    }

    public e_2<Boolean> isRateDialogShown() {
        return booleanPref("rateDialogShowed", false);
    }

    public e_2<Boolean> isRecognizeTutorialShown() {
        return booleanPref("recognizeTutorial", false);
    }

    public e_2<Long> getRegistrationTime() {
        return longPref("registrationTime", 0);
    }

    public e_2<Boolean> shouldSendGAId() {
        return booleanPref("shouldSendGAId", true);
    }

    public e_2<Boolean> shouldShowWallpaperAnimation() {
        return booleanPref("shouldShowWallpaperAnimation", true);
    }

    public e_2<Boolean> isStoragePermissionRequested() {
        return booleanPref("storagePermissionAlreadyRequired", false);
    }

    public e_2<String> getUserCountry() {
        return stringPref("userCountry", "");
    }
}
