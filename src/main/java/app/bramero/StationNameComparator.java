/*
 * Sorts the fragment's visible stations, resolving each station's name through the fragment's
 * static lookup against the device list captured at construction. Both names are recomputed on
 * every comparison.
 */
package app.bramero;

import java.util.ArrayList;
import java.util.Comparator;

// Orders stations by display name, falling back to the MAC address when names are equal.
public final class StationNameComparator implements Comparator {
    public final StationListFragment fragment;
    public final ArrayList devices;

    public StationNameComparator(StationListFragment fragment, ArrayList devices) {
        this.fragment = fragment;
        this.devices = devices;
    }

    @Override
    public final int compare(Object first, Object second) {
        Station station1 = (Station) first;
        Station station2 = (Station) second;
        StationListFragment stationListFragment = this.fragment;
        ArrayList deviceList = this.devices;
        String name1 = StationListFragment.resolveDisplayName(stationListFragment, deviceList, station1.macAddress);
        String name2 = StationListFragment.resolveDisplayName(stationListFragment, deviceList, station2.macAddress);
        // For example, "Printer" and "printer" are equal ignoring case, so their MAC addresses,
        // also compared ignoring case, decide the order.
        if (name1.equalsIgnoreCase(name2))
            return station1.macAddress.compareToIgnoreCase(station2.macAddress);
        return name1.compareToIgnoreCase(name2);
    }
}
