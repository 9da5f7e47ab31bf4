/*
 * Abstract view binding that exposes a retry button, a guideline and two images as final fields.
 * Subclasses locate the views and pass them to the constructor, which forwards the binding
 * component, root view and observable field count to ViewDataBinding.
 */
package app.ui.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

public abstract class BaseSplashBinding extends ViewDataBinding {
  @NonNull
  public final Button retryButton;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ImageView logoMainView;

  @NonNull
  public final ImageView logoTextView;

  protected BaseSplashBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button retryButton, Guideline guideline, ImageView logoMainView, ImageView logoTextView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.retryButton = retryButton;
    this.guideline = guideline;
    this.logoMainView = logoMainView;
    this.logoTextView = logoTextView;
  }
}
