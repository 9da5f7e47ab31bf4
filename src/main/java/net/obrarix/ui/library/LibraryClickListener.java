/*
 * Receives the library screen's two card clicks; LibraryController implements it.
 */
package net.obrarix.ui.library;

interface LibraryClickListener {
    void onSearchClicked();

    void onFileClicked();
}
