package net.obrarix.ui.collections;

import f.a;

public final class CollectionsActivityMembersInjector implements a<CollectionsActivity> {
    /**
     * Writes the package-private field directly, so presenter must not become private.
     */
    public static void injectPresenter(CollectionsActivity instance, CollectionsPresenter presenter) {
        instance.presenter = presenter;
    }
}
