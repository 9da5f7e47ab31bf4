/*
 * A Button that styles itself in code with an orange background and bold centered text sized 16
 * dip. This styling is applied after the XML attributes have been read.
 */
package net.obrarix.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;

import net.obrarix.pro.R;

public class SubscriptionButton extends Button {
    public SubscriptionButton(Context context) {
        // Passing null attrs sends code-built buttons through the same styling path.
        this(context, null);
    }

    public SubscriptionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(context.getResources().getColor(R.color.orange));
        setGravity(Gravity.CENTER);
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        setTypeface(null, Typeface.BOLD);
    }
}
