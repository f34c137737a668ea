/*
 * Fetches the block URL list in the background. run opens a remote session when
 * RouterHelper.tryRemoteLoginSetup succeeds and starts a FetchBlockUrlListTask on another thread.
 * Its callback closes that session and posts LoadResultRunnable to the UI thread.
 * UrlFilterFragment.onResume and ApplyResultRunnable show a progress dialog before starting this
 * task, and LoadResultRunnable dismisses it.
 */
package app.urlfilter;

import android.content.Context;

import incident.IncidentInfo;
import jp.belviren.airstationconnect.ShareData;
import jp.belviren.airstationconnect.common.BaseActivity;
import jp.belviren.bufpkt2.FetchBlockUrlListTask;
import jp.belviren.bufpkt2.PacketApi;
import jp.belviren.bufpkt2.RouterHelper;

public final class LoadTask implements Runnable {
	public final BaseActivity activity;
	public final UrlFilterFragment fragment;

	public LoadTask(UrlFilterFragment fragment, BaseActivity activity) {
		this.fragment = fragment;
		this.activity = activity;
	}

	@Override
	public void run() {
		// remoteLogin is final so the anonymous callback can capture it, which pairs
		// finishRemoteSession with a startRemoteSession that actually happened.
		final boolean remoteLogin = RouterHelper.tryRemoteLoginSetup(this.activity);
		if(remoteLogin) {
			ShareData shareData = ShareData.instance;
			shareData.asyncExecutor.startRemoteSession();
		}

		Context context = this.fragment.getContext();
		PacketApi.ResultCallback callback = new PacketApi.ResultCallback() {
			@Override
			public void onResult(PacketApi.PacketResultCode packetResultCode, IncidentInfo incidentInfo) {
				if(remoteLogin) {
					ShareData shareData2 = ShareData.instance;
					shareData2.asyncExecutor.finishRemoteSession();
				}
				final LoadResultRunnable runnable = new LoadResultRunnable(LoadTask.this, packetResultCode);
				LoadTask.this.activity.runOnUiThread(runnable);
			}
		};
		new Thread(new FetchBlockUrlListTask(context, callback, 1)).start();
	}


}
