package net.obrarix.ui.search_suggestions;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.appcompat.widget.Toolbar;

/**
 * Toolbar that reports the back key through BackPressListener before the input method sees it.
 */
public class SearchToolbar extends Toolbar {

    private BackPressListener backListener;

    public SearchToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Consumes the back key and reports it to the callback once, on release; other keys go on.
    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP && backListener != null) {
                backListener.onBackPressed();
            }
            return true;
        }
        return super.dispatchKeyEventPreIme(event);
    }

    /**
     * Replaces any earlier listener; with null, back presses are no longer reported but the back
     * key is still consumed.
     */
    public void setCallback(BackPressListener backListener) {
        this.backListener = backListener;
    }

    public interface BackPressListener {
        void onBackPressed();
    }
}
