package jp.belviren.airstationconnect.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.bramero.Station;
import app.device.Device;
import jp.belviren.airstationconnect.R;
import util.ImageUtils;

/**
 * One row of a device list: the device's name and MAC, its user, and the signal of the station it
 * is connected as.
 */
public class DeviceItemView extends LinearLayout {
    public final TextView nameView;
    public final TextView macView;
    public final TextView userView;
    public final ImageView signalView;
    public final CheckBox checkBox;

    public DeviceItemView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.appdevicelistitem, this, true);
        this.nameView = findViewById(R.id.device_item_name);
        this.macView = findViewById(R.id.device_item_mac);
        this.userView = findViewById(R.id.device_item_user);
        this.signalView = findViewById(R.id.device_item_signal);
        this.checkBox = findViewById(R.id.device_item_check);
    }

    /**
     * station and user may be null. The check box shows only in multiSelect, the user's name only
     * with showUser, and the signal icon only with showSignal and a station.
     */
    public void bind(Device device, Station station, UserInfo2 user, boolean multiSelect, boolean showUser, boolean showSignal) {
        this.nameView.setText(device.getDisplayName());
        this.macView.setText(device.macAddress);
        this.checkBox.setVisibility(multiSelect ? View.VISIBLE : View.GONE);
        this.checkBox.setChecked(device.selected);
        if (showUser && user != null) {
            this.userView.setText(user.name);
            this.userView.setVisibility(View.VISIBLE);
        } else {
            this.userView.setVisibility(View.GONE);
        }
        if (showSignal && station != null) {
            this.signalView.setImageResource(ImageUtils.getServerIconResId(station.rssi));
            this.signalView.setVisibility(View.VISIBLE);
        } else {
            this.signalView.setVisibility(View.GONE);
        }
    }
}
