/*
 * Contract for feed ad entries: view type, wrapped payload, release hook and timestamp.
 */
package app.ads.feed;

public interface AdItem {
  int getViewType();

  void destroy();

  Object get();

  long getTimestamp();
}
