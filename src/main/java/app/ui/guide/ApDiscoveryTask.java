/*
 * Runs a ten-second access point scan through the owner's client and refreshes
 * ApSelectionState.selectedApInfo with the matching entry from the new results. The callback
 * installed on the client marks the owner's scanComplete flag, and the loop in run polls that
 * flag. Because run blocks in that loop, it is meant to run on the owner's scan thread; clearing
 * owner.scanThread also ends the wait.
 */
package app.ui.guide;

import java.util.ArrayList;

import jp.belviren.airstationconnect.extenderinstguide.ApSelectionState;
import jp.belviren.airstationconnect.extenderinstguide.SignalScanFragment;
import jp.belviren.bufpkt2.DiscoverTask;
import jp.belviren.bufpkt2.JNIInterface.APInfo;

/**
 * 
 * アクセスポイント検索を行い、選択中のアクセスポイント情報を更新する<br />
 *
 */
public final class ApDiscoveryTask implements Runnable {
	
	public final SignalScanFragment owner;
	
	public ApDiscoveryTask(SignalScanFragment owner) {
		this.owner = owner;
	}
	
	@Override
public void run() {
		DiscoverTask.DiscoverCallback ncb = new DiscoverTask.DiscoverCallback() {
			
			@Override
			public void postExecuteNACPdiscoverCallback() {
				// An empty result leaves scanComplete false, so the loop waits until the timeout
				// or a stop.
				if (ApDiscoveryTask.this.owner.client.apList.size() > 0) {
					ApDiscoveryTask.this.owner.client.apList.size();
					String m = ApSelectionState.selectedApInfo.getLAN_macAddresstoString();
		            for (APInfo info : (ArrayList<APInfo>) ApDiscoveryTask.this.owner.client.apList) {
		            	// Matches by LAN MAC address; if several entries match, the last one wins.
		            	if (info.getLAN_macAddresstoString().equals(m)) {
		            		ApSelectionState.selectedApInfo = info;
		            	}
		            }
		            ApDiscoveryTask.this.owner.scanComplete = true;
				}
			}
			
			@Override
			public void onProgress() {
			}
			
			@Override
			public void onCancelleddiscoverCallback() {
			}
		};
		ApDiscoveryTask.this.owner.client.callback = ncb;
		long l = System.currentTimeMillis();
		ApDiscoveryTask.this.owner.client.startScan(10, true, 1);
		// 10秒経過しても完了しなければ検索を中止する
		while (!ApDiscoveryTask.this.owner.scanComplete && ApDiscoveryTask.this.owner.scanThread != null) {
			ApDiscoveryTask.this.owner.sleepQuietly(200L);
			// Time left is 10000 ms minus elapsed; for example, after 10200 ms it is -200, so the
			// scan is cancelled.
			if (10000L - (System.currentTimeMillis() - l) < 0L) {
				ApDiscoveryTask.this.owner.client.cancelScan();
				break;
			}
		}
	}
}
