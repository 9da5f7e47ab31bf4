/*
 * Expand/collapse toggle on AnimatedButton, where on means the "less" image and off means the
 * "more" image. From Lollipop on, the transition drawables also serve as the static images,
 * because the animated getters default to these. Earlier versions get plain arrow icons.
 */
package net.obrarix.ui.misc;

import android.content.Context;
import android.util.AttributeSet;

import net.obrarix.pro.R;

public class ExpandMoreLessButton extends AnimatedButton {

    public ExpandMoreLessButton(Context context) {
        super(context);
    }

    public ExpandMoreLessButton(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    @Override
    protected int getOnDrawable() {
        if (isAnimationSupported()) {
            return R.drawable.ai_drawable_expand_more_to_less;
        } else {
            return R.drawable.ic_navigation_expand_less;
        }
    }

    @Override
    protected int getOffDrawable() {
        if (isAnimationSupported()) {
            return R.drawable.ai_drawable_expand_less_to_more;
        } else {
            return R.drawable.ic_navigation_expand_more;
        }
    }

}
