/*
 * Sets the presenter field of a CollectionsActivity: injectMembers takes a value from the provider
 * and hands it to the static injectPresenter, which the component also calls directly.
 */
package net.obrarix.ui.collections;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CollectionsActivityMembersInjector implements MembersInjector<CollectionsActivity> {
    private final Provider<CollectionsPresenter> presenterProvider;

    public CollectionsActivityMembersInjector(Provider<CollectionsPresenter> presenterProvider) {
        this.presenterProvider = presenterProvider;
    }

    @Override
    public void injectMembers(CollectionsActivity instance) {
        injectPresenter(instance, presenterProvider.get());
    }

    public static void injectPresenter(CollectionsActivity instance, CollectionsPresenter presenter) {
        // Writes the package-private field directly, so this class must stay in the activity's
        // package.
        instance.presenter = presenter;
    }
}
