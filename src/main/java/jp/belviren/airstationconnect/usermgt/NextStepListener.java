/*
 * Moves the paged guide forward on a click. It reads the step at the pager's current position and
 * acts on that step's nextPage: at END it closes the host activity; at U2 while ShareData reports
 * a connection it starts the next screen and closes the host; otherwise it asks the fragment to
 * show that page.
 */
package jp.belviren.airstationconnect.usermgt;

import android.app.Activity;
import android.view.View;

import jp.belviren.airstationconnect.ShareData;
import jp.belviren.airstationconnect.common.BaseActivity;
import util.DeviceIdUtil;

public final class NextStepListener implements View.OnClickListener {
    public final PageFlowFragment fragment;

    public NextStepListener(PageFlowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        final PageFlowFragment f = this.fragment;
        final BaseActivity act = (BaseActivity) f.getActivity();
        if (act != null) {
            act.flashOverlay();
        }

        final int activeIndex = f.pager.getCurrentItem();
        // The pager position indexes GuideSettings.steps directly, so both must list the steps in
        // the same order.
        final GuideSettings.GuidePage activePage = GuideSettings.steps.get(activeIndex).nextPage;

        if (activePage == GuideSettings.GuidePage.END) {
            f.getActivity().finish();
            return;
        }

        final boolean isLandingPage = (activePage == GuideSettings.GuidePage.U2);
        if (isLandingPage && ShareData.instance.connected) {
            DeviceIdUtil.startNextScreen(f.getContext());
            final Activity finishedHost = f.getActivity();
            if (finishedHost == null) {
                return;
            }
            finishedHost.finish();
            return;
        }

        f.goToPage(activePage, isLandingPage);
    }
}
