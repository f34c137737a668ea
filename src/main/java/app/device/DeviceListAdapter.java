/*
 * Feeds an ExpandableListView from two parallel lists set by its creator: categories holds
 * DeviceGroup objects that supply the child rows and the group count, and groups holds GroupHeader
 * objects that supply the header text. Each child row is a DeviceItemView bound to its device, the
 * present station with the same MAC address, and the matching user record from devices.
 */
package app.device;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;

import app.bramero.Station;
import app.database.UserListDatabase;
import jp.belviren.airstationconnect.R;
import jp.belviren.airstationconnect.common.DeviceItemView;
import jp.belviren.airstationconnect.common.UserInfo2;

public final class DeviceListAdapter extends BaseExpandableListAdapter {
  public FragmentActivity activity;
  /**
   * Must match groups in length and order, because getGroupCount reads this list while getGroup
   * and getGroupView index groups.
   */
  public ArrayList categories;
  public ArrayList groups;
  public LayoutInflater inflater;
  public ArrayList stations;
  public UserListDatabase store;
  /**
   * Holds the user records from UserListDatabase.getAllUsers, searched by MAC address for each
   * child row.
   */
  public ArrayList devices;

  public ArrayList bitmaps;

  /**
   * Recycles every bitmap in the list, then empties it, so a second call does nothing.
   */
  public final void recycleBitmaps() {
  for (int i = 0; i < bitmaps.size(); i++)
    ((Bitmap) bitmaps.get(i)).recycle();
  bitmaps.clear();
  }

  @Override
  public final void finalize() throws Throwable {
    try {
      super.finalize();
    } finally {
      // Runs in finally, so the bitmaps are recycled even when the superclass finalizer throws.
      recycleBitmaps();
    }
  }

  @Override
  public final Object getChild(int groupPosition, int childPosition)
  {
    return ((DeviceGroup)this.categories.get(groupPosition)).items.get(childPosition);
  }

  @Override
  public final long getChildId(int groupPosition, int childPosition)
  {
    // Positions double as ids, which is why hasStableIds reports false.
    return childPosition;
  }

  @Override
  public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup parent)
  {
    // Reuses the recycled row view when the list supplies one, so the cast assumes that view was
    // created here.
    DeviceItemView itemView = view != null ? (DeviceItemView) view : new DeviceItemView(this.activity);
    Device d = ((DeviceGroup.DeviceChild)((DeviceGroup)this.categories.get(groupPosition)).items.get(childPosition));

    Station sl = null;
    String mac = d.macAddress;
    // Linear search; sl stays null when no present station has this MAC address, and the view is
    // then bound with null.
    for (int i = 0; i < stations.size(); i++) {
      sl = (Station) stations.get(i);
      if (sl.macAddress.equals(mac)) {
        break;
      } else {
        sl = null;
      }
    }

    UserInfo2 user = UserListDatabase.findUserByMacAddress(d.macAddress, devices);
    itemView.bind(d, sl, user, false, true, true);

    return itemView;
  }

  @Override
  public final int getChildrenCount(int groupPosition)
  {
    return ((DeviceGroup)this.categories.get(groupPosition)).items.size();
  }

  @Override
  public final Object getGroup(int groupPosition)
  {
    return this.groups.get(groupPosition);
  }

  @Override
  public final int getGroupCount()
  {
    return this.categories.size();
  }

  @Override
  public final long getGroupId(int groupPosition)
  {
    return groupPosition;
  }

  @Override
  public final View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup parent)
  {
    if (view == null)
      view = this.inflater.inflate(R.layout.device_group, parent, false);
    Object[] formatArgs = new Object[1];
    GroupHeader header = (GroupHeader)this.groups.get(groupPosition);
    ((TextView)view.findViewById(R.id.groupText)).setText(header.title);
    TextView countView = (TextView)view.findViewById(R.id.groupCount);
    formatArgs[0] = Integer.valueOf(header.count);
    countView.setText(this.activity.getString(R.string.format_device_count, formatArgs));
    return view;
  }

  @Override
  public final boolean hasStableIds()
  {
    return false;
  }

  @Override
  public final boolean isChildSelectable(int groupPosition, int childPosition)
  {
    return true;
  }
}
