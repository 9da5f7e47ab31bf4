/*
 * Wraps a text input in a card that adds a clear button, tap-to-focus and keyboard handling, and
 * forwards user edits and focus changes to optional listeners. Once inflated, the box registers
 * itself as the input's text watcher and focus listener, so the child views must exist before
 * other methods run. setText raises a one-shot flag that makes the next afterTextChanged skip both
 * the clear-button update and the listener, so only edits that don't go through setText are
 * reported. requestInitialFocus waits for a draw before focusing.
 */
package net.obrarix.ui.misc;

import android.content.Context;
import androidx.core.content.ContextCompat;
import androidx.cardview.widget.CardView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.ImageView;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

import net.obrarix.pro.R;
import net.obrarix.utils.KeyboardUtils;

public class SearchBox extends CardView implements TextWatcher, View.OnFocusChangeListener {

  private SearchableEditText input;
  private ImageButton clearButton;
  private QueryChangeListener queryListener;
  private FocusChangeListener focusListener;
  private AtomicBoolean suppressTextChange = new AtomicBoolean(false);
  private AtomicBoolean suppressFocusChange = new AtomicBoolean(false);

  public SearchBox(Context context) {
    this(context, null);
  }

  public SearchBox(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public SearchBox(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    setPreventCornerOverlap(false);
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();

    ImageView searchIcon = findViewById(R.id.iv_search_box_icon);
    searchIcon.setColorFilter(ContextCompat.getColor(getContext(), R.color.jumbo));
    searchIcon.setOnClickListener(SearchBox::onIconClick);

    // Tapping anywhere on the card focuses the input and opens the keyboard.
    setOnClickListener(this::focusInput);
    clearButton = findViewById(R.id.ib_search_box_clear);
    clearButton.setOnClickListener(this::onClearClick);
    input = findViewById(R.id.et_search_box_input);
    input.addTextChangedListener(this);
    input.setOnFocusChangeListener(this);
    input.setCallbacks(this::clearInputFocus);
  }

  static final void onIconClick(View view) {}

  final void focusInput(View view) {
    input.requestFocus();
    KeyboardUtils.showSoftInput(input);
  }

  final void onClearClick(View view) {
    // Clearing goes through the watcher like typing, so it hides the clear button and reports an
    // empty query to the listener.
    input.setText(null);
  }

  final boolean clearInputFocus() {
    input.clearFocus();
    return false;
  }

  public void setQueryChangeListener(QueryChangeListener l) {
    this.queryListener = l;
  }

  public void setFocusChangeListener(FocusChangeListener l) {
    this.focusListener = l;
  }

  public void setText(String query) {
    // Raised before the text changes so that the resulting afterTextChanged consumes it; the clear
    // button keeps its old visibility after such a call.
    suppressTextChange.set(true);
    input.setText(query);
  }

  public void setText(CharSequence query) {
    suppressTextChange.set(true);
    input.setText(query);
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    /* Do nothing */
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
    /* Do nothing */
  }

  @Override
  public void afterTextChanged(Editable s) {
    boolean visible = s.length() > 0;
    // getAndSet reads and resets the flag in one step, so one suppression covers exactly one
    // change.
    boolean suppress = suppressTextChange.getAndSet(false);
    if (!suppress) {
      clearButton.setVisibility(visible ? VISIBLE : GONE);
      if (queryListener != null) {
        this.queryListener.onQueryChanged(s.toString());
      }
    }
  }

  @Override
  public void onFocusChange(View v, boolean focused) {
    boolean suppress = suppressFocusChange.getAndSet(false);
    if (!suppress && focusListener != null) {
      this.focusListener.onFocusChanged(focused);
    }
  }

  public interface QueryChangeListener {
    void onQueryChanged(String query);
  }

  public interface FocusChangeListener {
    void onFocusChanged(boolean focused);
  }

  public SearchableEditText getSearchInput() {
    return input;
  }

  private static class FocusRunnable implements Runnable {
    /**
     * Held weakly so the delayed post does not keep the input alive; run does nothing once the
     * view has been collected.
     */
    private WeakReference<View> viewRef;

    public FocusRunnable(View v) {
      viewRef = new WeakReference<>(v);
    }

    @Override
    public void run() {
      View v = viewRef.get();
      if (v != null) {
        v.requestFocus();
        KeyboardUtils.showSoftInputForced(v);
      }
    }
  }

  public void requestInitialFocus() {
    // Focus the input and show the keyboard shortly after the next draw
    getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
      @Override
      public boolean onPreDraw() {
        ViewTreeObserver observer = getViewTreeObserver();
        // Removed on the first call so the focus is scheduled only once; returning true lets this
        // draw go ahead.
        observer.removeOnPreDrawListener(this);
        // After 300 ms, FocusRunnable focuses the input and forces the keyboard open.
        getSearchInput().postDelayed(new FocusRunnable(input), 300);
        return true;
      }
    });
  }
}
