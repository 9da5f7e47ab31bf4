/*
 * Inflates the shared grid layout into this frame and keeps its recycler view and state view for
 * subclasses to use.
 */
package net.obrarix.common;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import net.obrarix.pro.R;
import net.obrarix.ui.misc.StateLayout;

public class CommonGridLayout extends FrameLayout {
    protected final RecyclerView recyclerView;
    protected final StateLayout stateLayout;

    public CommonGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating must come first, otherwise both lookups below return null.
        inflate(context, R.layout.layout_common_grid, this);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        stateLayout = (StateLayout) findViewById(R.id.state_layout);
    }
}
