/*
 * A guide page that shows a loading indicator and starts background work whenever it becomes the
 * current page, either on resume or when the listener reports it shown. In demo mode a
 * ResultDispatchRunnable with code 6 runs on a new thread. Otherwise a BackgroundSyncRunnable
 * does. onStop and onPageHidden only read the demo flag.
 */
package jp.belviren.airstationconnect.usermgt;

import app.usermgt.ui.BackgroundSyncRunnable;
import app.support.ResultDispatchRunnable;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import jp.belviren.airstationconnect.R;

/**
 * Guide page that shows a progress indicator while work runs in the background
 */

public class ProgressPageFragment extends PageFragment {
    @Override
    public final void onResume() {
        super.onResume();
        // Work starts on resume only for the page that is current. Others start when onPageShown
        // is called.
        if (parentPager.currentPage == pageId.ordinal()) {
            startLoading();
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        boolean demoMode = shareData.demoMode;
    }

    @Override
    public final void onPageHidden() {
        boolean demoMode = shareData.demoMode;
    }

    @Override
    public final void onPageShown() {
        // Each call starts a new thread, so showing the page again starts the work again.
        super.onPageShown();
        startLoading();
    }

    public final void startLoading() {
        // In demo mode, ResultDispatchRunnable with code 6 runs on a new thread. Otherwise
        // BackgroundSyncRunnable runs.
        if (shareData.demoMode) {
            ((ProgressBar) rootView.findViewById(R.id.pb_loading)).setVisibility(View.VISIBLE);
            ((TextView) rootView.findViewById(R.id.lb_loading)).setVisibility(View.VISIBLE);
            Context context = getContext();
            new Thread(new ResultDispatchRunnable(6, this, context)).start();
            return;
        }
        ((ProgressBar) rootView.findViewById(R.id.pb_loading)).setVisibility(View.VISIBLE);
        ((TextView) rootView.findViewById(R.id.lb_loading)).setVisibility(View.VISIBLE);
        Context context = getContext();
        // If the fragment is detached, the indicator stays visible and no work starts. The demo
        // path above does not make this check.
        if (context == null) {
            return;
        }
        new Thread(new BackgroundSyncRunnable(this, context)).start();
    }

}
