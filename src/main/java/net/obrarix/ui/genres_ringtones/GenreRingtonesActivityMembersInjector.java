package net.obrarix.ui.genres_ringtones;

import dagger.MembersInjector;

import net.obrarix.ui.list.RingtonesListPresenter;

public final class GenreRingtonesActivityMembersInjector implements MembersInjector<GenreRingtonesActivity> {
    public GenreRingtonesActivityMembersInjector() {
    }

    /**
     * Writes the field directly, so presenter must stay visible to this package.
     */
    public static void injectPresenter(GenreRingtonesActivity instance, RingtonesListPresenter presenter) {
        instance.presenter = presenter;
    }
}
