/*
 * Supplies the band tabs of the access point screen. Each PageInfo added through addPage becomes
 * one tab titled from its title, and that tab's StationListFragment receives the band number as
 * "m_page" and the MAC address as "aplanmacaddr". The pages list must be assigned before getCount
 * or addPage is called.
 */
package app.bramero;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

public final class ApPagerAdapter extends FragmentPagerAdapter {
    /**
     * Null until the caller assigns it. The order of addition is the tab order.
     */
    public ArrayList<PageInfo> pages;

    @Override
    public final int getCount() {
        return pages.size();
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        return pages.get(position).title;
    }

    @Override
    public final Fragment getItem(int i) {
        // Builds a new fragment with fresh arguments on each call. FragmentPagerAdapter decides
        // when a created fragment is reused.
        PageInfo pageInfo = this.pages.get(i);
        int i2 = pageInfo.page;
        String str = pageInfo.macAddress;
        Bundle bundle = new Bundle();
        bundle.putInt("m_page", i2);
        bundle.putString("aplanmacaddr", str);
        Fragment stationListFragment = new StationListFragment();
        stationListFragment.setArguments(bundle);
        return stationListFragment;
    }

    public final void addPage(String str, int i, String str2) {
        PageInfo pageInfo = new PageInfo();
        pageInfo.title = str;
        pageInfo.macAddress = str2;
        pageInfo.page = i;
        this.pages.add(pageInfo);
    }

    public ApPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }
}
