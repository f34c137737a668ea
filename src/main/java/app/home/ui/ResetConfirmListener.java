package app.home.ui;

import android.content.Context;
import android.content.DialogInterface;

import jp.belviren.airstationconnect.ShareData;
import jp.belviren.airstationconnect.common.AppEventReceiver;
import jp.belviren.airstationconnect.home.HomeActivity;
import jp.belviren.bufpkt2.JNIInterface.SettingExAOSS;
import jp.belviren.bufpkt2.JNIInterface.SettingExBand;
import jp.belviren.bufpkt2.JNIInterface.SettingExSSID;

/**
 * 共有データを初期化し、レシーバーの登録を解除してアクティビティを終了する。
 */
public final class ResetConfirmListener implements DialogInterface.OnClickListener {
    public final HomeActivity.ExitCallback host;

    public ResetConfirmListener(HomeActivity.ExitCallback host) {
        this.host = host;
    }

    /**
     * Replaces the shared band, SSID and AOSS settings with new empty objects and clears the
     * credentials and the signed-in flags. It then finishes the activity.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        HomeActivity activity = host.activity;
        ShareData data = ShareData.instance;
        data.band1Setting = new SettingExBand();
        data.band2Setting = new SettingExBand();
        data.band3Setting = new SettingExBand();
        data.aossSetting = new SettingExAOSS();
        data.ssidSetting = new SettingExSSID();
        data.ssidSettingBackup = new SettingExSSID();
        data.userName = "";
        data.password = "";
        data.loggedIn = data.passwordChanged = Boolean.FALSE;
        AppEventReceiver receiver = activity.appEventReceiver;
        // Unregisters only while the receiver holds its activity. The field is cleared either way,
        // so a second click cannot unregister twice.
        if (receiver != null) {
            Context context = receiver.activity;
            if (context != null) {
                context.unregisterReceiver(receiver);
            }
            activity.appEventReceiver = null;
        }
        activity.finish();
    }
}
