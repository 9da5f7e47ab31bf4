/*
 * Declares an interface with no members, which types can implement as a tag.
 */
package net.obrarix.ui.misc;

public interface Marker {
}
