package jp.belviren.airstationconnect.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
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
 * One device row: its picture (the saved image, else the icon of its type), its name, whether it
 * is connected now, and optionally its member and a selection box.
 */
public class DeviceItemView extends LinearLayout {
    public final CheckBox selectBox;
    public final ImageView iconView;
    public final TextView nameText;
    public final TextView stateText;
    public final TextView userText;
    /** MAC of the device shown now; its saved image is read again only when it changes. */
    public String boundMac;

    public DeviceItemView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = getResources().getDimensionPixelSize(R.dimen.device_item_padding);
        setPadding(padding, padding, padding, padding);
        LayoutInflater.from(context).inflate(R.layout.view_device_item, this, true);
        selectBox = findViewById(R.id.deviceItemCheck);
        iconView = findViewById(R.id.deviceItemIcon);
        nameText = findViewById(R.id.deviceItemName);
        stateText = findViewById(R.id.deviceItemState);
        userText = findViewById(R.id.deviceItemUser);
    }

    /**
     * Shows device. station is its present Wi-Fi connection (null: not connected), user the member
     * it belongs to (null: none). multiSelect shows the selection box (checked from
     * device.selected), showFilter the member row; changed reads the saved image again even when
     * the row already shows this device.
     */
    public void bind(Device device, Station station, UserInfo2 user, boolean multiSelect, boolean showFilter, boolean changed) {
        nameText.setText(device.getDisplayName());
        if (station != null) {
            stateText.setText(getContext().getString(R.string.device_item_connected, station.rssi));
        } else {
            stateText.setText(R.string.device_item_not_connected);
        }
        userText.setVisibility(showFilter ? View.VISIBLE : View.GONE);
        userText.setText(user != null ? user.name : getContext().getString(R.string.text_unspecified));
        selectBox.setVisibility(multiSelect ? View.VISIBLE : View.GONE);
        selectBox.setChecked(device.selected);
        if (changed || !device.macAddress.equals(boundMac)) {
            Bitmap image = device.description.equals("") ? null
                    : ImageUtils.loadScaledBitmap(getContext(), iconView.getLayoutParams().width, iconView.getLayoutParams().height, device.description);
            if (image != null) {
                iconView.setImageBitmap(image);
            } else {
                iconView.setImageResource(ImageUtils.getDeviceIcon(device.type));
            }
            boundMac = device.macAddress;
        }
    }
}
