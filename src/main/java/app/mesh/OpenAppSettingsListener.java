/*
 * On confirmation, opens the system's app details settings screen for this app, using the package
 * name of the activity held by the WarningClickListener.
 */
package app.mesh;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

public final class OpenAppSettingsListener implements DialogInterface.OnClickListener {
    public final WarningClickListener outer;

    public OpenAppSettingsListener(WarningClickListener listener) {
        this.outer = listener;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        Intent is = new Intent();
        is.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        is.addCategory("android.intent.category.DEFAULT");
        // The data URI has the form package:<name>, which tells the details screen which app to
        // show.
        is.setData(Uri.parse("package:" + this.outer.activity.getPackageName()));
        is.addFlags(268435456);
        is.addFlags(1073741824);
        is.addFlags(8388608);
        this.outer.activity.startActivity(is);
    }
}
