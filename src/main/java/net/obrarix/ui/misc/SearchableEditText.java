/*
 * EditText that hands a back key press to a Callbacks listener before the soft keyboard sees it.
 * It starts tracking on the first key-down and fires only on the matching up event that was not
 * cancelled. The listener may consume the press by returning true; with no listener set, the key
 * takes the default path.
 */
package net.obrarix.ui.misc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

public class SearchableEditText extends EditText {

    private Callbacks callbacks;

    public SearchableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallbacks(Callbacks callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            KeyEvent.DispatcherState state = getKeyDispatcherState();
            if (state != null) {
                if (event.getAction() == KeyEvent.ACTION_DOWN
                        && event.getRepeatCount() == 0) {
                    state.startTracking(event, this);
                } else if (event.getAction() == KeyEvent.ACTION_UP) {
                    if (!event.isCanceled() && state.isTracking(event)) {
                        if (callbacks != null) {
                            // The super call runs only when the listener returns false.
                            return callbacks.onBackKeyPressed() || super.dispatchKeyEventPreIme(event);
                        }
                    }
                }
            }
        }
        return super.dispatchKeyEventPreIme(event);
    }

    public interface Callbacks {
        boolean onBackKeyPressed();
    }
}
