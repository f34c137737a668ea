/*
 * Chrome client that, when a web view asks for a new window, opens the touched link in another app
 * through a view intent.
 */
package ui.dialog;

import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

/**
 * A custom {@link WebChromeClient} that opens the clicked links
 * through an external {@link Intent#ACTION_VIEW} intent.
 */
public final class LinkOpeningChromeClient extends WebChromeClient {
    public final FragmentActivity activity;

    public LinkOpeningChromeClient(final FragmentActivity activity) {
        super();
        this.activity = activity;
    }

    @SuppressWarnings("deprecation")
    @Override
    public final boolean onCreateWindow(final WebView view,
                                  boolean isDialog,
                                  boolean isUserGesture,
                                  final Message resultMsg) {
        // For a link hit, getExtra holds its URL; when it is null, no intent is started.
        final String data = view.getHitTestResult().getExtra();
        if (data != null) {
            final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(data));
            activity.startActivity(intent);
        }
        // Returning false tells WebView no window was created, so the page stays and resultMsg is
        // never sent.
        return false;
    }
}
