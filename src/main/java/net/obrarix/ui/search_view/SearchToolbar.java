package net.obrarix.ui.search_view;

import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.KeyEvent;

public class SearchToolbar extends Toolbar {

    private Callback callback;

    public SearchToolbar(Context context) {
        super(context);
    }

    public SearchToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // Consumes the back key before the IME sees it and forwards its release to the callback; other
    // keys go on.
    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // setCallback must run before any back key reaches this view, since the callback is
            // called without a null check.
            if (event.getAction() == KeyEvent.ACTION_UP) {
                callback.onBackPressed();
            }
            return true;
        }
        return super.dispatchKeyEventPreIme(event);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public interface Callback {
        void onBackPressed();
    }
}
