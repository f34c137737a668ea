/*
 * Screen showing AccessPointInfoFragment for one RouterSetting passed in the intent under
 * "LISTITEM", below a toolbar; the back key and the up arrow both finish it with a fade
 * transition.
 */
package jp.belviren.airstationconnect.accesspointdetail;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import jp.belviren.airstationconnect.R;
import jp.belviren.airstationconnect.common.BaseActivity;

import app.accesspoint.AccessPointInfoFragment;
import app.accesspoint.RouterSetting;

import app.dialog.InsetsUtilsKt;

public class AccessPointDetailActivity extends BaseActivity {

    public AccessPointInfoFragment detailFragment;
    public RouterSetting accessPoint;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_toolbar_fragment);

        Intent intent = getIntent();
        // The cast expects the extra to be a RouterSetting; a missing extra gives null, which is
        // then passed on to the fragment as is.
        accessPoint = (RouterSetting) intent.getSerializableExtra("LISTITEM");

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar holder = getSupportActionBar();
        if (holder != null) {
            holder.setDisplayHomeAsUpEnabled(true);
            holder.setTitle(R.string.accesspoint_detail_title);
        }
        // Only the toolbar gets inset padding here, and only from API level 35.
        if (Build.VERSION.SDK_INT >= 35) {
            InsetsUtilsKt.applyPaddingInsets(toolbar, 7, false);
        }

        this.detailFragment = (AccessPointInfoFragment) getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        // A fragment restored after recreation is reused together with the "LISTITEM" argument it
        // already carries; only a new fragment gets the RouterSetting read above.
        if (this.detailFragment == null) {
            RouterSetting accessPointItem = this.accessPoint;
            Bundle args = new Bundle();
            args.putSerializable("LISTITEM", accessPointItem);
            AccessPointInfoFragment fragment = new AccessPointInfoFragment();
            fragment.setArguments(args);
            this.detailFragment = fragment;
            FragmentManager transaction = getSupportFragmentManager();
            FragmentTransaction transaction2 = transaction.beginTransaction();
            transaction2.add(R.id.fragmentContainer, this.detailFragment);
            transaction2.commit();
        }

    }


    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is taken over here; other keys keep the default handling.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        finish();
        // Called right after finish() so this fade pair replaces the default exit animation;
        // onOptionsItemSelected uses the same pair so up and back look alike.
        overridePendingTransition(R.anim.fade_back_enter, R.anim.fade_back_exit);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            overridePendingTransition(R.anim.fade_back_enter, R.anim.fade_back_exit);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }








}
