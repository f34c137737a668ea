/*
 * Hosts a SettingsFragment under a toolbar titled with the settings string. Up closes the screen
 * without setting a result.
 */
package jp.belviren.airstationconnect.settings;

import app.mesh.SettingsFragment;

import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import jp.belviren.airstationconnect.R;
import jp.belviren.airstationconnect.common.BaseActivity;

import app.dialog.InsetsUtilsKt;

public class SettingsActivity extends BaseActivity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_toolbar_fragment);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getText(R.string.settings_title));
        }
        if (Build.VERSION.SDK_INT >= 35) {
            // The toolbar gets padding for system insets only on API level 35 and above.
            InsetsUtilsKt.applyPaddingInsets(toolbar, 7, false);
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        // The fragment is added only when the container is empty, so a fragment restored after
        // recreation is not stacked with a second copy.
        if (((SettingsFragment) fragmentManager.findFragmentById(R.id.fragmentContainer)) == null) {
            Bundle arguments = new Bundle();
            Fragment fragment = new SettingsFragment();
            // The fragment gets an empty arguments bundle.
            fragment.setArguments(arguments);
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(R.id.fragmentContainer, fragment, null);
            transaction.commit();
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // 16908332 is the value of android.R.id.home (the Up arrow); returning true consumes it.
        if (item.getItemId() == 16908332) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
