/*
 * Renders each station row as a DeviceItemView, pairing the station with the device in devices
 * whose MAC address matches it and with the user looked up by that MAC among names. The
 * constructor sets none of the public lists; the owner must fill devices, names and stations
 * before the list is drawn, because getView reads all three. Bitmaps kept in bitmaps are recycled
 * and the list is cleared by recycleBitmaps, which also runs when the adapter is finalized.
 */
package app.bramero;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.database.UserListDatabase;
import app.device.Device;
import jp.belviren.airstationconnect.common.DeviceItemView;
import jp.belviren.airstationconnect.common.UserInfo2;

public final class StationListAdapter extends ArrayAdapter<Station> {
    public ArrayList bitmaps;

    public ArrayList devices;

    public UserListDatabase dbHelper;

    public ArrayList names;

    public Station selectedStation;

    public ArrayList stations;

    public StationListAdapter(Context context, int resource, List<Station> objects) {
        super(context, resource, objects);
    }

    public final void recycleBitmaps() {
        for (int i = 0; i < this.bitmaps.size(); i++)
            ((Bitmap) this.bitmaps.get(i)).recycle();
        this.bitmaps.clear();
    }

    @Override
    public final void finalize() throws Throwable {
        try {
            super.finalize();
            return;
        } finally {
            recycleBitmaps();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Overwritten on every getView call, so this holds the station of the most recently bound
        // row, not a user choice.
        this.selectedStation = (Station) this.stations.get(position);
        Device device = null;
        Iterator device_ite = devices.iterator();
        // Linear search for the first device whose MAC equals the station's; an empty or unmatched
        // list reaches the placeholder branch, so device is non-null after the loop.
        while (true) {
            if (!device_ite.hasNext()) {
                // No known device for this station: show a placeholder entry.
                device = new Device();
                device.name = "";
                device.ipAddress = "";
                device.macAddress = this.selectedStation.macAddress;
                device.type = Device.DeviceType.unknown;
                device.vendor = "";
                device.reachable = false;
                device.userName = "";
                device.description = "";
                break;
            }
            device = (Device) device_ite.next();
            if (device.macAddress.equals(this.selectedStation.macAddress))
                break;
        }
        UserInfo2 user = UserListDatabase.findUserByMacAddress(device.macAddress, names);
        DeviceItemView dview;
        // A recycled row is cast straight to DeviceItemView, so convertView must be a view this
        // adapter created.
        if (convertView != null) {
            dview = (DeviceItemView) convertView;
        } else {
            dview = new DeviceItemView(getContext());
        }
        dview.bind(device, this.selectedStation, user, false, true, true);
        return dview;
    }
}
