/*
 * A ViewPager whose swiping can be turned off: while held, it neither intercepts nor handles touch
 * events.
 */
package jp.belviren.airstationconnect.stationlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A holdable viewpager
 */

public class HoldableViewPager extends ViewPager {
    /**
     * When true, both touch handlers return false without calling the ViewPager, so touches pass
     * to children or parents and no page drag starts.
     */
    public boolean swipeHeld = false;

    public HoldableViewPager(Context context, AttributeSet attr){
        super(context,attr);
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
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

    public void setSwipeHold(boolean holdSwipe) {
        this.swipeHeld = holdSwipe;
    }
}
