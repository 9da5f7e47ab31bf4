/*
 * ListView whose height is capped at 168dp: onMeasure replaces the parent's height constraint with
 * AT_MOST that size, so the list is measured no taller than the cap and scrolls any rows that do
 * not fit.
 */
package net.obrarix.ui.misc;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import net.obrarix.utils.Dimensions;

public class SuggestionsListView extends ListView {


    public SuggestionsListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(Dimensions.dpToPx(168.0F), MeasureSpec.AT_MOST));
    }



}
