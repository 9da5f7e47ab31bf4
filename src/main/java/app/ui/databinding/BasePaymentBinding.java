/*
 * Abstract binding base for the paywall layout. A subclass passes in the inflated views, and the
 * constructor hands the component, root and local field count to ViewDataBinding before storing
 * each view.
 */
package app.ui.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

/**
 * Holds final view references for the paywall layout (activity_payment), one per view id.
 */
public abstract class BasePaymentBinding extends ViewDataBinding {
  /**
   * Field names follow the layout's view ids in camel case, so renaming an id renames its field.
   */
  @NonNull
  public final Button btNoThanks;

  @NonNull
  public final LinearLayout clPaymentContent;

  @NonNull
  public final AppCompatButton paymentButton;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView tvPriceSub;

  @NonNull
  public final TextView upperTitle;

  protected BasePaymentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btNoThanks, LinearLayout clPaymentContent, AppCompatButton paymentButton,
      ProgressBar progressBar, ConstraintLayout rootLayout, TextView title, TextView tvPriceSub,
      TextView upperTitle) {
    // The @NonNull marks are not checked here; the caller must pass the views it found in the
    // layout.
    super(_bindingComponent, _root, _localFieldCount);
    this.btNoThanks = btNoThanks;
    this.clPaymentContent = clPaymentContent;
    this.paymentButton = paymentButton;
    this.progressBar = progressBar;
    this.rootLayout = rootLayout;
    this.title = title;
    this.tvPriceSub = tvPriceSub;
    this.upperTitle = upperTitle;
  }
}
