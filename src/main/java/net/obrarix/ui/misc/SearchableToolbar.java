/*
 * Toolbar with a search mode. A menu click adds an inflated search bar into the toolbar, focuses
 * its field and shows the keyboard; when that field loses focus, the bar is removed again. While
 * search is open, text changes, submissions and opening or closing are reported through Callbacks.
 * The navigation icon is animated from drawer to arrow when it is a DrawerArrowDrawable and
 * otherwise swapped for a back arrow. setCallbacks has to run before search opens or text is set,
 * because the listeners call it directly.
 */
package net.obrarix.ui.misc;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.support.v7.graphics.drawable.DrawerArrowDrawable;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import net.obrarix.pro.R;
import net.obrarix.utils.Keyboards;

public class SearchableToolbar extends Toolbar {

    private final View searchBar;

    private final SearchableEditText searchEditText;

    Callbacks callbacks;

    /**
     * The caller's navigation listener, stored by the overridden setNavigationOnClickListener so
     * that it does not replace the internal one installed in the constructor.
     */
    private OnClickListener navigationClickListener;

    private final MenuItem searchMenuItem;

    private final ValueAnimator animator;

    /**
     * Icon captured when search opens; closeSearch uses it to reverse the animation or restore the
     * original icon.
     */
    private Drawable navigationIcon;

    /**
     * Maps the animator's fraction to drawer-arrow progress, where 0 is the drawer icon and 1 the
     * arrow. The animator only runs when the captured icon is a DrawerArrowDrawable.
     */
    final void onAnimationUpdate(ValueAnimator animation) {
        if (navigationIcon != null) {
            ((DrawerArrowDrawable) navigationIcon).setProgress(animation.getAnimatedFraction());
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable parcel = super.onSaveInstanceState();
        return parcel;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(state);
    }

    public SearchableToolbar(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        // Inflated with this as parent only for layout params, not attached. openSearch adds it
        // and closeSearch removes it, so a non-null parent means search is open.
        searchBar = LayoutInflater.from(
                getContext()).inflate(R.layout.custom_search_toolbar_layout, this, false);
        searchEditText = (SearchableEditText) searchBar.findViewById(R.id.et_search);

        searchEditText.setCallbacks(new SearchableEditText.Callbacks() {
            @Override
            public boolean onBackKeyPressed() {
                // When hideSoftInput returns false, focus is cleared, which closes search through
                // the focus listener below. The back key is consumed either way.
                if (!Keyboards.hideSoftInput(searchEditText)) {
                    searchEditText.clearFocus();
                }
                return true;
            }
        });

        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A raw Enter key event also submits. The text is passed untrimmed, unlike the
                // trimmed text sent to onQueryChanged.
                if(actionId == EditorInfo.IME_ACTION_SEARCH ||
                        actionId == EditorInfo.IME_ACTION_GO ||
                        actionId == EditorInfo.IME_ACTION_NONE ||
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    callbacks.onQuerySubmitted(searchEditText.getText().toString());
                    return true;
                }
                return false;
            }
        });

        searchEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // closeSearch is called only from here. The back key, the clear button on an empty
                // field, navigation clicks and setSearchFocus(false) all close search by clearing
                // focus.
                if (!hasFocus) {
                    closeSearch();
                }
            }
        });

        searchEditText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                super.afterTextChanged(editable);
                // Fires on every change, including setQuery and the setText(null) done while
                // closing.
                callbacks.onQueryChanged(editable.toString().trim());
            }
        });

        searchBar.findViewById(R.id.action_clear)
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The first tap empties the field; a tap on an empty field clears focus
                        // and so closes search.
                        if (searchEditText.getText().length() > 0) {
                            searchEditText.setText(null);
                        } else {
                            searchEditText.clearFocus();
                        }
                    }
                });

        inflateMenu(R.menu.searchable);
        searchMenuItem = getMenu().findItem(R.id.action_search);
        // Any item in this toolbar's menu opens search.
        setOnMenuItemClickListener(new OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                openSearch();
                return true;
            }
        });

        // Installed through super because this class's override only stores the caller's listener.
        // While search is open, or with no callbacks set, a click closes search instead of
        // reaching that listener.
        super.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callbacks == null || searchBar.getParent() != null) {
                    searchEditText.clearFocus();
                    return;
                }
                if (navigationClickListener != null) {
                    navigationClickListener.onClick(v);
                }
            }
        });

        // Runs 0 to 1 in 200ms; closeSearch plays it backwards.
        animator = ValueAnimator.ofFloat(0, 1);
        animator.addUpdateListener(new AnimationUpdateListener(this));
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(200);
    }

    public void setCallbacks(Callbacks callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public void setNavigationOnClickListener(OnClickListener l) {
        this.navigationClickListener = l;
    }

    public void setQuery(String s) {
        searchEditText.setText(s);
    }

    private void openSearch() {
        // Adding the bar makes its parent non-null, which the navigation handler and closeSearch
        // use as the open flag.
        addView(searchBar);
        searchEditText.requestFocus();
        Keyboards.showSoftInput(searchEditText);
        searchMenuItem.setVisible(false);
        navigationIcon = getNavigationIcon();
        if (navigationIcon instanceof DrawerArrowDrawable) {
            animator.start();
        } else {
            setNavigationIcon(R.drawable.ic_baseline_arrow_back_24px);
        }
        callbacks.onSearchToggled(true);
    }

    private void closeSearch() {
        // The keyboard is hidden first, and the early return makes a repeated focus loss a no-op,
        // so onSearchToggled(false) is sent once per close.
        Keyboards.hideSoftInput(this);
        if (searchBar.getParent() == null) {
            return;
        }
        removeView(searchBar);
        // Clearing the text here sends an empty query to onQueryChanged after the bar is removed.
        searchEditText.setText(null);
        searchMenuItem.setVisible(true);
        if (navigationIcon instanceof DrawerArrowDrawable) {
            animator.reverse();
        } else {
            setNavigationIcon(navigationIcon);
        }
        callbacks.onSearchToggled(false);
    }

    /**
     * Only unfocusing is acted on; passing true does nothing.
     */
    public void setSearchFocus(boolean focus) {
        if (!focus) {
            searchEditText.clearFocus();
        }
    }

    public interface Callbacks {
        void onQueryChanged(String text);

        void onSearchToggled(boolean open);

        void onQuerySubmitted(String text);
    }
}
