/*
 * Dagger component contract whose one method fills the injected presenter field of a
 * CollectionsActivity.
 */
package net.obrarix.ui.collections;

public interface CollectionsActivityComponent {
    void inject(CollectionsActivity collectionsActivity);
}
