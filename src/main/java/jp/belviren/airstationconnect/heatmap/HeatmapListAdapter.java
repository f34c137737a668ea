/*
 * Adapts a flat list of header rows and checkbox rows to a RecyclerView, using each row's ItemType
 * ordinal as its view type. A checkbox change updates the row's checked flag and then calls
 * placeMarker, which reaches the open editor through the host activity. There it changes the
 * floor's point data and the editor's marker list together under emptyLock, then refreshes the
 * editor's menu.
 */
package jp.belviren.airstationconnect.heatmap;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.accesspoint.RouterSetting;
import app.device.Device;
import app.heatmap.ui.PopupAnchorLayout;
import jp.belviren.airstationconnect.R;
import jp.belviren.airstationconnect.heatmap.data.DataRadioPoint;

/**
 * The editor's list of routers and connected devices. Checking a row places its marker in the
 * middle of the floor being edited (a point of type AP or STATION keyed by the router's LAN MAC or
 * the device's MAC); unchecking it removes the point and the marker.
 */
public final class HeatmapListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Ordinals double as view types: header gets the header layout, and every other type gets the
     * checkbox layout.
     */
    public enum ItemType {
        header,
        item_ap,
        item_station
    }

    /**
     * A router row carries accessPoint and a device row carries device; label and placeMarker
     * choose between them by accessPoint != null.
     */
    public static final class ListItem {
        public final ItemType type;
        public final String title;
        public final String name;
        /**
         * Source of truth for the checkbox, since recycled views are reset from it on every bind.
         */
        public boolean checked;
        public final RouterSetting accessPoint;
        public final Device device;

        public ListItem(ItemType type, String title, String name, boolean checked, RouterSetting accessPoint, Device device) {
            this.type = type;
            this.title = title;
            this.name = name;
            this.checked = checked;
            this.accessPoint = accessPoint;
            this.device = device;
        }
    }

    public FragmentActivity activity;
    public ArrayList<ListItem> items;
    /** Held while a row's point and marker are added or removed. */
    public Object emptyLock;

    @Override
    public int getItemCount() {
        // A null list shows as empty.
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).type.ordinal();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == ItemType.header.ordinal() ? R.layout.heatmap_item_header : R.layout.heatmap_item_address;
        View view = LayoutInflater.from(activity).inflate(layout, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ListItem item = items.get(position);
        if (item.type == ItemType.header) {
            ((TextView) holder.itemView).setText(item.title);
            return;
        }
        CheckBox checkBox = (CheckBox) holder.itemView;
        checkBox.setText(label(item));
        // The old listener is cleared first so that setting the state of a recycled checkbox does
        // not fire the listener of the row it showed before.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(item.checked);
        checkBox.setOnCheckedChangeListener((button, isChecked) -> {
            // Only a real change reaches placeMarker, so rebinding never adds a second point for
            // the same row.
            if (item.checked != isChecked) {
                item.checked = isChecked;
                placeMarker(item);
            }
        });
    }

    public final String label(ListItem item) {
        if (item.accessPoint != null) {
            RouterSetting router = item.accessPoint;
            // A room-name resource id of -1 means none, and the free-text roomName is shown
            // instead.
            return router.getRoomNameResId() != -1 ? activity.getString(router.getRoomNameResId()) : router.roomName;
        }
        // A null or empty name falls back to the device's own name.
        return item.name == null || item.name.equals("") ? item.device.name : item.name;
    }

    /** Adds or removes the row's point and marker on the floor being edited. */
    public final void placeMarker(ListItem item) {
        EditHeatmapFragment editor = ((ActivityHeatmap) activity).layoutEditor;
        // Returns without touching the floor while no map is open or the markers are not built.
        if (editor.currentMap == null || editor.markers == null) {
            return;
        }
        String mac = item.accessPoint != null ? item.accessPoint.lanMacAddress : item.device.macAddress;
        synchronized (emptyLock) {
            if (item.checked) {
                // The new marker starts in the centre of the map layout; an 800x600 layout gives
                // (400, 300), with z set to the layer being edited.
                float x = editor.mapLayout.getWidth() / 2.0F;
                float y = editor.mapLayout.getHeight() / 2.0F;
                DataRadioPoint point = new DataRadioPoint();
                point.setType(item.accessPoint != null ? DataRadioPoint.TYPE.AP : DataRadioPoint.TYPE.STATION);
                point.setMac(mac);
                point.setX(x);
                point.setY(y);
                point.setZ(editor.editLayoutIndex);
                editor.currentMap.getData().add(point);
                editor.markers.add(HeatmapUtils.addMarkerView(activity, editor.mapLayout, x, y,
                        editor.markerHalfWidth, editor.markerHalfHeight, item, editor.markerTouchListener,
                        R.layout.heatmap_view_marker));
            } else {
                editor.removePointsByMac(mac, true);
                // Only the first marker whose label equals the MAC is removed from the layout and
                // the list, so at most one marker goes per uncheck.
                for (int i = 0; i < editor.markers.size(); i++) {
                    PopupAnchorLayout marker = editor.markers.get(i);
                    if (marker.label.equals(mac)) {
                        editor.mapLayout.removeView(marker);
                        editor.markers.remove(i);
                        break;
                    }
                }
            }
        }
        // Runs after both adding and removing, so the editor's menu reflects the new points.
        editor.updateMenuState();
    }
}
