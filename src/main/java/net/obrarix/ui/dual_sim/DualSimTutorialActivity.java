/*
 * Shows a swipeable dual SIM tutorial in a ViewPager with a circle page indicator and ok, close
 * and next buttons. onCreate inflates the layout, looks up the views, attaches click listeners,
 * then wires the adapter and page listeners. This order matters because bindListeners uses the
 * button fields that bindViews fills. Next moves forward one page until the adapter's last page,
 * and page selection swaps the visible buttons. Ok and close both just finish the activity.
 */
package net.obrarix.ui.dual_sim;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import me.relex.circleindicator.CircleIndicator;

import net.obrarix.base.activity.BaseActivity;
import net.obrarix.di.AppComponent;
import net.obrarix.pro.R;

/**
 * Tutorial activity for Dual Sim mode.
 */
public class DualSimTutorialActivity extends BaseActivity
        implements ViewPager.OnPageChangeListener {

    ViewPager pager;
    CircleIndicator pageIndicator;

    TutorialPagerAdapter adapter;

    View okButton;
    View closeButton;
    View nextButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dual_sim_tutorial);

        bindViews();
        bindListeners();

        adapter = new TutorialPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(adapter);
        pageIndicator.setViewPager(pager);

        pager.addOnPageChangeListener(pageIndicator);
        // Both the indicator and this activity receive page changes, so onPageSelected below runs
        // on every page switch.
        pager.addOnPageChangeListener(this);

        // Keeps up to two pages on each side of the current one alive, so swiping back and forth
        // does not recreate them.
        pager.setOffscreenPageLimit(2);
    }

    private void bindViews() {
        pager = (ViewPager) findViewById(R.id.pager);
        okButton = findViewById(R.id.btnOk);
        nextButton = findViewById(R.id.btnNext);
        closeButton = findViewById(R.id.btnClose);
        pageIndicator = (CircleIndicator) findViewById(R.id.pagerIndicator);
    }

    private void bindListeners() {
        okButton.setOnClickListener(new OkClickListener(this));
        closeButton.setOnClickListener(new CloseClickListener(this));
        nextButton.setOnClickListener(new NextClickListener(this));
    }

    final void onOkClick(View button) {
        finish();
    }

    final void onCloseClick(View button) {
        finish();
    }

    final void onNextClick(View button) {
        // With three pages, on index 1 the next index is 2, which is less than 3, so the pager
        // moves. On index 2 the next index is 3, so nothing happens.
        int nextItemPosition = pager.getCurrentItem() + 1;
        if (nextItemPosition < adapter.getCount()) {
            pager.setCurrentItem(nextItemPosition);
        }
    }

    @Override
    protected void onSetupContent(AppComponent component, Bundle savedInstanceState) {
    }

    @Override
    protected String getScreenName() {
        return "Dual Sim Tutorial screen";
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The last index is the count minus one, for example 2 of 3. There ok replaces next. Any
        // earlier page hides ok and shows close and next.
        if (position == adapter.getCount() - 1) {
            okButton.setVisibility(View.VISIBLE);
            nextButton.setVisibility(View.GONE);
        } else {
            okButton.setVisibility(View.GONE);
            closeButton.setVisibility(View.VISIBLE);
            nextButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
