/*
 * Sets an activity's presenter field from a provider: injectMembers fetches one presenter per call
 * and hands it to injectPresenter, which writes the package-visible field directly.
 */
package net.obrarix.ui.genres_ringtones;

import dagger.MembersInjector;

import javax.inject.Provider;

import net.obrarix.ui.list.RingtonesListPresenter;

public final class GenreRingtonesActivityMembersInjector implements MembersInjector<GenreRingtonesActivity> {
    private final Provider<RingtonesListPresenter> presenterProvider;

    public GenreRingtonesActivityMembersInjector(Provider<RingtonesListPresenter> presenterProvider) {
        this.presenterProvider = presenterProvider;
    }

    @Override
    public void injectMembers(GenreRingtonesActivity instance) {
        injectPresenter(instance, presenterProvider.get());
    }

    /**
     * Static so a component can assign a presenter it already holds without going through a
     * provider.
     */
    public static void injectPresenter(GenreRingtonesActivity instance, RingtonesListPresenter presenter) {
        instance.presenter = presenter;
    }
}
