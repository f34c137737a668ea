/*
 * Orders CategoryRow objects by their percent field with the largest first, and equal percents
 * compare as zero.
 */
package trafficstats;

import java.util.Comparator;

public final class PercentDescComparator
		implements Comparator {
	@Override
	public final int compare(Object o1, Object o2) {
		if (((CategoryRow) o1).percent == ((CategoryRow) o2).percent) {
			return 0;
		}
		if (((CategoryRow) o1).percent > ((CategoryRow) o2).percent) {
			return -1;
		}
		return 1;
	}
}
