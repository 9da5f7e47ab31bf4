/*
 * Concrete binding for a layout with no variables: the static table assigns seven view ids to
 * slots 1 to 7, mapBindings fills an eight-slot array with the root at slot 0, and the constructor
 * casts each slot and hands it to BasePaymentBinding. A dirty flag records a pending rebind, which
 * executeBindings only clears.
 */
package app.ui.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import net.obrarix.pro.R;

public class PaymentBinding extends BasePaymentBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.clPaymentContent, 1);
    sViewsWithIds.put(R.id.upper_title, 2);
    sViewsWithIds.put(R.id.title, 3);
    sViewsWithIds.put(R.id.tvPriceSub, 4);
    sViewsWithIds.put(R.id.payment_button, 5);
    sViewsWithIds.put(R.id.btNoThanks, 6);
    sViewsWithIds.put(R.id.progressBar, 7);
  }

  public PaymentBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // The count 8 is one slot for the root plus the seven ids in the table; for example
    // payment_button sits in slot 5 and becomes the AppCompatButton argument.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }
  private PaymentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (Button) bindings[6]
        , (LinearLayout) bindings[1]
        , (AppCompatButton) bindings[5]
        , (ProgressBar) bindings[7]
        , (ConstraintLayout) bindings[0]
        , (TextView) bindings[3]
        , (TextView) bindings[4]
        , (TextView) bindings[2]
        );
    // Clears the tag on the slot-0 layout, then setRootTag attaches this binding to the root view.
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Any nonzero value means a rebind is pending; the field starts at -1 and drops to 0 only
        // when executeBindings runs.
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
}
