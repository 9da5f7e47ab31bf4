/*
 * One method that fills a genre activity's injected fields.
 */
package net.obrarix.ui.genres_ringtones;

public interface GenreRingtonesInjector {
    void inject(GenreRingtonesActivity activity);
}
