/*
 * Handles a delete confirmation for the user list. Action 0 only restarts the list update with no
 * data. Any other action walks the fragment's in-memory user list from the end. For each enabled
 * user it deletes the file named by the user's address, deletes the content filter file for the
 * user number, resets timer state on the shared paired devices, enables matching settings in the
 * shared status list, deletes the user's UserList row and removes the user from the list.
 * Afterwards it leaves selection mode, ends any action mode, refreshes the empty view and
 * select-all button, and restarts the list update with user and device data read before the
 * deletions.
 */
package app.usermgt.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.view.ActionMode;

import java.io.File;
import java.util.ArrayList;

import jp.belviren.airstationconnect.ShareData;
import jp.belviren.airstationconnect.common.ContentsFilterInfo;
import jp.belviren.airstationconnect.common.DeviceList2;
import jp.belviren.airstationconnect.common.KidsTimerDevice;
import jp.belviren.airstationconnect.common.UserInfo2;
import jp.belviren.airstationconnect.usermgt.UserListFragment;
import jp.belviren.bufpkt2.JNIInterface.SecurityContentFilterDeviceSetting;

import app.database.UserListDatabase;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

// ユーザーを削除
public final class DeleteConfirmClickListener implements DialogInterface.OnClickListener {

    /**
     * 0 only restarts the list update; any other value runs the deletion.
     */
    public final int action;
    public final UserListFragment fragment;

    public DeleteConfirmClickListener(UserListFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        int _action = this.action;

        switch (_action) {
            case 0:
                UserListFragment fragment1 = this.fragment;
                // Null is passed for both the user list and the devices, unlike the deletion path,
                // which passes data.
                fragment1.startUserListUpdate(null, null);
                return;
            default:
                UserListFragment fragment0 = this.fragment;
                // The loop below casts each element to SecurityContentFilterDeviceSetting, so this
                // list must hold only that type.
                ArrayList deviceList = ShareData.instance.statList;
                UserListDatabase userListDatabase = fragment0.dbUserList;
                // The database helper must be set before this click. Otherwise Kotlin's
                // uninitialized property exception is thrown and nothing is deleted.
                if (userListDatabase == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("dbUserList");
                    throw null;
                }
                // Read before any row is deleted, so it still contains the users removed below.
                // This list and the DeviceList2 built next are what startUserListUpdate receives
                // at the end.
                ArrayList list = userListDatabase.getAllUsers();
                // Built from the shared paired devices before the loop changes their timer states.
                DeviceList2 pairedDevices = new DeviceList2(ShareData.instance.pairedDevices);

                ArrayList userList = fragment0.userList;
                // Runs from the last index down to 0, so remove(i) only shifts elements that were
                // already visited. With 3 users, i takes 2, 1 and then 0.
                for (int i = CollectionsKt.getLastIndex(userList); -1 < i; i--) {
                    UserInfo2 user = (UserInfo2) userList.get(i);
                    if (user.enabled) {
                        StringBuilder stringBuilder = new StringBuilder();
                        Context context = fragment0.getActivity();
                        File filesDir0;
                        String fileAbspath = null;
                        if (context != null) {
                            filesDir0 = context.getFilesDir();
                            if (filesDir0 != null) {
                                fileAbspath = filesDir0.getAbsolutePath();
                            }
                        }
                        // The path is the files directory path, a slash and the user's address.
                        // File.delete returns false without throwing when the file does not exist.
                        String filePath = stringBuilder.append(fileAbspath).append('/')
                                .append(((UserInfo2) userList.get(i)).address).toString();
                        new File(filePath).delete();
                        Context context0 = fragment0.getContext();
                        int userId = ((UserInfo2) userList.get(i)).number;
                        // The content filter file is keyed by the user number and is deleted only
                        // if it exists.
                        File file = ContentsFilterInfo.createFileName(context0, userId);
                        if (file.exists()) {
                            file.delete();
                        }
                        UserInfo2 _info = (UserInfo2) userList.get(i);

                        // Changes the shared paired device list in place, not the DeviceList2
                        // built before the loop.
                        DeviceList2 deviceList2 = ShareData.instance.pairedDevices;
                        for (String op : (ArrayList<String>) _info.devices) {
                            KidsTimerDevice kid;
                            // Only devices found that need setting are reset, and only if their
                            // timer is not already UNSET. The reset is applied both on the object
                            // and through updateFilterState.
                            if ((kid = deviceList2.findDevice(op)) != null &&
                                    kid.isNeedset()) {
                                if (kid.timerState != DeviceList2.FilterState.UNSET) {
                                    kid.timerState = DeviceList2.FilterState.UNSET;
                                    deviceList2.updateFilterState(kid.getDeviceMacaddress(), DeviceList2.FilterState.UNSET);
                                }
                            }
                        }
                        for (String deviceMacAddress : (ArrayList<String>) ((UserInfo2) userList.get(i)).devices) {
                            for (SecurityContentFilterDeviceSetting setting : (ArrayList<SecurityContentFilterDeviceSetting>) deviceList) {
                                // Only the first setting with the device's MAC is enabled for each
                                // device; the break skips the rest.
                                if (Intrinsics.areEqual(setting.getMacAddress(), deviceMacAddress)) {
                                    setting.enabled = true;
                                    break;
                                }
                            }
                        }

                        SQLiteOpenHelper sqLiteOpenHelper = fragment0.dbUserList;
                        if (sqLiteOpenHelper == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("dbUserList");
                            throw null;
                        }
                        // A writable database is opened and closed for each deleted user, and the
                        // row whose _id equals the user number is removed.
                        SQLiteDatabase db0 = sqLiteOpenHelper.getWritableDatabase();
                        String _id = String.valueOf(((UserInfo2) userList.get(i)).number);
                        String tableName = "UserList";
                        db0.delete(tableName, "_id = ?", new String[]{_id});
                        db0.close();

                        // The in-memory entry is removed last, after every lookup by index i above
                        // has run.
                        userList.remove(i);
                    }
                }
                // These updates run after all removals, so the empty view and the select-all
                // button reflect the final list size.
                fragment0.exitSelectionMode();

                ActionMode actionMode;
                if ((actionMode = fragment0.actionMode) != null) {
                    actionMode.finish();
                }

                fragment0.updateEmptyView();
                fragment0.updateSelectAllButton();
                fragment0.startUserListUpdate(list, pairedDevices);
        }
    }
}
