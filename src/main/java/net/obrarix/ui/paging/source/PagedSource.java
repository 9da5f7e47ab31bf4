/*
 * Source returning the items of one page index; the presenter asks for page 0 first.
 */
package net.obrarix.ui.paging.source;

import io.reactivex.Single;

import java.util.List;

public interface PagedSource<T> extends DataSource2<T> {
    Single<List<T>> loadPage(int page);
}
