/*
 * Turns card clicks into navigation: search opens online search and logs ringtone_search, while a
 * file click goes straight to the navigator, which must be set first.
 */
package net.obrarix.ui.library;

import net.obrarix.base.mvp.BaseController;
import net.obrarix.reporting.EasyTracker;

final class LibraryController extends BaseController<Object, LibraryNavigator> implements LibraryClickListener {
    @Override
    public void onSearchClicked() {
        navigator.openSearch(true);
        EasyTracker.INSTANCE.trackActionWithLabel("ringtone_search", "search_LibraryActivity");
    }

    @Override
    public void onFileClicked() {
        navigator.pickFromFileSystem();
    }
}
