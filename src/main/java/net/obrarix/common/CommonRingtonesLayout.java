/*
 * Base view for paged ringtone grids. The constructor wraps a RingtonesAdapter with an ads adapter
 * and then a header adapter, and lays the result out in a two-column grid whose span lookup and
 * decoration account for ads. Scroll events from an endless-scroll listener are turned into a
 * stream, and that stream calls loadMore. The state view's callback calls loadMore too. Subclasses
 * provide the layout, header, source tag and loading.
 */
package net.obrarix.common;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;

import net.obrarix.ads.AdsAdapter;
import net.obrarix.ads.AdsFactory;
import net.obrarix.ads.AdsProvider;
import net.obrarix.pro.R;
import net.obrarix.ui.main.RingtonesAdapter;
import net.obrarix.ui.misc.HeaderAdapter;
import net.obrarix.ui.misc.StateLayout;
import net.obrarix.ui.ringtone.RingtoneActivity;

import rx.Emitter;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public abstract class CommonRingtonesLayout extends FrameLayout {
    protected final RingtonesAdapter adapter;
    private final AdsAdapter ads;
    protected final StateLayout stateLayout;

    public CommonRingtonesLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // getContentLayoutRes and createHeaderView are called from this constructor, so subclass
        // overrides run before the subclass's own fields are initialized.
        inflate(context, getContentLayoutRes(), this);
        LoadState loadState = new LoadState();
        this.adapter = new RingtonesAdapter(new ArrayList<>(), loadState
                , (v, ringtone) -> RingtoneActivity.start(getContext(), ringtone.getId(), getSource()));
        this.ads = AdsFactory.create(context, new AdsProvider(context), adapter);
        HeaderAdapter baseAdapter = new HeaderAdapter(ads);
        View header = createHeaderView();
        if (header != null) {
            baseAdapter.addHeaderView(header);
        }

        // Span lookup and decoration both receive the header adapter and the ads adapter so they
        // can tell ad and header positions from ringtone cells.
        final AdAwareSpanSizeLookup spanLookup = new AdAwareSpanSizeLookup(baseAdapter, ads, loadState);
        final GridLayoutManager layout = new GridLayoutManager(context, 2);
        layout.setSpanSizeLookup(spanLookup);
        final AdAwareItemDecoration decoration = new AdAwareItemDecoration(baseAdapter, ads);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layout);
        recyclerView.addItemDecoration(decoration);
        recyclerView.setAdapter(baseAdapter);

        // Each threshold event from the listener emits a value; with LATEST backpressure only the
        // newest pending value is kept, so a burst of scrolls cannot queue many loads.
        Observable.a(emitter -> {
            EndlessScrollListener listener = new EndlessScrollListener(
                    layout
                    , adapter
                    , 20
                    , (page, totalItemsCount, view1) -> emitter.onNext("Next"));
            recyclerView.addOnScrollListener(listener);
            // Unsubscribing removes the scroll listener from the recycler view.
            emitter.setCancellation(() -> recyclerView.removeOnScrollListener(listener));
        }, Emitter.BackpressureMode.LATEST)
                .b(Schedulers.c())
                .a(AndroidSchedulers.mainThread())
                .b(ignored -> adapter.getItemCount() != 0 && adapter.getItemCount() % 20 == 0)
                .c(ignored -> {
                    loadMore();
                });

        this.stateLayout = (StateLayout) findViewById(R.id.state_layout);
        // The state view's callback reuses loadMore, so it follows the same path as scrolling.
        this.stateLayout.setCallbacks(this::loadMore);
    }

    protected abstract String getSource();

    protected int getContentLayoutRes() {
        return R.layout.layout_ringtones_content;
    }

    protected abstract void loadMore();

    protected abstract View createHeaderView();
}
