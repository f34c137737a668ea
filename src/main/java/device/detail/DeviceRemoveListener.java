/*
 * Applies a pick from a user list to the current device. which indexes devices, and the index one
 * past its end means no user. On a real change it moves the device MAC to the chosen user, or off
 * every user, in UserListDatabase and updates the name label straight away. If
 * RouterHelper.isKidsTimerLimitExceeded then reports true for the chosen user, it asks before
 * calling applyContentFilter; declining undoes the database change and refreshes the filter info.
 * With no change it only closes the database.
 */
package device.detail;

import jp.belviren.airstationconnect.R;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import app.database.UserListDatabase;
import app.device.Device;
import app.dialog.TwoButtonDialogFragment;

import java.util.ArrayList;

import jp.belviren.airstationconnect.ShareData;
import jp.belviren.airstationconnect.common.BaseActivity;
import jp.belviren.airstationconnect.common.DeviceList2;
import jp.belviren.airstationconnect.common.UserInfo2;
import jp.belviren.bufpkt2.RouterHelper;

public final class DeviceRemoveListener implements DialogInterface.OnClickListener {

    public final DeviceDetailFragment fragment;
    public final Context context;
    public final ArrayList devices;
    public final FragmentManager fragmentManager;

    public DeviceRemoveListener(DeviceDetailFragment fragment, Context context, ArrayList devices, FragmentManager fragmentManager) {
        this.fragment = fragment;
        this.context = context;
        this.devices = devices;
        this.fragmentManager = fragmentManager;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        DeviceDetailFragment fragment = this.fragment;
        ArrayList devices = this.devices;
        boolean changedCategory = false;
        TextView v = (TextView) fragment.rootView.findViewById(R.id.text_user_name);
        UserListDatabase db = new UserListDatabase(context);
        UserInfo2 oldUser = null;
        UserInfo2 newUser = null;
        // id is compared with user numbers below, and -1 is treated as the device having no
        // current user.
        int id = UserListDatabase.getUserIdByMacAddress(fragment.deviceItem.macAddress, devices);
        // No change in two cases: id is -1 and the extra entry is picked, or the picked user's
        // number equals id. Example with 3 users and id 7: which 3 removes the device from user 7,
        // and picking the user numbered 5 moves it to that user. Short-circuiting means newUser is
        // only read from devices when which < size.
        if ((id != -1 || which != devices.size()) && (which >= devices.size() || (newUser = (UserInfo2) devices.get(which)).number != id)) {
            changedCategory = true;
            if (which == devices.size()) {
                db.removeMacAddressFromUser(fragment.deviceItem.macAddress, devices);
                v.setText(R.string.text_unspecified);
            }
            else {
                db.removeMacAddressFromUser(fragment.deviceItem.macAddress, devices);
                newUser.devices.add(fragment.deviceItem.macAddress);
                db.updateUser(newUser.number, newUser);
                // From here oldUser holds the newly chosen user; it stays null when the extra
                // entry was picked.
                oldUser = newUser;
                v.setText(newUser.name);
            }
        }
        // Closed before any dialog, so the listeners below open their own database.
        db.close();
        if(!changedCategory) {
            // Don't need to apply changes
            return;
        }
        // Each MAC of the chosen user becomes a Device with only macAddress set, as input for the
        // limit check.
        ArrayList reconds = new ArrayList();
        if (oldUser != null) {
            ArrayList it = oldUser.devices;
            for (String deviceString : (ArrayList<String>) it) {
                Device deviceInfo = new Device();
                deviceInfo.macAddress = deviceString;
                reconds.add(deviceInfo);
            }
        }
        // Skipped when the device now has no user, because oldUser is then null.
        if (oldUser != null && RouterHelper.isKidsTimerLimitExceeded(fragment.shareData.pairedDevices, reconds, oldUser)) {
            TwoButtonDialogFragment newFragment = new TwoButtonDialogFragment();
            newFragment.title = fragment.getString(R.string.kids_timer_limit_title);
            newFragment.message = fragment.getString(R.string.kids_timer_limit_message);
            UserInfo2 target = oldUser;
            // Keeps the assignment already written; id is the previous owner, target the new one.
            newFragment.positiveListener = new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialog, int which) {
                    DeviceRemoveListener outer = DeviceRemoveListener.this;
                    BaseActivity activity = (BaseActivity) outer.fragment.getActivity();
                    if (activity != null)
                        activity.flashOverlay();
                    outer.fragment.applyContentFilter(id, target);
                }
            };

            // Reverts the write already made: the MAC is removed again and, when there was a
            // previous owner, re-added to that user as read back by id.
            newFragment.negativeListener = new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialog, int id2) {
                    DeviceRemoveListener outer = DeviceRemoveListener.this;
                    Context context = outer.context;
                    UserListDatabase db = new UserListDatabase(context);
                    ArrayList devices = outer.devices;
                    DeviceDetailFragment fragment = outer.fragment;
                    db.removeMacAddressFromUser(fragment.deviceItem.macAddress, devices);
                    if (id != -1) {
                        UserInfo2 user = db.getUserById(id);
                        user.devices.add(fragment.deviceItem.macAddress);
                        db.updateUser(user.number, user);
                    }
                    ShareData shared = fragment.shareData;
                    // pairedDevices is rebuilt as a new DeviceList2 from shared.devices before the
                    // filter info is refreshed.
                    shared.pairedDevices = new DeviceList2(shared.devices);
                    db.close();
                    fragment.updateFilterInfo(context);
                }
            };
            newFragment.show(fragmentManager, "warning_dialog");
        } else {
            // oldUser is null here when the device was set to no user.
            fragment.applyContentFilter(id, oldUser);
        }
    }
}
