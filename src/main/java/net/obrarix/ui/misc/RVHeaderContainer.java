/*
 * Pairs a RecyclerView with a collapsing header and a toolbar drawn on top of it. After inflation
 * it waits for the first pre-draw to learn the header's measured height, then pads and offsets the
 * list so its first item starts below the header. It then attaches a HeaderScrollListener that
 * shrinks the header as the list scrolls and fades the toolbar and status bar in as the header
 * collapses. The hosting Context has to implement ColorCallbacks. The listener is removed when the
 * view leaves the window.
 */
package net.obrarix.ui.misc;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.ColorUtils;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import java.lang.ref.WeakReference;

import net.obrarix.base.activity.ColorCallbacks;
import net.obrarix.pro.R;
import net.obrarix.utils.Dimensions;
import net.obrarix.utils.Keyboards;

public class RVHeaderContainer extends FrameLayout {

    private Toolbar toolbar;

    private View header;

    private RecyclerView recyclerView;

    private int headerHeight;

    private HeaderScrollListener scrollListener;

    public RVHeaderContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Children are taken by position: index 0 is the RecyclerView, index 1 the header, index 2
        // the Toolbar. Any other child count fails here.
        if (getChildCount() != 3) {
            throw new IllegalStateException("There should be exactly 2 child views");
        }

        header = getChildAt(1);
        toolbar = (Toolbar) getChildAt(2);
        recyclerView = (RecyclerView) getChildAt(0);
        recyclerView.setOverScrollMode(OVER_SCROLL_NEVER);
        // With clipping off, items stay drawn as they scroll up into the top padding under the
        // header instead of being cut at the padding edge.
        recyclerView.setClipToPadding(false);
        // The header's height is only known after layout, so the setup runs on the first pre-draw
        // and then unregisters itself.
        recyclerView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                ViewTreeObserver observer = recyclerView.getViewTreeObserver();
                // Listeners cannot be removed from an observer that is no longer alive, so the
                // setup is skipped and the draw goes ahead.
                if (!observer.isAlive()) {
                    return true;
                }

                observer.removeOnPreDrawListener(this);

                headerHeight = header.getHeight();
                // The list also gets a 56dp top margin below, so only the rest of the header
                // height goes into padding. For example, a 600px header at density 2 gives 600 -
                // 112 = 488px of padding.
                int paddingTop = headerHeight - Dimensions.dpToPx(56.0F);
                Keyboards.setPaddingTop(recyclerView, paddingTop);

                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) recyclerView.getLayoutParams();
                // The margin and the padding together equal the header height, so the first item
                // starts right at the header's bottom edge.
                layoutParams.setMargins(0, Dimensions.dpToPx(56.0F), 0, 0);
                recyclerView.setLayoutParams(layoutParams);

                // Setting the adapter to null and back makes the list drop its current views and
                // lay out again with the new padding.
                RecyclerView.Adapter adapter = recyclerView.getAdapter();
                recyclerView.setAdapter(null);
                recyclerView.setAdapter(adapter);

                int primaryColor = ContextCompat.getColor(getContext(), R.color.primary);
                int primaryDarkColor = ContextCompat.getColor(getContext(), R.color.primary_dark);
                scrollListener = new HeaderScrollListener(
                        header,
                        toolbar,
                        headerHeight,
                        primaryColor,
                        primaryDarkColor);

                recyclerView.addOnScrollListener(scrollListener);
                // Applies the header and colour state for scroll offset zero before any scroll
                // event arrives.
                scrollListener.updateHeader();
                return true;
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        recyclerView.removeOnScrollListener(scrollListener);
        scrollListener = null;
    }

    /**
     * Static and holding weak references, so the listener, which is kept by the RecyclerView, does
     * not itself keep the header and toolbar reachable.
     */
    private static class HeaderScrollListener extends RecyclerView.OnScrollListener {
        WeakReference<View> headerRef;
        WeakReference<Toolbar> toolbarRef;
        /**
         * Running sum of every vertical scroll delta since the listener was attached; updateHeader
         * treats zero as the list's top.
         */
        int scrolledDistance;
        private int headerHeight;
        private int primaryColor;
        private int primaryDarkColor;

        public HeaderScrollListener(View header, Toolbar toolbar, int headerHeight,
                                    int primaryColor, int primaryDarkColor) {
            this.headerRef = new WeakReference<>(header);
            this.toolbarRef = new WeakReference<>(toolbar);
            this.headerHeight = headerHeight;
            this.primaryColor = primaryColor;
            this.primaryDarkColor = primaryDarkColor;
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            scrolledDistance += dy;
            updateHeader();
        }

        public void updateHeader() {
            ViewGroup header = (ViewGroup) this.headerRef.get();
            if (header != null) {
                View artistBackground = header.getChildAt(0);
                View topStub = ((ViewGroup)artistBackground).getChildAt(0);
                Toolbar toolbar = toolbarRef.get();
                // The visible height is the header height minus the scrolled distance, clamped to
                // the range 0 to headerHeight. With a 600px header, scrolling 150px leaves 450;
                // scrolling 700px stays at 0.
                int currentHeaderHeight = headerHeight - scrolledDistance;
                if (currentHeaderHeight < 0) {
                    currentHeaderHeight = 0;
                }
                if (currentHeaderHeight > headerHeight) {
                    currentHeaderHeight = headerHeight;
                }
                // At zero height the background and its first child are hidden rather than laid
                // out with zero height.
                if (currentHeaderHeight == 0) {
                    artistBackground.setVisibility(GONE);
                    topStub.setVisibility(GONE);
                } else {
                    artistBackground.setVisibility(VISIBLE);
                    topStub.setVisibility(VISIBLE);
                    // The header's first child must be a ViewGroup. Both it and its own first
                    // child are resized to the visible height.
                    topStub.getLayoutParams().height = currentHeaderHeight;
                    artistBackground.getLayoutParams().height = currentHeaderHeight;
                    artistBackground.requestLayout();
                }

                // Throws ClassCastException if the header's Context does not implement
                // ColorCallbacks.
                ColorCallbacks colorCallbacks = (ColorCallbacks) header.getContext();
                // Three zones by visible height h and toolbar height t: above 2t the toolbar,
                // title and status bar are transparent; between t and 2t they fade in; at or below
                // t they are fully opaque.
                if (currentHeaderHeight <= toolbar.getHeight() * 2) {
                    if (currentHeaderHeight > toolbar.getHeight()) {
                        // Despite its name, this is the distance above one toolbar height. Alpha
                        // is (t - (h - t)) / t * 255: with t = 112 and h = 168 that gives 56 / 112
                        // * 255 = 127.5, cast to 127. So alpha runs from 0 at h = 2t towards 255
                        // near h = t.
                        int alpha = currentHeaderHeight - toolbar.getHeight();
                        float floatAlpha = ((float) toolbar.getHeight() - alpha) / toolbar.getHeight() * 255;
                        toolbar.setBackgroundColor(ColorUtils.setAlphaComponent(primaryColor, (int) floatAlpha));
                        // Applying the alpha to 0xffffff gives white at the fade level.
                        toolbar.setTitleTextColor(ColorUtils.setAlphaComponent(0xffffff, (int) floatAlpha));
                        colorCallbacks.setStatusBarColor(ColorUtils.setAlphaComponent(primaryDarkColor, (int) floatAlpha), false);
                    } else {
                        toolbar.setBackgroundColor(primaryColor);
                        toolbar.setTitleTextColor(Color.WHITE);
                        colorCallbacks.setStatusBarColor(primaryDarkColor, false);
                    }
                } else {
                    toolbar.setBackgroundColor(Color.TRANSPARENT);
                    toolbar.setTitleTextColor(Color.TRANSPARENT);
                    colorCallbacks.setStatusBarColor(Color.TRANSPARENT, false);
                }
            }
        }
    }
}
