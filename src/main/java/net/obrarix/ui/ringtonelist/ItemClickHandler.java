/*
 * Turns row clicks from TwoLineListAdapter into navigation, favorite changes and analytics events,
 * reading the adapter's context, source and scroll helper directly. Song rows open the editor and
 * any other row is treated as a RingtoneMini and opens the ringtone screen. A null item shows an
 * error message and logs an event instead.
 */
package net.obrarix.ui.ringtonelist;

import android.os.Build;

import net.obrarix.data.domain.RingtoneMini;
import net.obrarix.data.domain.SongSummary;
import net.obrarix.editor.AudikoEditActivity;
import net.obrarix.pro.R;
import net.obrarix.reporting.EasyTracker;
import net.obrarix.ui.MessageHelper;
import net.obrarix.ui.lists.RingtoneHolder;
import net.obrarix.ui.ringtone.RingtoneActivity;
import net.obrarix.utils.BundleMapUtils;
import net.obrarix.utils.Logger;

public class ItemClickHandler<T> implements ItemClickListener<T> {

    private TwoLineListAdapter<T> adapter;

    ItemClickHandler(TwoLineListAdapter<T> adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(T item) {
        if (item == null) {
            showNullRingtoneError();
            trackNullRingtone();
            return;
        }
        if (item instanceof SongSummary) {
            // The editor gets "search_tracks" when the list source is "search_ringtones"; every
            // other source passes through unchanged.
            String sourceLocal = adapter.source.equals("search_ringtones") ? "search_tracks" : adapter.source;
            AudikoEditActivity.start(adapter.context, (SongSummary) item, sourceLocal);
        } else {
            // When the list is shown inside RingtoneActivity, the click is reported and the screen
            // opens with source "similar" instead of the adapter's source.
            boolean isSimilars = trackSimilarsClick();
            RingtoneActivity.start(adapter.context, ((RingtoneMini) item).getRingtoneId(), isSimilars ? "similar" : adapter.source);
        }
    }

    @Override
    public void onItemButtonClick(RingtoneHolder holder, T item) {
        // Song rows have no favorite action; a null item is not a SongSummary, so it falls through
        // to the null check below.
        if (item instanceof SongSummary) {
            return;
        }
        if (item == null) {
            showNullRingtoneError();
            return;
        }
        RingtoneMini ringtone = (RingtoneMini) item;
        holder.updateFavorite(ringtone, true);
        // isMine sets the direction of the toggle: a ringtone not yet marked mine is added to
        // favorites and one already marked is removed. Both go through the load-more listener,
        // which must already be set on the scroll helper.
        if (!ringtone.isMine()) {
            EasyTracker.INSTANCE.trackActionWithLabel("my_ringtones", "like_favorite");
            adapter.scrollHelper.getLoadMoreListener().addFavorite(ringtone.getRingtoneId());
        } else {
            EasyTracker.INSTANCE.trackActionWithLabel("my_ringtones", "dislike");
            adapter.scrollHelper.getLoadMoreListener().removeFavorite(ringtone.getRingtoneId());
        }
    }

    private boolean trackSimilarsClick() {
        boolean isSimilars = adapter.context instanceof RingtoneActivity;
        if (isSimilars) {
            Logger.info("Similars", "similars case! ");
            EasyTracker.INSTANCE.sendEvent("ui_action", "similars_click", "click");
        }
        return isSimilars;
    }

    private void trackNullRingtone() {
        String className = adapter.context.getClass().getSimpleName();
        String androidVersion = Build.VERSION.RELEASE;
        EasyTracker.INSTANCE.logFirebaseEvent("ringtone_is_null_when_clicked",
                BundleMapUtils.paramsToStringMap("version", 28040, "class", className, "android", androidVersion));
    }

    private void showNullRingtoneError() {
        if (adapter != null) {
            MessageHelper.show(adapter.context, R.string.ringtone_is_null_try_later, null);
        }
    }
}
