/*
 * Marker type for list data sources; the presenter checks which sub-interface an instance
 * implements.
 */
package net.obrarix.ui.paging.source;

public interface DataSource2<T> {

}
