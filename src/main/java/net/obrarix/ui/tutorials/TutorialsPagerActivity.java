/*
 * Pages through the tutorial for one TutorialCase, which it reads from the "case" intent extra,
 * with a TabLayout that tracks the current page. A finish button is shown only on the last page.
 * onCreate reads the case before calling super, then builds the adapter from TutorialDataProvider
 * and links the tabs to the pager using the page count it returns. The tab listener keeps
 * isLastPage current, and onDestroy records a finish screen view only when the last tab was
 * selected.
 */
package net.obrarix.ui.tutorials;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import app.di2.AppComponent2;

import net.obrarix.base.mvp.BaseActivity;
import net.obrarix.pro.R;
import net.obrarix.reporting.EasyTracker;
import net.obrarix.ui.tutorials.data.TutorialData;
import net.obrarix.ui.tutorials.data.TutorialDataProvider;
import net.obrarix.ui.tutorials.data.TutorialDataProvider.TutorialCase;
import net.obrarix.utils.Logger;

public class TutorialsPagerActivity extends BaseActivity {

  private ViewPager viewPager;
  private TabLayout tabLayout;
  private TutorialCase tutorialCase;
  private Button finishButton;
  /**
   * True while the selected tab is the last one. onDestroy reads it to decide whether to report
   * that the tutorial was finished.
   */
  private boolean isLastPage;

  private void loadTutorialCase() {
    // start must have supplied this extra. A null case makes the switch in getTutorialData throw
    // NullPointerException.
    this.tutorialCase = (TutorialCase) getIntent().getSerializableExtra("case");
  }

  private int setupViewPager() {
    viewPager = findViewById(R.id.viewPager);

    TutorialData tutorialData = TutorialDataProvider.getTutorialData(this.tutorialCase);
    TutorialPagerAdapter adapter = new TutorialPagerAdapter(this, tutorialData);
    viewPager.setAdapter(adapter);
    // Returns the title count, the same value as the adapter's getCount, so setupTabs can tell
    // which tab is last.
    return tutorialData.getTitles().size();
  }

  private void setupTabs(final int pagesCount) {
    tabLayout = findViewById(R.id.tabLayout);

    tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
      @Override
      public void onTabSelected(TabLayout.Tab tab) {
        Logger.info("TutorialPager", "select tab " + tab.getPosition());
        // With 4 pages, only the tab whose getPosition() is 3 counts as last. INVISIBLE keeps the button's
        // space, so the layout does not shift between tabs.
        isLastPage = tab.getPosition() == pagesCount - 1;
        finishButton.setVisibility(isLastPage ? View.VISIBLE : View.INVISIBLE);
      }

      @Override
      public void onTabUnselected(TabLayout.Tab tab) {
      }

      @Override
      public void onTabReselected(TabLayout.Tab tab) {

      }
    });
    // setupWithViewPager builds one tab per adapter page and keeps tab selection and pager
    // position in step. Passing true makes it rebuild the tabs when the adapter's data changes.
    tabLayout.setupWithViewPager(viewPager, true);
  }

  public static void start(Context context, TutorialCase tutorialCase) {
    Intent intent = new Intent(context, TutorialsPagerActivity.class);
    // An enum is Serializable, and loadTutorialCase reads it back with getSerializableExtra under
    // the same "case" key.
    intent.putExtra("case", tutorialCase);
    context.startActivity(intent);
  }

  @Override
  protected String getScreenName() {
    // Example: for WALLPAPERS this returns "Tutorial WALLPAPERS start", because an enum's toString
    // gives the constant's name.
    return "Tutorial " + tutorialCase + " start";
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Runs before super.onCreate, so tutorialCase is already set when any base-class code in
    // onCreate runs.
    loadTutorialCase();
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_tutorials_pager);
    // The button must be found before setupTabs, because the tab listener changes its visibility.
    finishButton = findViewById(R.id.btbFinish);
    finishButton.setOnClickListener(view -> finish());
    int pagesCount = setupViewPager();
    setupTabs(pagesCount);
  }

  @Override
  protected void onDestroy() {
    if (isLastPage) {
      // Leaving from any page other than the last records no finish view.
      EasyTracker.INSTANCE.trackScreenView("Tutorial " + tutorialCase + " finish");
    }
    super.onDestroy();
  }

  @Override
  protected void buildComponent(AppComponent2 appComponent, Bundle savedInstanceState) {

  }
}
