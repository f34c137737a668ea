package app.bramero;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.ListFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import app.accesspoint.ChannelItem;
import app.database.ZaldeNoDao;
import app.database.DeviceDatabase;
import app.database.UserListDatabase;
import app.device.Device;
import app.dialog.InsetsUtilsKt;
import jp.belviren.airstationconnect.R;
import jp.belviren.airstationconnect.stationlist.StationListActivity;

public class StationListFragment extends ListFragment {
    /**
     * Matches MACs exactly (case-sensitive) and takes the first hit; when no device matches, the
     * MAC itself serves as the display name.
     */
    public static String resolveDisplayName(StationListFragment fragment, ArrayList devices, String macAddress) {
        for (Device device : (ArrayList<Device>) devices)
            if (device.macAddress.equals(macAddress))
                return device.getDisplayName();

        return macAddress;
    }

    public final ArrayList visibleStations = new ArrayList<>();
    public ArrayList allStations = new ArrayList<>();
    public String apMacAddress;
    public int page;
    public int scrollPosition = 0;
    public ZaldeNoDao stationDb;
    public ArrayList stations;
    public ListView listView;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.stationDb = new ZaldeNoDao(getContext());
        this.stations = new ArrayList<>();
        this.stations = this.stationDb.getExistingAccessPoints();
        this.listView = (ListView) getView().findViewById(android.R.id.list);
        // Insets are applied only from API 35 on; older versions keep the layout's own padding.
        if (Build.VERSION.SDK_INT >= 35)
            InsetsUtilsKt.applyPaddingInsets((View) this.listView, 13, false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A missing "m_page" argument reads as 0, which selects the first page.
        this.page = getArguments().getInt("m_page");
        this.apMacAddress = getArguments().getString("aplanmacaddr");
        return inflater.inflate(  R.layout.stationlistcontents_stationlist, container, false);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saved here and restored at the end of onResume, so returning from the detail screen
        // keeps the list's scroll position.
        this.scrollPosition = this.listView.getFirstVisiblePosition();
    }

    @Override
    public void onResume() {
        super.onResume();
        this.allStations.clear();
        this.visibleStations.clear();
        ArrayList<Station> unconnectedStations = this.stationDb.getUnconnectedStations(this.apMacAddress, this.stations);
        this.allStations = unconnectedStations;
        ArrayList wlInfos = this.stationDb.getWlInfos("");
        ArrayList devices = this.stationDb.getDevices(Boolean.valueOf(true));
        DeviceDatabase deviceDatabase = new DeviceDatabase(getContext());
        for (Station station : unconnectedStations) {
            String apName = station.connectBssid;
            Iterator channelIterator = wlInfos.iterator();
            int channel;
            // Takes the channel of the first entry whose description (BSSID) equals the station's
            // connected BSSID.
            // No match leaves channel 0. A non-numeric channel string makes parseInt throw
            // NumberFormatException.
            while (true) {
                if (!channelIterator.hasNext()) {
                    channel = 0;
                    break;
                }
                ChannelItem channelItem = (ChannelItem) channelIterator.next();
                if (channelItem.description.equals(apName)) {
                    channel = Integer.parseInt(channelItem.channel);
                    break;
                }
            }
            // Page 0 lists channels 1-14, page 1 channels 36-64, page 2 channels 100-140.
            if (channel >= 1 && channel <= 14 && this.page == 0) {
                this.visibleStations.add(station);
            } else if (channel >= 36 && channel <= 64 && this.page == 1) {
                this.visibleStations.add(station);
            } else if (channel >= 100 && channel <= 140 && this.page == 2) {
                this.visibleStations.add(station);
            }
            // Runs for every unconnected station, including ones filtered off this page. The flag
            // check means each device is written only once.
            Device device = DeviceDatabase.findByMac(station.macAddress, devices);
            if (device != null && !device.notified) {
                device.notified = true;
                deviceDatabase.updateDevice(device);
            }
        }
        // Sorts with the same device list the adapter receives, so the order follows the names
        // resolved from it.
        Collections.sort(this.visibleStations, new StationNameComparator(this, devices));
        StationListAdapter stationListAdapter = new StationListAdapter(getContext(),  R.layout.appdevicelistitem, this.visibleStations);
        stationListAdapter.bitmaps = new ArrayList<>();
        stationListAdapter.devices = devices;
        UserListDatabase userListDatabase = new UserListDatabase(getContext());
        ArrayList allUsers = userListDatabase.getAllUsers();
        userListDatabase.close();
        stationListAdapter.names = allUsers;
        (stationListAdapter.dbHelper = new UserListDatabase(stationListAdapter.getContext())).getAllUsers();
        // This is the same list object given to the ArrayAdapter constructor, so getView positions
        // line up with the adapter's count.
        stationListAdapter.stations = this.visibleStations;
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService("layout_inflater");
        setListAdapter(stationListAdapter);
        this.listView.setSelection(this.scrollPosition);
    }

    // A tap on a device opens its details (DeviceDetailActivity with DEVICELISTITEM,
    // STATIONLISTITEM and IS_CHANGE_USER_ENABLED); left out until that screen is in the build.
}
