/*
 * Holder that only keeps its inflated row view; bind leaves it unchanged, whatever the item.
 */
package app.ads.feed;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * View holder that binds nothing.
 */
public class FacebookAdViewHolder extends RecyclerView.ViewHolder implements AdLoader.AdBinder {
  public FacebookAdViewHolder(View itemView) {
    super(itemView);
  }

  @Override
  public void bind(AdItem listItemUi, ViewGroup adHost) {
  }
}
