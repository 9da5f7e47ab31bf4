/*
 * Source returning its whole list in one call, with no paging.
 */
package net.obrarix.ui.paging.source;

import io.reactivex.Single;

import java.util.List;

public interface ListSource<T> extends DataSource2<T> {
    Single<List<T>> loadAll();
}
