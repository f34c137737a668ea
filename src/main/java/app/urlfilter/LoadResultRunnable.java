/*
 * Applies the outcome of a list fetch on the UI thread. On success it copies
 * ShareData.instance.clientList into the fragment's details and refreshes the adapter; otherwise
 * it shows the error for the result code. Either way it dismisses the progress dialog and
 * refreshes the empty state and the select menu.
 */
package app.urlfilter;

import java.util.ArrayList;
import java.util.Iterator;

import app.dialog.SimpleDialogFragment;
import jp.belviren.airstationconnect.R;
import jp.belviren.airstationconnect.ShareData;
import jp.belviren.bufpkt2.PacketApi;
import jp.belviren.bufpkt2.JNIInterface.SecurityBlockURLDetail;

public final class LoadResultRunnable implements Runnable {
	public final PacketApi.PacketResultCode result;
	public final LoadTask callback;

	public LoadResultRunnable(LoadTask loadTask, PacketApi.PacketResultCode packetResultCode) {
		this.callback = loadTask;
		this.result = packetResultCode;
	}

	@Override
	public void run() {
		if(this.result == PacketApi.PacketResultCode.Success) {
			ArrayList<SecurityBlockURLDetail> clientList = ShareData.instance.clientList;
			// details is cleared and refilled in place rather than replaced, because the adapter's
			// items field refers to this same list object.
			this.callback.fragment.details.clear();
			Iterator<SecurityBlockURLDetail> it = clientList.iterator();
			while(it.hasNext()) {
				this.callback.fragment.details.add(it.next());
			}
			this.callback.fragment.adapter.notifyDataSetChanged();
		} else {
			SimpleDialogFragment dialog = new SimpleDialogFragment();
			dialog.title = this.callback.fragment.getString(R.string.common_error_title);
			dialog.message = PacketApi.getErrorMessage(this.callback.fragment.getContext(), this.result);
			dialog.show(this.callback.activity.getSupportFragmentManager(), "tagAlert");
		}
		this.callback.activity.dismissProgressDialog();
		this.callback.fragment.updateEmptyState();
		this.callback.fragment.updateSelectMenuState();
	}
}
