/*
 * Shows a screen with a toolbar and a tabbed device-list fragment, and closes it with a fade
 * animation on Back or on the up arrow. onCreate sets up the toolbar first. It then reuses the
 * fragment already in the container, or on a fresh start adds a new one with an empty argument
 * bundle. Both exit paths finish the activity the same way.
 */
package jp.belviren.airstationconnect.alldevicelist;

import jp.belviren.airstationconnect.R;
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

public class AllDeviceListActivity extends BaseActivity {
    /**
     * Holds the fragment in the container, whether it was restored or newly added in onCreate.
     */
    public TabbedDevicesFragment allDeviceListFragment;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_toolbar_fragment);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.menu_device_list);
        }
        if (Build.VERSION.SDK_INT >= 35) {
            InsetsUtilsKt.applyPaddingInsets(toolbar, 7, false);
        }
        // After recreation the fragment manager has already restored the fragment into the
        // container, so it is reused here; adding one unconditionally would stack a second copy.
        TabbedDevicesFragment tabbedDevicesFragment = (TabbedDevicesFragment) getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        this.allDeviceListFragment = tabbedDevicesFragment;
        if (tabbedDevicesFragment == null) {
            Bundle bundle = new Bundle();
            TabbedDevicesFragment tabbedDeviceListFragment = new TabbedDevicesFragment();
            tabbedDeviceListFragment.setArguments(bundle);
            this.allDeviceListFragment = tabbedDeviceListFragment;
            FragmentManager fragmentManager = getSupportFragmentManager();
            fragmentManager.getClass();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(R.id.fragmentContainer, this.allDeviceListFragment);
            transaction.commit();
        }
    }

    @Override // android.app.Activity
    public final boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Key code 4 is the Back key; every other key keeps the default handling.
        if (keyCode != 4) {
            return super.onKeyDown(keyCode, keyEvent);
        }
        finish();
        // Called right after finish so the fade animations replace the default exit transition.
        overridePendingTransition(R.anim.fade_back_enter, R.anim.fade_back_exit);
        return true;
    }

    @Override // android.app.Activity
    public final boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the toolbar's up arrow enabled in onCreate; it exits the same way
        // as Back.
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        finish();
        overridePendingTransition(R.anim.fade_back_enter, R.anim.fade_back_exit);
        return true;
    }
}
