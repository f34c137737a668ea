/*
 * Screen that shows the access point list for one router passed in the launching intent. onCreate
 * sets up the toolbar and adds an AccessPointFragment only if the container has none yet. The Back
 * key and the toolbar up button both finish the screen with RESULT_CANCELED and the same slide
 * animation.
 */
package jp.belviren.airstationconnect.stationlist;

import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.accesspoint.RouterSetting;
import app.bramero.AccessPointFragment;
import app.dialog.InsetsUtilsKt;

import jp.belviren.airstationconnect.R;
import jp.belviren.airstationconnect.common.BaseActivity;

public class StationListActivity extends BaseActivity {

    public AccessPointFragment listFragment;
    public RouterSetting listItem;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The router comes from the intent extra "LISTITEM" and is handed to the fragment under
        // "aplist". If the extra is absent, null is passed on.
        this.listItem = (RouterSetting) getIntent().getSerializableExtra("LISTITEM");

        // Content
        setContentView(R.layout.activity_stationlist);
        // Set up the toolbar.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.return_ap_list);
        }
        // Toolbar padding for system bar insets is applied only on API level 35 and above.
        if (Build.VERSION.SDK_INT >= 35) {
            InsetsUtilsKt.applyPaddingInsets(toolbar, WindowInsetsCompat.Type.systemBars(), false);
        }

        // A fragment already in the container, for example one restored by the FragmentManager, is
        // reused as is. A new one is created only when none is found.
        this.listFragment = (AccessPointFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_list);
        if (this.listFragment == null) {
            Bundle args = new Bundle();
            args.putSerializable("aplist", this.listItem);
            AccessPointFragment fragment = new AccessPointFragment();
            fragment.setArguments(args);
            // The fragment is retained across configuration changes, so after recreation the
            // lookup above finds it.
            fragment.setRetainInstance(true);
            this.listFragment = fragment;

            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction fmt = fm.beginTransaction();
            fmt.add(R.id.fragment_list, this.listFragment);
            fmt.commit();
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        switch(keyCode) {
            // Back is consumed here: the result is set before finish so the caller receives
            // RESULT_CANCELED.
            case KeyEvent.KEYCODE_BACK:
                setResult(RESULT_CANCELED);
                finish();
                overridePendingTransition(R.anim.fragment_slide_left_enter, R.anim.fragment_slide_right_exit);
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        // flashOverlay runs for every menu item, including ones passed on to the superclass.
        flashOverlay();
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                setResult(RESULT_CANCELED);
                finish();
                overridePendingTransition(R.anim.fragment_slide_left_enter, R.anim.fragment_slide_right_exit);
                return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
