/*
 * Search input that reports two events to a Callbacks listener. One is a back key press caught in
 * dispatchKeyEventPreIme, before the input method handles it. The other is a keyboard action that
 * submits a non-empty query. Each constructor registers this view as its own editor-action
 * listener, so a listener set from outside through setOnEditorActionListener would replace that
 * submit handling.
 */
package net.obrarix.ui.misc;

import android.content.Context;
import androidx.appcompat.widget.AppCompatEditText;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

public class SearchBoxEditText extends AppCompatEditText implements TextView.OnEditorActionListener {

    private Callbacks callbacks;

    public SearchBoxEditText(Context context) {
        super(context);
        initListener();
    }

    public SearchBoxEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initListener();
    }

    public SearchBoxEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initListener();
    }

    private void initListener() {
        setOnEditorActionListener(this);
    }

    public void setCallbacks(Callbacks callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        // Tracking begins on the first back key-down. Only the matching up event, not cancelled,
        // counts as a press; repeats and an up event without a tracked down take the default path.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            KeyEvent.DispatcherState state = getKeyDispatcherState();
            if (state != null) {
                if (event.getAction() == KeyEvent.ACTION_DOWN
                        && event.getRepeatCount() == 0) {
                    state.startTracking(event, this);
                } else if (event.getAction() == KeyEvent.ACTION_UP) {
                    if (!event.isCanceled() && state.isTracking(event)) {
                        if (callbacks != null) {
                            // The listener consumes the press by returning true. Otherwise default
                            // pre-IME dispatch runs, which lets the keyboard handle back as usual.
                            return callbacks.onBackKeyPressed() || super.dispatchKeyEventPreIme(event);
                        }
                    }
                }
            }
        }
        return super.dispatchKeyEventPreIme(event);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Search, done, go and an action of none all count as submit; any other action returns
        // false and is left to default handling.
        if(actionId == EditorInfo.IME_ACTION_SEARCH ||
                actionId == EditorInfo.IME_ACTION_DONE ||
                actionId == EditorInfo.IME_ACTION_GO ||
                actionId == EditorInfo.IME_ACTION_NONE) {

            String query = v.getText().toString();
            // Empty text is not submitted, but the action is still consumed by returning true.
            if (!TextUtils.isEmpty(query)) {
                callbacks.onSearchSubmitted();
            }

            return true;
        }
        return false;
    }

    public interface Callbacks {
        boolean onBackKeyPressed();

        void onSearchSubmitted();
    }
}
