package net.obrarix.utils;

import android.content.Intent;
import android.net.Uri;

public class MarketUtils {

    public static Intent createMarketIntent() {
        // A Play Store details link for the net.obrarix.pro package.
        Uri uri = Uri.parse(String.format("market://details?id=%s", "net.obrarix.pro"));
        return new Intent(Intent.ACTION_VIEW, uri);
    }
}
