/*
 * Feeds an expandable list in which each group row shows a GroupHeader title and count, and each
 * child row is a device entry from the DeviceGroup at the same position. Child rows find a Station
 * by MAC address in stationList and bind it with the device into a reused or new DeviceItemView.
 * groups and children are both indexed by group position, so they must stay aligned.
 */
package app.usermgt.ui

import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.TextView
import app.bramero.Station
import app.device.DeviceGroup
import app.device.GroupHeader
import jp.belviren.airstationconnect.R
import jp.belviren.airstationconnect.common.DeviceItemView

class StationListAdapter(val context: Context, val groups: ArrayList<GroupHeader>,
		val children: ArrayList<DeviceGroup>, val stationList: ArrayList<Station>) : BaseExpandableListAdapter() {
	val inflater: LayoutInflater = LayoutInflater.from(context)
	val bitmaps = ArrayList<Bitmap>()

	/**
	 * Recycles every bitmap held in bitmaps and empties the list, so those bitmaps must not be
	 * drawn afterwards.
	 */
	fun finalize() {
		val iterator = bitmaps.iterator()

		while (iterator.hasNext()) {
			val bitmap = iterator.next()
			bitmap.recycle()
		}

		bitmaps.clear()
	}

	override fun getChild(groupPosition: Int, childPosition: Int): Any {
		return children[groupPosition].items[childPosition]
	}

	override fun getChildId(groupPosition: Int, childPosition: Int): Long {
		return childPosition.toLong()
	}

	override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?,
			parent: ViewGroup): View {
		// The cast requires every item to be a DeviceChild; any other item type throws
		// ClassCastException.
		val child = children[groupPosition].items[childPosition] as DeviceGroup.DeviceChild

		val mac = child.macAddress
		var station: Station? = null

		// A linear search takes the first station with an equal MAC. When none matches, station
		// stays null and is passed to bind as null.
		for (s in stationList) {
			if (s.macAddress == mac) {
				station = s
				break
			}
		}

		// Reuses convertView when the list supplies one and creates a new DeviceItemView
		// otherwise.
		val itemView = convertView as DeviceItemView? ?: DeviceItemView(context)

		itemView.bind(child, station, child.extra, false, true, true)
		return itemView
	}

	override fun getChildrenCount(groupPosition: Int): Int {
		return children[groupPosition].items.size
	}

	override fun getGroup(groupPosition: Int): Any {
		return groups[groupPosition]
	}

	override fun getGroupCount(): Int {
		// The count comes from children while getGroup reads groups, so groups must be at least as
		// long as children.
		return children.size
	}

	override fun getGroupId(groupPosition: Int): Long {
		return groupPosition.toLong()
	}

	override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup): View {
		var view: View? = convertView

		if (view == null) {
			view = inflater.inflate(R.layout.list_group_sectiondetail, parent, false)
		}

		val group = groups[groupPosition]
		val titleView = view!!.findViewById<TextView>(R.id.title)
		titleView.text = group.title
		val countView = view.findViewById<TextView>(R.id.section_count)
		// group.count is formatted into the count string resource.
		countView.text = context.getString(R.string.format_wb_dev_cnt_sdr, group.count)
		return view
	}

	override fun hasStableIds(): Boolean {
		return true
	}

	override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
		return true
	}
}
