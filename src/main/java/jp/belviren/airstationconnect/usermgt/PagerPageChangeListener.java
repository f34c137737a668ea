/*
 * Keeps PageFlowFragment in step with the selected pager page. On each selection it refreshes the
 * host from that step's info: current position, image strip, swipe direction, next and secondary
 * buttons, finish item and up arrow. It then calls onPageShown on the new page and onPageHidden on
 * the previous one, and records the new position for the next selection. Scroll and scroll-state
 * events are ignored.
 */
package jp.belviren.airstationconnect.usermgt;

import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.Objects;

import app.gallery.ImageStripAdapter;

public final class PagerPageChangeListener implements ViewPager.OnPageChangeListener {
    public final PageFlowFragment host;

    public PagerPageChangeListener(PageFlowFragment host) {
        this.host = host;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageSelected(int position) {
        ArrayList<GuideSettings.WizardStepInfo> steps = GuideSettings.steps;
        GuideSettings.WizardStepInfo stepInfo = steps.get(position);
        Objects.toString(stepInfo.page);
        PageFlowFragment host = this.host;
        // currentPage is updated first, so PageFragment checks made later see the new position.
        host.currentPage = position;
        ImageStripAdapter adapter = (ImageStripAdapter) host.imageStrip.getAdapter();
        ArrayList<Integer> swipeCounts = stepInfo.swipeCounts;
        // The strip adapter's list is replaced with this step's swipeCounts and redrawn.
        adapter.imageList = swipeCounts;
        adapter.notifyDataSetChanged();
        host.updateSwipeDirection(swipeCounts);
        host.updateNextButton(stepInfo);
        if (stepInfo.labelRes == 0) {
            host.secondaryButton.setVisibility(View.GONE);
        } else {
            host.secondaryButton.setVisibility(View.VISIBLE);
            host.secondaryButton.setText(stepInfo.labelRes);
        }
        if (host.getActivity() != null) {
            host.finishEnabled = stepInfo.hasFinish;
            host.getActivity().invalidateOptionsMenu();
        }
        AppCompatActivity activity = (AppCompatActivity) host.getActivity();
        if (activity != null) {
            ActionBar actionBar = activity.getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(stepInfo.backPage != null);
            }
        }
        PageFlowAdapter adapterTx = host.pagerAdapter;
        // instantiateItem returns the page fragment at the position. finishUpdate completes any
        // fragment transaction the adapter started.
        Fragment page = (Fragment) adapterTx.instantiateItem(host.pager, position);
        adapterTx.finishUpdate(host.pager);
        ((PageFragment) page).onPageShown();
        PageFlowAdapter adapterTx2 = host.pagerAdapter;
        // previousPage starts at 0, so the first selection hides page 0. For example, selecting 2
        // shows page 2, hides page 0, and stores 2. If the position equals previousPage, the same
        // page is shown and then hidden, which cancels its auto-advance.
        Fragment fragment2 = (Fragment) adapterTx2.instantiateItem(host.pager, host.previousPage);
        adapterTx2.finishUpdate(host.pager);
        PageFragment previousFragment = (PageFragment) fragment2;
        Objects.toString(previousFragment.pageId);
        previousFragment.onPageHidden();
        host.previousPage = position;
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }
}
