/*
 * Loads the splash image and darkens it with a partly transparent black color filter.
 */
package net.obrarix.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import net.obrarix.pro.R;

public class SplashDrawableFactory {

    public static Drawable createSplashDrawable(Context context) {
        // The cast requires R.drawable.splash to be a bitmap; any other drawable type throws
        // ClassCastException.
        BitmapDrawable bitmap = (BitmapDrawable) ContextCompat.getDrawable(context, R.drawable.splash);
        // An alpha of 125 out of 255 is about 49% opacity for the black filter.
        bitmap.setColorFilter(Color.argb(125, 0, 0, 0), PorterDuff.Mode.DARKEN);
        return bitmap;
    }
}
