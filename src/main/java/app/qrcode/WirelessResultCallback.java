/*
 * Handles the result of reading the first wireless SSID for the share screen. An empty string
 * counts as success: the fragment's SSID setting goes into ShareData, and unless the fragment is
 * paused, the AOSS SSID1 AES setting is read on a new thread, with its result going to
 * ConnectResultCallback. Any other string calls finishHost and is passed to AlertRunnable (kind 1)
 * on the UI thread.
 */
package app.qrcode;

import async.AsyncResultListener;

import android.app.Activity;
import android.content.Context;

import app.home.ui.AlertRunnable;
import jp.belviren.airstationconnect.ShareData;
import jp.belviren.bufpkt2.NetworkDeviceManager;
import jp.belviren.bufpkt2.WirelessCategoryRunnable;
import jp.belviren.bufpkt2.JNIInterface.NapicdWirelessSectionID;

/**
 * 無線1のSSID情報取得後の呼び出し処理を実行するコールバッククラス (the share screen's role of
 * app.bridge.MultiTypeHolder, kind 4).
 */
public final class WirelessResultCallback implements AsyncResultListener {

    /** コールバックメソッドの呼び出し元となるFragmentクラス */
    public final WifiShareFragment fragment;

    public WirelessResultCallback(final WifiShareFragment targetFragment) {
        fragment = targetFragment;
    }

    @Override
    public void onPostExecute(String str) {
        // str must not be null; an empty string is the success case.
        boolean isEmpty = str.isEmpty();
        WifiShareFragment wifiShareFragment = this.fragment;
        if (isEmpty) {
            ShareData.instance.ssidSetting = wifiShareFragment.ssidSetting;
            // A paused fragment calls finishHost and starts no second read.
            if (wifiShareFragment.paused) {
                wifiShareFragment.finishHost();
                return;
            }
            Context context = wifiShareFragment.getContext();
            // Without a context, no second read starts and finishHost is not called.
            if (context != null) {
                NetworkDeviceManager networkDeviceManager = new NetworkDeviceManager(context);
                networkDeviceManager.listener = new ConnectResultCallback(wifiShareFragment);
                // The AOSS SSID runs on its own thread. Results arrive through
                // ConnectResultCallback.
                new Thread(new WirelessCategoryRunnable(networkDeviceManager, wifiShareFragment.apList, NapicdWirelessSectionID.CAT_WIRELESS_AOSS_SSID1_AES, wifiShareFragment.altSsidSetting)).start();
            }
            return;
        }
        wifiShareFragment.finishHost();
        // getActivity is null once the fragment is detached; the string is then not shown.
        final Activity activity = wifiShareFragment.getActivity();
        if (activity != null) {
            activity.runOnUiThread(new AlertRunnable(wifiShareFragment, str, activity, 1));
        }
    }
}
