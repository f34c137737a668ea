/*
 * Runs the app once as a user would and prints what it shows. The login screen is built and idled,
 * its visible text dumped and a PNG captured. Then the seeded credentials are typed in with the
 * phone on the router's Wi-Fi, and the sign-in is awaited. The started intent opens home, which
 * gets time to load before it too is dumped and captured. Native graphics mode makes the captures
 * real pixels.
 */
package jp.belviren.airstationconnect;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import jp.belviren.airstationconnect.home.HomeActivity;
import jp.belviren.airstationconnect.login.LoginActivity;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Not a test of its own (its name does not end in Test): the body of StartApp. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {
    @Test
    public void run() throws Exception {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Started " + a.getApplication().getClass().getName() + ", launcher " + a.getClass().getName());
        dump(a.getWindow().getDecorView(), "  ");
        System.out.println("Screenshot: " + capture(a, "start_app.png").getAbsolutePath());

        // The user signs in to the router stand-in with its credentials, the phone on its Wi-Fi.
        JSONObject router = StandInNetwork.routerState();
        StandInNetwork.joinRouterWifi(a);
        System.out.println("Security servers' stand-in at " + StandInNetwork.startServers().baseUrl());
        ((EditText) a.findViewById(R.id.userName)).setText(router.getString("userName"));
        ((EditText) a.findViewById(R.id.password)).setText(router.getString("password"));
        System.out.println("Signing in as " + router.getString("userName") + " ...");
        a.findViewById(R.id.loginButton).performClick();
        Intent[] next = new Intent[1];
        // Polls the main looper for up to 20 s until sign-in starts another activity; the lambda
        // stores that intent in the one-element array for use after the wait, and on timeout the
        // login screen is dumped before failing.
        if (!StandInNetwork.idleUntil(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null)) {
            dump(a.getWindow().getDecorView(), "  ");
            throw new AssertionError("sign-in did not reach the home screen");
        }
        Activity home = Robolectric.buildActivity(HomeActivity.class, next[0]).setup().get();
        // Fifty idle passes with 20 ms sleeps, about a second in all, give work running off the
        // main thread time to post its results before home is read.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        System.out.println("Home screen " + home.getClass().getName());
        dump(home.getWindow().getDecorView(), "  ");
        System.out.println("Screenshot: " + capture(home, "home.png").getAbsolutePath());
    }

    static void dump(View v, String indent) {
        // An invisible view returns before the recursion, so a hidden group hides its whole
        // subtree; a text view prints its text, or its hint when the text is empty.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            if (t.getText().length() > 0) System.out.println(indent + v.getClass().getSimpleName() + ": " + t.getText());
            else if (t.getHint() != null) System.out.println(indent + v.getClass().getSimpleName() + " (hint): " + t.getHint());
        }
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), indent);
    }

    static File capture(Activity a, String name) throws Exception {
        View root = a.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; PNG is lossless, so the quality value
        // of 100 does not change the output.
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        // Screenshots go to the directory named by the app.screenshots property, or
        // target/screenshots, which mkdirs creates when missing.
        File dir = new File(System.getProperty("app.screenshots", "target/screenshots"));
        dir.mkdirs();
        File out = new File(dir, name);
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        return out;
    }
}
