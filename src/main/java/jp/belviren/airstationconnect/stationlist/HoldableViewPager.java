package jp.belviren.airstationconnect.stationlist;

import viewpager.ViewPagerKit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A holdable viewpager
 */

public class HoldableViewPager extends ViewPagerKit {
    public boolean swipeHeld = false;

    public HoldableViewPager(Context context, AttributeSet attr){
        super(context,attr);
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        // While held, touches are neither intercepted nor handled, so no swipe can start and child
        // views still receive events.
        if (this.swipeHeld) {
            return false;
        }

        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent ev) {
        if (this.swipeHeld) {
            return false;
        }

        return super.onTouchEvent(ev);
    }

    /**
     * Takes effect from the next touch event.
     */
    public void setSwipeHold(boolean holdSwipe) {
        this.swipeHeld = holdSwipe;
    }
}
