package trafficstats;

import jp.belviren.airstationconnect.common.BaseActivity;

/**
 * Runs on the UI thread once the statistics load has ended: closes the progress dialog and
 * rebuilds the list and the charts from what was loaded.
 */
public final class UiUpdateRunnable implements Runnable {
	public final TrafficStatsFragment fragment;

	public UiUpdateRunnable(TrafficStatsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		BaseActivity activity = (BaseActivity) this.fragment.getActivity();
		if (activity == null) {
			return;
		}
		activity.dismissProgressDialog();
		this.fragment.refreshStatistics();
	}
}
