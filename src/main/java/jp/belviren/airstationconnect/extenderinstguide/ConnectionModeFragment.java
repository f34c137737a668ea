/*
 * Lists the possible locations for the selected access point and saves the tapped one through
 * ZaldeNoDao, keyed by the LAN MAC address of ApSelectionState.selectedApInfo. A fixed location is
 * saved and the page moves on at once. The user-defined entry opens InputDialogFragment instead,
 * whose OK button calls onInputSubmitted to save the typed name and then move on. Both paths go to
 * secondaryNextPage when preferSecondary is set, otherwise to nextPage.
 */
package jp.belviren.airstationconnect.extenderinstguide;

import android.os.Bundle;
import android.os.Handler;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import app.accesspoint.RouterSetting.RoomType;
import app.database.ZaldeNoDao;

import jp.belviren.airstationconnect.R;
import jp.belviren.bufpkt2.JNIInterface.APInfo;

public class ConnectionModeFragment extends GuidePageFragment implements InputDialogFragment.InputCallback {

	public ZaldeNoDao apSettings;

	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		apSettings = new ZaldeNoDao(getContext());
	}

	@Override
	public final void setupListView() {
		ListView listView = (ListView) pageView.findViewById(R.id.list_view);
		String[] location_array = getResources().getStringArray(R.array.location_array);
		ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), R.layout.location_list_item, location_array);
		listView.setAdapter(adapter);
		listView.setClickable(true);

		AdapterView.OnItemClickListener itemClickListener = (adapterview, view, i, l) -> {
			// Disables the list for 1000 ms so a quick second tap can't save or navigate twice;
			// ReenableViewRunnable turns it back on.
			adapterview.setEnabled(false);
			new Handler().postDelayed(new ReenableViewRunnable(adapterview), 1000L);

			// ArrayAdapter reports a row's position as its id, so row 2 selects the RoomType whose
			// code is 2; with no match the value stays null and takes the fixed-location branch.
			int roomCode = (int) l;

			// えっと、、getRoomTypeFromInt()みたいなメソッドを用意しましょうか？
			RoomType selectedRoomType = null;
			for (RoomType roomType : RoomType.values()) {
				if (roomType.code == roomCode) {
					selectedRoomType = roomType;
					break;
				}
			}

			if (selectedRoomType != RoomType.user_define) {
				APInfo currentApInfo = ApSelectionState.selectedApInfo;
				if (currentApInfo != null) {
					String mac = currentApInfo.getLAN_macAddresstoString();
					apSettings.updateLocation(mac, selectedRoomType);
				}

				ApSelectionState.PageId targetPid = ApSelectionState.preferSecondary
						? pageInfo.secondaryNextPage : pageInfo.nextPage;
				navigationHost.navigateTo(targetPid, true);
				return;
			}

			InputDialogFragment userDefineDialog = new InputDialogFragment();
			// Inside the lambda this is the fragment itself, which the dialog casts to
			// InputCallback when OK is tapped.
			userDefineDialog.setTargetFragment(this, 0);
			userDefineDialog.show(ConnectionModeFragment.this.getFragmentManager(), "selectdialog");
		};

		listView.setOnItemClickListener(itemClickListener);
	}

	@Override
	public final void onInputSubmitted(String match) {
		APInfo currentApInfo = ApSelectionState.selectedApInfo;
		if (currentApInfo != null) {
			String mac = currentApInfo.getLAN_macAddresstoString();
			apSettings.updateLocation(mac, RoomType.user_define);
			apSettings.updateUserDefineLocation(mac, match);
		}
		navigationHost.navigateTo(ApSelectionState.preferSecondary
				? pageInfo.secondaryNextPage : pageInfo.nextPage, true);
	}
}
