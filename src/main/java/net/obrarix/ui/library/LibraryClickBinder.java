/*
 * Wires the file card to onFileClicked and the search card to onSearchClicked on the listener;
 * both ids must exist under parent.
 */
package net.obrarix.ui.library;

import android.view.ViewGroup;

import net.obrarix.pro.R;

public class LibraryClickBinder {

    public LibraryClickBinder(ViewGroup parent, LibraryClickListener target) {

        parent.findViewById(R.id.cvCreateFromFile).setOnClickListener(v -> target.onFileClicked());
        parent.findViewById(R.id.cvCreateFromSearch).setOnClickListener(v -> target.onSearchClicked());

    }
}
