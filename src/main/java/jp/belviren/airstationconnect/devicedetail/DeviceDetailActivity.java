package jp.belviren.airstationconnect.devicedetail;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import app.device.Device;
import app.dialog.InsetsUtilsKt;

import device.detail.DeviceDetailFragment;

import jp.belviren.airstationconnect.R;
import jp.belviren.airstationconnect.common.BaseActivity;

/**
 * One device's detail screen. It hosts DeviceDetailFragment with the extras the opening screen put
 * (DEVICELISTITEM, STATIONLISTITEM, IS_CHANGE_USER_ENABLED, IS_SHOW_KIDSTIMER) as its arguments.
 * Back and Up close it and hand the device's MAC back under KEY_SELECTED_DEVICE_MAC, so the
 * opening list can refresh that device.
 */
public class DeviceDetailActivity extends BaseActivity {
    public DeviceDetailFragment detailFragment;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_toolbar_fragment);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.device_detail_title);
        }
        if (Build.VERSION.SDK_INT >= 35) {
            InsetsUtilsKt.applyPaddingInsets(toolbar, 7, false);
        }
        // A recreated activity keeps the restored fragment.
        this.detailFragment = (DeviceDetailFragment) getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        if (this.detailFragment == null) {
            DeviceDetailFragment fragment = new DeviceDetailFragment();
            fragment.setArguments(getIntent().getExtras());
            this.detailFragment = fragment;
            getSupportFragmentManager().beginTransaction().add(R.id.fragmentContainer, fragment).commit();
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, keyEvent);
        }
        close();
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        close();
        return true;
    }

    /**
     * Finishes with the device's MAC.
     */
    public final void close() {
        Device device = (Device) getIntent().getSerializableExtra("DEVICELISTITEM");
        Intent data = new Intent();
        data.putExtra("KEY_SELECTED_DEVICE_MAC", device.macAddress);
        setResult(RESULT_OK, data);
        finish();
        overridePendingTransition(R.anim.fade_back_enter, R.anim.fade_back_exit);
    }
}
