package jp.belviren.airstationconnect.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.bramero.Station;
import app.device.Device;
import jp.belviren.airstationconnect.R;

/**
 * One device in a list: its name and MAC, the family member it belongs to, and a check box while
 * devices are being selected.
 */
public class DeviceItemView extends LinearLayout {
    public final CheckBox checkBox;
    public final TextView nameView;
    public final TextView detailView;
    public final TextView userView;

    public DeviceItemView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_device_item, this, true);
        checkBox = findViewById(R.id.register_device_checkbox);
        nameView = findViewById(R.id.device_item_name);
        detailView = findViewById(R.id.device_item_detail);
        userView = findViewById(R.id.device_item_user);
    }

    /**
     * selectable shows the check box (checked as device.selected); showUser shows the member
     * (nothing without one); showStation adds the signal strength when the device is connected.
     */
    public void bind(Device device, Station station, UserInfo2 user, boolean selectable, boolean showUser, boolean showStation) {
        nameView.setText(device.getDisplayName());
        String detail = device.macAddress;
        if (showStation && station != null) {
            detail = getContext().getString(R.string.device_item_detail_rssi, device.macAddress, station.rssi);
        }
        detailView.setText(detail);
        if (showUser && user != null) {
            userView.setText(getContext().getString(R.string.device_item_user, user.name));
            userView.setVisibility(View.VISIBLE);
        } else {
            userView.setVisibility(View.GONE);
        }
        checkBox.setVisibility(selectable ? View.VISIBLE : View.GONE);
        checkBox.setChecked(device.selected);
    }
}
