/*
 * Feeds an expandable settings list from the SettingsGroup list it holds by reference; each group
 * supplies its items as child rows. Group rows show a title only. Child rows take one of three
 * layouts chosen by the item's type ordinal: 0 for a switch row, 1 for a title-only row and 2 for
 * a title with a summary. Row views are recycled, and each row's holder is stored in its tag so
 * that recycled rows skip the view lookups.
 */
package app.mesh;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import java.util.ArrayList;

import jp.belviren.airstationconnect.R;

public final class SettingsExpandableAdapter extends BaseExpandableListAdapter {

    /**
     * Caches a child row's views. defaultTitleColors keeps the layout's original title colours, so
     * a recycled row that was shown disabled can get them back.
     */
    public static final class ChildViewHolder {
        public TextView titleView;
        public TextView summaryView;
        public SwitchCompat switchView;
        public ColorStateList defaultTitleColors;
    }

    /**
     * Caches the title view of a group row.
     */
    public static final class GroupViewHolder {
        public TextView titleView;
    }

    public final Context context;
    public final LayoutInflater inflater;
    /**
     * Kept by reference, so later changes to the caller's list show up on the next bind.
     */
    public final ArrayList<SettingsGroup> groups;

    public SettingsExpandableAdapter(Context context, ArrayList<SettingsGroup> groups) {
        // "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE.
        LayoutInflater service = (LayoutInflater) context.getSystemService("layout_inflater");
        this.inflater = service;
        this.groups = groups;
        this.context = context;
    }

    @Override
    public final Object getChild(int groupPosition, int childPosition) {
        // Positions index straight into the lists, so an out-of-range position throws.
        SettingsGroup group = groups.get(groupPosition);
        SettingsItem item = group.items.get(childPosition);
        return item;
    }

    @Override
    public final long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        SettingsItem item = (SettingsItem) getChild(groupPosition, childPosition);
        View result;
        ChildViewHolder holder;
        // A row is inflated and its holder built only when no recycled view is offered; otherwise
        // the holder comes back from the tag.
        if (convertView == null) {
            result = inflater.inflate(R.layout.list_item_settings_child, parent, false);
            holder = new ChildViewHolder();
            holder.titleView = (TextView) result.findViewById(R.id.text_settings_title);
            holder.defaultTitleColors = holder.titleView.getTextColors();
            holder.summaryView = (TextView) result.findViewById(R.id.text_settings_summary);
            holder.switchView = (SwitchCompat) result.findViewById(R.id.switch_settings);
            result.setTag(holder);
        } else {
            result = convertView;
            holder = (ChildViewHolder) convertView.getTag();
        }
        // Any ordinal other than 0, 1 or 2 leaves the recycled row showing whatever it held
        // before.
        switch (item.type.ordinal()) {
            case 0: { // row with a switch
                // The colour is set on every bind because a recycled row may have been disabled.
                // Disabled rows use the disabled colour, and enabled rows restore the saved
                // defaults.
                if (item.enabled == false) holder.titleView
                        .setTextColor(context.getResources().getColor(R.color.disabled_settings_title));
                else holder.titleView.setTextColor(holder.defaultTitleColors);
                holder.titleView.setText(item.title);
                // Each branch sets the visibility of both the summary and the switch, because a
                // recycled row may come from another type.
                holder.summaryView.setVisibility(View.GONE);
                holder.switchView.setVisibility(View.VISIBLE);
                holder.switchView.setChecked(item.checked);
                // A disabled switch row gets a null listener, so tapping it does nothing.
                result.setOnClickListener(item.enabled == true ? item.clickListener : null);
                break;
            }
            case 2: { // row with title and summary
                holder.titleView.setText(item.title);
                holder.summaryView.setText(item.summary);
                holder.summaryView.setVisibility(View.VISIBLE);
                holder.switchView.setVisibility(View.GONE);
                // Title-and-summary rows keep their listener whatever item.enabled says.
                result.setOnClickListener(item.clickListener);
                break;
            }
            case 1: { // row with title only
                holder.titleView.setText(item.title);
                holder.summaryView.setVisibility(View.GONE);
                holder.switchView.setVisibility(View.GONE);
                result.setOnClickListener(item.clickListener);
                break;
            }
        }
        return result;
    }

    @Override
    public final int getChildrenCount(int groupPosition) {
        SettingsGroup group = groups.get(groupPosition);
        return group.items.size();
    }

    @Override
    public final Object getGroup(int groupPosition) {
        SettingsGroup group = groups.get(groupPosition);
        return group;
    }

    @Override
    public final int getGroupCount() {
        return groups.size();
    }

    @Override
    public final long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public final View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View result;
        final SettingsGroup item = groups.get(groupPosition);
        GroupViewHolder holder;
        if (convertView == null) {
            result = inflater.inflate(R.layout.list_item_settings_group, parent, false);
            holder = new GroupViewHolder();
            holder.titleView = (TextView) result.findViewById(R.id.text_settings_title);
            result.setTag(holder);
        } else {
            result = convertView;
            holder = (GroupViewHolder) convertView.getTag();
        }
        // The listener and background are cleared on every bind, so a recycled group row carries
        // none over.
        holder.titleView.setText(item.title);
        result.setOnClickListener(null);
        result.setBackground(null);
        return (result);
    }

    @Override
    public final boolean hasStableIds() {
        return true;
    }

    @Override
    public final boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child row can be selected.
        return true;
    }

}
