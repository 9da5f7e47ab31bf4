/*
 * Builds a vertical menu of tinted icon-and-text rows and reports which row was tapped. Callers
 * add rows with addItem, and each row carries an integer id in its view tag. The view handles
 * every row's click and forwards that id to the listener set through setCallbacks. A row can show
 * or hide a red badge on its right side.
 */
package net.obrarix.ui.main;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.obrarix.pro.R;

public class NavigationView extends LinearLayout implements View.OnClickListener {

    private ItemSelectedListener callbacks;

    public NavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setCallbacks(ItemSelectedListener callbacks) {
        this.callbacks = callbacks;
    }

    public Item addItem(@DrawableRes int icon, @StringRes int text, int id) {
        // The inflated layout's root must be an Item or this cast throws; passing false leaves
        // attaching to the addView call below.
        Item item = (Item) LayoutInflater.from(getContext()).inflate(R.layout.navigation_view_item, this, false);
        item.setText(text);
        // Stored boxed as an Integer; onClick casts it back, so the tag must stay an Integer.
        item.setTag(id);
        item.setOnClickListener(this);

        Drawable drawable = ContextCompat.getDrawable(getContext(), icon);
        drawable = DrawableCompat.wrap(drawable);
        DrawableCompat.setTint(drawable, ContextCompat.getColor(getContext(), R.color.navigation_view_icon_tint));
        item.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);

        addView(item);
        return item;
    }

    @Override
    public void onClick(View v) {
        // setCallbacks must be called before any row is clicked, because the listener is used
        // without a null check.
        callbacks.onItemSelected((Integer) v.getTag());
    }

    public static class Item extends TextView {
        public Item(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public void setHasBadge(boolean hasBadge) {
            // Index 0 is the left icon set by addItem; it is kept, so toggling the badge only
            // swaps the right-hand drawable.
            Drawable drawable = getCompoundDrawables()[0];
            if (hasBadge) {
                Drawable error = ContextCompat.getDrawable(getContext(), R.drawable.ic_new_releases_black_24dp);
                error = DrawableCompat.wrap(error);
                // Opaque red in ARGB.
                DrawableCompat.setTint(error, 0xffff0000);
                setCompoundDrawablesWithIntrinsicBounds(drawable, null, error, null);
            } else {
                setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            }

        }
    }

    public interface ItemSelectedListener {
        /**
         * @param id Item id
         */
        void onItemSelected(int id);
    }
}
