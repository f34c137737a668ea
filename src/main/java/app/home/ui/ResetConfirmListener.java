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
     * labels and flags. It then finishes the activity.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        HomeActivity activity = host.this$0;
        ShareData data = ShareData.instance;
        data.primaryBand = new SettingExBand();
        data.secondaryBand = new SettingExBand();
        data.tertiaryBand = new SettingExBand();
        data.aossSetting = new SettingExAOSS();
        data.primarySsid = new SettingExSSID();
        data.secondarySsid = new SettingExSSID();
        data.primaryLabel = "";
        data.secondaryLabel = "";
        data.primaryFlag = data.secondaryFlag = Boolean.FALSE;
        AppEventReceiver receiver = activity.eventReceiver;
        // Unregisters only while the receiver holds a context. The field is cleared either way, so
        // a second click cannot unregister twice.
        if (receiver != null) {
            Context context = receiver.context;
            if (context != null) {
                context.unregisterReceiver(receiver);
            }
            activity.eventReceiver = null;
        }
        activity.finish();
    }
}
