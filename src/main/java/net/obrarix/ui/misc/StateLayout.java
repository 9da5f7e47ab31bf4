/*
 * A vertical, centred container that switches between showing content, an error message with an
 * optional retry button, and a progress spinner. The constructor adds its own three views first,
 * and the layout's XML children follow them. onFinishInflate then picks the content view and an
 * optional image-listener view by index. Each show method makes exactly its chosen views visible
 * and hides every other child.
 */
package net.obrarix.ui.misc;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import net.obrarix.pro.R;
import net.obrarix.utils.MainThreadChecker;
import net.obrarix.utils.ShareHelper;

import timber.log.Timber;

public class StateLayout extends LinearLayout {

    private ImageListener imageListener;
    private View content;
    private Button retryButton;
    private TextView errorText;
    private ProgressBar progressBar;
    private RetryListener retryListener;

    public StateLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);

        LinearLayout.LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        progressBar = new ProgressBar(context);
        progressBar.setId(R.id.progress);
        progressBar.setIndeterminate(true);
        progressBar.setVisibility(GONE);
        // Each addView here inserts at index 0, so once all three are added the order is error
        // text, retry button, progress bar, at indices 0 to 2.
        addView(progressBar, 0, params);

        retryButton = new Button(context);
        retryButton.setVisibility(GONE);
        retryButton.setBackgroundDrawable(ShareHelper.getSelectableItemBackground(context));
        retryButton.setTextColor(Color.parseColor("#FFFFFF"));
        retryButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
        retryButton.setText(getContext().getString(R.string.retry));
        retryButton.setPadding(ShareHelper.dpToPxRounded(8f), 0, ShareHelper.dpToPxRounded(8f), 0);
        retryButton.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));

        // Clicks are dropped while no RetryListener has been set through setCallbacks.
        retryButton.setOnClickListener(v -> {
            if (retryListener != null) {
                retryListener.onRetry();
            }
        });

        params.bottomMargin = ShareHelper.dpToPxRounded(8f);
        addView(retryButton, 0, params);

        errorText = new TextView(context);
        errorText.setVisibility(GONE);
        errorText.setGravity(Gravity.CENTER_HORIZONTAL);
        errorText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
        errorText.setTextColor(Color.parseColor("#FFFFFF"));
        errorText.setPadding(ShareHelper.dpToPxRounded(16f), 0, ShareHelper.dpToPxRounded(16f), 0);
        errorText.setMaxWidth(ShareHelper.dpToPxRounded(272f));

        params.bottomMargin = 0;
        addView(errorText, 0, params);
    }

    /**
     * Must run on the main thread. Any child not passed in, including content and the
     * image-listener view, is set to GONE. Views already in the target state are left untouched.
     */
    private void setVisibleViews(View... views) {
        MainThreadChecker.assertMainThread("State " +
            "layout called getAdsHolder non-UI thread");
        for (int i = 0, size = getChildCount(); i < size; i++) {
            View v = getChildAt(i);
            boolean visible = false;
            for (View showView : views) {
                visible |= v == showView;
            }

            final int visibilityTo = visible ? VISIBLE : GONE;
            if (v.getVisibility() != visibilityTo) {
                v.setVisibility(visibilityTo);
            }
        }
    }

    public void showContent() {
        Timber.d("StateLayout: Show content");
        setVisibleViews(content);
    }

    /**
     * The message is set before the visibility switch. canRetry decides whether the retry button
     * is shown next to it.
     */
    public void showError(final String message, boolean canRetry) {
        Timber.d("StateLayout: Show error");
        errorText.setText(message);
        if (canRetry) {
            setVisibleViews(errorText, retryButton);
        } else {
            setVisibleViews(errorText);
        }
    }

    public void showProgress() {
        Timber.d("StateLayout: Show progress");
        setVisibleViews(progressBar);
    }

    public Button getButtonRetry() {
        return retryButton;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The three built-in views take indices 0 to 2, so the layout must declare one or two
        // children of its own. Index 3 becomes content. Index 4, if present, must implement
        // ImageListener, or the cast throws ClassCastException.
        if (getChildCount() >= 4 && getChildCount() <= 5) {
            if (getChildCount() > 3) {
                content = getChildAt(3);
            }
            if (getChildCount() > 4) {
                imageListener = (ImageListener) getChildAt(4);
            }
        } else {
            throw new IllegalStateException("State layout must contain at least 1 or at most 2 views");
        }
    }

    public interface RetryListener {
        void onRetry();
    }

    public interface ImageListener {
        void apply(int resId);
    }

    public void setCallbacks(RetryListener listener) {
        this.retryListener = listener;
    }

    /**
     * Needs the optional fifth child. With only four children, imageListener stays null and this
     * call throws NullPointerException.
     */
    public void setEmptyImage(int resId) {
        imageListener.apply(resId);
    }
}
