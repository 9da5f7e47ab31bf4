/*
 * Vertical header that inflates its own layout, routes clicks on three item rows and a title
 * through one click handler, and forwards them to a Callbacks listener. The constructor attaches
 * the inflated children to this view, so onFinishInflate can look them up by id. onClick picks the
 * action from the clicked view's id. The first row and the title call fixed callbacks; the second
 * and third rows pass the ringtone at list index 0 and 1. setCallbacks has to run before the first
 * click, because onClick calls the listener directly.
 */
package net.obrarix.ui.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.List;

import net.obrarix.data.repositories.ringtones.RingtoneMini;
import net.obrarix.pro.R;

public class HeaderWithRingtones extends LinearLayout implements View.OnClickListener {

    private ViewGroup firstItem;

    private ViewGroup secondItem;

    private ViewGroup thirdItem;

    private View moreButton;

    private Callbacks callbacks;

    /**
     * Read by the second and third rows: a click on item_2 reads index 1, so that row needs a list
     * with at least two entries.
     */
    private List<RingtoneMini> ringtones;

    public HeaderWithRingtones(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Inflating with this as the root attaches the layout's children here, so the ids looked
        // up in onFinishInflate are found among them.
        inflate(context, R.layout.layout_header_with_ringtones, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        firstItem = (ViewGroup) findViewById(R.id.item_0);
        secondItem = (ViewGroup) findViewById(R.id.item_1);
        thirdItem = (ViewGroup) findViewById(R.id.item_2);

        firstItem.setOnClickListener(this);
        secondItem.setOnClickListener(this);
        thirdItem.setOnClickListener(this);

        moreButton = findViewById(R.id.more_button);
        findViewById(R.id.title).setOnClickListener(this);
    }

    public List<RingtoneMini> getRingtones() {
        return ringtones;
    }

    public void setCallbacks(Callbacks callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public void onClick(View v) {
        // A click on a view whose id matches no case is ignored.
        switch (v.getId()) {
            case R.id.item_0:
                callbacks.onFirstItemClick();
                break;
            case R.id.item_1:
                // With no list set, the ringtone rows do nothing, while the first row and the
                // title still call the listener.
                if (ringtones != null) {
                    callbacks.onRingtoneClick(ringtones.get(0));
                }
                break;
            case R.id.item_2:
                if (ringtones != null) {
                    callbacks.onRingtoneClick(ringtones.get(1));
                }
                break;
            case R.id.title:
                callbacks.onTitleClick();
                break;
        }
    }

    public interface Callbacks {
        void onFirstItemClick();

        void onRingtoneClick(RingtoneMini ringtone);

        void onTitleClick();
    }
}
