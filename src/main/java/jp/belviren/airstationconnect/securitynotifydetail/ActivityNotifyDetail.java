/*
 * Shows the detail of one security notification in a DetailFragment under a toolbar and returns to
 * the caller on Back or Up. The notification comes in as the "ARG_NOTIFY_DETAIL" extra, and
 * onCreate hands it to the fragment. onCreate must run before finishWithResult can close the
 * screen, because that method does nothing while detailFragment is unset. On exit the caller gets
 * RESULT_OK with an empty extras bundle, and the screen closes with a fade animation.
 */
package jp.belviren.airstationconnect.securitynotifydetail;

import incidentdetail.DetailFragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import jp.belviren.airstationconnect.R;
import jp.belviren.airstationconnect.common.BaseActivity;
import jp.belviren.bufpkt2.JNIInterface.SecurityNotificationDetail;

import app.dialog.InsetsUtilsKt;

public class ActivityNotifyDetail extends BaseActivity {
    public SecurityNotificationDetail detail = null;
    public DetailFragment detailFragment;

    public final void finishWithResult() {
        if (this.detailFragment == null) {
            return;
        }
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        intent.putExtras(bundle);
        // -1 is RESULT_OK; the bundle is empty, so the caller learns only that the screen was
        // closed.
        setResult(-1, intent);
        finish();
        // Called after finish() so the fade pair replaces the default exit animation of this
        // activity.
        overridePendingTransition(R.anim.fade_back_enter, R.anim.fade_back_exit);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            this.detail = (SecurityNotificationDetail) extras.get("ARG_NOTIFY_DETAIL");
        }
        setContentView(R.layout.activity_toolbar_fragment);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            // Type 8 notifications get their own title
            if (this.detail.getType() == 8) {
                actionBar.setTitle(getText(R.string.security_notify_detail_upnp_title));
            } else {
                actionBar.setTitle(getText(R.string.security_notify_detail_title));
            }
        }
        if (Build.VERSION.SDK_INT >= 35) {
            InsetsUtilsKt.applyPaddingInsets(toolbar, 7, false);
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        // After recreation the FragmentManager has restored the fragment under this tag, so it is
        // reused instead of adding a second copy.
        DetailFragment fragment = (DetailFragment) fragmentManager.findFragmentByTag("FRAGMENT_TAG");
        if (fragment == null) {
            fragment = new DetailFragment();
        }
        // Assigned on both paths, so a restored fragment also receives the current notification.
        fragment.notification = this.detail;
        this.detailFragment = fragment;
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The same tag is used for the lookup above, which is what lets that lookup find the
        // fragment next time.
        transaction.replace(R.id.fragmentContainer, this.detailFragment, "FRAGMENT_TAG");
        transaction.commit();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // 4 is KeyEvent.KEYCODE_BACK; every other key keeps the default handling.
        if (keyCode != 4) {
            return super.onKeyDown(keyCode, event);
        }
        finishWithResult();
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Up closes the screen the same way Back does; super still runs and decides the return
        // value.
        if (item.getItemId() == android.R.id.home) {
            finishWithResult();
        }
        return super.onOptionsItemSelected(item);
    }
}
