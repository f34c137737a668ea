/*
 * Runs LAN discovery over and over while this guide page is showing, and moves to page F3_1 as
 * soon as a discovered access point matches a LAN MAC address saved in the local database.
 * Discovery starts from onPageShown, or from onResume when this is the current page. Each finished
 * run does one of four things: it navigates, restarts itself, retries after 500 ms while the guide
 * flag is set, or shows the no-result dialog when nothing answered at all. onPause and onPageReset
 * cancel the running task and any pending retry. The page also shows a two-item list that leads to
 * the next or the previous guide page.
 */
package jp.belviren.airstationconnect.extenderinstguide;

import android.animation.AnimatorSet;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ListView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Iterator;

import app.accesspoint.RouterSetting;
import app.database.ZaldeNoDao;
import app.ui.guide.AnimatedItemAdapter;
import app.ui.guide.OptionItem;
import app.ui.guide.GuideUtils;
import jp.belviren.airstationconnect.R;
import jp.belviren.bufpkt2.DiscoverTask;
import jp.belviren.bufpkt2.JNIInterface.APInfo;

public class DeviceListFragment extends GuidePageFragment implements DiscoverTask.DiscoverCallback {

    /**
     * Set and bound inside the layout callback of setupListView. onStop detaches and nulls both,
     * so the next setupListView builds them again.
     */
    public ListView listView;
    public AnimatedItemAdapter adapter;
    public DiscoverTask discoverTask;
    /**
     * Filled by the running DiscoverTask. It is created in onActivityCreated and cleared before
     * each run, so discovery must not start before onActivityCreated.
     */
    public ArrayList foundList;
    public String ssid;
    public ArrayList macList;
    /**
     * Bound to the main looper, so delayed retries run on the UI thread. Passing null to
     * removeCallbacksAndMessages drops every pending retry at once.
     */
    public final Handler retryHandler = new Handler(Looper.getMainLooper());

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.foundList = new ArrayList();
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Cancels the current run and drops any queued retry, so no new discovery starts while the
        // page is paused.
        if (this.discoverTask != null) {
            this.discoverTask.cancel(true);
        }
        this.retryHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (this.isCurrentPage()) {
            this.startDiscovery();
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        if (this.listView != null) {
            this.listView.setAdapter(null); // Clear ListView Adapter
            this.listView = null;
        }
        if (this.adapter != null) {
            this.adapter.clear();
            this.adapter = null;
        }
    }

    // --- Scanning (postExecuteNACPdiscoverCallback / onProgress) ---
    @Override
    public final void postExecuteNACPdiscoverCallback() {
        
        // A null activity means the fragment is detached, so nothing is matched or shown.
        FragmentActivity activity = this.getActivity();
        if (activity == null) {
            return;
        }

        // While the guide flag is set, results are ignored and a fresh run is scheduled 500 ms
        // later on the main thread.
        if (GuideUtils.isGuideFlagSet(activity)) {
            this.retryHandler.postDelayed(this::startDiscoveryTask, 500);
            return;
        }

        // Some devices answered. A match records its product name in shareData, stores the AP in
        // ApSelectionState and goes to F3_1. Without a match, another run starts at once, so
        // scanning loops until a match, a pause or a reset.
        if (this.foundList.size() > 0) {
            APInfo fi = GuideUtils.findAccessPoint(this.macList, this.foundList, this.ssid);
            if (fi != null) {
                fi.getLAN_macAddresstoString();
                this.shareData.modelName = fi.getProductName();
                ApSelectionState.selectedApInfo = fi;
                this.navigationHost.navigateTo(ApSelectionState.PageId.F3_1, false);
                return;
            }
            this.startDiscoveryTask();
            return;
        }
        // Reached only when the run found no device at all. The task is cancelled and the dialog
        // offers only ending the activity.
        this.discoverTask.cancel(true);

        // Show the no-result dialog on the UI thread.
        activity.runOnUiThread(new NoResultDialogRunnable(activity));
    }

    @Override
    public final void onProgress() {
        // no-op
    }

    @Override
    public final void onCancelleddiscoverCallback() {
        // no-op
    }

    // --- Page life cycle (onPageReset / onPageShown) ---
    @Override
    public final void onPageReset() {
        if (this.discoverTask != null) {
            this.discoverTask.cancel(true);
        }
        this.retryHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public final void onPageShown() {
        super.onPageShown();
        
        this.startDiscovery();
    }

    // --- UI: List setup (setupListView) ---

    @Override
    public final void setupListView() {
        ConstraintLayout mainLayout = (ConstraintLayout) this.pageView.findViewById(R.id.layout_main);
        // Building waits for the first layout pass, because item sizes depend on the measured
        // width of layout_main. The listener removes itself, so one call builds the list once.
        mainLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mainLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (DeviceListFragment.this.getActivity() == null) {
                    return;
                }

                Resources pageRes = DeviceListFragment.this.getResources();
                final float refDisplayWidth = pageRes.getDimension(R.dimen.ref_display_width);
                final float refItemHeight = pageRes.getDimension(R.dimen.ref_item_1line_height);
                final int displayWidth = mainLayout.getWidth();
                // All sizes scale by measured width over the reference width. For example, a 1080
                // px layout against a 360 px reference gives ratio 3, so a 56 px reference item
                // height becomes 168 px.
                final float ratio = (float) displayWidth / refDisplayWidth;
                final int itemHeight = (int) (ratio * refItemHeight);
                final int distanceYInitialPopup = (int) (ratio * pageRes.getDimension(R.dimen.distance_y_initial_popup));
                final int distanceYPopup = (int) (ratio * pageRes.getDimension(R.dimen.distance_y_popup));

                ArrayList<OptionItem> items = new ArrayList<>();
                ArrayList<Integer> iconResIds = collectIconResIds();

                // option1: range extender
                OptionItem item1 = new OptionItem(displayWidth, itemHeight, distanceYInitialPopup, distanceYPopup);
                item1.text = DeviceListFragment.this.getString(R.string.option_range_extender);
                // With no collected icon, the item keeps the OptionItem default image.
                if (iconResIds.size() >= 1) {
                    item1.imageRes = iconResIds.get(0);
                }
                item1.clickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DeviceListFragment.this.navigationHost.navigateTo(DeviceListFragment.this.pageInfo.nextPage, false);
                    }
                };
                items.add(item1);

                // option2: more options
                OptionItem item2 = new OptionItem(displayWidth, itemHeight, distanceYInitialPopup, distanceYPopup);
                item2.text = DeviceListFragment.this.getString(R.string.option_more);
                item2.imageRes = R.drawable.default_select_pull_right_dummy;
                item2.secondaryImageRes = R.drawable.default_select_pull_right_linkarrow;

                // With at least two icons, the first and second collected icons replace both
                // drawables of this item. Otherwise the dummy and link-arrow drawables stay.
                if (iconResIds.size() >= 2) {
                    item2.imageRes = iconResIds.get(0);
                    item2.secondaryImageRes = iconResIds.get(1);
                }
                item2.clickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DeviceListFragment.this.navigationHost.navigateTo(DeviceListFragment.this.pageInfo.backPage, false);
                    }
                };
                items.add(item2);

                AnimatedItemAdapter adapter = new AnimatedItemAdapter(DeviceListFragment.this.getContext(), 0, items);
                adapter.animatorSet = new AnimatorSet();

                LayoutInflater inflater = (LayoutInflater) DeviceListFragment.this.getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                adapter.inflater = inflater;
                DeviceListFragment.this.adapter = adapter;

                DeviceListFragment.this.listView = (ListView) DeviceListFragment.this.pageView.findViewById(R.id.listView);
                DeviceListFragment.this.listView.setAdapter(DeviceListFragment.this.adapter);
                TypedValue outValue = new TypedValue();
                // ref_divider_height is read as a plain float factor, not a dimension, so the gap
                // is a fraction of the item height. A factor of 0.1 with 168 px items gives a 16
                // px transparent divider.
                pageRes.getValue(R.dimen.ref_divider_height, outValue, true);
                float dividerHeight = outValue.getFloat();
                DeviceListFragment.this.listView.setDivider(new ColorDrawable(Color.TRANSPARENT));
                DeviceListFragment.this.listView.setDividerHeight((int) (itemHeight * dividerHeight));
                DeviceListFragment.this.listView.setBackground(null);
            }
        });
    }

    // --- LAN Discovery (startDiscovery / startDiscoveryTask) ---
    public final void startDiscovery() {
        // Reloads the saved access points on every call, so entries saved since the last run take
        // part in matching.
        ArrayList<RouterSetting> rList = (new ZaldeNoDao(this.getContext())).getExistingAccessPoints();
        this.macList = new ArrayList();
        Iterator it = rList.iterator();
        while (it.hasNext()) {
            this.macList.add(((RouterSetting) it.next()).lanMacAddress);
        }
        // ssid takes the value of ApSelectionState.macAddressToRelocate and is passed unchanged to
        // findAccessPoint.
        this.ssid = ApSelectionState.macAddressToRelocate;
        this.startDiscoveryTask();
    }

    public final void startDiscoveryTask() {
        // Clearing first keeps the previous run's results from matching. Replacing discoverTask
        // lets the cancel calls in onPause and onPageReset reach the newest run.
        this.foundList.clear();
        this.discoverTask = new DiscoverTask(this.getContext(), this.foundList, this,
                30, 1);
        // THREAD_POOL_EXECUTOR runs the task alongside other AsyncTasks instead of queueing it
        // behind them on the serial default executor.
        this.discoverTask.executeOnExecutor(
                AsyncTask.THREAD_POOL_EXECUTOR, new Integer[] { 0 });
    }

}
