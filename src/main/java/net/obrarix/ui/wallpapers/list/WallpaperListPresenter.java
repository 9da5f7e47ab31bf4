/*
 * Reuses the ringtone list presenter for wallpapers, overriding only which adapter it creates.
 */
package net.obrarix.ui.wallpapers.list;

import androidx.appcompat.app.AppCompatActivity;

import app.ringtones.data.RingtonesRepository;
import app.purchase.PurchaseChecker;

import net.obrarix.data.domain.Wallpaper;
import net.obrarix.ui.ringtonelist.TwoLineListAdapter;
import net.obrarix.ui.list.RingtonesListPresenter;
import net.obrarix.ui.paging.source.DataSource2;

public class WallpaperListPresenter extends RingtonesListPresenter<Wallpaper> {

    public WallpaperListPresenter(AppCompatActivity activity,
                                  String screenName,
                                  RingtonesRepository ringtonesRepository,
                                  PurchaseChecker contentRepository,
                                  DataSource2<Wallpaper> source) {
        super(activity, screenName, ringtonesRepository, contentRepository, source);
    }

    @Override
    protected TwoLineListAdapter createAdapter() {
        return new WallpaperAdapter(activity, view.getRecyclerView(), title);
    }
}
