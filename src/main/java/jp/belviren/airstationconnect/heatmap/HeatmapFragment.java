/*
 * Shows every stored floor map as a stack of heatmap cells inside a scroll view, with buttons that
 * rotate the stack. onCreateView wires up the views and buttons, then leaves all sizing to a
 * one-shot global-layout listener, because widths are known only after the first layout. That
 * listener sizes the quarter view to fit one square cell per map and builds one HeatmapLayout per
 * map. Each cell gets a background, the device lists and the access points of the other maps, and
 * the cells are stacked bottom-up. A RadioMapLoader and a HeatmapLayoutListener are scheduled for
 * each cell, and the last listener scrolls through the event handler set here.
 */
package jp.belviren.airstationconnect.heatmap;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.ArrayList;

import app.database.AccessPointDatabase;
import app.database.StationDatabase;
import app.dialog.InsetsUtilsKt;
import jp.belviren.airstationconnect.R;
import jp.belviren.airstationconnect.common.BaseActivity;
import jp.belviren.airstationconnect.heatmap.data.DBDataRadioMap;
import jp.belviren.airstationconnect.heatmap.data.DataRadioMap;
import jp.belviren.airstationconnect.heatmap.data.DataRadioPoint;
import app.heatmap.ui.HeatmapLayout;
import app.heatmap.ui.RadioMapLoader;

public class HeatmapFragment extends HeatmapOverlayFragment implements View.OnClickListener {
    /**
     * Passed to the quarter view through setDB in onCreateView, so it must be assigned before that
     * runs for the view to receive it.
     */
    public DBDataRadioMap database;
    /**
     * Read in onCreateView to set the action bar title, so it must be non-null by then.
     */
    public ActivityHeatmap activity = null;
    public View rootView;
    public ScrollView scrollView;
    public ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    public ViewQuarterView heatmapView;

    /** Set on the quarter view while its maps are laid out; leads back to this fragment. */
    public final class HeatmapFragmentListener implements ViewQuarterView.EventHandler {
        public final HeatmapFragment fragment = HeatmapFragment.this;
    }

    @Override
    public final void onClick(View v) {
        // The overlay flashes on every click, including ids not handled below, before any
        // rotation.
        BaseActivity activity2 = (BaseActivity) getActivity();
        if (activity2 != null) {
            activity2.flashOverlay();
        }
        switch (v.getId()) {
            case R.id.heatmap_left:
                this.heatmapView.rotate(ViewQuarterView.Side.left);
                return;
            case R.id.heatmap_right:
                this.heatmapView.rotate(ViewQuarterView.Side.right);
                return;
            default:
                return;
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view2 = inflater.inflate((int) R.layout.fragment_heatmap, container, false);
        this.rootView = view2;
        this.heatmapView = (ViewQuarterView) this.rootView.findViewById(R.id.heatmap_view);
        this.scrollView = (ScrollView) this.rootView.findViewById(R.id.heatmap_scroll);
        setHasOptionsMenu(true);
        this.heatmapView.setDB(this.database);
        this.layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public final void onGlobalLayout() {
                // Unregistered first so the sizing runs once; the layout changes made below
                // trigger further layout passes that would otherwise call it again.
                HeatmapFragment.this.heatmapView.getViewTreeObserver().removeOnGlobalLayoutListener(HeatmapFragment.this.layoutListener);
                ViewQuarterView heatmapView = HeatmapFragment.this.heatmapView;
                int viewWidth = heatmapView.getWidth();
                HeatmapFragment.this.heatmapView.getHeight();
                // One square cell per map, each half as wide as the view
                Rect rect2 = new Rect();
                rect2.left = 0;
                rect2.right = (int) (viewWidth * 0.5F);
                rect2.top = 0;
                rect2.bottom = heatmapView.database.getDB().size() * rect2.right;
                ViewGroup.LayoutParams layoutParams = HeatmapFragment.this.heatmapView.getLayoutParams();
                // The view is never smaller than the scroll view in either direction. A width of
                // 1000 with three maps gives 500 by 1500 cells, so with a 1000 by 1200 scroll view
                // the params become 1000 by 1500.
                if (rect2.width() > HeatmapFragment.this.scrollView.getWidth()) {
                    layoutParams.width = rect2.width();
                } else {
                    layoutParams.width = HeatmapFragment.this.scrollView.getWidth();
                }
                if (rect2.height() > HeatmapFragment.this.scrollView.getHeight()) {
                    layoutParams.height = rect2.height();
                } else {
                    layoutParams.height = HeatmapFragment.this.scrollView.getHeight();
                }
                // Lets the last HeatmapLayoutListener reach this fragment to scroll; that listener
                // clears it again.
                HeatmapFragment.this.heatmapView.setEventHandler(new HeatmapFragmentListener());
                int width3 = layoutParams.width;
                int height = layoutParams.height;
                Object[] objArr3 = new Object[2];
                objArr3[0] = Integer.valueOf(HeatmapFragment.this.heatmapView.getWidth());
                objArr3[1] = Integer.valueOf(HeatmapFragment.this.heatmapView.getHeight());
                String.format("update rect=(%d, %d)", objArr3);
                Object[] objArr4 = new Object[2];
                objArr4[0] = Integer.valueOf(width3);
                objArr4[1] = Integer.valueOf(height);
                String.format("update rect=(%d, %d)", objArr4);
                ViewQuarterView heatmapView2 = HeatmapFragment.this.heatmapView;
                // Cells are square and sized from the final width, so in the example above each
                // one is 500 by 500.
                heatmapView2.itemHeight = heatmapView2.itemWidth = (int) (width3 * 0.5F);
                // Children and the layouts list are cleared together so both stay in step as one
                // layout per map is added below.
                heatmapView2.removeAllViews();
                heatmapView2.layouts.clear();
                Context context = heatmapView2.getContext();
                if (context != null) {
                    AccessPointDatabase accessPointDatabase = new AccessPointDatabase(context);
                    StationDatabase stationDatabase = new StationDatabase(context);
                    ArrayList loadAll = accessPointDatabase.loadAll();
                    ArrayList loadAll2 = stationDatabase.loadAll();
                    // heightDiff is the vertical room left after stacking all cells; half of it
                    // becomes topOffset. For example, a height of 2000 with three 500 cells leaves
                    // 500 and gives an offset of 250.
                    int heightDiff = height - heatmapView2.database.getDB().size() * heatmapView2.itemHeight;
                    Object[] objArr5 = new Object[2];
                    objArr5[0] = Integer.valueOf(heatmapView2.itemHeight);
                    objArr5[1] = Integer.valueOf(heightDiff);
                    String.format("update HEATMAP_HEIGHT=%d, height_diff=%d", objArr5);
                    if (height - heatmapView2.itemHeight > 0) {
                        heatmapView2.topOffset = heightDiff / 2;
                    } else {
                        heatmapView2.topOffset = 0;
                    }
                    for (int i2 = 0; i2 < heatmapView2.database.getDB().size(); i2++) {
                        // A new map is built with the DataRadioMap copy constructor. This instance
                        // receives the other maps' access points and goes to RadioMapLoader, while
                        // HeatmapLayoutListener receives the entry from the database.
                        DataRadioMap dataRadioMap = new DataRadioMap((DataRadioMap) heatmapView2.database.getDB().get(i2));
                        HeatmapLayout heatmapLayout = new HeatmapLayout(context);
                        View.inflate(context, R.layout.heatmap_layout, heatmapLayout);
                        heatmapLayout.container = (ConstraintLayout) heatmapLayout.findViewById(R.id.container);
                        heatmapLayout.imageView = (ImageView) heatmapLayout.findViewById(R.id.imageView);
                        heatmapLayout.heatmap = (ViewHeatmap) heatmapLayout.findViewById(R.id.heatmap);
                        ((AppCompatTextView) heatmapLayout.findViewById(R.id.name)).setText(dataRadioMap.getName());
                        // Backgrounds loaded from a file path are bounded to 512 by 512.
                        heatmapLayout.imageView.setImageBitmap(HeatmapUtils.loadBackgroundBitmap(context, dataRadioMap, 512, 512));
                        ViewHeatmap viewHeatmap = heatmapLayout.heatmap;
                        // Every cell's heatmap view gets the same access point and station lists,
                        // loaded once above.
                        viewHeatmap.devices = loadAll;
                        viewHeatmap.stations = loadAll2;
                        viewHeatmap.setEnableDraw(true);
                        // Each map also shows the access points placed on the other maps
                        for (int i3 = 0; i3 < heatmapView2.database.getDB().size(); i3++) {
                            if (i3 != i2) {
                                for (DataRadioPoint next : ((DataRadioMap) heatmapView2.database.getDB().get(i3)).getData()) {
                                    if (next.getType() == DataRadioPoint.TYPE.AP) {
                                        dataRadioMap.getData().add(next);
                                    }
                                }
                            }
                        }
                        // Loading is posted 500 ms later to the Looper of the current thread,
                        // after this cell has been added to the view.
                        new Handler().postDelayed(new RadioMapLoader(heatmapView2, heatmapLayout, dataRadioMap, i2), 500L);
                        DataRadioMap dataRadioMap2 = (DataRadioMap) heatmapView2.database.getDB().get(i2);
                        HeatmapLayoutListener heatmapLayoutListener = new HeatmapLayoutListener(heatmapView2, heatmapLayout, dataRadioMap2, i2);
                        // Runs when this cell is first laid out, to apply the current rotation and
                        // place its markers.
                        heatmapLayout.getViewTreeObserver().addOnGlobalLayoutListener(heatmapLayoutListener);
                        FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(-1, heatmapView2.itemHeight);
                        heatmapLayout.setLayoutParams(layoutParams2);
                        // Cells are stacked bottom-up: with three maps, 500 px cells and offset 0,
                        // map 0 sits at 1000, map 1 at 500 and map 2 at 0.
                        layoutParams2.topMargin = ((heatmapView2.database.getDB().size() - (i2 + 1)) * heatmapView2.itemHeight) + heatmapView2.topOffset;
                        layoutParams2.leftMargin = 0;
                        // Children may draw outside the cell, so rotated maps are not cut off at
                        // its edges.
                        heatmapLayout.setClipChildren(false);
                        heatmapView2.addView(heatmapLayout);
                        heatmapView2.layouts.add(heatmapLayout);
                    }
                }
            }
        };
        this.heatmapView.getViewTreeObserver().addOnGlobalLayoutListener(this.layoutListener);
        ImageButton imageButton = (ImageButton) this.rootView.findViewById(R.id.heatmap_left);
        ImageButton imageButton2 = (ImageButton) this.rootView.findViewById(R.id.heatmap_right);
        // Both rotate buttons share onClick, which tells them apart by view id.
        imageButton.setOnClickListener(this);
        imageButton2.setOnClickListener(this);
        this.activity.getSupportActionBar().setTitle(getString(R.string.item_heatmap));
        if (Build.VERSION.SDK_INT >= 35) {
            InsetsUtilsKt.applyPaddingInsets(this.rootView, 13, false);
        }
        return this.rootView;
    }
}
