/*
 * Drives the contextual action mode that UrlFilterFragment starts for multi-selection. It inflates
 * the delete menu and installs a header that shows the selection count. On delete it asks for
 * confirmation, then removes the checked entries locally in demo mode or sends their ids to the
 * router with DeleteBlockUrlsTask. Leaving the action mode unchecks every entry and restores the
 * add button.
 */
package app.urlfilter;

import android.content.Context;
import android.content.DialogInterface;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;

import app.dialog.TwoButtonDialogFragment;
import jp.belviren.airstationconnect.R;
import jp.belviren.airstationconnect.ShareData;
import jp.belviren.airstationconnect.common.BaseActivity;
import jp.belviren.bufpkt2.JNIInterface.SecurityBlockURLDetail;
import jp.belviren.bufpkt2.DeleteBlockUrlsTask;
import jp.belviren.bufpkt2.PacketApi;
import jp.belviren.bufpkt2.RouterHelper;

public final class SelectionActionCallback implements ActionMode.Callback {
	public final FragmentActivity activity;
	public final UrlFilterFragment fragment;

	public SelectionActionCallback(UrlFilterFragment fragment, FragmentActivity activity) {
		this.fragment = fragment;
		this.activity = activity;
	}

	@Override
	public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
		// The header text view and delete item are stored on the fragment here;
		// updateSelectionCount and updateDeleteVisibility dereference them, so row taps in
		// selection mode depend on this having run.
		View view = View.inflate(activity, R.layout.action_mode_header, null);
		mode.setCustomView(view);

		fragment.selectedCountText = (TextView)mode.getCustomView().findViewById(R.id.text_selection_count);
		fragment.updateSelectionCount(fragment);
		fragment.deleteMenuItem = menu.findItem(R.id.action_delete);
		// With nothing checked yet this hides the delete item, so the confirmation below is
		// normally reached with at least one entry checked.
		fragment.updateDeleteVisibility(fragment);

		return false;
	}

	@Override
	public boolean onCreateActionMode(ActionMode mode, Menu menu) {
		mode.getMenuInflater().inflate(R.menu.url_filter_action_mode_delete_menu, menu);
		return true;
	}

	@Override
	public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
		boolean ret = false;

		switch(item.getItemId()) {
			case R.id.action_delete:

				TwoButtonDialogFragment dialog = new TwoButtonDialogFragment();
				dialog.title = fragment.getString(R.string.url_filter_alert_title_delete);
				dialog.message = fragment.getString(R.string.url_filter_alert_message_delete);
				dialog.positiveListener = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// ids holds the id of each checked entry in list order; for example
						// checked entries with ids 3 and 5 give [3, 5], and in demo mode the list
						// 1 to 6 then becomes 1, 2, 4, 6.
						ArrayList<Integer> ids = new ArrayList<Integer>();
						for (int i = 0; i < fragment.details.size(); i++) {
							SecurityBlockURLDetail checkData = (SecurityBlockURLDetail)fragment.details.get(i);
							if(checkData.getIsChecked()) {
								final int id = checkData.getId();
								ids.add(new Integer(id));
							}
						}

						ShareData share = ShareData.instance;
						// In demo mode, deletion only edits the local list and no
						// request is sent. Each id removes the first entry with that id.
						if(share.demoMode) {
							ArrayList<SecurityBlockURLDetail> details = fragment.details;
							for (int i = 0; i < ids.size(); i++) {
								final int id = ids.get(i);
								for (int i1 = 0; i1 < details.size(); i1++) {
									SecurityBlockURLDetail item = (SecurityBlockURLDetail)details.get(i1);
									if(id == item.getId()) {
										details.remove(i1);
										break;
									}
								}
							}
							fragment.adapter.notifyDataSetChanged();

							fragment.selectionMode = false;
							fragment.adapter.selectionMode = false;
							fragment.adapter.notifyDataSetChanged();
							fragment.actionMode.finish();
							fragment.updateEmptyState();
							fragment.updateSelectMenuState();

							return;
						}
						// The ids are unboxed into an int array for DeleteBlockUrlsTask. The
						// progress dialog shown next is dismissed by ApplyResultRunnable, and
						// remoteLogin is handed to ApplyCallback so that the session started here
						// is finished when the result arrives.
						int[] array = new int[ids.size()];
						for (int i = 0; i < ids.size(); i++) {
							array[i] = ids.get(i);
						}
						BaseActivity parent = (BaseActivity)fragment.getActivity();
						parent.showProgressDialog(false);
						boolean remoteLogin = RouterHelper.tryRemoteLoginSetup(parent);
						if(remoteLogin) {
							share.asyncExecutor.startRemoteSession();
						}
						Context context = fragment.getContext();
						ApplyCallback callback = new ApplyCallback(fragment, remoteLogin, parent);
						Thread thread = new Thread(new DeleteBlockUrlsTask(context, callback, array));
						thread.start();
					}
				};
				dialog.show(fragment.getFragmentManager(), "tagQuestion");
				break;
		}
		return ret;
	}

	@Override
	public void onDestroyActionMode(ActionMode mode) {
		// Each entry's checked flag is cleared because the adapter binds every checkbox from that
		// flag, so a later selection starts empty.
		for (int i = 0; i < fragment.details.size(); i++) {
			SecurityBlockURLDetail checkData = (SecurityBlockURLDetail)fragment.details.get(i);
			checkData.setIsChecked(false);
		}
		fragment.selectionMode = false;
		fragment.adapter.selectionMode = false;
		fragment.adapter.notifyDataSetChanged();
		fragment.addButton.show();
	}
}
