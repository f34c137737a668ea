package jp.belviren.airstationconnect;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import jp.belviren.airstationconnect.home.HomeActivity;
import jp.belviren.airstationconnect.login.LoginActivity;
import org.json.JSONObject;
import org.robolectric.Robolectric;

/** The start as the user goes through it: the launcher, a sign-in to the router stand-in, home. */
public final class SignedInHome {
    private SignedInHome() {}

    public static HomeActivity open() throws Exception {
        JSONObject router = StandInNetwork.routerState();
        // The vendor site the sign-in downloads the vendor list from.
        StandInNetwork.startServers();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        StandInNetwork.joinRouterWifi(login);
        ((EditText) login.findViewById(R.id.userName)).setText(router.getString("userName"));
        ((EditText) login.findViewById(R.id.password)).setText(router.getString("password"));
        login.findViewById(R.id.loginButton).performClick();
        Intent[] next = new Intent[1];
        if (!StandInNetwork.idleUntil(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null)) {
            throw new AssertionError("sign-in did not reach the home screen");
        }
        return Robolectric.buildActivity(HomeActivity.class, next[0]).setup().get();
    }

    /** On home: selects the bottom tab, taps the tab list's entry with this title, returns what it starts. */
    public static Intent openTabEntry(HomeActivity home, int tabId, String title) {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
        ((com.google.android.material.bottomnavigation.BottomNavigationView) home.findViewById(R.id.bottomNavigation)).setSelectedItemId(tabId);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        android.widget.ListView entries = home.findViewById(R.id.tabList);
        int position = -1;
        for (int i = 0; i < entries.getAdapter().getCount(); i++) {
            if (title.equals(entries.getAdapter().getItem(i))) {
                position = i;
            }
        }
        entries.performItemClick(null, position, position);
        return shadowOf(home).getNextStartedActivity();
    }
}
