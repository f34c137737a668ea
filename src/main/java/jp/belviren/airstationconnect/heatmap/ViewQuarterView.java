package jp.belviren.airstationconnect.heatmap;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import java.util.ArrayList;

import app.heatmap.ui.HeatmapLayout;
import jp.belviren.airstationconnect.R;
import jp.belviren.airstationconnect.heatmap.data.DBDataRadioMap;
import util.ImageUtils;

/**
 * Quarter view of the floors: one cell per map, stacked, each tilted back and turned by a multiple
 * of 90 degrees plus 45, so the floors read as a building seen from a corner. rotate() turns every
 * floor a quarter to the left or right.
 */
public class ViewQuarterView extends FrameLayout {

    public enum Side {
        left,
        right
    }

    /** Told through HeatmapFragment when the last floor cell has been laid out. */
    public interface EventHandler {
    }

    /** Tilt of every floor, in degrees about the x axis. */
    public static final float TILT = 55.0F;

    public DBDataRadioMap database;
    public EventHandler eventHandler;
    public final ArrayList<HeatmapLayout> layouts = new ArrayList<>();
    public int itemWidth = 0;
    public int itemHeight = 0;
    public int topOffset = 0;
    /** Quarter turns applied to the floors (0 to 3). */
    public int animationState = 0;
    public int halfMarkerWidth;
    public int halfMarkerHeight;

    public ViewQuarterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Same marker size as the editor's markers (60 x 46 dp).
        halfMarkerWidth = (int) ImageUtils.dpToPx(60, context) / 2;
        halfMarkerHeight = (int) ImageUtils.dpToPx(46, context) / 2;
    }

    public void setDB(DBDataRadioMap database) {
        this.database = database;
    }

    public void setEventHandler(EventHandler handler) {
        this.eventHandler = handler;
    }

    /** Moves every floor cell to this left offset at the cell width. */
    public void setOffsetX(int offsetX) {
        for (HeatmapLayout layout : layouts) {
            ViewGroup.LayoutParams params = layout.getLayoutParams();
            if (params instanceof FrameLayout.LayoutParams) {
                params.width = itemWidth;
                ((FrameLayout.LayoutParams) params).leftMargin = offsetX;
                layout.setLayoutParams(params);
            }
        }
    }

    /**
     * Turns the target from the state it shows to the given quarter-turn state over the duration
     * (0 jumps there); the last frame stays applied.
     */
    public void applyAnimation(View target, int state, long duration, Animation.AnimationListener listener) {
        int fromState = state;
        Object shown = target.getTag(R.id.heatmap_view);
        if (shown instanceof Integer) {
            fromState = (Integer) shown;
        }
        float fromAngle = 45.0F + 90.0F * fromState;
        float toAngle = 45.0F + 90.0F * state;
        // Turning from state 3 to 0 (or back) goes the short way round.
        if (toAngle - fromAngle > 180.0F) {
            fromAngle += 360.0F;
        } else if (fromAngle - toAngle > 180.0F) {
            fromAngle -= 360.0F;
        }
        FlipAnimation animation = new FlipAnimation(new FlipAnimation.RotationAngles(TILT, TILT),
                new FlipAnimation.RotationAngles(fromAngle, toAngle), null,
                target.getWidth() / 2.0F, target.getHeight() / 2.0F);
        animation.setDuration(duration);
        animation.setFillAfter(true);
        animation.setAnimationListener(listener);
        target.setTag(R.id.heatmap_view, state);
        target.startAnimation(animation);
    }

    /** Turns every floor a quarter: left counter-clockwise, right clockwise. */
    public void rotate(Side side) {
        animationState = (animationState + (side == Side.left ? 3 : 1)) % 4;
        for (HeatmapLayout layout : layouts) {
            applyAnimation(layout.findViewById(R.id.scrollView), animationState, 500, null);
        }
    }
}
