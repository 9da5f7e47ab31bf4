/*
 * Callbacks for a click on a list row and for a click on that row's favorite button.
 */
package net.obrarix.ui.ringtonelist;

import net.obrarix.ui.lists.RingtoneHolder;

public interface ItemClickListener<T> {
    void onItemClick(T item);
    void onItemButtonClick(RingtoneHolder holder, T item);
}
