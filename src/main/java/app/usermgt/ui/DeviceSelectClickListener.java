/*
 * Returns a chosen device to the caller. On a child click in the expandable list, it finds that
 * child in the fragment's DeviceGroup data, puts the child's MAC address into the result intent
 * under KEY_SELECTED_DEVICE_MAC and finishes the activity.
 */
package app.usermgt.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import java.util.ArrayList;

import app.device.DeviceGroup;

import jp.belviren.airstationconnect.common.BaseActivity;
import kotlin.jvm.internal.Intrinsics;

public final class DeviceSelectClickListener implements ExpandableListView.OnChildClickListener {

    public final ApListFragment fragment;
    public DeviceSelectClickListener(ApListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onChildClick(ExpandableListView parent,
                                             View view, int groupPosition, int childPosition, long id) {
        ApListFragment fragment = this.fragment;
        // The cast throws if a non-null host activity is not a BaseActivity.
        BaseActivity baseActivity = (BaseActivity) fragment.getActivity();
        if (baseActivity == null) {
            // Returns false to leave the click unhandled when the fragment has no activity.
            return false;
        }
        baseActivity.flashOverlay();
        ArrayList<DeviceGroup> children = fragment.children;
        if (children == null) {
            Intrinsics.throwUninitializedPropertyAccessException("children");
            throw null;
        }
        // groupPosition indexes the fragment's children list and childPosition indexes that
        // group's items. Both come from the list view, so they must match the adapter's data.
        DeviceGroup deviceGroup = children.get(groupPosition);
        DeviceGroup.DeviceChild deviceChild = (DeviceGroup.DeviceChild) deviceGroup.items.get(childPosition);
        Intent intent = new Intent();
        intent.putExtra("KEY_SELECTED_DEVICE_MAC", deviceChild.macAddress);
        // -1 is Activity.RESULT_OK.
        baseActivity.setResult(-1, intent);
        baseActivity.finish();
        return true;
    }
}
