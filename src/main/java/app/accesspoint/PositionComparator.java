/*
 * Sorts ChannelItem objects ascending by their channel strings parsed as integers; non-numeric
 * text throws.
 */
package app.accesspoint;

import java.util.Comparator;

public final class PositionComparator implements Comparator {

    @Override
    public int compare(Object obj, Object obj2) {
        return Integer.parseInt(((ChannelItem) obj).channel) - Integer.parseInt(((ChannelItem) obj2).channel);
    }
}
