/*
 * Navigation actions the library controller asks for; LibraryInteractor carries them out against
 * the activity.
 */
package net.obrarix.ui.library;

interface LibraryNavigator {
    void openSearch(boolean online);

    void pickFromFileSystem();
}
