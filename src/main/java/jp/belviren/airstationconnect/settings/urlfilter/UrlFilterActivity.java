/*
 * Hosts a UrlFilterFragment under a toolbar with the URL filter title. The fragment is added only
 * when the container is empty, and Up simply finishes.
 */
package jp.belviren.airstationconnect.settings.urlfilter;

import app.urlfilter.UrlFilterFragment;

import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import jp.belviren.airstationconnect.R;
import jp.belviren.airstationconnect.common.BaseActivity;

import app.dialog.InsetsUtilsKt;

public class UrlFilterActivity extends BaseActivity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_toolbar_fragment);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getText(R.string.url_filter_title));
        }
        if (Build.VERSION.SDK_INT >= 35) {
            // The toolbar gets padding for system insets only on API level 35 and above.
            InsetsUtilsKt.applyPaddingInsets(toolbar, 7, false);
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        // A fragment restored after recreation is found here, so no second one is added.
        if (((UrlFilterFragment) fragmentManager.findFragmentById(R.id.fragmentContainer)) == null) {
            UrlFilterFragment fragment = new UrlFilterFragment();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(R.id.fragmentContainer, fragment, null);
            transaction.commit();
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // 16908332 is android.R.id.home; Up finishes without setting a result.
        if (item.getItemId() == 16908332) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
