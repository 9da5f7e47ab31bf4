/*
 * Row holder that stretches its view to full width with content height and marks itself not
 * recyclable, so RecyclerView does not reuse this view for other positions.
 */
package net.obrarix.ui.lists;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class FullWidthHolder extends RecyclerView.ViewHolder {

    public FullWidthHolder(View itemView) {
        super(itemView);
        itemView.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        ));

        setIsRecyclable(false);
    }
}
