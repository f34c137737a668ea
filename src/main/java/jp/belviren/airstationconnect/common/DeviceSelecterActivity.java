/*
 * Lets the user pick one stored device and returns its MAC address to the caller. onCreate loads
 * the devices, sorts them and hands the sorted list to a UserListAdapter, which also gets the full
 * user list as its filter data. A row click returns that row's device with result code 1, and the
 * up arrow returns result 0 with no data.
 */
package jp.belviren.airstationconnect.common;

import jp.belviren.airstationconnect.R;
import app.database.ZaldeNoDao;
import app.database.UserListDatabase;
import app.device.Device;
import app.dialog.InsetsUtilsKt;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import jp.belviren.airstationconnect.usermgt.UserListAdapter;

public class DeviceSelecterActivity extends BaseActivity {
    public static final int DEFAULT_RESULT = 0;
    /**
     * Sorted once in onCreate; click positions index into this same list, so it must keep the
     * order the adapter shows.
     */
    public ArrayList devices;
    public UserListAdapter deviceAdapter;
    public ListView deviceListView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_selecter);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getText(R.string.device_select_title));
        }
        this.deviceListView = (ListView) findViewById(R.id.device_select_list);
        ArrayList devices = new ZaldeNoDao(this).getDevices(Boolean.FALSE);
        this.devices = devices;
        // Ordered by display name ignoring case, with ties broken by MAC address, also ignoring
        // case; two devices both named "Printer" are ordered by their MACs.
        Collections.sort(devices, Comparator.comparing(Device::getDisplayName, String.CASE_INSENSITIVE_ORDER).thenComparing(d -> d.macAddress, String.CASE_INSENSITIVE_ORDER));
        UserListAdapter userListAdapter = new UserListAdapter(this, this.devices);
        this.deviceAdapter = userListAdapter;
        userListAdapter.showFilter = true;
        // Users are read from the database only when the adapter has no filter list yet, and the
        // database is closed right after the read.
        if (userListAdapter.filterList == null) {
            UserListDatabase userListDatabase = new UserListDatabase(userListAdapter.getContext());
            ArrayList allUsers = userListDatabase.getAllUsers();
            userListDatabase.close();
            userListAdapter.filterList = allUsers;
        }
        UserListAdapter userListAdapter2 = this.deviceAdapter;
        userListAdapter2.changed = true;
        userListAdapter2.clickListener = new UserListAdapter.ItemClickListener() {
            @Override // jp.belviren.airstationconnect.usermgt.UserListAdapter.ItemClickListener
            public final void onItemClick(View view, int position) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("ARGS_MAC_ADDRESS", ((Device) DeviceSelecterActivity.this.devices.get(position)).macAddress);
                intent.putExtras(bundle);
                // Result code 1 is RESULT_FIRST_USER, not RESULT_OK (-1), so callers must test for
                // 1; the MAC is stored under "ARGS_MAC_ADDRESS".
                DeviceSelecterActivity.this.setResult(1, intent);
                DeviceSelecterActivity.this.finish();
            }
        };
        this.deviceListView.setAdapter(userListAdapter2);
        if (Build.VERSION.SDK_INT >= 35) {
            InsetsUtilsKt.applyPaddingInsets(toolbar, 7, false);
            InsetsUtilsKt.applyPaddingInsets(this.deviceListView, 13, false);
        }
    }

    @Override // android.app.Activity
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        // DEFAULT_RESULT is 0, the same value as RESULT_CANCELED, and no data is attached.
        setResult(DEFAULT_RESULT);
        finish();
        return true;
    }
}
