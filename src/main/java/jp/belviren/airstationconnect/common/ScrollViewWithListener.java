/*
 * A ScrollView usable from layout XML. Its scroll hook only runs ScrollView's own handling, and
 * setOnScrollViewListener keeps no listener, so no outside code is told of scrolls.
 */
package jp.belviren.airstationconnect.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ScrollViewWithListener extends ScrollView {

    public interface OnScrollViewListener {
    }

    /**
     * The two-argument constructor is the one layout inflation calls.
     */
    public ScrollViewWithListener(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public final void onScrollChanged(int x, int y, int oldX, int oldY) {
        super.onScrollChanged(x, y, oldX, oldY);
    }

    public void setOnScrollViewListener(OnScrollViewListener onScrollViewListener) {
    }
}
