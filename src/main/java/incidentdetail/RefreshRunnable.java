/*
 * Posted to the UI thread when the incident fetch for a type 1 notification returns; it rebuilds
 * the fragment's rows, then dismisses the progress dialog that onResume showed.
 */
package incidentdetail;

import jp.belviren.airstationconnect.common.BaseActivity;

public final class RefreshRunnable implements Runnable {
    public final DetailFragment fragment;
    public final BaseActivity activity;

    public RefreshRunnable(DetailFragment fragment, BaseActivity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public void run() {
        fragment.populateDetails();
        activity.dismissProgressDialog();
    }
}
