package jp.belviren.airstationconnect.alldevicelist;

import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.device.TabbedDevicesFragment;

import app.dialog.InsetsUtilsKt;

import jp.belviren.airstationconnect.common.BaseActivity;

/**
 * Shows the device list in a single TabbedDevicesFragment; leaving by Back or Up closes the screen
 * with the same transition pair.
 */
public class AllDeviceListActivity extends BaseActivity {
    public TabbedDevicesFragment allDeviceListFragment;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131492896);
        Toolbar toolbar = findViewById(2131297370);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(2131952098);
        }
        // On API 35 and later the toolbar is padded from the window insets; older versions skip
        // this call.
        if (Build.VERSION.SDK_INT >= 35) {
            InsetsUtilsKt.applyPaddingInsets(toolbar, 7, false);
        }
        TabbedDevicesFragment tabbedDevicesFragment = (TabbedDevicesFragment) getSupportFragmentManager().findFragmentById(2131296578);
        this.allDeviceListFragment = tabbedDevicesFragment;
        // A new fragment is built only when none is found under the container id, so a recreated
        // activity keeps the restored instance instead of getting a second one.
        if (tabbedDevicesFragment == null) {
            Bundle bundle = new Bundle();
            TabbedDevicesFragment tabbedDeviceListFragment = new TabbedDevicesFragment();
            tabbedDeviceListFragment.setArguments(bundle);
            this.allDeviceListFragment = tabbedDeviceListFragment;
            FragmentManager fragmentManager = getSupportFragmentManager();
            fragmentManager.getClass();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(2131296578, this.allDeviceListFragment);
            transaction.commit();
        }
    }

    @Override // android.app.Activity
    public final boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Key code 4 is KEYCODE_BACK; every other key keeps its default handling.
        if (keyCode != 4) {
            return super.onKeyDown(keyCode, keyEvent);
        }
        finish();
        overridePendingTransition(2130772001, 2130772023);
        return true;
    }

    @Override // android.app.Activity
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The Up button behaves like Back: it finishes with the same transition.
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        finish();
        overridePendingTransition(2130772001, 2130772023);
        return true;
    }
}
