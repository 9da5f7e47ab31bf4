package net.obrarix.ui.genres;

import f.a;

public final class GenresActivityMembersInjector implements a<GenresActivity> {
    /**
     * Writes the presenter field directly, so that field must stay non-private.
     */
    public static void injectPresenter(GenresActivity instance, GenresPresenter presenter) {
        instance.presenter = presenter;
    }
}
