/*
 * Row holder for the fallback ad layout; it inflates empty_ads_item, and bind does nothing because
 * the placeholder has no content.
 */
package app.ads.feed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import net.obrarix.pro.R;

public class EmptyAdViewHolder extends RecyclerView.ViewHolder {
  public EmptyAdViewHolder(View itemView) {
    super(itemView);
  }

  public static EmptyAdViewHolder create(ViewGroup parent) {
    LayoutInflater inflater = LayoutInflater.from(parent.getContext());
    return new EmptyAdViewHolder(
        inflater.inflate(R.layout.empty_ads_item, parent, false));
  }

  public void bind() {}
}
