/*
 * Adapter for the collections list, built on TwoLineListAdapter. initModel stores items in a
 * MixedItemList whose item ID is the event id. Rows of TYPE_RINGTONE are created and bound as
 * CollectionViewHolder, and every other view type and holder falls back to the parent adapter.
 */
package net.obrarix.ui.collections;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import net.obrarix.client.v3.pojo.RingtoneEvent;
import net.obrarix.pro.R;
import net.obrarix.ui.ringtonelist.MixedItemList;
import net.obrarix.ui.ringtonelist.TwoLineListAdapter;

public class CollectionsAdapter extends TwoLineListAdapter<RingtoneEvent> {
    public CollectionsAdapter(Context c, RecyclerView recyclerView, String screenName) {
        super(c, recyclerView, screenName);
    }

    @Override
    protected void initModel() {
        model = new MixedItemList<RingtoneEvent>() {
            @Override
            public long getItemIdOf(RingtoneEvent item) {
                return item.getEventId();
            }
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, int index) {
        // Dispatch is by holder class, so it matches the choice made in onCreateViewHolder; other
        // holders, such as those the parent creates for other view types, bind through super.
        if (h instanceof CollectionViewHolder) {
            RingtoneEvent event = model.getItem(index);
            ((CollectionViewHolder)h).bind(event);
        }
        else {
            super.onBindViewHolder(h, index);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        if (type == TYPE_RINGTONE) {
            return new CollectionViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_collection, parent, false));
        }

        return super.onCreateViewHolder(parent, type);
    }
}
