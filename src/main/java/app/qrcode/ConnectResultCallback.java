/*
 * Handles the outcome of a device query for the Wi-Fi share screen, where an empty result string
 * means success and any other string is an error message. On success it stores the fragment's
 * altSsidSetting in ShareData. Unless the fragment is paused, it then picks which SSID setting to
 * share and passes it to buildShareInfo and showShareInfo. On error, or when paused, it closes the
 * progress dialog, and an error also raises an alert.
 */
package app.qrcode;

import app.home.ui.AlertRunnable;

import async.AsyncResultListener;

import android.app.Activity;

import jp.belviren.airstationconnect.ShareData;
import jp.belviren.bufpkt2.JNIInterface.SettingExAOSS;
import jp.belviren.bufpkt2.JNIInterface.SettingExSSID;

/**
 * ネットワーク機器検索後の呼び出し処理を実行するコールバッククラス.
 */
public final class ConnectResultCallback implements AsyncResultListener {

    /** コールバックメソッドの呼び出し元となるFragmentクラス */
    public final WifiShareFragment fragment;

    /**
     * コンストラクタ.
     *
     * @param targetFragment コールバッククラスの呼び出し元のfragmentイベントに設定
     */
    public ConnectResultCallback(final WifiShareFragment targetFragment) {
        fragment = targetFragment;
    }

    /**
     * アクセスポイントに接続が可能かの判定処理.
     *
     * @param result 結果
     */
    @Override
    public void onPostExecute(final String result) {

        if (result.isEmpty()) {
            // Stored before the pause check, so onResume can reuse this backup later without
            // scanning again.
            ShareData.instance.ssidSettingBackup = fragment.altSsidSetting;

            if (!fragment.paused) {
                // AOSSでない? (AOSSによらずレベルがdisableはSSID情報をそのまま使う)
                if (fragment.aossSetting.getLevel() ==
                        SettingExAOSS.AOSS_Encryption.AOSS_DISABLED) {
                    final WifiShareInfo wifiShareInfo =
                            fragment.buildShareInfo(fragment.ssidSetting);
                    fragment.showShareInfo(wifiShareInfo);
                    return;
                }
                // 「自動」の場合
                if (fragment.aossSetting.getTkipasmixed()) {
                    // When the AOSS level is not disabled, the shared encryption is overwritten
                    // whatever altSsidSetting held: tkipasmixed true gives WPA1/2 mixed and false
                    // gives WPA1 PSK AES.
                    fragment.altSsidSetting.setEncryption(SettingExSSID.
                            WirelessEncryption.ENCRYPT_WPA12_PSK_MIXED);
                } else {
                    fragment.altSsidSetting.setEncryption(SettingExSSID
                            .WirelessEncryption.ENCRYPT_WPA1_PSK_AES);
                }
                final WifiShareInfo wifiShareInfo = fragment.buildShareInfo(fragment.altSsidSetting);
                fragment.showShareInfo(wifiShareInfo);
            } else {
                fragment.finishHost();
            }

        } else {
            fragment.finishHost();

            final Activity activity = fragment.getActivity();
            if (activity == null) {
                return;
            }

            //Show alert in UI thread
            activity.runOnUiThread(new AlertRunnable(fragment, result, activity,
                    1));
        }
    }
}
