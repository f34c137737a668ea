/*
 * Maps each CategoryRow to one of two layouts by its type. getViewTypeCount and getItemViewType
 * make the list reuse a row view only for a row of the same kind, so getView inflates just when
 * given no view and otherwise only fills in the texts, colour and switch.
 */
package trafficstats;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import java.util.List;

import jp.belviren.airstationconnect.R;

/**
 * The statistics list: a header row shows its title only; a category row shows its colour, name,
 * hours and switch.
 */
public final class StatsListAdapter extends ArrayAdapter<CategoryRow> {
	/**
	 * The constructor leaves this unset, so the owner must assign it before the first getView,
	 * which inflates new rows with it.
	 */
	public LayoutInflater inflater;

	public StatsListAdapter(Context context, int resource, List<CategoryRow> rows) {
		super(context, resource, rows);
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// 0 for a header, 1 for a category row. Any convertView passed to getView therefore
		// already has the matching layout.
		return getItem(position).type == CategoryRow.FilterCategoryType.Header ? 0 : 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CategoryRow row = getItem(position);
		boolean header = row.type == CategoryRow.FilterCategoryType.Header;
		View view = convertView;
		if (view == null) {
			view = this.inflater.inflate(header ? R.layout.traffic_stats_header : R.layout.traffic_stats_row, parent, false);
		}
		((TextView) view.findViewById(R.id.categoryLabel)).setText(row.label);
		// A header layout has only the label, so colour, hours and switch are set for category
		// rows only; a null checked shows the switch off.
		if (!header) {
			view.findViewById(R.id.categoryColor).setBackgroundColor(row.color);
			((TextView) view.findViewById(R.id.categoryHours)).setText(getContext().getString(R.string.traffic_stats_hours, row.percent));
			((SwitchCompat) view.findViewById(R.id.categorySwitch)).setChecked(row.checked != null && row.checked);
		}
		return view;
	}
}
