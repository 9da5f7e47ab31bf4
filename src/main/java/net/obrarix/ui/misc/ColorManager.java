/*
 * Maps a numeric id to one of sixteen fixed four-colour palettes, so the same id always gets the
 * same palette. The palettes sit in one array built per instance, and the id's remainder picks the
 * entry. Each Palette is Parcelable and writes and reads its four ARGB ints in one fixed order.
 */
package net.obrarix.ui.misc;

import android.os.Parcel;
import android.os.Parcelable;

public class ColorManager {


    public ColorManager() {

    }

    /**
     * Each entry holds light, medium, dark and accent ARGB ints. paletteFor depends on the array
     * length, so adding or removing entries changes which palette an existing id maps to.
     */
    private final Palette[] palettes = new Palette[] {
            new Palette(0xFFFFF8E1, 0xFFFFE082, 0xFFFFC107, 0xFFFFA000), // amber
            new Palette(0xFFFFF8E1, 0xFFAFBFFF, 0xFF5677FC, 0xFF455EDE), // blue
            new Palette(0xFFEFEBE9, 0xFFBCAAA4, 0xFF795548, 0xFF5D4037), // brown
            new Palette(0xFFE0F7FA, 0xFF80DEEA, 0xFF00BCD4, 0xFF0097A7), // cyan
            new Palette(0xFFD0F8CE, 0xFF72D572, 0xFF259B24, 0xFF0A7E07), // green
            new Palette(0xFFFAFAFA, 0xFFEEEEEE, 0xFF9E9E9E, 0xFF616161), // grey
            new Palette(0xFFE8EAF6, 0xFF9FA8DA, 0xFF3F51B5, 0xFF303F9F), // indigo
            new Palette(0xFFF1F8E9, 0xFFC5E1A5, 0xFF8BC34A, 0xFF689F38), // light green
            new Palette(0xFFFFF3E0, 0xFFFFCC80, 0xFFFF9800, 0xFFF57C00), // orange
            new Palette(0xFFFCE4EC, 0xFFF48FB1, 0xFFE91E63, 0xFFC2185B), // pink
            new Palette(0xFFF3E5F5, 0xFFCE93D8, 0xFF9C27B0, 0xFF7B1FA2), // purple
            new Palette(0xFFFDE0DC, 0xFFF69988, 0xFFE51C23, 0xFFD01716), // red
            new Palette(0xFFE0F2F1, 0xFF80CBC4, 0xFF009688, 0xFF00796B), // teal
            new Palette(0xFFE1F5FE, 0xFF81D4FA, 0xFF03A9F4, 0xFF0288D1), // light blue
            new Palette(0xFFFBE9E7, 0xFFFFAB91, 0xFFFF5722, 0xFFE64A19), // deep orange
            new Palette(0xFFEDE7F6, 0xFFB39DDB, 0xFF673AB7, 0xFF512DA8) // deep purple
    };

    public Palette paletteFor(long id) {
        // The remainder picks the index: id 37 gives 37 % 16 = 5, the entry marked grey. Java's %
        // keeps the sign of id, so a negative id gives a negative index and the array access
        // throws ArrayIndexOutOfBoundsException.
        int paletteId = (int) (id % palettes.length);
        return palettes[paletteId];
    }

    public static class Palette implements Parcelable {

        private int lightColor;
        private int mediumColor;
        private int darkColor;
        private int accentColor;


        public Palette(int lightColor, int mediumColor, int darkColor, int accentColor) {
            this.lightColor = lightColor;
            this.mediumColor = mediumColor;
            this.darkColor = darkColor;
            this.accentColor = accentColor;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.lightColor);
            dest.writeInt(this.mediumColor);
            dest.writeInt(this.darkColor);
            dest.writeInt(this.accentColor);
        }

        /**
         * Rebuilds a palette from a parcel written by writeToParcel, reading the same four ints in
         * the same order.
         */
        protected Palette(Parcel in) {
            this.lightColor = in.readInt();
            this.mediumColor = in.readInt();
            this.darkColor = in.readInt();
            this.accentColor = in.readInt();
        }

        /**
         * Lets Android recreate Palette objects and arrays from a Parcel; createFromParcel
         * delegates to the protected constructor.
         */
        public static final Parcelable.Creator<Palette> CREATOR = new Parcelable.Creator<Palette>() {
            @Override
            public Palette createFromParcel(Parcel source) {
                return new Palette(source);
            }

            @Override
            public Palette[] newArray(int size) {
                return new Palette[size];
            }
        };
    }
}
