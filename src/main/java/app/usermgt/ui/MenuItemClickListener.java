/*
 * Handles menu item taps for the user screens, with the mode fixed at construction. Mode 0 adds
 * the edited user: it commits the temp image, takes the user's devices away from the other stored
 * users, inserts the user after the existing ones with an unlimited contents filter, and finishes
 * with RESULT_OK. Mode 1 saves through saveUser, and any other mode puts the devices fragment into
 * multi-select with an action mode. Every branch that returns gives true.
 */
package app.usermgt.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.Iterator;

import app.database.UserListDatabase;
import jp.belviren.airstationconnect.common.BaseActivity;
import jp.belviren.airstationconnect.common.ContentsFilterInfo;
import jp.belviren.airstationconnect.common.UserInfo2;
import jp.belviren.airstationconnect.usermgt.UserDevicesFragment;
import jp.belviren.airstationconnect.usermgt.UserEditFragment;
import jp.belviren.airstationconnect.usermgt.UserListAdapter;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class MenuItemClickListener implements MenuItem.OnMenuItemClickListener {

    /**
     * Cast in onClick to UserEditFragment for modes 0 and 1 and to UserDevicesFragment otherwise;
     * a wrong type throws ClassCastException.
     */
    public final Fragment fragment;

    public final int mode;

    public MenuItemClickListener(Fragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        switch (mode) {
            case 0:
                {
                    UserEditFragment fragment = (UserEditFragment) this.fragment;
                    Intrinsics.checkNotNullParameter(item, "<anonymous parameter 0>");
                    FragmentActivity activity = fragment.getActivity();
                    BaseActivity baseActivity = activity instanceof BaseActivity ? (BaseActivity) activity : null;
                    if (baseActivity != null) {
                        baseActivity.flashOverlay();
                    }
                    Context context = fragment.getContext();
                    // Throws if the fragment has no context; the temp image is committed before
                    // any database work.
                    Intrinsics.checkNotNull(context);
                    fragment.commitTempImage(context);
                    UserListDatabase userListDatabase = fragment.dbUserList;
                    java.util.List list = null;
                    // Every use of dbUserList in this branch throws if it was never set.
                    if (userListDatabase == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("dbUserList");
                        throw null;
                    }
                    java.util.ArrayList<UserInfo2> allUsers = userListDatabase.getAllUsers();
                    if (allUsers != null) {
                        // Works on a copy of all stored users; a null result from getAllUsers
                        // skips the device reassignment below.
                        list = CollectionsKt.toList(allUsers);
                    }
                    Iterator<String> it = ((java.util.ArrayList<String>) fragment.user.devices).iterator();
                    while (it.hasNext()) {
                        String next = it.next();
                        if (list != null) {
                            Intrinsics.checkNotNullParameter(next, "macAddress");
                            java.util.ArrayList arrayList = new java.util.ArrayList();
                            // Collects every stored user whose device list contains this MAC
                            // address.
                            for (Object obj : list) {
                                if (((UserInfo2) obj).devices.contains(next)) {
                                    arrayList.add(obj);
                                }
                            }
                            Iterator it2 = arrayList.iterator();
                            while (it2.hasNext()) {
                                UserInfo2 userInfo2 = (UserInfo2) it2.next();
                                // Each other user loses the address and is rewritten to the
                                // database; if user 3 holds MAC A and user 7 is being added with
                                // A, user 3's row is updated without A.
                                if (userInfo2.number != fragment.user.number) {
                                    userInfo2.devices.remove(next);
                                    UserListDatabase updateDatabase = fragment.dbUserList;
                                    if (updateDatabase != null) {
                                        updateDatabase.updateUser(userInfo2.number, userInfo2);
                                    } else {
                                        Intrinsics.throwUninitializedPropertyAccessException("dbUserList");
                                        throw null;
                                    }
                                }
                            }
                        }
                    }
                    UserInfo2 currentUser = fragment.user;
                    ContentsFilterInfo.ContentsFilterState contentsFilterState = ContentsFilterInfo.ContentsFilterState.UNLIMITED;
                    currentUser.getClass();
                    Intrinsics.checkNotNullParameter(contentsFilterState, "<set-?>");
                    // A newly added user starts with an unlimited contents filter, set on the user
                    // here and, when its number is not -1, in the filter file below.
                    currentUser.filterState = contentsFilterState;
                    UserInfo2 insertedUser = fragment.user;
                    UserListDatabase countDatabase = fragment.dbUserList;
                    if (countDatabase != null) {
                        // The row count before insertion becomes the new user's index: with 4 rows
                        // stored, the index is 4, and an empty cursor leaves it 0.
                        android.database.Cursor rawQuery = countDatabase.getReadableDatabase().rawQuery("SELECT count(*) FROM UserList", null);
                        Intrinsics.checkNotNullExpressionValue(rawQuery, "rawQuery(...)");
                        int i = 0;
                        if (rawQuery.getCount() <= 0) {
                            rawQuery.close();
                        } else {
                            rawQuery.moveToNext();
                            i = rawQuery.getInt(0);
                            rawQuery.close();
                        }
                        insertedUser.index = i;
                        UserListDatabase insertDatabase = fragment.dbUserList;
                        if (insertDatabase != null) {
                            // Inserted after the index is set, so the stored row carries it.
                            insertDatabase.insertUser(fragment.user);
                            Bundle bundle = new Bundle();
                            bundle.putInt("KEY_USER_ID", fragment.user.number);
                            // A user number of -1 skips writing the filter file, but the bundle
                            // still carries the number.
                            if (fragment.user.number != -1) {
                                ContentsFilterInfo contentsFilterInfo = new ContentsFilterInfo();
                                contentsFilterInfo.setUserId(fragment.user.number);
                                contentsFilterInfo.setFilterState(contentsFilterState);
                                contentsFilterInfo.save(fragment.getContext(), ContentsFilterInfo.createFileName(fragment.getContext(), fragment.user.number).getAbsolutePath());
                            }
                            Intent intent = new Intent();
                            intent.putExtras(bundle);
                            Activity activity2 = fragment.getActivity();
                            if (activity2 != null) {
                                // -1 is Activity.RESULT_OK, and the result intent carries
                                // KEY_USER_ID.
                                activity2.setResult(-1, intent);
                            }
                            Activity activity3 = fragment.getActivity();
                            if (activity3 != null) {
                                activity3.finish();
                            }
                            Activity activity4 = fragment.getActivity();
                            if (activity4 != null) {
                                // Zero for both resources turns off the closing animation.
                                activity4.overridePendingTransition(0, 0);
                            }
                            return true;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("dbUserList");
                        throw null;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("dbUserList");
                    throw null;
                }
            case 1:
                {
                    UserEditFragment fragment = (UserEditFragment) this.fragment;
                    Intrinsics.checkNotNullParameter(item, "<anonymous parameter 0>");
                    // Saves with all four SaveUserInfoConfig options set to true; this branch does
                    // not flash the overlay.
                    fragment.saveUser(new UserEditFragment.SaveUserInfoConfig(true, true, true, true));
                    return true;
                }
            default:
                {
                    UserDevicesFragment fragment = (UserDevicesFragment) this.fragment;
                    Intrinsics.checkNotNullParameter(item, "<anonymous parameter 0>");
                    FragmentActivity activity = fragment.getActivity();
                    BaseActivity baseActivity = activity instanceof BaseActivity ? (BaseActivity) activity : null;
                    if (baseActivity != null) {
                        baseActivity.flashOverlay();
                    }
                    // The selection flag and adapter multi-select are set first, and
                    // notifyDataSetChanged then redraws every row.
                    fragment.selectionMode = true;
                    UserListAdapter userDeviceAdapter = fragment.adapter;
                    if (userDeviceAdapter == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("adapter");
                        throw null;
                    }
                    userDeviceAdapter.setMultiSelect(true);
                    userDeviceAdapter.notifyDataSetChanged();
                    Activity activity2 = fragment.getActivity();
                    // If the fragment has lost its activity, selection mode stays on, but no
                    // action mode starts and the button stays visible.
                    if (activity2 != null) {
                        FloatingActionButton floatingActionButton = fragment.floatingButton;
                        if (floatingActionButton != null) {
                            floatingActionButton.hide();
                            // The floating button is hidden, and the action mode handle returned
                            // by startActionMode is kept on the fragment.
                            fragment.actionMode = activity2.startActionMode(new UserMgtActionModeCallback(fragment));
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("floatingButton");
                            throw null;
                        }
                    }
                    return true;
                }
        }
    }
}
