/*
 * Supplies the library screen's objects: a new controller, and an interactor bound to the activity
 * passed in; each call makes a new instance.
 */
package net.obrarix.ui.library;

public class LibraryModule {

    private LibraryActivity activity;

    public LibraryModule(LibraryActivity activity) {
        this.activity = activity;
    }

    LibraryInteractor provideInteractor() {
        return new LibraryInteractor(activity);
    }

    LibraryController provideController() {
        return new LibraryController();
    }
}
