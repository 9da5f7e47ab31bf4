/*
 * Renders one tutorial page from resource ids: a title, an optional subtitle and an image.
 * newInstance stores both ids in the fragment's argument bundle. onCreateView inflates the page
 * layout and reads the ids back through bindArguments, which hands them to bindPage. Because the
 * ids live in the arguments and not in fields, the page can be rebuilt from its bundle when the
 * framework recreates the fragment.
 */
package net.obrarix.ui.tutorials;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import net.obrarix.pro.R;
import net.obrarix.utils.glide.ImageLoader;

public class TutorialPageFragment extends Fragment {

  private void bindArguments(View view) {
    // These keys must match the ones written in newInstance.
    int title = getArguments().getInt("title", 0);
    int drawable = getArguments().getInt("drawable", 0);
    bindPage(view, title, drawable);
  }

  public static TutorialPageFragment newInstance(Integer title, Integer drawableRes) {
    Bundle bundle = new Bundle();
    // putInt unboxes both Integer arguments, so title and drawableRes must be non-null or a
    // NullPointerException is thrown here.
    bundle.putInt("title", title);
    bundle.putInt("drawable", drawableRes);
    TutorialPageFragment fragment = new TutorialPageFragment();
    fragment.setArguments(bundle);
    return fragment;
  }

  private void bindPage(View view, Integer title, Integer drawableRes) {
    TextView titleView = view.findViewById(R.id.title);
    TextView subTitleView = view.findViewById(R.id.subTitle);
    ImageView imageView = view.findViewById(R.id.image);

    // A title string may carry a subtitle after its first line break
    String _title = getContext().getString(title);
    try {
      // Example: "Step one\nTap here" splits into "Step one" and "Tap here". With no line break,
      // parts has one element and parts[1] throws, so the catch shows the whole string and hides
      // the subtitle. Any text after a second break is not shown.
      String[] parts = _title.split("\n");
      titleView.setText(parts[0]);
      subTitleView.setText(parts[1]);
      subTitleView.setVisibility(View.VISIBLE);
    } catch (Exception e) {
      titleView.setText(title);
      subTitleView.setVisibility(View.GONE);
    }

    ImageLoader.loadResource(imageView, drawableRes);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // attachToRoot is false because the fragment manager adds the returned view to the container
    // itself.
    View view = inflater.inflate(R.layout.fragment_tutorial_pager_item, container, false);
    bindArguments(view);
    return view;
  }
}
