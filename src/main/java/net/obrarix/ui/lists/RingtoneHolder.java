/*
 * Row holder for ringtone and track lists. Two static factories inflate the layouts, and bind
 * picks its work from the item's runtime class. A RingtoneMini fills title, artist and favorite
 * icon; a SongSummary fills title and artist; any other item leaves the row as it is. bindAt also
 * picks a background shape from the row's position. The favorite button's tag holds the drawable
 * id currently shown, so updateFavorite can skip image changes that would not change anything.
 */
package net.obrarix.ui.lists;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import net.obrarix.data.domain.RingtoneMini;
import net.obrarix.data.domain.SongSummary;
import net.obrarix.pro.R;
import net.obrarix.utils.ShareHelper;

public class RingtoneHolder<Ring> extends RecyclerView.ViewHolder {
    /**
     * Public and null when the layout has no ivFavorite. Every use in this class checks for null.
     */
    public ImageButton favoriteButton;
    private TextView titleView;
    private TextView artistView;
    private View contentView;

    private RingtoneHolder(View itemView) {
        super(itemView);
        favoriteButton = itemView.findViewById(R.id.ivFavorite);
        titleView = itemView.findViewById(R.id.tvTrackTitle);
        artistView = itemView.findViewById(R.id.tvTrackArtist);
        contentView = itemView.findViewById(R.id.clItemContent);
        // The artist line is made visible for every layout.
        artistView.setVisibility(View.VISIBLE);
        if (favoriteButton != null) {
            // The tag starts as the border icon id, so a first updateFavorite for a ringtone that
            // is not mine skips setImageResource.
            favoriteButton.setTag(R.drawable.ic_baseline_favorite_border_24px);
        }
    }

    public static RingtoneHolder createRow(ViewGroup parent, boolean noIcons, String query, boolean roundedEdges) {
        int layoutId;
        // item_track_with_icon is used only when roundedEdges and noIcons are both true. Every
        // other combination inflates item_ringtone_rtl_with_icon.
        if (roundedEdges && noIcons) {
            layoutId = R.layout.item_track_with_icon;
        } else {
            layoutId = R.layout.item_ringtone_rtl_with_icon;
        }
        View constructorView = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);

        RingtoneHolder holder = new RingtoneHolder(constructorView);
        holder.setQuery(query);
        return holder;
    }

    public static RingtoneHolder createRowWithMargins(ViewGroup parent, String query) {
        int layoutId = R.layout.item_ringtone_rtl_with_icon;
        View constructorView = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);

        RingtoneHolder holder = new RingtoneHolder(constructorView);
        holder.setQuery(query);

        // Example: if dpToPx scales by screen density, 8 dp at density 2.0 gives 16.0, which is
        // truncated to 16 px. The casts below assume parent is a RecyclerView, since inflating
        // against it gives the view RecyclerView.LayoutParams.
        float margin = ShareHelper.dpToPx(8.0F, parent.getContext());
        int pxValue = (int) margin;
        ((RecyclerView.LayoutParams) holder.itemView.getLayoutParams()).rightMargin = pxValue;
        ((RecyclerView.LayoutParams) holder.itemView.getLayoutParams()).leftMargin = pxValue;

        return holder;
    }

    private void bindTrack(SongSummary track) {
        titleView.setText(track.getTitle());
        if (artistView != null) {
            artistView.setText(track.getArtist());
        }
    }

    private void bindRingtone(RingtoneMini ringtone) {
        titleView.setText(ringtone.getTitle());
        artistView.setText(ringtone.getArtist());
        updateFavorite(ringtone, false);
    }

    /**
     * Items that are neither RingtoneMini nor SongSummary leave the row showing whatever it last
     * held.
     */
    public void bind(Ring ringtone) {
        if (ringtone instanceof RingtoneMini) {
            bindRingtone((RingtoneMini) ringtone);
        } else if (ringtone instanceof SongSummary) {
            bindTrack((SongSummary) ringtone);
        }
    }

    /**
     * Backgrounds depend on position: the last index gets the bottom shape, index 1 the top shape,
     * and any other index the middle shape. With 4 items, positions 1, 2 and 3 get top, middle and
     * bottom, and position 0 gets middle. Only RingtoneMini items have their text bound here.
     */
    public void bindAt(Ring ringtone, int position, int itemsCount) {
        if (contentView != null) {
            boolean last = position == itemsCount - 1;
            int backgroundRes = last ? R.drawable.background_item_bottom :
                    position == 1 ? R.drawable.background_item_top : R.drawable.background_item_middle;
            contentView.setBackgroundDrawable(itemView.getResources().getDrawable(backgroundRes));
        }
        if (ringtone instanceof RingtoneMini) {
            bindRingtone((RingtoneMini) ringtone);
        }
    }

    /**
     * Shows the filled heart only when the ringtone is mine and forceDisabled is false; otherwise
     * it shows the border. Example: isMine true with forceDisabled true gives the border. A null
     * ringtone or a missing button leaves the icon unchanged.
     */
    public void updateFavorite(RingtoneMini ringtone, boolean forceDisabled) {
        if (favoriteButton != null) {
            if (ringtone != null) {
                // Boxed as an Integer so that equals can compare it with the Integer stored in the
                // tag.
                Integer newImage = ringtone.isMine() && !forceDisabled ?
                        R.drawable.ic_baseline_favorite_24px :
                        R.drawable.ic_baseline_favorite_border_24px;
                if (!newImage.equals(favoriteButton.getTag())) {
                    favoriteButton.setImageResource(newImage);
                    favoriteButton.setTag(newImage);
                }
            }
        }
    }

    public void setQuery(String query) {

    }
}
