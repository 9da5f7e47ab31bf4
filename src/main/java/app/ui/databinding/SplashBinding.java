/*
 * Concrete binding for a layout with no variables: four view ids fill slots 1 to 4, mapBindings
 * returns five slots with the root at 0, and the constructor passes the button, guideline and two
 * images to BaseSplashBinding while keeping the slot-0 ConstraintLayout in its own field. A dirty
 * flag marks a pending rebind, which only clears it.
 */
package app.ui.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import net.obrarix.pro.R;

public class SplashBinding extends BaseSplashBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.ivLogoMain, 1);
    sViewsWithIds.put(R.id.ivLogoText, 2);
    sViewsWithIds.put(R.id.btn_retry, 3);
    sViewsWithIds.put(R.id.guideline, 4);
  }

  public SplashBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // For example btn_retry is slot 3 and becomes the Button argument, while ivLogoMain and
    // ivLogoText, slots 1 and 2, become the two image fields.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }
  private SplashBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (Button) bindings[3]
        , (Guideline) bindings[4]
        , (ImageView) bindings[1]
        , (ImageView) bindings[2]
        );
    // Assigned after super returns because the base class has no parameter for it; it must be set
    // before the setTag call below, or that call would dereference null.
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 1;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable) {
    // The layout declares no variables.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
        mDirtyFlags = 0;
    }
  }
  // dirty flag
  private long mDirtyFlags = -1;
  private final ConstraintLayout rootLayout;
}
