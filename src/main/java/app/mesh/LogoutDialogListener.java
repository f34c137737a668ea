/*
 * On confirmation, resets the shared session in ShareData.instance to fresh band, AOSS and SSID
 * settings, empty credentials and false login flags. It then starts LoginActivity and finishes the
 * fragment's current activity.
 */
package app.mesh;

import android.content.DialogInterface;
import android.content.Intent;

import jp.belviren.airstationconnect.ShareData;
import jp.belviren.airstationconnect.login.LoginActivity;
import jp.belviren.bufpkt2.JNIInterface.SettingExAOSS;
import jp.belviren.bufpkt2.JNIInterface.SettingExBand;
import jp.belviren.bufpkt2.JNIInterface.SettingExSSID;

public final class LogoutDialogListener implements DialogInterface.OnClickListener {
    public final SettingsFragment fragment;

    public LogoutDialogListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        ShareData.instance.band1Setting = new SettingExBand();
        ShareData.instance.band2Setting = new SettingExBand();
        ShareData.instance.band3Setting = new SettingExBand();
        ShareData shareData = ShareData.instance;
        shareData.aossSetting = new SettingExAOSS();
        ShareData.instance.ssidSetting = new SettingExSSID();
        ShareData.instance.ssidSettingBackup = new SettingExSSID();
        ShareData.instance.userName = "";
        ShareData.instance.password = "";
        // The chained assignment sets passwordChanged to FALSE first and then gives loggedIn the
        // same value.
        ShareData.instance.loggedIn = ShareData.instance.passwordChanged = Boolean.FALSE;
        SettingsFragment fragment = this.fragment;
        // Shared state is cleared before the login screen is started, so that screen opens with
        // empty credentials in ShareData.instance.
        Intent intent = new Intent(fragment.getActivity(), (Class<?>) LoginActivity.class);
        intent.setFlags(67108864);
        fragment.startActivity(intent);
        // finish removes the current activity once the login activity has been started.
        fragment.getActivity().finish();
    }
}
