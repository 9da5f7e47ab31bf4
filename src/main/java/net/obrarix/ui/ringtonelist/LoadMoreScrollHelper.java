/*
 * Watches a RecyclerView's scrolling to request the next page shortly before the end, pause image
 * loading while the user drags, and hide or show a footer view with the scroll direction. A
 * loading flag blocks repeat requests: it turns on when a page is requested, and only
 * setLoading(false) turns it off again.
 */
package net.obrarix.ui.ringtonelist;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import net.obrarix.ui.list.ListActions;
import net.obrarix.utils.KeyboardUtils;
import net.obrarix.utils.glide.ImageLoader;

public class LoadMoreScrollHelper {

    private static int prefetchDistance = 5;

    private ListActions loadMoreListener;
    private RecyclerView recyclerView;
    private boolean loading = false;
    private int lastVisibleItem;
    private int totalItemCount;
    private boolean paginationDisabled;
    private View footerView;

    public LoadMoreScrollHelper(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.setNestedScrollingEnabled(true);
        initScrollListener();
    }

    private void setFooterVisible(boolean visible) {
        footerView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void initScrollListener() {
        // Listeners are installed only when a LinearLayoutManager is already set on the view, so
        // the manager must be attached before this helper is built; otherwise neither paging nor
        // keyboard hiding works.
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            recyclerView.setOnTouchListener((v, event) -> {
                KeyboardUtils.hideKeyboard(recyclerView);
                return false;
            });
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    // Image requests pause during a finger drag and resume when the list settles
                    // or stops.
                    if ((newState == RecyclerView.SCROLL_STATE_IDLE) || (newState == RecyclerView.SCROLL_STATE_SETTLING)) {
                        ImageLoader.resumeRequests(recyclerView.getContext());
                    }
                    if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                        ImageLoader.pauseRequests(recyclerView.getContext());
                    }
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // Scrolling down hides a visible footer and scrolling up shows a hidden one;
                    // nothing happens until a footer view has been set.
                    if (dy > 0 && footerView != null && footerView.getVisibility() == View.VISIBLE) {
                        setFooterVisible(false);
                    }
                    if (dy < 0 && footerView != null && footerView.getVisibility() == View.GONE) {
                        setFooterVisible(true);
                    }

                    if (paginationDisabled) {
                        return;
                    }

                    totalItemCount = linearLayoutManager.getItemCount();
                    lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                    // With 40 rows and row 35 the last one visible, 40 <= 35 + 5 holds and a page
                    // is requested; at row 34 it does not.
                    if (!loading && totalItemCount <= (lastVisibleItem + prefetchDistance)) {
                        if (loadMoreListener != null) {
                            // The refresh is posted to run after the current scroll callback.
                            // loading is raised only when a listener exists, so without one the
                            // check repeats on later scrolls.
                            recyclerView.post(() -> loadMoreListener.refresh());
                            loading = true;
                        }
                    }
                }
            });
        }
    }

    public ListActions getLoadMoreListener() {
        return this.loadMoreListener;
    }

    public void setFooterView(View footerView) {
        this.footerView = footerView;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public void setLoadMoreListener(ListActions loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public void setPaginationDisabled(boolean paginationDisabled) {
        this.paginationDisabled = paginationDisabled;
    }
}
