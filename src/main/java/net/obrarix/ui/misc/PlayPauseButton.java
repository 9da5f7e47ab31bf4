/*
 * Play/pause toggle on AnimatedButton: setPlaying maps to the on state and setPaused to the off
 * state. Static icons and transition animations are separate resources. On shows the play icon or
 * the pause-to-play animation, and off shows the pause icon or the play-to-pause animation.
 */
package net.obrarix.ui.misc;

import android.content.Context;
import android.util.AttributeSet;

import net.obrarix.pro.R;

public class PlayPauseButton extends AnimatedButton {

    public PlayPauseButton(Context context) {
        super(context);
    }

    public PlayPauseButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPlaying(boolean needAnimation) {
        setOn(needAnimation);
    }

    public void setPaused(boolean needAnimation) {
        setOff(needAnimation);
    }

    @Override
    protected int getOffDrawable() {
        return R.drawable.ic_av_pause;
    }

    @Override
    protected int getOffDrawableAnimated() {
        return R.drawable.ai_drawable_play_to_pause;
    }

    @Override
    protected int getOnDrawable() {
        return R.drawable.ic_av_play;
    }

    @Override
    protected int getOnDrawableAnimated() {
        return R.drawable.ai_drawable_pause_to_play;
    }
}
