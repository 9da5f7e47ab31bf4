/*
 * Sets GenresActivity.presenter in one of two ways: from a Provider through injectMembers, or
 * directly through the static injectPresenter, which is the one the component calls.
 */
package net.obrarix.ui.genres;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GenresActivityMembersInjector implements MembersInjector<GenresActivity> {
    private final Provider<GenresPresenter> presenterProvider;

    public GenresActivityMembersInjector(Provider<GenresPresenter> presenterProvider) {
        this.presenterProvider = presenterProvider;
    }

    @Override
    public void injectMembers(GenresActivity instance) {
        injectPresenter(instance, presenterProvider.get());
    }

    /**
     * A plain field assignment with no null check, so the value passed is stored as it is.
     */
    public static void injectPresenter(GenresActivity instance, GenresPresenter presenter) {
        instance.presenter = presenter;
    }
}
