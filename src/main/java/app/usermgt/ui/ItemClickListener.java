/*
 * Routes a list-row click to one of two adapters, chosen by mode. Mode 0 passes the row's
 * DeviceItemView and position to the adapter's own item listener. Any other mode goes through the
 * adapter's StateHolder to the user list fragment, which either toggles the row's checkbox or
 * opens that user's details.
 */
package app.usermgt.ui;

import android.view.View;
import android.widget.CheckBox;

import androidx.fragment.app.FragmentActivity;

import jp.belviren.airstationconnect.R;
import jp.belviren.airstationconnect.common.BaseActivity;
import jp.belviren.airstationconnect.common.DeviceItemView;
import jp.belviren.airstationconnect.common.UserInfo2;
import jp.belviren.airstationconnect.usermgt.StateHolder;
import jp.belviren.airstationconnect.usermgt.UserListFragment;
import jp.belviren.airstationconnect.usermgt.UserMgtActivity;
import kotlin.jvm.internal.Intrinsics;

public final class ItemClickListener implements View.OnClickListener {
    /**
     * Cast in onClick to the adapter type the mode needs; a mismatch throws ClassCastException.
     */
    public final Object target;
    /**
     * Row view captured at construction; onClick uses it rather than the view Android passes in.
     */
    public final View view;
    /**
     * Index into the adapter's data, fixed at construction and used as-is when the click arrives.
     */
    public final int position;

    /**
     * Mode decides the types: 0 needs the device list's UserListAdapter (usermgt) and a
     * DeviceItemView; any other value
     * needs a UserListAdapter.
     */
    public final int mode;

    public ItemClickListener(Object target, View view, int position, int mode) {
        this.mode = mode;
        this.target = target;
        this.view = view;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                {
                    jp.belviren.airstationconnect.usermgt.UserListAdapter adapter = (jp.belviren.airstationconnect.usermgt.UserListAdapter) this.target;
                    DeviceItemView deviceItemView = (DeviceItemView) this.view;
                    jp.belviren.airstationconnect.usermgt.UserListAdapter.ItemClickListener itemClickListener = adapter.clickListener;
                    // With no listener set, the click is dropped.
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(deviceItemView, position);
                    }
                    return;
                }
            default:
                {
                    UserListAdapter adapter = (UserListAdapter) this.target;
                    Intrinsics.checkNotNullParameter(adapter, "this$0");
                    StateHolder stateHolder = adapter.owner;
                    // With no owner, the click does nothing, not even the overlay flash.
                    if (stateHolder != null) {
                        View itemView = this.view;
                        Intrinsics.checkNotNullParameter(itemView, "view");
                        UserListFragment userListFragment = stateHolder.state;
                        FragmentActivity activity = userListFragment.getActivity();
                        BaseActivity baseActivity = activity instanceof BaseActivity ? (BaseActivity) activity : null;
                        if (baseActivity != null) {
                            baseActivity.flashOverlay();
                        }
                        // When suppressReload is set, a tap flips the row's checkbox and copies
                        // the new state into that user's enabled field, then refreshes the remove
                        // button and the action-mode title; tapping a checked row unchecks it and
                        // sets enabled to false.
                        if (userListFragment.suppressReload) {
                            CheckBox checkbox = (CheckBox) itemView.findViewById(R.id.checkbox_user);
                            checkbox.setChecked(!checkbox.isChecked());
                            ((UserInfo2) userListFragment.userList.get(position)).enabled = checkbox.isChecked();
                            userListFragment.updateRemoveButtonVisibility();
                            userListFragment.updateActionModeTitle();
                        } else {
                            // Otherwise, the tap opens the details screen for the user at this
                            // position, identified by its number.
                            userListFragment.startUserMgtActivity(UserMgtActivity.FragmentType.USER_DETAILS, ((UserInfo2) userListFragment.userList.get(position)).number);
                        }
                    }
                    return;
                }
        }
    }
}
