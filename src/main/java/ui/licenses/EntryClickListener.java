package ui.licenses;

import android.text.Html;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;

import licenses.text.LicenseFile;
import model.ConnectionInfo;
import ui.dialog.DismissClickListener;
import ui.dialog.DismissListener;
import ui.dialog.LinkOpeningChromeClient;
import ui.dialog.ShowListener;

/**
 * One listener for every row of the licence list: the row's tag is its position, and a tap shows
 * that component's notice and licence text.
 */
public final class EntryClickListener implements View.OnClickListener {
    public final FragmentActivity activity;
    public final ArrayList<ConnectionInfo> notices;

    public EntryClickListener(FragmentActivity activity, ArrayList<ConnectionInfo> notices) {
        this.activity = activity;
        this.notices = notices;
    }

    @Override
    public final void onClick(View v) {
        // The tag must be an Integer within the bounds of notices, or the cast or get throws.
        ConnectionInfo notice = notices.get((Integer) v.getTag());
        if (notice.license.text == null) {
            // Stored on the shared notice, so later taps on this row skip reading the resource.
            notice.license.text = LicenseFile.readRawResource(notice.license.resourceId, activity);
        }
        WebView webView = new WebView(activity);
        webView.setWebChromeClient(new LinkOpeningChromeClient(activity));
        // Only the licence text goes through Html.escapeHtml, so its markup characters show as
        // plain text inside pre.
        webView.loadDataWithBaseURL(null, "<h3>" + notice.name + "</h3><p><a href=\"" + notice.url + "\">" + notice.url
                + "</a><br>" + notice.copyright + "</p><pre>" + Html.escapeHtml(notice.license.text) + "</pre>", "text/html", "utf-8", null);
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(notice.name)
                .setView(webView)
                .setPositiveButton(android.R.string.ok, new DismissClickListener())
                .create();
        dialog.setOnDismissListener(new DismissListener(null));
        dialog.setOnShowListener(new ShowListener());
        dialog.show();
    }
}
