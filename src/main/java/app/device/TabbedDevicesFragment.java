/*
 * Hosts the tabbed device list. onCreateView inflates the layout and finds its widgets. Each
 * onResume reloads the devices, drops those that match the existing access points and marks every
 * device not yet notified as notified in the database. It then installs a new pager adapter with
 * three tabs whose sort types are 0, 1 and 2. The page-change callbacks are registered but empty.
 */
package app.device;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

import app.database.ZaldeNoDao;
import app.database.DeviceDatabase;
import jp.belviren.airstationconnect.R;
import jp.belviren.airstationconnect.stationlist.HoldableViewPager;
import viewpager.ViewPagerKit;

public class TabbedDevicesFragment extends Fragment
  implements ViewPagerKit.PageChangeListener
{
  public View v;
  public HoldableViewPager mViewPager;
  public TabLayout tabLayout;
  public TextView titleView;
  public TextView countView;
    public ArrayList stations;
    public ArrayList devices;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)  {
        getActivity().setTitle(getText(R.string.menu_device_list));
        this.v = inflater.inflate(R.layout.fragment_tabbed_devices, container, false);
        this.titleView = ((TextView)this.v.findViewById(R.id.deviceListCaption));
        this.countView = ((TextView)this.v.findViewById(R.id.deviceListCount));
        this.tabLayout = ((TabLayout)this.v.findViewById(R.id.tabs));
        this.mViewPager = ((HoldableViewPager)this.v.findViewById(R.id.container));
        return this.v;
    }

    @Override
    public final void onPageScrollStateChanged(int state){}

    @Override
    public final void onPageScrolled(int position, float positionOffset){}

    @Override
    public final void onPageSelected(int position){}

    @Override
    public final void onResume() {
        super.onResume();
        ZaldeNoDao store = new ZaldeNoDao(getContext());
        // Both lists are read again on every resume, so the tabs receive current data.
        this.devices = store.getDevices(Boolean.TRUE);
        this.stations = store.getExistingAccessPoints();
        // Removal happens before the notified pass, so only devices left in the list are marked.
        ZaldeNoDao.removeMatchingDevices(this.devices, this.stations);
        DeviceDatabase store2 = new DeviceDatabase(getContext());
        for (Object deviceObj : this.devices)
        {
            Device d = (Device) deviceObj;
            // Only devices not yet notified are written, with one updateDevice call each.
            if (!d.notified)
            {
                d.notified = true;
                store2.updateDevice(d);
            }
        }
        // Uses the child fragment manager because the pages are fragments nested inside this one.
        DeviceTabsAdapter pagerAdapter = new DeviceTabsAdapter(getChildFragmentManager());
        pagerAdapter.titles = new ArrayList<>();
        pagerAdapter.sortTypes = new ArrayList<>();
        pagerAdapter.apList = this.stations;
        pagerAdapter.devices = this.devices;

        // Titles and sort types are appended in pairs, so index i of each list describes the same
        // tab.
        String str = getString(R.string.sort_byModel);
        pagerAdapter.titles.add(str);
        pagerAdapter.sortTypes.add(Integer.valueOf(0));
        str = getString(R.string.sort_byDate);
        pagerAdapter.titles.add(str);
        pagerAdapter.sortTypes.add(Integer.valueOf(1));
        str = getString(R.string.sort_byName);
        pagerAdapter.titles.add(str);
        pagerAdapter.sortTypes.add(Integer.valueOf(2));
        this.mViewPager.setAdapter(pagerAdapter);
        this.mViewPager.addOnPageChangeListener(this);
        // setupWithViewPager builds the tabs from the adapter's page titles.
        this.tabLayout.setupWithViewPager(this.mViewPager);
        this.titleView.setText(R.string.option_registeredDeviceList);
        // The count shows the size of the list after the access-point entries were removed.
        this.countView.setText(getContext().getString(R.string.format_device_count, new Object[] { devices.size() }));
    }
}
