/*
 * Source returning one page of items in a category, with an explicit page size.
 */
package net.obrarix.ui.paging.source;

import io.reactivex.Single;

import java.util.List;

public interface FilteredSource<T> extends DataSource2<T> {
    Single<List<T>> loadByCategory(long categoryId, int page, int pageSize);
}
