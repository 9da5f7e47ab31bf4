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

    // Consumes every key event before the IME sees it; back is forwarded to the callback.
    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // setCallback must run before any back key reaches this view, since the callback is
            // called without a null check. Both the down and up events of back match this test.
            callback.onBackPressed();
        }
        return true;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public interface Callback {
        void onBackPressed();
    }
}
