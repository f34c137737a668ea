/*
 * Supplies the device-list pages: each position builds a new DeviceListFragment whose arguments
 * carry that position's sort type and the shared device and access-point lists. titles and
 * sortTypes are parallel lists that must be set, with equal sizes, before the pager asks for
 * pages.
 */
package app.device;

import android.os.Bundle;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;

public final class DeviceTabsAdapter extends FragmentPagerAdapter
{
  public ArrayList devices;
  public ArrayList apList;
  public ArrayList<String> titles;
  public ArrayList<Integer> sortTypes;

  public DeviceTabsAdapter(FragmentManager fragmentManager)
  {
    super(fragmentManager);
  }

  @Override
  public final int getCount()
  {
    // The page count comes from titles alone.
    return this.titles.size();
  }

  @Override
  public final CharSequence getPageTitle(int position)
  {
    return this.titles.get(position);
  }

  @Override
  public final Fragment getItem(int position)
  {
    int sortType = this.sortTypes.get(position).intValue();
  Bundle arguments = new Bundle();
  arguments.putInt("sortType", sortType);
  arguments.putSerializable("deviceList", this.devices);
  arguments.putSerializable("apList", this.apList);
    DeviceListFragment f = new DeviceListFragment();
    f.setArguments(arguments);
    return f;
  }
}
