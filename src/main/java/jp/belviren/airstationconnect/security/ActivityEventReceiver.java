/*
 * Forwards an event id to LoginActivity and closes at once. createIntent packs the id under
 * KEY_ARG_EVENT; handleIntent, called from onCreate and onNewIntent, starts LoginActivity carrying
 * the id when it is 1, and otherwise starts it as the launcher would, since a missing extra reads
 * as 0; a null extras bundle starts nothing.
 */
package jp.belviren.airstationconnect.security;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import jp.belviren.airstationconnect.ShareData;
import jp.belviren.airstationconnect.login.LoginActivity;

public class ActivityEventReceiver extends AppCompatActivity {
    public ActivityEventReceiver() {
        ShareData shareData = ShareData.instance;
    }

    public static Intent createIntent(int eventId, Context context) {
        Intent intent = new Intent(context, (Class<?>) ActivityEventReceiver.class);
        // 268435456 is FLAG_ACTIVITY_NEW_TASK, needed when the caller context is not an activity.
        intent.setFlags(268435456);
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putInt("KEY_ARG_EVENT", eventId);
        intent.putExtras(bundle);
        return intent;
    }

    @Override // android.app.Activity
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent(getIntent().getExtras());
        // finish runs right after forwarding, so this activity never stays on screen.
        finish();
    }

    @Override // android.app.Activity
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent.getExtras());
    }

    public final void handleIntent(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        if (1 == bundle.getInt("KEY_ARG_EVENT")) {
            Intent it = new Intent(this, (Class<?>) LoginActivity.class);
            Bundle extras = it.getExtras();
            if (extras == null) {
                extras = new Bundle();
            }
            extras.putInt("KEY_ARG_EVENT", 1);
            it.putExtras(extras);
            // 335577088 combines FLAG_ACTIVITY_NEW_TASK, FLAG_ACTIVITY_CLEAR_TOP and
            // FLAG_ACTIVITY_CLEAR_TASK, so LoginActivity starts in a fresh task with earlier
            // activities removed.
            it.setFlags(335577088);
            startActivity(it);
            return;
        }
        Intent it2 = new Intent(this, (Class<?>) LoginActivity.class);
        it2.addFlags(268435456);
        it2.setAction("android.intent.action.MAIN");
        it2.addCategory("android.intent.category.LAUNCHER");
        startActivity(it2);
    }
}
