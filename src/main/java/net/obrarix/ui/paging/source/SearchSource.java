/*
 * Source returning one page of matches for a query string.
 */
package net.obrarix.ui.paging.source;

import io.reactivex.Single;

import java.util.List;

public interface SearchSource<T> extends DataSource2<T> {
    Single<List<T>> search(String query, int page);
}
