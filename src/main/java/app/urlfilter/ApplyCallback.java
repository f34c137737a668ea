/*
 * Receives the result of the delete request that SelectionActionCallback starts, finishes the
 * remote session when one was opened, and passes the result code to ApplyResultRunnable on the UI
 * thread through runOnUiThread.
 */
package app.urlfilter;

import incident.IncidentInfo;
import jp.belviren.airstationconnect.ShareData;
import jp.belviren.airstationconnect.common.BaseActivity;
import jp.belviren.bufpkt2.PacketApi;

public final class ApplyCallback implements PacketApi.ResultCallback {
	public final BaseActivity activity;
	public final UrlFilterFragment fragment;
	/**
	 * SelectionActionCallback passes its remoteLogin flag here, so true means a remote session was
	 * started and must be finished when the result arrives.
	 */
	public final boolean showProgress;

	public ApplyCallback(UrlFilterFragment urlFilterFragment, boolean showProgress, BaseActivity obj) {
		this.fragment = urlFilterFragment;
		this.showProgress = showProgress;
		this.activity = obj;
	}

	@Override
	public void onResult(PacketApi.PacketResultCode packetResultCode, IncidentInfo incidentInfo) {
		if(this.showProgress) {
			ShareData shareData = ShareData.instance;
			shareData.asyncExecutor.finishRemoteSession();
		}
		ApplyResultRunnable applyResultRunnable = new ApplyResultRunnable(this, packetResultCode);
		this.activity.runOnUiThread(applyResultRunnable);
	}
}
