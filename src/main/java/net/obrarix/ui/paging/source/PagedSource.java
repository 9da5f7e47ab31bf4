package net.obrarix.ui.paging.source;

import io.reactivex.n;

import java.util.List;

public interface PagedSource<T> extends DataSource2 {
    /**
     * Page numbers come from the presenter and start at zero.
     */
    n<List<T>> loadPage(int page);
}
