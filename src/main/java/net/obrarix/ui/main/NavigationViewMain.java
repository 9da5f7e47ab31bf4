/*
 * Vertical navigation list that reports clicks to a registered listener as integer ids taken from
 * each clicked view's tag, with an Item text view that can show or hide a red badge beside its
 * left icon.
 */
package net.obrarix.ui.main;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.obrarix.pro.R;

public class NavigationViewMain extends LinearLayout implements View.OnClickListener {

    private ItemClickListener listener;

    public NavigationViewMain(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * Must be called before any click is handled, because onClick uses the listener directly.
     */
    public void setCallbacks(ItemClickListener itemClickListener) {
        this.listener = itemClickListener;
    }

    @Override
    public void onClick(View view) {
        // The clicked view's tag must hold an Integer, which is unboxed into the id passed on.
        listener.onItemSelected((Integer) view.getTag());
    }

    public static class Item extends TextView {

        public Item(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public void setHasBadge(boolean hasBadge) {
            // Index 0 is the left drawable, kept so toggling the badge never drops the item's own
            // icon.
            final Drawable icon = getCompoundDrawables()[0];
            if (hasBadge) {
                // Wrapping before tinting lets DrawableCompat apply the tint across platform
                // versions; 0xFFFF0000 is opaque red.
                final Drawable bagde = DrawableCompat.wrap(ContextCompat.getDrawable(getContext(), R.drawable.ic_new_releases_black_24dp));
                DrawableCompat.setTint(bagde, 0xFFFF0000);
                setCompoundDrawablesWithIntrinsicBounds(icon, null, bagde, null);
            } else {
                // Clearing the badge sets the right slot to null while keeping the left icon.
                setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
            }
        }

    }

    public interface ItemClickListener {

        void onItemSelected(int itemId);

    }


}
