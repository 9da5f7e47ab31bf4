/*
 * Drives the list screen's views for a RingtonesListPresenter. It finds the retry, progress,
 * empty, list, ad and floating-button views under rootView, configures the RecyclerView, and
 * offers show and hide methods for each loading state. Error and retry both go through
 * showContent, which sets the retry views opposite to the progress bar. The constructor throws
 * NullPointerException if the retry button or recycler view is missing; the floating button may be
 * absent. Tapping the added snackbar stops the presenter's loading and opens the user ringtones
 * screen.
 */
package net.obrarix.ui.lists;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import timber.log.Timber;

import net.obrarix.pro.R;
import net.obrarix.ui.library.LibraryActivity;
import net.obrarix.ui.list.RingtonesListPresenter;
import net.obrarix.ui.userringtones.UserRingtonesActivity;

public class ListScreenController<T> {

    protected ViewGroup rootView;
    protected RingtonesListPresenter<T> presenter;

    private Button retryButton;
    private ProgressBar progressBar;
    private TextView retryText;
    private TextView emptyText;
    private RecyclerView recyclerView;
    private FrameLayout adContainer;
    private FloatingActionButton fab;
    private Snackbar snackbar;

    public ListScreenController(ViewGroup rootView, RingtonesListPresenter presenter) {
        this.rootView = rootView;
        this.presenter = presenter;
        bindViews();
        setupRecycler();
        setupFab();
    }

    private void bindViews() {
        retryButton = rootView.findViewById(R.id.btnRetry);
        retryText = rootView.findViewById(R.id.tvRetry);
        emptyText = rootView.findViewById(R.id.tvEmpty);

        progressBar = rootView.findViewById(R.id.pbLoading);

        recyclerView = rootView.findViewById(R.id.recycler_view);

        adContainer = rootView.findViewById(R.id.adBannerView);

        // Retry hides the error views and shows the progress bar before asking the presenter to
        // start again.
        retryButton.setOnClickListener(v -> {
            showContent(false);
            presenter.start();
        });
    }

    private void setupFab() {
        fab = rootView.findViewById(R.id.float_ab_create_ringtone);
        // The floating button may be absent. hideFab checks for null the same way, but getFab can
        // return null.
        if (fab != null) {
            fab.setOnClickListener(v ->
                    LibraryActivity.start(rootView.getContext(), "fab"));
        }
    }

    private void setupRecycler() {
        // Passing null turns off item change animations entirely.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(createLayoutManager());
        recyclerView.setItemAnimator(null);
    }

    /**
     * show=true is the error state: retry button and text visible, progress hidden. show=false is
     * the reverse. The progress bar is set only when its visibility actually differs.
     */
    private void showContent(boolean show) {
        retryButton.setVisibility(show ? View.VISIBLE : View.GONE);
        retryText.setVisibility(show ? View.VISIBLE : View.GONE);
        if (progressBar.getVisibility() != (show ? View.GONE : View.VISIBLE)) {
            progressBar.setVisibility(show ? View.GONE : View.VISIBLE);
        }
    }

    public void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    public void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Example: showError("Offline") shows the retry views, hides the progress bar and then puts
     * "Offline" in the retry text.
     */
    public void showError(String message) {
        showContent(true);
        retryText.setText(message);
    }

    public FrameLayout getAdContainer() {
        return adContainer;
    }

    public FloatingActionButton getFab() {
        return fab;
    }

    /**
     * Protected hook for another layout manager. It is called from the constructor through
     * setupRecycler, so an override runs before the subclass's own field initializers.
     */
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(recyclerView.getContext());
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void hideFab() {
        if (fab != null) {
            fab.hide();
        }
    }

    public void hideEmpty() {
        // Clearing the empty state also clears the error state, and showContent(false) makes the
        // progress bar visible.
        showContent(false);
        emptyText.setVisibility(View.GONE);
    }

    public void showEmpty() {
        emptyText.setVisibility(View.VISIBLE);
    }

    public void showAddedSnackbar() {
        // Any earlier snackbar is dismissed first, so at most one is showing. If dismissing or
        // creating throws, the error is logged and nothing is shown.
        Snackbar addedSnackbar;
        try {
            if (snackbar != null) {
                snackbar.dismiss();
            }
            addedSnackbar = Snackbar.make(rootView, R.string.added_to_my_ringtones, Snackbar.LENGTH_LONG);
            snackbar = addedSnackbar;
        } catch (Exception e) {
            Timber.e(e);
            return;
        }

        View snackView = addedSnackbar.getView();
        // Restyled as a white bar with dark, bold 14sp text and a leading check icon.
        snackView.setBackgroundColor(snackView.getResources().getColor(R.color.white));

        // R.id.snackbar_text is the message view inside the Material Snackbar layout.
        TextView textView = snackView.findViewById(R.id.snackbar_text);
        textView.setTextColor(snackView.getResources().getColor(R.color.dark_background));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
        textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_baseline_done_all_24px, 0, 0, 0);
        textView.setCompoundDrawablePadding(rootView.getResources().getDimensionPixelOffset(R.dimen.snackbar_icon_padding));

        snackView.setOnClickListener(v -> {
            presenter.stopLoading();
            UserRingtonesActivity.start(rootView.getContext());
        });

        addedSnackbar.show();
    }
}
