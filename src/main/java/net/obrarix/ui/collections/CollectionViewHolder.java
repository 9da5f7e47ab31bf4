/*
 * Shows one collection row: the constructor looks up the icon, title and description views once,
 * and bind fills them from a RingtoneEvent and sets a click that opens CollectionRingtonesActivity
 * for that event.
 */
package net.obrarix.ui.collections;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import net.obrarix.client.v3.pojo.RingtoneEvent;
import net.obrarix.pro.R;
import net.obrarix.ui.collection_ringtones.CollectionRingtonesActivity;
import net.obrarix.utils.glide.ImageLoader;

public class CollectionViewHolder extends RecyclerView.ViewHolder {
    private TextView titleView;
    private TextView descriptionView;
    private ImageView icon;

    public CollectionViewHolder(View itemView) {
        super(itemView);
        icon = itemView.findViewById(R.id.collection_img0);
        titleView = itemView.findViewById(R.id.title);
        descriptionView = itemView.findViewById(R.id.description);
    }

    public void bind(RingtoneEvent event) {
        ImageLoader.loadWithTransition(icon, event.getIcon());
        titleView.setText(event.getName());
        descriptionView.setText(event.getDescription());

        // The listener is replaced on every bind, so a recycled holder opens the event it
        // currently shows, passing the event's name and event id.
        itemView.setOnClickListener(view -> {
            CollectionRingtonesActivity.start(itemView.getContext(), event.getName(), event.getEventId());
        });
    }
}
