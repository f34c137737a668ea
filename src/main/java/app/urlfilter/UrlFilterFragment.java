/*
 * Shows the url filter list and handles its actions. onCreateView builds the adapter around
 * details, which is filled from fixed demo entries or from ShareData.instance.clientList, and
 * onResume refetches the list through LoadTask outside demo mode. The add button and row taps open
 * UrlFilterEditorActivity, whose results onActivityResult merges into details only in demo mode.
 * The select menu starts a SelectionActionCallback action mode for deletion, and the update
 * helpers keep the count text, delete item, empty text and select menu in step with details.
 */
package app.urlfilter;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

import app.database.DeviceDatabase;
import app.dialog.InsetsUtilsKt;
import app.dialog.SimpleDialogFragment;
import jp.belviren.airstationconnect.R;
import jp.belviren.airstationconnect.ShareData;
import jp.belviren.airstationconnect.common.BaseActivity;
import jp.belviren.airstationconnect.settings.urlfilter.UrlFilterEditorActivity;
import jp.belviren.bufpkt2.JNIInterface.SecurityBlockURLDetail;
import util.ImageUtils;

/**
 * URLフィルター
 *
 */
///////////////////////////////////////////////////////////////////////////////////////////////////
// ▲変数
///////////////////////////////////////////////////////////////////////////////////////////////////

public class UrlFilterFragment extends Fragment implements View.OnClickListener {

	/**
	 * Request code for editing an existing entry from a row tap; its results update that entry by
	 * id.
	 */
	static final int REQUEST_CODE_DETAIL = 1000;
	/**
	 * Request code for adding an entry from the add button; its results are appended with a new
	 * id.
	 */
	static final int REQUEST_CODE_EDIT = 1001;

	public View rootView;
	public RecyclerView recyclerView;
	public TextView emptyTitleText;
	public TextView emptyMessageText;
	public FloatingActionButton addButton;
	public UrlFilterAdapter adapter;
	/**
	 * The running selection action mode; ApplyResultRunnable and demo deletion call finish on it.
	 */
	public ActionMode actionMode;
	/**
	 * selectedCountText and deleteMenuItem are set in SelectionActionCallback.onPrepareActionMode,
	 * and updateSelectionCount and updateDeleteVisibility require them.
	 */
	public TextView selectedCountText;
	public MenuItem deleteMenuItem;
	/**
	 * Null until onCreateOptionsMenu runs, which updateSelectMenuState checks for.
	 */
	public MenuItem selectMenuItem;

	/**
	 * The adapter's items points at this list; being final, it is edited in place, so both always
	 * see the same object.
	 */
	public final ArrayList<SecurityBlockURLDetail> details = new ArrayList<>();
	/**
	 * Next id for rows added locally. It is used only in demo mode.
	 */
	public int nextId;
	/**
	 * Boxed, so it must start non-null: ItemViewHolder.onClick unboxes it and would throw on null.
	 */
	public Boolean selectionMode = false;

///////////////////////////////////////////////////////////////////////////////////////////////////
// ▲ライフサイクル
///////////////////////////////////////////////////////////////////////////////////////////////////

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedinstance) {

		this.rootView = inflater.inflate(R.layout.url_filter_list_fragment, container, false);
		this.setHasOptionsMenu(true);

		// 登録ボタン
		this.addButton = this.rootView.findViewById(R.id.fab_edit_url_filter);

		// リストビュー
		this.recyclerView = this.rootView.findViewById(R.id.recycler_view);
		this.emptyTitleText = this.rootView.findViewById(R.id.text_empty_title);
		this.emptyMessageText = this.rootView.findViewById(R.id.text_empty_message);

		// 登録ボタンタップ処理
		this.addButton.setOnClickListener(this);

		// 一覧表示アダプター
		final BaseActivity parent = (BaseActivity)this.getActivity();
		// selectionMode and bitmaps are set before the adapter binds rows, because
		// onBindViewHolder unboxes selectionMode and adds thumbnails to bitmaps.
		UrlFilterAdapter adapter = new UrlFilterAdapter();
		adapter.selectionMode = false;
		adapter.bitmaps = new ArrayList<>();
		adapter.activity = parent;
		DeviceDatabase database = new DeviceDatabase(parent);
		adapter.devices = database.loadAll();
		this.adapter = adapter;
		this.adapter.owner = this;

		ShareData share = ShareData.instance;
		// In demo mode, the list is filled with six fixed entries with ids 1 to 6, and nextId
		// continues at 7. Otherwise the entries are copied from clientList.
		if(share.demoMode) {
			ArrayList<SecurityBlockURLDetail> details = this.details;
			details.clear();

			details.add(new SecurityBlockURLDetail(1, "yahoo.co.jp", "", "FF:FF:FF:FF:FF:FF", 0));
			details.add(new SecurityBlockURLDetail(2, "google.co.jp", "", "FF:FF:FF:FF:FF:FE", 0));
			details.add(new SecurityBlockURLDetail(3, "facebook.co.jp", "", "FF:FF:FF:FF:FF:FD", 0));
			details.add(new SecurityBlockURLDetail(4, "twitter.co.jp", "", "FF:FF:FF:FF:FF:FC", 0));
			details.add(new SecurityBlockURLDetail(5, "mixi.co.jp", "", "FF:FF:FF:FF:FF:FB", 0));
			details.add(new SecurityBlockURLDetail(6, "vendor.example", "", "FF:FF:FF:FF:FF:FA", 0));
			this.nextId = 7;
		} else {
			ArrayList<SecurityBlockURLDetail> details = this.details;
			details.clear();

			// The entry objects are shared with clientList, not copied, so checking an entry here
			// also marks it there.
			ArrayList<SecurityBlockURLDetail> clientList = share.clientList;
			for (int i = 0; i < clientList.size(); i++) {
				SecurityBlockURLDetail detail = (SecurityBlockURLDetail)clientList.get(i);
				details.add(detail);
			}
		}
		this.adapter.items = this.details;

		// 一覧表示をアダプタに設定
		this.recyclerView.setAdapter(this.adapter);

		// From API level 35, InsetsUtilsKt adjusts the list's padding and the add button's margin.
		if (Build.VERSION.SDK_INT >= 35){
			InsetsUtilsKt.applyPaddingInsets(recyclerView, 13, false);
			InsetsUtilsKt.applyMarginInsets(addButton);
		}

		return this.rootView;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.url_filter_list_menu, menu);
		this.selectMenuItem = menu.findItem(R.id.action_select);
		// Called here because earlier calls returned early while selectMenuItem was still null.
		this.updateSelectMenuState();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.action_select) {
			// Both selection flags are set and all rows rebound so the checkboxes appear, then the
			// action mode starts; its callback clears the flags again when it ends.
			this.selectionMode = true;
			this.adapter.selectionMode = true;
			this.adapter.notifyDataSetChanged();
			this.addButton.hide();

			final FragmentActivity parent = this.getActivity();
			if(null != parent) {
				this.addButton.hide();
				this.actionMode = parent.startActionMode(new SelectionActionCallback(this, parent));
			}
		}
		return super.onOptionsItemSelected(item);
	}


	@Override
	public void onResume() {
		super.onResume();
		this.updateEmptyState();
		this.updateSelectMenuState();
		ShareData share = ShareData.instance;
		// Outside demo mode, the list is fetched from the router on every resume.
		if(!share.demoMode) {
			// The progress dialog shown here is dismissed by LoadResultRunnable when the fetch
			// ends.
			final BaseActivity activity = (BaseActivity)this.getActivity();
			activity.showProgressDialog(false);
			new Thread(new LoadTask(this, activity)).start();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		String.format("onActivityResult requestCode = %d, resultCode = %d", requestCode, resultCode);
		ArrayList<SecurityBlockURLDetail> details = this.details;

		switch(requestCode) {
			case REQUEST_CODE_DETAIL:

				// A result code of 0 (Activity.RESULT_CANCELED) is treated as cancelled and
				// ignored.
				if(resultCode == 0) {
					break;
				}

				ShareData share = ShareData.instance;
				// Returned entries are merged locally only in demo mode. Otherwise onResume
				// reloads the list from the router.
				if(!share.demoMode) {
					break;
				}

				if(null == data) {
					break;
				}

				Bundle bundle = data.getExtras();
				if(null == bundle) {
					break;
				}

				SecurityBlockURLDetail result = (SecurityBlockURLDetail)bundle.getSerializable("ARGS_DATA");
				if(null == result) {
					break;
				}

				// The returned entry is matched by id, and its action, MAC, IPv4 and URL are
				// copied into the existing object, which keeps its position. For example, a result
				// with id 3 updates the third demo entry and redraws only position 2. If no id
				// matches, nothing changes.
				for (int i = 0; i < details.size(); i++) {
					SecurityBlockURLDetail detail = (SecurityBlockURLDetail)details.get(i);
					if(detail.getId() != result.getId()) continue;

					result.getId();
					detail.getMac();
					result.getMac();
					detail.setAction(result.getAction());
					detail.setMac(result.getMac());
					detail.setIpv4(result.getIpv4());
					detail.setUrlfqdn(result.getUrlfqdn());
					UrlFilterAdapter adapter2 = this.adapter;
					adapter2.notifyItemChanged(i, null);
					break;
				}
				break;
			case REQUEST_CODE_EDIT:

				if(resultCode == 0) {
					break;
				}

				share = ShareData.instance;
				if(!share.demoMode) {
					break;
				}

				if(null == data) {
					break;
				}

				bundle = data.getExtras();
				if(null == bundle) {
					break;
				}

				result = (SecurityBlockURLDetail)bundle.getSerializable("ARGS_DATA");
				if(null == result) {
					break;
				}

				// The new entry takes nextId. After the demo setup, the first added entry gets id
				// 7, nextId becomes 8, and the entry is inserted at position 6 as the seventh row.
				result.setId(this.nextId);
				this.nextId += 1;
				details.add(result);
				UrlFilterAdapter adapter = this.adapter;
				final int position = details.size() - 1;
				adapter.notifyItemInserted(position);
				break;
		}
	}

///////////////////////////////////////////////////////////////////////////////////////////////////
// ▲イベントリスナー
///////////////////////////////////////////////////////////////////////////////////////////////////

	@Override
	public void onClick(View v) {
		int id = v.getId();

		switch(id) {
			case R.id.fab_edit_url_filter:
				// The editor opens only while fewer than 64 entries exist; at 64 or more the limit
				// dialog is shown instead.
				if(this.details.size() >= 64) {
					SimpleDialogFragment dialog = new SimpleDialogFragment();
					dialog.title = getString(R.string.url_filter_limit_error_title);
					dialog.message = getString(R.string.url_filter_limit_error_message);
					dialog.show(this.getChildFragmentManager(), "tagAlert");
				} else {
					FragmentActivity activity = this.getActivity();
					Intent intent = new Intent(activity, UrlFilterEditorActivity.class);
					// Unlike a row tap, no ARGS_DATA is put in this bundle.
					Bundle bundle = new Bundle();
					intent.putExtras(bundle);
					this.startActivityForResult(intent, REQUEST_CODE_EDIT);
				}
				break;
		}
	}

///////////////////////////////////////////////////////////////////////////////////////////////////
// ▲メソッド
///////////////////////////////////////////////////////////////////////////////////////////////////

	/**
	 * 表示データを更新します。
	 */
	public static void updateSelectionCount(UrlFilterFragment fragment) {
		// Counts the checked entries; for example, 3 checked entries format the selected count
		// message with 3, and none shows the select label.
		ArrayList<SecurityBlockURLDetail> details = fragment.details;
		int count = 0;
		for (int i = 0; i < details.size(); i++) {
			SecurityBlockURLDetail checkData = details.get(i);
			if(checkData.getIsChecked()) {
				count += 1;
			}
		}
		if(count > 0) {
			String message = fragment.getString(R.string.client_list_selected_count_message, count);
			fragment.selectedCountText.setText(message);
		} else {
			fragment.selectedCountText.setText(R.string.url_filter_select_label);
		}
	}

	/**
	 * 表示データを更新します。
	 */
	public static void updateDeleteVisibility(UrlFilterFragment fragment) {
		// Shows the delete item when at least one entry is checked, stopping at the first checked
		// entry found.
		Boolean visible = false;
		ArrayList<SecurityBlockURLDetail> details = fragment.details;
		for (int i = 0; i < details.size(); i++) {
			SecurityBlockURLDetail checkData = details.get(i);
			if(checkData.getIsChecked()) {
				visible = true;
				break;
			}
		}
		fragment.deleteMenuItem.setVisible(visible);
	}

	/**
	 * 表示データを更新します。
	 */
	public void updateEmptyState() {

		// The empty title and message are visible only while details has no entries.
		if(this.details.size() > 0) {
			this.emptyTitleText.setVisibility(View.GONE);
			this.emptyMessageText.setVisibility(View.GONE);
		} else {
			this.emptyTitleText.setVisibility(View.VISIBLE);
			this.emptyMessageText.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 選択ボタン状態を更新します。
	 */
	public void updateSelectMenuState() {

		// selectMenuItem is null until onCreateOptionsMenu runs, so calls made earlier, such as
		// from onResume, do nothing.
		if(null == this.selectMenuItem) {
			return;
		}

		if(this.details.size() == 0) {
			ImageUtils.tintMenuItemIcon(
					this.selectMenuItem, R.color.colorDigitsDisabled, this.getActivity());
			this.selectMenuItem.setEnabled(false);
		} else {
			ImageUtils.tintMenuItemIcon(
					this.selectMenuItem, R.color.colorDigits, this.getActivity());
			this.selectMenuItem.setEnabled(true);
		}
	}

}
