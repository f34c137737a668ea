package jp.belviren.airstationconnect.guidecommon;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager whose swiping can be limited to one direction or turned off; pages can still be
 * changed from code.
 */
public class SwipeControllableViewPager extends ViewPager {
    /**
     * LEFT lets the user swipe back to the page on the left, RIGHT on to the page on the right.
     */
    public enum SwipeDirection {
        NONE,
        LEFT,
        RIGHT,
        BOTH
    }

    private SwipeDirection allowedSwipeDirection = SwipeDirection.BOTH;
    private float downX;

    public SwipeControllableViewPager(Context context) {
        super(context);
    }

    public SwipeControllableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAllowedSwipeDirection(SwipeDirection direction) {
        this.allowedSwipeDirection = direction;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return isSwipeAllowed(event) && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return isSwipeAllowed(event) && super.onTouchEvent(event);
    }

    private boolean isSwipeAllowed(MotionEvent event) {
        if (allowedSwipeDirection == SwipeDirection.BOTH) {
            return true;
        }
        if (allowedSwipeDirection == SwipeDirection.NONE) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // A finger moving right pulls in the page on the left.
            float dx = event.getX() - downX;
            return dx > 0 ? allowedSwipeDirection == SwipeDirection.LEFT : allowedSwipeDirection == SwipeDirection.RIGHT;
        }
        return true;
    }
}
