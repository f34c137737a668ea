/*
 * Shows one tab of the device list as expandable groups, with the grouping rule chosen by the
 * sortType argument. onCreateView reads the arguments and returns a reused root view, and
 * onActivityCreated binds its widgets and the DAO. onResume reloads devices and present stations
 * from the databases, sorts the devices into groups and installs a fresh adapter. onPause records
 * which groups are open and the scroll position so the next onResume can restore them, and it
 * relies on the adapter that onResume built.
 */
package app.device;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import app.accesspoint.ChannelItem;
import app.accesspoint.RouterSetting;
import app.bramero.Station;
import app.database.ZaldeNoDao;
import app.database.StationDatabase;
import app.database.UserListDatabase;
import jp.belviren.airstationconnect.R;
import jp.belviren.airstationconnect.common.BaseActivity;
import jp.belviren.airstationconnect.devicedetail.DeviceDetailActivity;
import util.BufpktFactory;

public class DeviceListFragment extends Fragment
{
    public ArrayList groups;
    public ZaldeNoDao repository;
    public View rootView;
    public int sortType = 0;
    public DeviceListAdapter adapter;
    public ArrayList stations;
    public ArrayList devices;
    public ArrayList apList;
    public ExpandableListView listView;
    /**
     * Holds one flag per group index; onPause saves it and onResume replays it after the first
     * load.
     */
    public boolean[] expandedGroups;
    public int firstVisiblePosition = 0;
    /**
     * Stays true until the first onResume that has devices, which expands every group instead of
     * restoring saved state.
     */
    public boolean firstLoad = true;
    public TextView emptyView;

    @Override
    public final void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
        this.listView = ((ExpandableListView)this.rootView.findViewById(R.id.deviceListView));
        this.emptyView = ((TextView)this.rootView.findViewById(R.id.emptyText));
        // Must run before onResume, which reads the devices and the database context through
        // repository.
        this.repository = new ZaldeNoDao(getContext());
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)  {
        Bundle arguments = getArguments();
        sortType = arguments.getInt("sortType", 0);
        devices = (ArrayList)arguments.getSerializable("deviceList");
        apList = (ArrayList)arguments.getSerializable("apList");
        // The root view is inflated once and kept when the view is recreated.
        if (this.rootView == null)
            this.rootView = inflater.inflate(R.layout.fragment_device_list, container, false);
        // A view can have only one parent, so it is detached from its previous container before it
        // is returned again; adding it to a new parent otherwise throws IllegalStateException.
        if (this.rootView.getParent() != null)
            ((ViewGroup)this.rootView.getParent()).removeView(this.rootView);
        return this.rootView;
    }

    @Override
    public final void onPause()
    {
        super.onPause();
        // The array is reallocated only when the group count changed, and the loop then overwrites
        // it with the current state.
        if (expandedGroups == null || expandedGroups.length != adapter.categories.size())
            expandedGroups = new boolean[adapter.categories.size()];
        for(int i = 0; i < adapter.categories.size(); i++)
            expandedGroups[i] = listView.isGroupExpanded(i);
        firstVisiblePosition = listView.getFirstVisiblePosition();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Replaces the list passed in the arguments with a fresh database read, then removes the
        // entries that match the access-point list.
        this.devices = this.repository.getDevices(Boolean.TRUE);
        ZaldeNoDao.removeMatchingDevices(this.devices, this.apList);
    
        ArrayList cl = new ArrayList();
        int nGroups = 0;
        // 0: new/old devices, 1: known/unknown devices, 2: one group per access point plus "other"
        if(sortType == 0 || sortType == 1)
            nGroups = 2;
        else
            nGroups = apList.size()+1;
        for(int i = 0; i < nGroups; i++)
        {
            DeviceGroup pg = new DeviceGroup();

            // Assign the group label
            if(sortType == 0)
            {
                if(i == 0)
                    pg.label = getString(R.string.sort_newDevice);
                else
                    pg.label = getString(R.string.sort_oldDevice);
            }
            else if(sortType == 1)
            {
                if(i == 0)
                    pg.label = getString(R.string.sort_knownDevice);
                else
                    pg.label = getString(R.string.sort_unknownDevice);
            }
            else if(sortType == 2)
            {
                // Groups 0 to apList.size()-1 follow the access points in list order, and the
                // extra last group holds every other device.
                if(i < apList.size())
                {
                    // A resource id of -1 means the stored room name is used as it is; otherwise
                    // the resource string is looked up. Either one is passed to
                    // BufpktFactory.concat together with "(", the model name and ")".
                    if(((RouterSetting)apList.get(i)).getRoomNameResId() == -1){
                        pg.label = BufpktFactory.concat(new StringBuilder().append(((RouterSetting) apList.get(i)).roomName).append("(").toString(), ((RouterSetting)apList.get(i)).modelName, ")");
                    } else {
                        pg.label = BufpktFactory.concat(new StringBuilder().append(getResources().getString(((RouterSetting)apList.get(i)).getRoomNameResId())).append("(").toString(), ((RouterSetting)apList.get(i)).modelName, ")");
                    }
                }
                else
                    pg.label = getString(R.string.sort_otherDevice);
            }

            cl.add(pg);
        } 
        // end for (nGroups)

        // Load the stations that are currently present
        ArrayList existingStations = new ArrayList();
        Context context = this.repository.context;
        SQLiteDatabase readableDatabase = new StationDatabase(0, context).getReadableDatabase();
        // Loads only rows with existence = 1, so stations lists the stations that are currently
        // present.
        SQLiteCursor cursor = (SQLiteCursor) readableDatabase.rawQuery("SELECT connectbssid,type,macaddress,bandcapability,linkrate,rssi,preferredband,existence,firstdetectiondate,lastdetectiondate  FROM stationlist WHERE existence = 1",
                new String[0]);
        // moveToFirst returns false on an empty result, so no rows are read and stations stays
        // empty.
        for (boolean moveToFirst = cursor.moveToFirst(); moveToFirst; moveToFirst = cursor.moveToNext()) {
            existingStations.add(ZaldeNoDao.readStation(cursor));
        }
        cursor.close();
        readableDatabase.close();
        this.stations = existingStations;
        ArrayList wl = this.repository.getWlInfos("");
        UserListDatabase db =  new UserListDatabase(this.repository.context);
        ArrayList users = db.getAllUsers();
        db.close();
    
        // Loop through the existing devices, one by one
        for (Object deviceObj : devices) {
          Device device = (Device) deviceObj;
          ZaldeNoDao.findApNameForSsid(device.macAddress, users);

          if (sortType == 0)
          {
            // Elapsed seconds under 86400 put a device in the first group. A device last seen
            // three hours ago gives 10800 and goes there, while the default lastSeen of 0 gives a
            // huge difference and goes to the second group.
            long diff = System.currentTimeMillis() - device.lastSeen;
            if(diff / 1000L < 86400L)
            {
                DeviceGroup pg = (DeviceGroup)cl.get(0);
                pg.addChild(new DeviceGroup.DeviceChild(device));
            }
            else
            {
                DeviceGroup pg = (DeviceGroup)cl.get(1);
                pg.addChild(new DeviceGroup.DeviceChild(device));
            }
          }
          else if(sortType == 1)
          {
              // search station by mac address 
              Station sl = null;
              String mac = device.macAddress;
              for (int i = 0; i < stations.size(); i++) {
                sl = (Station) stations.get(i);
                if (sl.macAddress.equals(mac)) {
                  break;
                } else {
                  sl = null;
                }
              }

              // A device with a present station goes to group 0, and any other device goes to
              // group 1.
              if (sl == null) {
                DeviceGroup pg = (DeviceGroup)cl.get(1);
                pg.addChild(new DeviceGroup.DeviceChild(device));
              } else {
                DeviceGroup pg = (DeviceGroup)cl.get(0);
                pg.addChild(new DeviceGroup.DeviceChild(device));
              }
          }
          else if (sortType == 2) 
          {
              // search station by mac address 
              Station sl = null;
              String mac = device.macAddress;
              String apName = null;
              for (int i = 0; i < stations.size(); i++) {
                sl = (Station) stations.get(i);
                if (sl.macAddress.equals(mac)) {
                  break;
                } else {
                  sl = null;
                }
              }
              // A device with no present station, or with a station whose connectBssid is null,
              // goes to the last group.
              if (sl != null) {
                apName = sl.connectBssid;
                if (apName != null) {
                  ChannelItem matchItem = null;
                  ChannelItem item = null;
                  // Finds the first wl entry whose description equals the station's connectBssid;
                  // after the break, item and matchItem are the same entry.
                  for (int i=0; i< wl.size(); i++) {
                    item = (ChannelItem)wl.get(i);
                    if (item.description.equals(apName)) {
                      matchItem = item;
                      break;
                    }
                  }
    
                  if (matchItem != null) {
                    // Adds the device to every access-point group whose lanMacAddress equals the
                    // matched entry's band, so it can appear in several groups or in none.
                    for (int i = 0; i < apList.size(); i++) {
                      if (((RouterSetting)apList.get(i)).lanMacAddress.equals(item.band)) {
                        DeviceGroup pg = (DeviceGroup)cl.get(i);
                        pg.addChild(new DeviceGroup.DeviceChild(device));
                      }
                    }
                  }
                  continue;
                } else {
                  DeviceGroup pg = (DeviceGroup)cl.get(apList.size());
                  pg.addChild(new DeviceGroup.DeviceChild(device));
                }
              } else {
                DeviceGroup pg = (DeviceGroup)cl.get(apList.size());
                pg.addChild(new DeviceGroup.DeviceChild(device));
              }
          }
        }// end for devices
    
        // Drop the empty groups
        int j = nGroups;
        // After index i is removed, i and j step back so the element that shifted into i is
        // checked next. For group sizes [2, 0, 1], the empty second group is removed and the third
        // is then tested at index 1.
        for(int i = 0; i < j; i++){
            DeviceGroup pg = (DeviceGroup)cl.get(i);
            if(pg.items.size() <= 0)
            {
                cl.remove(i);
                i--;
                j--;
            }
        }

        for (Object deviceGroupObj : cl) {
          DeviceGroup deviceGroup = (DeviceGroup) deviceGroupObj;
          // Orders the children by display name ignoring case, and by MAC address ignoring case
          // when names tie.
          java.util.Collections.sort(deviceGroup.items, Comparator.comparing(Device::getDisplayName, String.CASE_INSENSITIVE_ORDER).thenComparing(d -> d.macAddress, String.CASE_INSENSITIVE_ORDER));
        }
        this.groups = cl;

        // Returning true consumes the click, so a group with no children does not toggle; other
        // groups expand and collapse as usual.
        this.listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPos,
                                        long id) {
                // If there's no devices in the category, let the group not expand
                return (adapter.getChildrenCount(groupPos) == 0);
            }
        });

        this.listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPos,
                                        int childPos, long id) {
              Station station = null;
              ((BaseActivity)getActivity()).flashOverlay();
              // Reads the child from this.groups, which holds the same DeviceGroup objects the
              // adapter displays.
              Device deviceItem = (Device) ((DeviceGroup) groups.get(groupPos)).items.get(childPos);
              // Station details are read again from the database by MAC address instead of being
              // taken from the present-station list.
              station = repository.getStation(deviceItem.macAddress);
              Intent intent = new Intent(getActivity(), DeviceDetailActivity.class);
              intent.putExtra("DEVICELISTITEM", deviceItem);
              intent.putExtra("STATIONLISTITEM", station);
              intent.putExtra("IS_CHANGE_USER_ENABLED", true);
              startActivity(intent);
              // The transition override comes right after startActivity so that it applies to this
              // launch.
              getActivity().overridePendingTransition(R.anim.appear, R.anim.appear2);
              return true;
            }
          }
        );

        ArrayList groups = this.groups;
        List devices = this.devices;
        UserListDatabase userDb = new UserListDatabase(this.repository.context);
        ArrayList userList = userDb.getAllUsers();
        userDb.close();
        // Refresh every grouped item from the current device list
        for (Object pgObj : groups) {
        DeviceGroup pg = (DeviceGroup) pgObj;
        ArrayList items = pg.items;
          for (Object itemObj : items) {
            DeviceGroup.DeviceChild item = (DeviceGroup.DeviceChild) itemObj;
            for (Object deviceObj : devices) {
              Device mdevice = (Device) deviceObj;
              // Each child takes the fields of every device with an equal MAC address, so when
              // there are duplicates the last one wins.
              if (item.macAddress.equals(mdevice.macAddress)) {
                item.copyFrom(mdevice);
              }
            }

          ZaldeNoDao.findApNameForSsid(item.macAddress, userList);
          }
        }

        for (Object deviceGroupObj : groups) {
        DeviceGroup deviceGroup = (DeviceGroup) deviceGroupObj;
        // A second sort is needed because the copies may change userName or name, and with them
        // the display names.
        java.util.Collections.sort(deviceGroup.items, Comparator.comparing(Device::getDisplayName, String.CASE_INSENSITIVE_ORDER).thenComparing(d -> d.macAddress, String.CASE_INSENSITIVE_ORDER));
        }

        this.groups = groups;

        ArrayList pgroups = this.groups;
        ArrayList stationItems = this.stations;
        ArrayList headers = new ArrayList();
        // Headers record each group's label and child count; they are built after sorting and
        // empty-group removal, so they line up index for index with pgroups.
        for (Object pgObj3 :pgroups) {
            DeviceGroup pg = (DeviceGroup) pgObj3;
            headers.add(new GroupHeader(pg.label, pg.items.size()));
        }
    
        FragmentActivity activity = getActivity();
        DeviceListAdapter adapter = new DeviceListAdapter();
        adapter.bitmaps = new ArrayList<>();
        adapter.activity = activity;
        adapter.groups = headers;
        adapter.categories = pgroups;
        adapter.stations = stationItems;
        // The string is the value of Context.LAYOUT_INFLATER_SERVICE.
        adapter.inflater = ((LayoutInflater)activity.getSystemService("layout_inflater"));
        adapter.store = new UserListDatabase(activity);
        adapter.devices = adapter.store.getAllUsers();
        this.adapter = adapter;
        listView.setAdapter(adapter);
        // With no devices, the empty text is shown and no expansion state is touched.
        if(devices.size() == 0)
            emptyView.setVisibility(View.VISIBLE);
        else{
            if(firstLoad){
                firstLoad = false;
                expandedGroups = new boolean[adapter.categories.size()];
                for (int i = 0; i < adapter.categories.size(); i++)
                {
                    this.listView.expandGroup(i);
                }
            }
            else{
                // Restores only indices present in both the saved flags and the new groups, so a
                // changed group count cannot overrun either list.
                for(int i = 0; i < expandedGroups.length && i < adapter.categories.size(); i++){
                    if(expandedGroups[i])
                        this.listView.expandGroup(i);
                }
                // Restores the scroll position that onPause saved.
                this.listView.setSelection(firstVisiblePosition);
            }
            emptyView.setVisibility(View.INVISIBLE);
        }
    }
}
