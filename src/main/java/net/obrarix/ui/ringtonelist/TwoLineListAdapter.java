/*
 * Adapts a paged list of ringtones or songs, mixed with ads and headed by an optional header view,
 * to a RecyclerView. MixedItemList decides the row layout, while this adapter owns the same item
 * and ad lists, fills them from each ListState page and sends the matching change notifications.
 * LoadMoreScrollHelper asks for pages, ItemClickHandler handles clicks and RingtonePlayer plays
 * previews. Ids are stable and come from MixedItemList, and setAdPositioner must be called before
 * rows past the header are bound.
 */
package net.obrarix.ui.ringtonelist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.ads.feed.AdItem;
import app.ads.feed.AdLoader;
import app.ads.feed.AdmobAdViewHolder;
import app.ads.feed.EmptyAdViewHolder;
import app.ads.feed.FacebookAdLoader;

import java.util.List;

import timber.log.Timber;

import net.obrarix.data.domain.RingtoneMini;
import net.obrarix.pro.R;
import net.obrarix.ui.list.ListActions;
import net.obrarix.ui.list.ListState;
import net.obrarix.ui.lists.FullWidthHolder;
import net.obrarix.ui.lists.LoadMoreHolder;
import net.obrarix.ui.lists.RingtoneHolder;
import net.obrarix.ui.ringtone.Contract;
import net.obrarix.ui.ringtone.RingtoneActivity;
import net.obrarix.ui.ringtone.RingtoneHeaderView;
import net.obrarix.ui.search.RingtonesSearchActivity;
import net.obrarix.utils.Logger;

public class TwoLineListAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by MixedItemList.getViewType and matched in onCreateViewHolder.
     */
    public static int TYPE_PROGRESS = 102;
    public static int TYPE_NATIVE_AD = 103;
    public static int TYPE_AD_FALLBACK = 104;
    public static int TYPE_HEADER = 106;
    protected static int TYPE_RINGTONE = 101;

    protected String source;
    Context context;
    protected LoadMoreScrollHelper scrollHelper;
    protected MixedItemList<T> model;

    /**
     * The same list objects are handed to the model in appendPage, so adding or removing here
     * changes what the model reports.
     */
    private List<T> ringtones;
    private List<AdItem> ads;
    private RecyclerView recyclerView;
    private ItemClickListener<T> clickListener;
    private RingtonePlayer player;
    private View headerView;
    private boolean twoLineMode;

    public TwoLineListAdapter(Context context, RecyclerView view, String source) {
        this.context = context;
        this.source = source;
        this.recyclerView = view;
        // Stable ids let recyclerView.findViewHolderForItemId find a ringtone's row in
        // updateMineState.
        setHasStableIds(true);
        player = new RingtonePlayer(this, context);
        // The scroll helper reads the view's layout manager at once, so the RecyclerView must have
        // one set before this adapter is built.
        scrollHelper = new LoadMoreScrollHelper(view);
        initModel();
        initClickListener();
    }

    private void initClickListener() {
        this.clickListener = new ItemClickHandler<>(this);
    }

    private void removeRingtone(RingtoneMini ringtone) {
        // Whether an ad row goes along with the ringtone is decided from the row count before the
        // removal.
        boolean isAd = model.getPositioner().isAdAfterHeader(getItemCount());
        // The index is taken before the removal, so it still maps to the list position the
        // ringtone held.
        int dataPosition = ringtones.indexOf(ringtone);
        ringtones.remove(ringtone);
        if (player.isPlayingId(ringtone.getRingtoneId())) {
            player.release();
        }
        // In this branch the last ad is destroyed and removed along with the ringtone. Two
        // removals are announced: the ringtone's row and the row at the reduced count.
        if (isAd) {
            if (ads == null || ads.size() == 0) {
                return;
            }
            int ringtonePosition = model.getPositioner().toListPosition(dataPosition);
            AdItem ringtoneAd = ads.get(ads.size() - 1);
            ringtoneAd.destroy();
            ads.remove(ringtoneAd);
            notifyItemRemoved(ringtonePosition);
            notifyItemRemoved(getItemCount());
        } else {
            int listPositionToDelete = model.getPositioner().toListPosition(dataPosition);
            notifyItemRemoved(listPositionToDelete);
        }
        if (ringtones.size() == 0 && ads.size() == 0) {
            scrollHelper.getLoadMoreListener().showLoading();
        }
    }

    private RingtoneMini findRingtoneById(long ringtoneId) {
        // Only a list whose first entry is a RingtoneMini is searched, and null entries such as
        // the loading footer are skipped.
        if (ringtones == null || ringtones.size() == 0 || !(ringtones.get(0) instanceof RingtoneMini)) {
            return null;
        }
        for (T ringtone : ringtones) {
            RingtoneMini _ringtone = (RingtoneMini) ringtone;
            if (_ringtone != null && _ringtone.getRingtoneId() == ringtoneId) {
                return _ringtone;
            }
        }
        return null;
    }

    protected View getHeaderView() {
        return this.headerView;
    }

    public RingtonePlayer getPlayer() {
        return player;
    }

    public int getRingtonesCount() {
        return ringtones == null ? 0 : ringtones.size();
    }

    public void refreshHeader() {
        resetPlaybackState();
        player.release();
        // The header is reset 100 ms later on the view's thread, and any exception is logged
        // rather than thrown.
        recyclerView.postDelayed(() -> {
            try {
                resetHeaderState();
            } catch (Exception e) {
                Timber.e(e, "SetHeaderView Error");
            }
        }, 100);

    }

    public void destroyAds() {
        if (ads != null) {
            for (AdItem ringtoneAd : ads) {
                ringtoneAd.destroy();
            }
        }
    }

    public void removeLoadingItem(boolean isFullRefresh) {
        // remove(null) drops the first null, which is the loading footer. With 30 rows before, the
        // footer sat at 29; after the removal getItemCount() is 29, so that position is announced.
        if (ringtones.remove(null)) {
            if (isFullRefresh) {
                notifyDataSetChanged();
            } else {
                notifyItemRemoved(getItemCount());
            }
        }
    }

    public void setContext(Context context) {
        this.context = context;
    }

    protected void initModel() {
        this.model = new MixedItemList<>();
    }

    public void setFooterView(View footerView) {
        scrollHelper.setFooterView(footerView);
    }

    public void setHeaderView(View headerView) {
        // Only the first non-null header is kept; later calls leave it unchanged.
        if (this.headerView == null && headerView != null) {
            this.headerView = headerView;
        }
    }

    /**
     * Empty here; RingtonePlayer.onCompletion and refreshHeader call it.
     */
    public void resetPlaybackState() {
    }

    void resetHeaderState() {
        if (headerView instanceof RingtoneHeaderView) {
            ((RingtoneHeaderView) headerView).setLeftButtonState(Contract.RingtoneActions.IDLE);
        }
    }

    protected void bindClickListeners(final RingtoneHolder holder) {
        holder.itemView.setOnClickListener(v -> {
            // The position is read at click time, not at bind time, so it stays right after
            // inserts and removals. A row that reports NO_POSITION is ignored.
            int position = holder.getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                clickListener.onItemClick(model.getItem(position));
            }
        });
        if (holder.favoriteButton == null) {
            return;
        }
        holder.favoriteButton.setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                clickListener.onItemButtonClick(holder, model.getItem(position));
            }
        });
    }

    public void resetLoadingFlag() {
        scrollHelper.setLoading(false);
    }

    public void setAdPositioner(AdPositioner positioner) {
        model.setPositioner(positioner);
    }

    public void updateMineState(long ringtoneId, boolean state, boolean forceUpdate) {
        RingtoneMini savedRingtone = findRingtoneById(ringtoneId);
        if (savedRingtone != null) {
            savedRingtone.setMine(state);
            // Unmarking with forceUpdate removes the ringtone from the list. Every other case
            // keeps it and refreshes its favorite button if its row is on screen.
            if (!state && forceUpdate) {
                removeRingtone(savedRingtone);
            }
            if (state || !forceUpdate) {
                RecyclerView.ViewHolder holder = recyclerView.findViewHolderForItemId(savedRingtone.getRingtoneId());
                if (holder != null && holder instanceof RingtoneHolder) {
                    ((RingtoneHolder) holder).updateFavorite(savedRingtone, false);
                }
            }
        }
    }

    public void setLoadMoreListener(ListActions loadActions) {
        scrollHelper.setLoadMoreListener(loadActions);
    }

    public void setPaginationDisabled(boolean disabled) {
        scrollHelper.setPaginationDisabled(disabled);
    }

    @Override
    public int getItemCount() {
        return this.model.getItemCount();
    }

    @Override
    public long getItemId(int position) {
        return model.getItemIdAt(position);
    }

    @Override
    public int getItemViewType(int position) {
        return model.getViewType(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof RingtoneHolder) {
            // Inside RingtoneActivity the row also gets its position and the total row count.
            if (context instanceof RingtoneActivity) {
                ((RingtoneHolder) holder).bindAt(model.getItem(position), position, getItemCount());
            } else {
                ((RingtoneHolder) holder).bind(model.getItem(position));
            }
        } else if (holder instanceof AdLoader.AdBinder) {
            ((AdLoader.AdBinder) holder).bind(model.getAd(position), (ViewGroup) holder.itemView);
        } else if (holder instanceof EmptyAdViewHolder) {
            ((EmptyAdViewHolder) holder).bind();
        } else if (holder instanceof LoadMoreHolder) {
            ((LoadMoreHolder) holder).progressBar.setIndeterminate(true);
        } else if (holder instanceof FullWidthHolder) {
            holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            ));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_RINGTONE) {
            holder = RingtoneHolder.createRow(parent, twoLineMode, source, context instanceof RingtonesSearchActivity);
            bindClickListeners((RingtoneHolder) holder);
        } else if (viewType == TYPE_PROGRESS) {
            View progress = LayoutInflater.from(parent.getContext()).inflate(R.layout.progress_item, parent, false);
            return new LoadMoreHolder<>(progress);
        } else if (viewType == TYPE_NATIVE_AD) {
            // The ad network flag in AdLoader decides which native ad holder is built.
            if (AdLoader.useFacebookAds) {
                holder = FacebookAdLoader.createFacebookViewHolder(parent);
            } else {
                holder = AdmobAdViewHolder.create(parent);
            }
        } else if (viewType == TYPE_AD_FALLBACK) {
            holder = EmptyAdViewHolder.create(parent);
        } else if (viewType == TYPE_HEADER) {
            View header = getHeaderView();
            // Without a header view, the header slot gets an empty placeholder holder.
            if (header == null) {
                holder = EmptyAdViewHolder.create(parent);
            } else {
                holder = new FullWidthHolder(getHeaderView());
            }
        } else {
            // An unknown view type is logged with the screen and the list sizes and falls back to
            // an empty holder, so null is never returned.
            Timber.e("TwoLineListAdapter | null holder | " + viewType + " | " + context.getClass().getSimpleName() +
                    " | ads count: " + (ads == null ? 0 : ads.size()) +
                    " | rings count: " + (ringtones == null ? 0 : ringtones.size())
            );
            holder = EmptyAdViewHolder.create(parent);
        }
        return holder;
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (holder.getItemViewType() == TYPE_HEADER) {
            Logger.info("Adapter", "Header onDetached");
        }
    }

    public void addLoadingItem() {
        // MixedItemList reads a null entry at the end as the loading footer, and it is announced
        // at the last position after the add.
        ringtones.add(null);
        notifyItemInserted(getItemCount() - 1);
    }

    public void appendPage(ListState<T> ringtonesPage) {
        if (ringtones == null) {
            // The first page's lists are adopted by reference and shared with the model, so they
            // must be mutable for later appends and removals.
            ringtones = ringtonesPage.getItems();
            ads = ringtonesPage.getRelatedItems();
            model.setAds(ads);
            model.setItems(ringtones);
            notifyDataSetChanged();
        } else {
            // Later pages extend the shared lists, and the range is announced from the old row
            // count with the page's count as given by ListState.
            int oldCount = getItemCount();
            Logger.info("Positioning", oldCount + " old count");
            ads.addAll(ringtonesPage.getRelatedItems());
            ringtones.addAll(ringtonesPage.getItems());
            notifyItemRangeInserted(oldCount, ringtonesPage.count());
        }
    }

    public TwoLineListAdapter(Context context, RecyclerView view, String source, boolean twoLineMode) {
        this(context, view, source);
        // twoLineMode is assigned after the main constructor runs, and it is read only when rows
        // are created in onCreateViewHolder.
        this.twoLineMode = twoLineMode;
    }
}
