/*
 * Shows a two-item list for choosing the extender model. Each item stores its model string in
 * shareData.modelName and moves to the next guide page. ExtenderSetupAnimFragment later switches
 * on that string: WEM-1266WP selects its own animation, and WEM-1266 selects the default one. The
 * list is built only after layout_main has been measured, because item heights scale with its
 * width.
 */
package jp.belviren.airstationconnect.extenderinstguide;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ListView;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.ArrayList;

import app.ui.guide.GuideItemAdapter;
import app.ui.guide.GuideStep;
import jp.belviren.airstationconnect.R;

public class ModelSelectFragment extends GuidePageFragment {

    public ModelSelectFragment() {
    }

    /**
     * Initializes and populates the ListView with product items.
     * 
     * <ul>
     * <li>WEM-1266</li>
     * <li>WEM-1266WP</li>
     * </ul>
     */
    @Override
    public final void setupListView() {
        ConstraintLayout mainLayout = (ConstraintLayout) pageView.findViewById(R.id.layout_main);
        // The listener removes itself at once, so the list is built on the first layout pass only.
        mainLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mainLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                // Skip if the fragment is no longer attached.
                Activity fragmentActivity = ModelSelectFragment.this.getActivity();
                if (fragmentActivity == null) {
                    return;
                }

                Resources pageRes = ModelSelectFragment.this.getResources();
                final float refDisplayWidth = pageRes.getDimension(R.dimen.ref_display_width);
                final float refItemHeight = pageRes.getDimension(R.dimen.ref_item_1line_height);
                // Sizes scale by measured width over the reference width. A 720 px layout against
                // a 360 px reference doubles every reference dimension, so a 56 px item height
                // becomes 112 px.
                final int displayWidth = mainLayout.getWidth();
                final float ratio = (float)displayWidth / refDisplayWidth;
                final int itemHeight = (int)(ratio * refItemHeight);
                final int distanceYInitialPopup = (int)(ratio * pageRes.getDimension(R.dimen.distance_y_initial_popup));
                final int distanceYPopup = (int)(ratio * pageRes.getDimension(R.dimen.distance_y_popup));

                ArrayList<GuideStep> items = new ArrayList<>();
                ArrayList<Integer> iconResIds = collectIconResIds();

                // model
                GuideStep item1 = new GuideStep(displayWidth, itemHeight, distanceYInitialPopup, distanceYPopup);
                item1.text = ModelSelectFragment.this.getString(R.string.model_led);
                // Each item takes the collected icon at its own index, the first or the second,
                // when enough icons exist. Otherwise it keeps the GuideStep default.
                if (iconResIds.size() >= 1) {
                    item1.imageRes = iconResIds.get(0);
                }
                item1.clickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The exact string matters: ExtenderSetupAnimFragment compares modelName
                        // with WEM-1266WP, and any other value gets the default animation.
                        shareData.modelName = "WEM-1266";
                        navigationHost.navigateTo(pageInfo.nextPage, false);
                    }
                };
                items.add(item1);

                // modelWP
                GuideStep item2 = new GuideStep(displayWidth, itemHeight, distanceYInitialPopup, distanceYPopup);
                item2.text = ModelSelectFragment.this.getString(R.string.model_wp);
                if (iconResIds.size() >= 2) {
                    item2.imageRes = iconResIds.get(1);
                }
                item2.clickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        shareData.modelName = "WEM-1266WP";
                        navigationHost.navigateTo(pageInfo.nextPage, false);
                    }
                };
                items.add(item2);

                GuideItemAdapter adapter = new GuideItemAdapter(ModelSelectFragment.this.getContext(), 0, items);
                LayoutInflater inflater = (LayoutInflater) ModelSelectFragment.this.getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                adapter.inflater = inflater;
                ListView listView = pageView.findViewById(R.id.listView);
                listView.setAdapter(adapter);
                TypedValue outValue = new TypedValue();
                // ref_divider_height is read as a float factor, not a dimension, so the
                // transparent gap is that fraction of the item height.
                pageRes.getValue(R.dimen.ref_divider_height, outValue, true);
                float dividerHeight = outValue.getFloat();
                listView.setDivider(new ColorDrawable(Color.TRANSPARENT));
                listView.setDividerHeight((int)(itemHeight * dividerHeight));
                listView.setBackground(null);
            }
        });
    }
}
