/*
 * Injection entry point that fills a LibraryActivity's controller and interactor fields.
 */
package net.obrarix.ui.library;

public interface LibraryComponent {
    void inject(LibraryActivity activity);
}
