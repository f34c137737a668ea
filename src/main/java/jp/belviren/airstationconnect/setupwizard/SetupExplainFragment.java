/*
 * Shows one wizard page, given to it by ActivitySetupWizard through the page, extraInfo and
 * actionDone fields before each commit. onCreateView picks the EULA or the general layout.
 * onResume binds the page's text and buttons, then starts the page's work: a background task, a
 * countdown, a skip, or a delayed auto-advance posted on the handler. Buttons and the auto-advance
 * both navigate through host.showPage, and actionDone keeps a page's work from starting again on a
 * later resume.
 */
package jp.belviren.airstationconnect.setupwizard;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.Objects;
import java.util.Timer;

import auth.Constants;
import app.dialog.InsetsUtilsKt;
import jp.belviren.airstationconnect.R;
import jp.belviren.airstationconnect.ShareData;
import jp.belviren.bufpkt2.JNIInterface.SettingExBand;
import jp.belviren.bufpkt2.LicenseActivationTask;
import jp.belviren.bufpkt2.PairRouterTask;
import wizard.ActivationCallback;
import wizard.CountdownTask;
import wizard.PairCallback;
import wizard.PendingMessageHandler;

public class SetupExplainFragment extends Fragment implements View.OnClickListener {
    public View rootView = null;
    public ImageView iconView = null;
    public AppCompatTextView titleView = null;
    public TextView messageView = null;
    public TextView bodyView = null;
    public Button firstButton = null;
    public Button secondButton = null;
    public TextView hintView = null;
    public ProgressBar progressBar = null;
    public TextView linkView = null;
    public String extraInfo = "";
    /**
     * Set by the activity after creation or lookup; onClick and advanceTask return early while it
     * is null.
     */
    public ActivitySetupWizard host = null;

    /**
     * Bound to the looper of the thread that constructs the fragment; onResume clears its paused
     * flag and resends its queued messages.
     */
    public final PendingMessageHandler handler = new PendingMessageHandler(Looper.myLooper());
    /**
     * Posted by scheduleAdvance and removed by either button. It stops the countdown timer, then
     * navigates on the UI thread to the auto-advance target of whatever page is set when it runs.
     */
    public final Runnable advanceTask = new Runnable() {
        @Override
        public void run() {
            if (advanceTimer != null) {
                advanceTimer.cancel();
                advanceTimer = null;
            }
            if (host == null) return;
            Activity a = getActivity();
            if (a == null) return;
            a.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    host.showPage(page.autoAdvance.target, null);
                }
            });
        }
    };

    /**
     * Drives the once-a-second CountdownTask on WIRELESS_COMPLETE; it is cancelled when the
     * auto-advance fires or before a new timer replaces it.
     */
    public Timer advanceTimer = null;
    public SetupPage page = null;
    /**
     * The current background task; a new one is started only when none is alive, so a resume does
     * not launch a second.
     */
    public Thread worker = null;
    public int countdown = 0;
    /**
     * Cleared by showPage for each new page and set once the page's outcome is decided; while
     * true, onResume only rebinds the views.
     */
    public boolean actionDone = false;
    public int retryCount = 0;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_firstevent:
                // The pending auto-advance is removed first, so it cannot fire after the user has
                // moved on.
                handler.removeCallbacks(advanceTask);
                if (host == null) return;
                host.showPage(page.firstAction, null);
                break;
            case R.id.button_secondevent:
                handler.removeCallbacks(advanceTask);
                if (host == null) return;
                host.showPage(page.secondAction, null);
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is chosen when the view is created, so it depends on the page assigned before
        // commit.
        if (page != null && page.pageId == SetupPage.PageId.SECURITY_EULA) {
            // EULA page uses a different layout
            rootView = inflater.inflate(R.layout.fragment_setup_eula, container, false);
            titleView = rootView.findViewById(R.id.setupexplain_title);
            bodyView = rootView.findViewById(R.id.setupexplain_action);
            messageView = rootView.findViewById(R.id.setupexplain_message);
            firstButton = rootView.findViewById(R.id.button_firstevent);
            secondButton = rootView.findViewById(R.id.button_secondevent);
            // The EULA layout has none of these views; later code null-checks each one before use.
            iconView = null;
            progressBar = null;
            hintView = null;
            linkView = null;
        } else {
            rootView = inflater.inflate(R.layout.fragment_setup_explain, container, false);
            iconView = rootView.findViewById(R.id.setupexplain_icon);
            progressBar = rootView.findViewById(R.id.setupexplain_progressbar);
            titleView = rootView.findViewById(R.id.setupexplain_title);
            messageView = rootView.findViewById(R.id.setupexplain_message);
            firstButton = rootView.findViewById(R.id.button_firstevent);
            secondButton = rootView.findViewById(R.id.button_secondevent);
            hintView = rootView.findViewById(R.id.text_secondevent_hint);
            linkView = rootView.findViewById(R.id.text_link);
            MovementMethod mMovementMethod = LinkMovementMethod.getInstance();
            linkView.setMovementMethod(mMovementMethod);
            // The anchor is built as HTML from two string resources and parsed into a URLSpan,
            // which LinkMovementMethod makes clickable.
            String message = "<a href=\"" + getString(R.string.setup_security_link_url) + "\">" + getString(R.string.setup_security_link_text) + "</a>";
            Spanned htmlLink = Html.fromHtml(message);
            linkView.setText(htmlLink);
            TextView textView = linkView;
            final SpannableString caption = new SpannableString(textView.getText());
            final URLSpan[] spans = caption.getSpans(0, caption.length(), URLSpan.class);
            // Each URLSpan is swapped for a RedUrlSpan over the same range, keeping the target URL
            // but drawing it red without an underline.
            for (URLSpan urlSpan : spans) {
                final int start = caption.getSpanStart(urlSpan);
                final int end = caption.getSpanEnd(urlSpan);
                caption.removeSpan(urlSpan);
                caption.setSpan(new RedUrlSpan(urlSpan.getURL()), start, end, 0);
            }
            textView.setText((CharSequence)caption);
            bodyView = null;
            // The activity passes showProgress true only for the SECURITY_ACTIVATION and
            // WIRELESS_CHANGING spinner pages.
            if (page.showProgress) {
                progressBar.setVisibility(View.VISIBLE);
            } else {
                progressBar.setVisibility(View.GONE);
            }
        }

        firstButton.setOnClickListener(this);
        secondButton.setOnClickListener(this);

        // Apply edge-to-edge for Android 15+
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            InsetsUtilsKt.applyPaddingInsets(rootView, 15, false);
        }

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        handler.paused = true;
    }

    @Override
    public void onResume() {
        Objects.toString(page.pageId);
        super.onResume();

        handler.paused = false;
        // Every queued message is polled and resent; null entries are skipped.
        while (!handler.pendingMessages.isEmpty()) {
            Message msg = handler.pendingMessages.poll();
            if (msg != null) {
                handler.sendMessage(msg);
            }
        }
        if (page != null) {
            if (iconView != null) {
                if (page.iconRes != 0) {
                    iconView.setVisibility(View.VISIBLE);
                    iconView.setImageResource(page.iconRes);
                } else {
                    iconView.setVisibility(View.INVISIBLE);
                }
            }
            titleView.setText(page.title);
            // Error text is appended on its own line in parentheses: message M with extraInfo E
            // shows M, a newline, then (E).
            if (extraInfo.equals("")) {
                messageView.setText(page.message);
            } else {
                messageView.setText(page.message + "\n(" + extraInfo + ")");
            }
            if (bodyView != null) {
                bodyView.setText(page.body);
            }
            firstButton.setText(page.firstButtonText);
            secondButton.setText(page.secondButtonText);
            // A button without an action is made INVISIBLE rather than GONE, so the layout keeps
            // its space.
            if (page.firstAction == SetupPage.PageId.NEXT_NONE) {
                firstButton.setVisibility(View.INVISIBLE);
            } else {
                firstButton.setVisibility(View.VISIBLE);
            }

            secondButton.setVisibility(View.VISIBLE);
            if (hintView != null) {
                hintView.setVisibility(View.GONE);
            }
            // With no second action, empty text hides the button but keeps its space. Non-empty
            // text removes the button and shows the text as a plain hint, if the layout has one.
            if (page.secondAction == SetupPage.PageId.NEXT_NONE) {
                if (page.secondButtonText.isEmpty()) {
                    secondButton.setVisibility(View.INVISIBLE);
                } else {
                    secondButton.setVisibility(View.GONE);
                    if (hintView != null) {
                        hintView.setVisibility(View.VISIBLE);
                        hintView.setText(page.secondButtonText);
                    }
                }
            } else {
                secondButton.setVisibility(View.VISIBLE);
            }

            if (linkView != null) {
                if (page.pageId == SetupPage.PageId.SECURITY_EXPLAIN) {
                    linkView.setVisibility(View.VISIBLE);
                } else {
                    linkView.setVisibility(View.INVISIBLE);
                }
            }
        }

        // Rebinding above runs on every resume; the page's work below runs only until actionDone
        // is set.
        if (actionDone) return;
        // In demo mode, all device work is skipped and every page just
        // auto-advances. SECURITY_COMPLETE records activation, with an expiry one year ahead in
        // epoch seconds (milliseconds / 1000).
        if (ShareData.instance.demoMode) {
            if (page.pageId == SetupPage.PageId.SECURITY_COMPLETE) {
                ShareData.instance.licenseStatus.setActivated(1);
                java.util.Calendar cal = java.util.Calendar.getInstance();
                cal.add(java.util.Calendar.YEAR, 1);
                ShareData.instance.licenseStatus.setExpiredate(cal.getTimeInMillis() / 1000);
            }
            scheduleAdvance();
            return;
        }

        switch (page.pageId) {
            case WIRELESS_COMPLETE: {
                // 20 ticks at 1000 ms match the page's 20-second auto-advance. Any earlier timer
                // is cancelled so that resumes do not stack ticking tasks.
                countdown = 20;
                if (advanceTimer != null) {
                    advanceTimer.cancel();
                }
                advanceTimer = new Timer();
                advanceTimer.schedule(new CountdownTask(this), 0, 1000);
                // continue to scheduleAdvance
                break;
            }
            case SECURITY_EXPLAIN: {
                // Without a login the security pages are skipped for the wireless explanation.
                // When logged in, the page waits for a button, with no auto-advance.
                if (!ShareData.instance.loggedIn) {
                    actionDone = true;
                    host.showPage(SetupPage.PageId.WIRELESS_EXPLAIN, null);
                }
                return;
            }
            case SECURITY_ACTIVATION: {
                // Returns without scheduleAdvance, so the page's 3-second AutoAdvance is used only
                // in demo mode; retryCount restarts at 0 with each new pairing task.
                if (worker == null || !worker.isAlive()) {
                    retryCount = 0;
                    FragmentActivity activity = getActivity();
                    worker = new Thread(new PairRouterTask(getActivity(),
                            new PairCallback(this, activity)));
                    worker.start();
                }
                return;
            }
            case WIRELESS_CHANGING: {
                if (worker == null || !worker.isAlive()) {
                    FragmentActivity activity = getActivity();
                    ShareData shareData = ShareData.instance;
                    SettingExBand band1 = shareData.band1Setting;
                    // The shared band1 setting is switched to 40 MHz before the search task gets
                    // it, so the change stays in ShareData whatever the task does.
                    band1.setBandwidth(SettingExBand.Bandwidth.BAND_BW40MHZ);
                    worker = new Thread(new ProxyBandSearchTask(this, shareData, band1, activity));
                    worker.start();
                }
                return;
            }
            case WIRELESS_EXPLAIN: {
                // If band1 is already at 40 MHz, as WIRELESS_CHANGING leaves it, the wizard ends
                // at once instead of offering the change.
                if (ShareData.instance.band1Setting.getBandwidth() == SettingExBand.Bandwidth.BAND_BW40MHZ) {
                    host.showPage(SetupPage.PageId.NEXT_END, null);
                    actionDone = true;
                }
                return;
            }
            default:
                break;
        }

        // Reached by WIRELESS_COMPLETE and by pages the switch does not handle, such as
        // SECURITY_COMPLETE and ERROR_PAGE.
        scheduleAdvance();
    }

    public void scheduleAdvance() {
        // Skipped for pages without an AutoAdvance or with a NEXT_NONE target. Seconds become
        // milliseconds, so 3 posts after 3000 ms and 20 after 20000 ms.
        if (page != null && page.autoAdvance != null && page.autoAdvance.target != SetupPage.PageId.NEXT_NONE) {
            handler.postDelayed(advanceTask, page.autoAdvance.seconds * 1000);
        }
    }

    /**
     * Called on the UI thread by ActivateRunnable when the license is disabled.
     */
    public static void startSecurityThread(SetupExplainFragment self) {
        FragmentActivity activity = self.getActivity();
        Context context = self.getContext();
        String key = Constants.securityKey;
        // An unset SECURITY_DEVICEID preference yields an empty string, which is passed on
        // unchanged.
        String deviceID = PreferenceManager.getDefaultSharedPreferences(context).getString("SECURITY_DEVICEID", "");

        Thread t = new Thread(new LicenseActivationTask(deviceID, key,
                new ActivationCallback(self, context, activity)));
        t.start();
        // Stored in worker so that a resume of SECURITY_ACTIVATION sees a live thread and does not
        // start another pairing task.
        self.worker = t;
    }

    public static final class RedUrlSpan extends URLSpan {
        public RedUrlSpan(final String url) {
            super(url);
        }

        @Override
        public void updateDrawState(final TextPaint ds) {
            ds.setColor(Color.rgb(0xD9, 0x29, 0x29));
            ds.setUnderlineText(false);
        }
    }
}
