/*
 * Shows a WifiShareFragment under a toolbar whose up arrow closes the screen. onCreate adds the
 * fragment to the container only when the fragment manager has none there, so after a
 * configuration change the restored fragment is reused instead of being stacked with a second
 * copy.
 */
package jp.belviren.airstationconnect.qrcodedisplay;

import app.dialog.InsetsUtilsKt;
import app.qrcode.WifiShareFragment;

import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import jp.belviren.airstationconnect.R;
import jp.belviren.airstationconnect.common.BaseActivity;

public class QRcodeDisplayActivity extends BaseActivity {
    public WifiShareFragment qrCodeFragment;

    @Override // android.app.Activity
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_code_display);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setTitle(getText(R.string.qr_code_title));
        }
        // On API level 35 and later only the toolbar is padded by the system insets; the container
        // is left as it is.
        if (Build.VERSION.SDK_INT >= 35) {
            InsetsUtilsKt.applyPaddingInsets(toolbar, 7, false);
        }
        this.qrCodeFragment = (WifiShareFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        if (this.qrCodeFragment == null) {
            Bundle bundle = new Bundle();
            WifiShareFragment qrCode = new WifiShareFragment();
            qrCode.setArguments(bundle);
            this.qrCodeFragment = qrCode;
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(R.id.container, this.qrCodeFragment);
            transaction.commit();
        }
    }

    @Override // android.app.Activity
    public final boolean onOptionsItemSelected(MenuItem item) {
        // 16908332 is the value of android.R.id.home, the up arrow enabled above; it finishes the
        // activity rather than navigating to a parent.
        if (item.getItemId() == 16908332) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
