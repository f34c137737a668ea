/*
 * Command that, when behavior.w(child) is true, shifts the child one full width sideways, makes it
 * fully transparent and reports success.
 */
package ui.swipe;

import accessibility.ViewCommand;

import android.view.View;

import com.google.android.material.behavior.SwipeDismissBehavior;

/**
 * Slides a dismissable view out in the swipe direction and hides it.
 */
public final class SwipeDismissRunnable implements ViewCommand {
    public final SwipeDismissBehavior behavior;

    public SwipeDismissRunnable(SwipeDismissBehavior behavior) {
        this.behavior = behavior;
    }

    @Override
    public final boolean perform(View child) {
        if (behavior.w(child)) {
            boolean isRtl = child.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
            int signum = behavior.d;
            // Leftward means start-to-end in RTL or end-to-start in LTR; for example, width 300,
            // LTR, end-to-start gives an offset of -300.
            boolean isMovingLeft = signum == SwipeDismissBehavior.SWIPE_DIRECTION_START_TO_END && isRtl
                    || signum == SwipeDismissBehavior.SWIPE_DIRECTION_END_TO_START && !isRtl;
            child.offsetLeftAndRight(isMovingLeft ? -child.getWidth() : child.getWidth());
            child.setAlpha(0.0f);
            return true;
        }
        // False reports that the command did not act.
        return false;
    }
}
