/*
 * Hosts the setup wizard. It builds an ordered list of SetupPage entries from the intent extra and
 * the shared license state, then shows one page at a time by swapping two SetupExplainFragment
 * objects into one container. Fragments and worker runnables call showPage to move on; it handles
 * the end and logout ids itself, looks up every other id in the list, and hands the chosen
 * fragment its page, error text and a cleared actionDone flag. Page changes requested after the
 * state is saved are held and replayed in onResume.
 */
package jp.belviren.airstationconnect.setupwizard;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import jp.belviren.airstationconnect.R;
import jp.belviren.airstationconnect.ShareData;
import jp.belviren.bufpkt2.PacketApi;

public class ActivitySetupWizard extends AppCompatActivity {
    /**
     * Read from the ARG_IS_SHOW_WIRELESS_SETTING extra in onCreate; when true the three wireless
     * pages are added.
     */
    public boolean showWirelessSetting = true;
    /**
     * Recomputed in onCreate: true only when logged in with a disabled license, and then the four
     * security pages come first.
     */
    public boolean licenseDisabled = true;

    public final ArrayList<SetupPage> pages = new ArrayList<>();
    /**
     * Two fragment objects are alternated so the one being added is never the one it replaces;
     * currentFragment is the one last handed to a transaction.
     */
    public SetupExplainFragment firstFragment, secondFragment, currentFragment;

    /**
     * Set once the instance state is saved and cleared in onResume; while set, showPage only
     * records the request in pendingPage and pendingArg.
     */
    public boolean paused = false;
    public SetupPage.PageId pendingPage = SetupPage.PageId.NOT_DEFINE;
    public Object pendingArg = null;

    public final void showPage(SetupPage.PageId pageId, Object obj) {
        switch (pageId) {
            case NEXT_END:
                finish();
                return;
            // Logout reports RESULT_OK to the caller before closing, while NEXT_END closes with no
            // result set.
            case NEXT_LOGOUT:
                setResult(RESULT_OK);
                finish();
                return;
            default:
                pageId.toString();

                // Committing a fragment transaction after onSaveInstanceState throws
                // IllegalStateException, so the request waits. A later request overwrites an
                // earlier one, so only the last is replayed.
                if (paused) {
                    pendingPage = pageId;
                    pendingArg = obj;
                    return;
                }
                pendingPage = SetupPage.PageId.NOT_DEFINE;
                pendingArg = null;

                FragmentManager m = getSupportFragmentManager();
                FragmentTransaction t = m.beginTransaction();

                // The first page with a matching id wins. An id not in the list, such as
                // WIRELESS_EXPLAIN when the wireless pages were not added, returns before any
                // fragment is toggled.
                SetupPage p = null;
                for (SetupPage v : pages) {
                    if (v.pageId == pageId) {
                        p = v;
                        break;
                    }
                }
                if (p == null) return;

                String tag;
                // Successive pages use FRAGMENT_EXPLAIN_1, _2, _1 and so on; the tags let onCreate
                // find the same objects again after recreation.
                if (currentFragment == null) {
                    currentFragment = firstFragment;
                    tag = "FRAGMENT_EXPLAIN_1";
                } else {
                    if (currentFragment == firstFragment) {
                        currentFragment = secondFragment;
                        tag = "FRAGMENT_EXPLAIN_2";
                    } else {
                        currentFragment = firstFragment;
                        tag = "FRAGMENT_EXPLAIN_1";
                    }
                }

                // Pages with any other transition, such as NONE, get no custom animation; the pop
                // animations are 0 in both cases.
                switch (p.transition) {
                    case LEFT:
                        t.setCustomAnimations(R.anim.setup_slide_left_enter, R.anim.setup_slide_left_exit, 0, 0);
                        break;
                    case FADE:
                        t.setCustomAnimations(R.anim.fade_enter, R.anim.fade_exit, 0, 0);
                        break;
                }
                t.replace(R.id.fragment_explain, currentFragment, tag);

                String extraInfo = "";
                // A non-null argument on the error page must be a PacketResultCode, or the cast
                // throws. When PacketApi returns an empty message, the enum constant's string form
                // is shown instead.
                if (pageId == SetupPage.PageId.ERROR_PAGE && obj != null) {
                    PacketApi.PacketResultCode errorCode = (PacketApi.PacketResultCode) obj;
                    String s = PacketApi.getErrorMessage(this, errorCode);
                    if (s.equals("")) {
                        extraInfo += errorCode;
                    } else {
                        extraInfo = s;
                    }
                }
                // These fields are set after replace but before commit. The fragment reads them
                // when it resumes, and the cleared actionDone lets it start the page's work.
                currentFragment.page = p;
                currentFragment.extraInfo = extraInfo;
                currentFragment.actionDone = false;

                t.commit();
                return;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_setup_wizard);

        // Without extras the wireless pages stay enabled.
        Bundle arg = getIntent().getExtras();
        if (arg != null) {
            showWirelessSetting = arg.getBoolean("ARG_IS_SHOW_WIRELESS_SETTING", true);
        }
        if (ShareData.instance.loggedIn) {
            licenseDisabled = ShareData.instance.licenseStatus.isLicenseDisabled();
        } else {
            licenseDisabled = false;
        }

        FragmentManager m = getSupportFragmentManager();
        // After a recreation the fragment manager may already hold the tagged fragments. They are
        // reused, and host is set again in both cases because it is a plain field.
        firstFragment = (SetupExplainFragment) m.findFragmentByTag("FRAGMENT_EXPLAIN_1");
        if (firstFragment == null) firstFragment = new SetupExplainFragment();
        firstFragment.host = this;
        secondFragment = (SetupExplainFragment) m.findFragmentByTag("FRAGMENT_EXPLAIN_2");
        if (secondFragment == null) secondFragment = new SetupExplainFragment();
        secondFragment.host = this;

        // Where the security pages skip to: the wireless explanation, or the end of the wizard
        // when no wireless pages exist.
        SetupPage.PageId nextPage = showWirelessSetting ? SetupPage.PageId.WIRELESS_EXPLAIN : SetupPage.PageId.NEXT_END;

        if (licenseDisabled) {
            // Page1: License Explain
            pages.add(new SetupPage(SetupPage.PageId.SECURITY_EXPLAIN, false,
                    getString(R.string.setup_security_title),
                    getString(R.string.setup_security_explain_message),
                    getString(R.string.setup_security_next),
                    getString(R.string.setup_security_skip),
                    R.drawable.ic_setup_security,
                    SetupPage.PageTransition.FADE,
                    SetupPage.PageId.SECURITY_EULA, nextPage, null));

            // Page1-2: License Agreement
            String EULA_TITLE = getString(R.string.setup_eula_title);
            String EULA_ACTION = getString(R.string.setup_eula_action);
            // Load EULA text from assets/eula.txt
            StringBuilder eulaBuilder = new StringBuilder();
            // Each line of assets/eula.txt is appended with a newline, the last one included. On
            // an IOException the page is still added with whatever text was read, possibly none.
            try {
                InputStream is = getAssets().open("eula.txt");
                InputStreamReader isr = new InputStreamReader(is, "UTF-8");
                BufferedReader br = new BufferedReader(isr);
                String line;
                while ((line = br.readLine()) != null) {
                    eulaBuilder.append(line).append("\n");
                }
                br.close();
            } catch (IOException e) {
                e.getMessage();
                e.printStackTrace();
            }
            String EULA_MESSAGE = eulaBuilder.toString();
            String EULA_FIRSTACTION = getString(R.string.setup_eula_agree);
            String EULA_SECONDACTION = getString(R.string.setup_eula_disagree);
            pages.add(new SetupPage(SetupPage.PageId.SECURITY_EULA, false,
                    EULA_TITLE, EULA_ACTION, EULA_MESSAGE,
                    EULA_FIRSTACTION, EULA_SECONDACTION,
                    R.drawable.ic_setup_security,
                    SetupPage.PageTransition.LEFT,
                    SetupPage.PageId.SECURITY_ACTIVATION, nextPage, null));

            // Page2: Progress Spinner
            pages.add(new SetupPage(SetupPage.PageId.SECURITY_ACTIVATION, true,
                    getString(R.string.setup_security_title),
                    getString(R.string.setup_security_activating_message),
                    "", "",
                    R.drawable.ic_setup_security,
                    SetupPage.PageTransition.FADE,
                    SetupPage.PageId.NEXT_NONE,
                    SetupPage.PageId.NEXT_NONE,
                    new SetupPage.AutoAdvance(SetupPage.PageId.SECURITY_COMPLETE, 3)));

            // Page3: License Activated
            SetupPage.PageId nextComplete = showWirelessSetting ? nextPage : SetupPage.PageId.NEXT_END;
            // nextComplete resolves to WIRELESS_EXPLAIN when wireless pages exist and to NEXT_END
            // otherwise, the same as nextPage.
            pages.add(new SetupPage(SetupPage.PageId.SECURITY_COMPLETE, false,
                    getString(R.string.setup_security_title),
                    getString(R.string.setup_security_complete_message),
                    "", "",
                    R.drawable.ic_setup_complete,
                    SetupPage.PageTransition.FADE,
                    SetupPage.PageId.NEXT_NONE,
                    SetupPage.PageId.NEXT_NONE,
                    new SetupPage.AutoAdvance(nextComplete, 3)));
        }

        // The completion page's first button and its 20-second auto-advance both lead to
        // NEXT_LOGOUT, which finishes with RESULT_OK.
        if (showWirelessSetting) {
            // Page1: Wireless Explain
            SetupPage.PageTransition trans1 = licenseDisabled ? SetupPage.PageTransition.LEFT : SetupPage.PageTransition.NONE;
            // When the security pages come before it, the wireless explanation slides in from the
            // left; as the opening page it has no animation.
            pages.add(new SetupPage(SetupPage.PageId.WIRELESS_EXPLAIN, false,
                    getString(R.string.setup_wireless_title),
                    getString(R.string.setup_wireless_explain_message),
                    getString(R.string.setup_wireless_change),
                    getString(R.string.setup_wireless_skip),
                    R.drawable.ic_setup_wireless,
                    trans1,
                    SetupPage.PageId.WIRELESS_CHANGING,
                    SetupPage.PageId.NEXT_END,
                    null));

            // Page2: Progress Spinner
            pages.add(new SetupPage(SetupPage.PageId.WIRELESS_CHANGING, true,
                    getString(R.string.setup_wireless_title),
                    getString(R.string.setup_wireless_changing_message),
                    "", "",
                    R.drawable.ic_setup_wireless,
                    SetupPage.PageTransition.FADE,
                    SetupPage.PageId.NEXT_NONE,
                    SetupPage.PageId.NEXT_NONE,
                    new SetupPage.AutoAdvance(SetupPage.PageId.WIRELESS_COMPLETE, 3)));

            // Page3: Wireless Changed
            pages.add(new SetupPage(SetupPage.PageId.WIRELESS_COMPLETE, false,
                    getString(R.string.setup_wireless_title),
                    getString(R.string.setup_wireless_complete_message) + "\n" + getString(R.string.setup_wireless_sign_in_hint),
                    getString(R.string.setup_wireless_sign_in),
                    "",
                    R.drawable.ic_setup_complete,
                    SetupPage.PageTransition.FADE,
                    SetupPage.PageId.NEXT_LOGOUT,
                    SetupPage.PageId.NEXT_NONE,
                    new SetupPage.AutoAdvance(SetupPage.PageId.NEXT_LOGOUT, 20)));
        }

        // Error Page
        pages.add(new SetupPage(SetupPage.PageId.ERROR_PAGE, false,
                getString(R.string.setup_error_title),
                getString(R.string.setup_error_message),
                getString(R.string.setup_error_close),
                "",
                R.drawable.ic_setup_error,
                SetupPage.PageTransition.FADE,
                SetupPage.PageId.NEXT_END,
                SetupPage.PageId.NEXT_NONE,
                null));

        // The opening page follows licenseDisabled. With neither security nor wireless pages,
        // WIRELESS_EXPLAIN is not in the list and showPage adds no fragment.
        if (pages.size() > 0) {
            if (licenseDisabled) {
                showPage(SetupPage.PageId.SECURITY_EXPLAIN, null);
            } else {
                showPage(SetupPage.PageId.WIRELESS_EXPLAIN, null);
            }
        } else {
            finish();
            return;
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Disable the back key
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The Up button is consumed as well as Back, so the wizard can only be left through its
        // own pages.
        if (item.getItemId() == android.R.id.home) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onResume() {
        super.onResume();
        paused = false;
        // Replays a page change deferred while paused; showPage clears pendingPage once it goes
        // ahead.
        if (pendingPage != SetupPage.PageId.NOT_DEFINE) {
            showPage(pendingPage, pendingArg);
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // From here until onResume fragment transactions would fail, so showPage defers them.
        paused = true;
    }
}
