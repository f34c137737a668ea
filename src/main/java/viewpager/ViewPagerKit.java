package viewpager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The app's view pager. Its page listeners get the scroll position and offset without the pixel
 * offset.
 */
public class ViewPagerKit extends ViewPager {

    public ViewPagerKit(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A page listener; the pixel offset of a scroll is dropped.
     */
    public interface PageChangeListener extends ViewPager.OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset);

        @Override
        default void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            onPageScrolled(position, positionOffset);
        }
    }
}
