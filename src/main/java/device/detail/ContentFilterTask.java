/*
 * Applies the detail screen's user assignment to the device's content filter rule on a worker
 * thread, started by DeviceDetailFragment.applyContentFilter. It first records the device's filter
 * state in the shared paired device list. It then sends the kids timer settings, or in demo mode
 * only copies the device list. When logged in, it adds, updates or deletes the device's rule on
 * the router and keeps shareData.statList in step. If a router step fails, the device's user
 * assignment in UserListDatabase is rewritten and pairedDevices is rebuilt; finally
 * FilterResultRunnable is posted with the message, which is empty on success.
 */
package device.detail;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;

import app.database.UserListDatabase;

import jp.belviren.airstationconnect.ShareData;
import jp.belviren.airstationconnect.common.BaseActivity;
import jp.belviren.airstationconnect.common.ContentsFilterInfo;
import jp.belviren.airstationconnect.common.DeviceList2;
import jp.belviren.airstationconnect.common.UserInfo2;
import jp.belviren.bufpkt2.PacketApi;
import jp.belviren.bufpkt2.RouterHelper;
import jp.belviren.bufpkt2.JNIInterface.SecurityContentFilterDeviceSetting;

final class ContentFilterTask implements Runnable {
    final DeviceDetailFragment fragment;
    final Context context;
    /**
     * Null means the device is left without a user: its filter state becomes UNSET and its rule is
     * deleted instead of added or updated.
     */
    final UserInfo2 userInfo;
    final ContentsFilterInfo filterInfo;
    /**
     * User whose device list gets this MAC back when the change fails; -1 skips that step and
     * makes FilterResultRunnable show the unspecified label.
     */
    final int userIndex;
    /**
     * Used only to post the result; when null, neither the result handler nor the progress
     * dismissal runs.
     */
    final BaseActivity activity;

    ContentFilterTask(
            DeviceDetailFragment fragment,
            Context context,
            UserInfo2 userInfo,
            ContentsFilterInfo filterInfo,
            int userIndex,
            BaseActivity activity) {
        this.fragment = fragment;
        this.context = context;
        this.userInfo = userInfo;
        this.filterInfo = filterInfo;
        this.userIndex = userIndex;
        this.activity = activity;
    }

    @Override
    public void run() {
        DeviceList2 pairedDevices = this.fragment.shareData.pairedDevices;
        Context context = this.context;
        // The rollback further down runs when successful is false or dispatched is false. A kids
        // timer failure clears successful and a rejected rule leaves dispatched false. Router
        // success or a logged-out state sets dispatched, and these are the only cases that skip
        // the rollback.
        boolean dispatched = false;
        boolean successful = true;

        // A remote session on the task runner wraps all router work below. It is finished only if
        // it was started.
        boolean restoreRemoteLogin = RouterHelper.tryRemoteLoginSetup(context);
        if (restoreRemoteLogin) {
            ShareData.instance.asyncExecutor.startRemoteSession();
        }

        // The user list is read once, at the start, and later handed to removeMacAddressFromUser
        // for the rollback.
        UserListDatabase userListDb = new UserListDatabase(context);
        ArrayList<UserInfo2> userList = userListDb.getAllUsers();

        UserInfo2 user = this.userInfo;
        // The paired list gets the new filter state before anything is sent, because
        // applyKidsTimerSettings below reads that list.
        if (user == null) {
            pairedDevices.updateFilterState(this.fragment.deviceItem.macAddress, DeviceList2.FilterState.UNSET);
        } else {
            pairedDevices.updateFilterState(this.fragment.deviceItem.macAddress, user.mode);
        }
        ShareData shareData = this.fragment.shareData;
        String msg;

        // Outside demo mode, the timer settings are sent to the router. A non-empty message
        // means failure. Otherwise only the device list is copied.
        if (!shareData.demoMode) {
            msg = RouterHelper.applyKidsTimerSettings(context, pairedDevices);
        } else {
            shareData.copyDeviceList();
            msg = "";
        }

        if (!msg.equals("")) {
            // the kids timer settings failed, so the content filter is left alone
            dispatched = true;
            successful = false;
        } else if (shareData.loggedIn) {
            // The request is a one-entry list for this device's MAC, with an empty IPv4 and the
            // rule from filterInfo. The same setting object is what statList receives when an add
            // succeeds.
            ArrayList<SecurityContentFilterDeviceSetting> list = new ArrayList<>();
            SecurityContentFilterDeviceSetting setting = new SecurityContentFilterDeviceSetting();
            setting.setIPv4("");
            setting.setMacAddress(this.fragment.deviceItem.macAddress);
            setting.setRule(this.filterInfo.getRuleForRalbeZo());
            list.add(setting);

            // Starts as Success so that in demo mode, where nothing is sent, statList is still
            // updated as if the router had accepted.
            PacketApi.PacketResultCode resultCode = PacketApi.PacketResultCode.Success;

            if (user != null) {
                // A statList entry with this MAC decides between update and add below.
                boolean hasExistingRule = false;
                for (SecurityContentFilterDeviceSetting existingSetting : shareData.statList) {
                    if (this.fragment.deviceItem.macAddress.equals(existingSetting.getMacAddress())) {
                        hasExistingRule = true;
                        break;
                    }
                }

                // The rule is sent only outside demo mode: update if the MAC already has a
                // rule, add if not. On success statList is changed to match, with at most one
                // entry per MAC.
                if (!shareData.demoMode) {
                    if (hasExistingRule) {
                        resultCode = PacketApi.updateContentFilter(context, list);
                    } else {
                        resultCode = PacketApi.addContentFilter(context, list);
                    }
                }

                if (resultCode == PacketApi.PacketResultCode.Success) {
                    if (hasExistingRule) {
                        // Only the first entry with this MAC gets the new rule.
                        for (SecurityContentFilterDeviceSetting existingSetting : shareData.statList) {
                            if (this.fragment.deviceItem.macAddress.equals(existingSetting.getMacAddress())) {
                                existingSetting.setRule(setting.getRule());
                                break;
                            }
                        }
                    } else {
                        // The setting built above is stored itself, so statList now has one entry
                        // for this MAC.
                        shareData.statList.add(setting);
                    }
                }
            } else {
                if (!shareData.demoMode) {
                    resultCode = PacketApi.deleteContentFilter(context, list);
                }

                if (resultCode == PacketApi.PacketResultCode.Success) {
                    // Only the first entry with this MAC is removed; with no match, statList is
                    // left as it is.
                    int removeIndex = -1;
                    for (int i = 0; i < shareData.statList.size(); i++) {
                        SecurityContentFilterDeviceSetting existingSetting = shareData.statList.get(i);
                        if (this.fragment.deviceItem.macAddress.equals(existingSetting.getMacAddress())) {
                            removeIndex = i;
                            break;
                        }
                    }
                    if (removeIndex >= 0) {
                        shareData.statList.remove(removeIndex);
                    }
                }
            }

            // A failed call turns the result code into the message for FilterResultRunnable.
            // dispatched stays false, which triggers the rollback.
            if (resultCode != PacketApi.PacketResultCode.Success) {
                msg = PacketApi.getErrorMessage(context, resultCode);
            } else {
                dispatched = true;
            }
        } else {
            // Not logged in: no rule is sent, msg stays empty and no rollback happens.
            dispatched = true;
        }

        // The remote session closes after every router call and before the local database
        // rollback.
        if (restoreRemoteLogin) {
            ShareData.instance.asyncExecutor.finishRemoteSession();
        }

        if (!successful || !dispatched) {
            // Rollback: the MAC is taken off its user using the list read at the start. It is then
            // appended to the devices of the user at userIndex, which is saved.
            userListDb.removeMacAddressFromUser(this.fragment.deviceItem.macAddress, userList);
            if (this.userIndex != -1) {
                UserInfo2 updated = userListDb.getUserById(this.userIndex);
                updated.devices.add(this.fragment.deviceItem.macAddress);
                userListDb.updateUser(updated.number, updated);
            }

            ShareData currentShareData = this.fragment.shareData;
            // Rebuilding pairedDevices from devices drops the filter state written at the start of
            // this run.
            currentShareData.pairedDevices = new DeviceList2(currentShareData.devices);
        }

        Activity activity = this.activity;
        if (activity != null) {
            // Passing userListDb lets the result handler look up the user name at userIndex.
            activity.runOnUiThread(new FilterResultRunnable(this, msg, userListDb));
        }
    }
}
