/*
 * Stand-in for the sticky-header RecyclerView of the sticky-header library, which no registry
 * serves. Only the member the app calls: setAdapter. When the adapter provides header rows
 * (stickyheader.HeaderProvider), the header of the section at the top of the list is drawn over
 * it, and the next section's header pushes it up as it scrolls in.
 */
package com.kodmap.library.kmrecyclerviewstickyheader;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import stickyheader.HeaderProvider;

public class KmRecyclerView extends RecyclerView {

    public KmRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter);
        if (adapter instanceof HeaderProvider) {
            addItemDecoration(new StickyHeader((HeaderProvider) adapter));
        }
    }

    /** Draws the current section's header over the top of the list. */
    private static final class StickyHeader extends ItemDecoration {
        private final HeaderProvider provider;

        StickyHeader(HeaderProvider provider) {
            this.provider = provider;
        }

        @Override
        public void onDrawOver(Canvas canvas, RecyclerView parent, State state) {
            View top = parent.getChildAt(0);
            if (top == null) {
                return;
            }
            int topPosition = parent.getChildAdapterPosition(top);
            if (topPosition == NO_POSITION) {
                return;
            }
            int headerPosition = provider.findHeaderPosition(topPosition);
            View header = LayoutInflater.from(parent.getContext()).inflate(provider.getLayoutId(headerPosition), parent, false);
            provider.bindHeader(header, headerPosition);
            int width = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
            int height = View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.UNSPECIFIED);
            ViewGroup.LayoutParams params = header.getLayoutParams();
            header.measure(ViewGroup.getChildMeasureSpec(width, parent.getPaddingLeft() + parent.getPaddingRight(), params.width),
                    ViewGroup.getChildMeasureSpec(height, parent.getPaddingTop() + parent.getPaddingBottom(), params.height));
            header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());

            // The first row under the header's bottom edge: when it is the next header, it pushes
            // this one up.
            float offset = 0;
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                if (child.getBottom() > header.getHeight() && child.getTop() <= header.getHeight()) {
                    int position = parent.getChildAdapterPosition(child);
                    if (position != NO_POSITION && position != headerPosition && provider.isHeaderPosition(position)) {
                        offset = child.getTop() - header.getHeight();
                    }
                    break;
                }
            }
            canvas.save();
            canvas.translate(0, offset);
            header.draw(canvas);
            canvas.restore();
        }
    }
}
