/*
 * Shows a network device's Wi-Fi settings as text and as a QR code. The settings come from one of
 * three places: cached values in ShareData, a fixed demo setting, or a two-stage background scan
 * in startDeviceScan. That scan runs an AOSS query first, then an SSID query whose callback feeds
 * buildShareInfo and showShareInfo. buildShareInfo walks the device, station, wireless-info and
 * access-point tables to pick a BSSID and model name. showShareInfo builds the QR text on the UI
 * thread and restarts a Loader whose Bitmap lands in qrImage. The paused flag, set by onPause and
 * cleared by onResume, keeps finished scans from updating a hidden screen. The progress dialog
 * opened before each scan is closed by finishHost.
 */
package app.qrcode;

import app.support.FragmentTaskRunnable;

import app.home.ui.AlertRunnable;

import util.ListUtils;

import app.dialog.InsetsUtilsKt;

import util.ImageUtils;

import async.AsyncResultListener;

import app.database.AccessPointDatabase;
import app.database.DeviceDatabase;
import app.database.StationDatabase;
import app.database.WlInfoDatabase;

import app.accesspoint.RouterSetting;
import app.accesspoint.ChannelItem;

import app.bramero.Station;

import app.device.Device;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import java.util.ArrayList;
import java.util.Objects;

import jp.belviren.airstationconnect.R;
import jp.belviren.airstationconnect.ShareData;
import jp.belviren.airstationconnect.common.BaseActivity;
import jp.belviren.bufpkt2.JNIInterface.NapicdWirelessSectionID;
import jp.belviren.bufpkt2.JNIInterface.SettingExAOSS;
import jp.belviren.bufpkt2.JNIInterface.SettingExSSID;
import jp.belviren.bufpkt2.AossCategoryRunnable;
import jp.belviren.bufpkt2.NetworkDeviceManager;
import jp.belviren.bufpkt2.WirelessCategoryRunnable;

/**
 * 無線設定共有で使うQRコードの画像を表示するフラグメント.
 */
public class WifiShareFragment extends Fragment implements
        LoaderManager.LoaderCallbacks<Bitmap> {

    /** アクティビティの一時停止 */
    public boolean paused = false;

    /** アクセスポイント情報リスト */
    public ArrayList apList;
    /** DBアクセス用オブジェクト */
    public AccessPointDatabase apDatabase;

    /** 取得したAOSS情報 */
    public final SettingExAOSS aossSetting = new SettingExAOSS();
    /** 取得したSSID情報 */
    public SettingExSSID ssidSetting = new SettingExSSID();
    /** AOSSが有効なときに使うSSID情報 */
    public SettingExSSID altSsidSetting = new SettingExSSID();
    /** SSID表示テキストビュー */
    public TextView ssidText;
    /** Key表示テキストビュー */
    public TextView passwordText;
    /** 暗号化方式表示テキストビュー */
    public TextView encryptionText;
    /** QRコード画像 */
    public ImageView qrImage;


    /**
     * アクティビティ作成イベント.
     * @param savedInstanceState 状態保存の情報
     */
    @Override
    public final void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getView is non-null only after onCreateView has returned the layout; the views bound
        // here are used later by showShareInfo and by the loader callbacks.
        View v = getView();
        if (v != null) {
            ssidText = v.findViewById(R.id.text_SSID);
            passwordText = v.findViewById(R.id.text_password);
            encryptionText = v.findViewById(R.id.text_encryption);
            qrImage = v.findViewById(R.id.qr_image);
        }
    }


    /**
     * オプションメニュー作成イベント.
     * @param menu       オプションメニュー
     * @param inflater   オプションメニューをviewとしてフラグメントに挿入クラス
     */
    @Override
    public final void onCreateOptionsMenu(final Menu menu,
                                          final MenuInflater inflater) {

        super.onCreateOptionsMenu(menu, inflater);

        // The refresh item is looked up from menu_share next, so this inflate must come first.
        inflater.inflate(R.menu.menu_share, menu);

        MenuItem item = menu.findItem(R.id.action_refresh);
        item.setOnMenuItemClickListener(
                new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // In demo mode no device is contacted: the progress dialog is shown and a
                        // FragmentTaskRunnable is posted on the current thread's looper to run
                        // after 3000 ms.
                        if (ShareData.instance.demoMode) {
                            BaseActivity hostActivity = (BaseActivity) getActivity();
                            if (hostActivity != null) {
                                hostActivity.showProgressDialog(
                                        false
                                );
                            }
                            Handler handler = new Handler();
                            // 3秒後に実行する
                            handler.postDelayed(new FragmentTaskRunnable(
                                    WifiShareFragment.this,
                                    1
                            ), 3000);
                        } else {
                            // Fresh objects replace the old settings, so the scan started below
                            // fills empty ones; the SSID query writes into ssidSetting.
                            ssidSetting = new SettingExSSID();
                            altSsidSetting = new SettingExSSID();

                            BaseActivity hostActivity = (BaseActivity) getActivity();
                            if (hostActivity != null) {
                                hostActivity.showProgressDialog(
                                        false
                                );
                            }
                            startDeviceScan();
                        }
                        // Returning false leaves the click unconsumed under the Android menu
                        // contract, so normal menu handling still runs.
                        return false;
                    }
                }
        );

        // アクションアイコンの設定
        ImageUtils.setActionIcon(item,
                R.drawable.ic_autorenew_white_24dp,
                getContext()
        );
    }

    /**
     * フラグメントライフサイクル: onCreateView
     * @param  inflater            view要素を生成するためのクラス
     * @param  container           view要素を含むviewグループ
     * @param  savedInstanceState  状態保存時の情報
     * @return                     フラグメントにあるview要素
     */
    @Override
    public final View onCreateView(LayoutInflater inflater,
                                   ViewGroup container,
                                   Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        final View rootView = inflater.inflate(
                R.layout.fragment_wifi_share, container, false);

        // Needed for onCreateOptionsMenu to be called for this fragment.
        setHasOptionsMenu(true);

        // APIレベルが35以上の場合にviewサイズを調整
        if (Build.VERSION.SDK_INT >= 35) {
            InsetsUtilsKt.applyPaddingInsets(
                    rootView.findViewById(R.id.viewLayout), 13, false);
        }

        // アクセスポイント情報リストの取得
        apDatabase = new AccessPointDatabase(getContext());
        // Stored access points are read once per view creation and filtered by
        // ListUtils.filterValid; apList then feeds both scan runnables and the fallback model name
        // in buildShareInfo.
        ArrayList readData = apDatabase.loadAll();
        apList = ListUtils.filterValid(readData);

        return rootView;
    }

    /**
     * フラグメントライフサイクル: onDestroy
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Closes the database opened in onCreateView.
        apDatabase.close();
    }

    /**
     * フラグメントライフサイクル: onPause
     */
    @Override
    public final void onPause() {
        super.onPause();
        // Scan callbacks test this flag and close the progress dialog instead of showing results
        // while the fragment is paused.
        paused = true;
    }

    /**
     * フラグメントライフサイクル: onResume.
     */
    @Override
    public final void onResume() {
        super.onResume();
        // Cleared before the branches below, because a scan started here reports back through
        // callbacks that test it.
        paused = false;

        // In demo mode, a fixed setting is shown without scanning.
        if (ShareData.instance.demoMode) {
            // This local variable hides the ssidSetting field, so the demo values never reach the
            // scan state.
            SettingExSSID ssidSetting = new SettingExSSID();
            ssidSetting.setSsid("Example-XXXX");
            ssidSetting.setEncryption(
                    SettingExSSID.WirelessEncryption.ENCRYPT_WPA2_PSK_AES
            );
            ssidSetting.setPsk_key("abcdefghijk");

            showShareInfo(buildShareInfo(ssidSetting));
            return;
        }

        // A previous successful scan leaves both settings in ShareData; when each has a non-null
        // SSID, they are shown again without scanning.
        SettingExSSID altSsidsetting = ShareData.instance.ssidSettingBackup;
        SettingExSSID ssidSetting = ShareData.instance.ssidSetting;
        SettingExAOSS aossSetting = ShareData.instance.aossSetting;
        if (ssidSetting.getSsid() != null && altSsidsetting.getSsid() != null) {
            // AOSSでない
            if (aossSetting.getLevel() ==
                    SettingExAOSS.AOSS_Encryption.AOSS_DISABLED) {
                // With the AOSS level disabled, the plain SSID setting is shared as it is.
                showShareInfo(buildShareInfo(ssidSetting));
            // 「自動」の場合
            } else {
                // Otherwise the backup setting's encryption is overwritten the same way as in
                // ConnectResultCallback: mixed WPA1/2 when tkipasmixed is true, WPA1 PSK AES when
                // false.
                if (aossSetting.getTkipasmixed()) {
                    altSsidsetting.setEncryption(
                            SettingExSSID.WirelessEncryption
                                    .ENCRYPT_WPA12_PSK_MIXED
                    );
                } else {
                    altSsidsetting.setEncryption(
                            SettingExSSID.WirelessEncryption
                                    .ENCRYPT_WPA1_PSK_AES
                    );
                }

                showShareInfo(buildShareInfo(altSsidsetting));
            }
        } else {
            // No cached settings exist, so the progress dialog is shown and a scan starts;
            // finishHost or onLoadFinished closes the dialog later.
            BaseActivity hostActivity = (BaseActivity) getActivity();
            if (hostActivity != null) {
                hostActivity.showProgressDialog(
                        false
                );
            }
            startDeviceScan();
        }

    }

    /**
     * プログレスダイアログの停止.
     */
    public final void finishHost() {
        // When the fragment is detached, getActivity returns null and no dialog is dismissed.
        BaseActivity hostActivity = (BaseActivity) getActivity();
        if (hostActivity != null) {
            hostActivity.dismissProgressDialog();
        }
    }

    /** デバイス走査の開始 */
    public final void startDeviceScan() {
        // Without a context no manager can be built, so no scan starts. The listener is assigned
        // before the AOSS thread is started, so the runnable has somewhere to report its result.
        Context context = getContext();
        if (context == null) {
            return;
        }
        // ネットワーク機器のスキャンマネージャを作成する
        NetworkDeviceManager networkDeviceManager = new NetworkDeviceManager(
                context);
        // 完了時の通知リスナ
        networkDeviceManager.listener =
                new AsyncResultListener() {
                    @Override
                    public void onPostExecute(String result) {

                        // An empty result marks a successful AOSS query, and the filled
                        // aossSetting is published to ShareData for onResume. The AOSS query must
                        // finish first, because the SSID callback decides the shared setting by
                        // the AOSS level.
                        if (result.isEmpty()) {
                            // AOSS
                            ShareData.instance.aossSetting = aossSetting;
                            Objects.toString(aossSetting.getLevel());
                            aossSetting.isEnable_button();
                            aossSetting.getTkipasmixed();
                            // The SSID query starts only while the fragment is active; when
                            // paused, the progress dialog is closed and the chain stops here.
                            if (!paused) {
                                // ネットワーク機器検索用オブジェクトの作成
                                final Context context = getContext();
                                if (context == null) {
                                    return;
                                }
                                // A second manager carries WirelessResultCallback, which receives
                                // the outcome of the base SSID1 query that the thread below runs
                                // into ssidSetting.
                                NetworkDeviceManager networkDeviceManager =
                                        new NetworkDeviceManager(context);
                                networkDeviceManager.listener =
                                        new WirelessResultCallback(
                                                WifiShareFragment.this
                                        );
                                // 無線1のSSID情報を取得
                                NapicdWirelessSectionID section =
                                        NapicdWirelessSectionID
                                                .CAT_WIRELESS_BASE_SSID1;
                                // ネットワーク機器の無線LAN基本情報/SSID, 暗号化
                                // 方式, Keyを取得するスレッドを実行
                                new Thread(
                                        new WirelessCategoryRunnable(
                                                networkDeviceManager,
                                                apList,
                                                section,
                                                ssidSetting
                                        )
                                ).start();
                            } else {
                                finishHost();
                            }
                        } else {
                            // A non-empty result is an error text: the progress dialog closes and
                            // AlertRunnable shows the text on the UI thread, or nothing is shown
                            // if the fragment is detached.
                            finishHost();

                            // Show alert in UI thread
                            final Activity activity = getActivity();
                            if (activity != null) {
                                activity.runOnUiThread(
                                        new AlertRunnable(
                                                WifiShareFragment.this,
                                                result,
                                                activity,
                                                1
                                        )
                                );
                            }
                        }
                    }
                };
        // AOSS情報を取得するスレッドを起動
        new Thread(
                new AossCategoryRunnable(
                        networkDeviceManager,
                        apList,
                        aossSetting
                )
        ).start();
    }

    /**
     * 接続してもらう機器に対して伝えるためのSSIDなどを作成するメソッド.
     * @param  ssidSetting     ネットワーク機器のSSID情報取得
     * @return wifiShareInfo   WifiShareInfoオブジェクト
     */
    public final WifiShareInfo buildShareInfo(final SettingExSSID ssidSetting) {

        // Each table is walked one row at a time with a count query and a row query using limit 1
        // offset Index. Every query runs on a freshly opened readable database that is closed
        // straight after.
        WifiShareInfo wifiShareInfo = new WifiShareInfo();

        // bssidは接続できる有効なSSIDにひもづくものを使用

        // 接続端末情報の取得 (件数は毎回DBから取得する)
        DeviceDatabase deviceDB = new DeviceDatabase(getActivity());
        String deviceMacAddress;
        // Finds the first device whose reachable and hidden flags are both set; its MAC address
        // links into the station table.
        for (int Index = 0; ; Index++) {
            // The count is read again on every pass, so rows added or removed during the loop
            // change where it stops.
            SQLiteDatabase countDb = deviceDB.getReadableDatabase();
            Cursor countCursor = countDb.rawQuery("SELECT count(*) FROM devicelist", null);
            int deviceCount;
            if (countCursor.getCount() <= 0) {
                countCursor.close();
                countDb.close();
                deviceCount = 0;
            } else {
                countCursor.moveToNext();
                deviceCount = countCursor.getInt(0);
                countCursor.close();
                countDb.close();
            }
            // Example: with 3 devices and no match, passes 0, 1 and 2 read rows, and pass 3 ends
            // the loop with an empty MAC.
            if (Index >= deviceCount) {
                deviceMacAddress = "";
                break;
            }
            String query = "SELECT hostname,ipaddr,macaddr,devicetype,deviceos,existence,firstdetectiondate,lastdetectiondate,userdefinename,userdefinepath,owndevice,isnewcheck  FROM devicelist"
                    .concat(" limit 1 offset " + Index);
            SQLiteDatabase rowDb = deviceDB.getReadableDatabase();
            Cursor rowCursor = rowDb.rawQuery(query, null);
            Device data;
            if (rowCursor.getCount() <= 0) {
                rowCursor.close();
                rowDb.close();
                data = null;
            } else {
                rowCursor.moveToNext();
                data = DeviceDatabase.readDevice(rowCursor);
                rowCursor.close();
                rowDb.close();
            }
            if (data.reachable && data.hidden) {
                deviceMacAddress = data.macAddress;
                break;
            }
        }
        deviceDB.close();

        StationDatabase stationDB = new StationDatabase(getActivity());
        String bssidFromStation;
        // Finds the station whose macAddress equals the device MAC found above and takes its
        // connectBssid, or an empty string if no station matches.
        for (int Index = 0; ; Index++) {
            SQLiteDatabase countDb = stationDB.getReadableDatabase();
            Cursor countCursor = countDb.rawQuery("SELECT count(*) FROM stationlist", null);
            int stationCount;
            if (countCursor.getCount() <= 0) {
                countCursor.close();
                countDb.close();
                stationCount = 0;
            } else {
                countCursor.moveToNext();
                stationCount = countCursor.getInt(0);
                countCursor.close();
                countDb.close();
            }
            if (Index >= stationCount) {
                bssidFromStation = "";
                break;
            }
            String query = "SELECT connectbssid,type,macaddress,bandcapability,linkrate,rssi,preferredband,existence,firstdetectiondate,lastdetectiondate FROM stationlist"
                    .concat(" limit 1 offset " + Index);
            SQLiteDatabase rowDb = stationDB.getReadableDatabase();
            Cursor rowCursor = rowDb.rawQuery(query, null);
            Station data;
            if (rowCursor.getCount() <= 0) {
                rowCursor.close();
                rowDb.close();
                data = null;
            } else {
                rowCursor.moveToNext();
                data = StationDatabase.readStation(rowCursor);
                rowCursor.close();
                rowDb.close();
            }
            if (data.macAddress.equals(deviceMacAddress)) {
                bssidFromStation = data.connectBssid;
                break;
            }
        }
        stationDB.close();

        WlInfoDatabase wlInfoDB = new WlInfoDatabase(getActivity());
        AccessPointDatabase apDB = new AccessPointDatabase(getActivity());
        boolean found = false;
        String band = "";
        // Finds the wireless-info row whose description equals that BSSID and keeps its band
        // value; found records whether any row matched.
        for (int Index = 0; ; Index++) {
            SQLiteDatabase countDb = wlInfoDB.getReadableDatabase();
            Cursor countCursor = countDb.rawQuery("SELECT count(*) FROM aplistwlinfo", null);
            int wlInfoCount;
            if (countCursor.getCount() <= 0) {
                countCursor.close();
                countDb.close();
                wlInfoCount = 0;
            } else {
                countCursor.moveToNext();
                wlInfoCount = countCursor.getInt(0);
                countCursor.close();
                countDb.close();
            }
            if (Index >= wlInfoCount) {
                break;
            }
            String query = "SELECT ssid,bssid,channel,bandwidth,parentlanmac FROM aplistwlinfo"
                    .concat(" limit 1 offset " + Index);
            SQLiteDatabase rowDb = wlInfoDB.getReadableDatabase();
            Cursor rowCursor = rowDb.rawQuery(query, null);
            ChannelItem data;
            if (rowCursor.getCount() <= 0) {
                rowCursor.close();
                rowDb.close();
                data = null;
            } else {
                rowCursor.moveToNext();
                data = WlInfoDatabase.readWlInfo(rowCursor);
                rowCursor.close();
                rowDb.close();
            }
            if (data.description.equals(bssidFromStation)) {

                band = data.band;
                found = true;
                break;
            }
        }
        // On a match, accesspointlist is scanned for the row whose lanMacAddress equals band, and
        // that row's model name becomes apName; if no row matches, apName stays unset.
        if (found) {
            // The bound apDB.count() is evaluated again on every pass.
            for (int Index = 0; Index < apDB.count(); Index++) {
                String query = "SELECT productname,apname,wanipaddr,lanipaddr,wanmacaddr,lanmacaddr,gwipaddr,gwmacaddr,flagtopology,tcpifport,devicemode,flagssupport,existence,firstdetectiondate,lastdetectiondate,userdefinename,userdefinepath,location,userdefinelocation,requeststalistresult,flagsstatus FROM accesspointlist limit 1 offset "
                        + Index;
                SQLiteDatabase rowDb = apDB.getReadableDatabase();
                Cursor rowCursor = rowDb.rawQuery(query, null);
                RouterSetting data;
                if (rowCursor.getCount() <= 0) {
                    rowCursor.close();
                    rowDb.close();
                    data = null;
                } else {
                    rowCursor.moveToNext();
                    data = AccessPointDatabase.readAccessPoint(rowCursor);
                    rowCursor.close();
                    rowDb.close();
                    data.childDevices = apDB.wlInfoDatabase.findByParentLanMac(data.lanMacAddress);
                    data.links = apDB.exInfoDatabase.findByParentLanMac(data.lanMacAddress);
                }
                if (data.lanMacAddress.equals(band)) {
                    wifiShareInfo.apName = data.modelName;
                    break;
                }
            }
        } else {
            // Without a match, the first entry of apList supplies both the BSSID source and the
            // model name; an empty apList gives a fixed name string and an empty BSSID.
            RouterSetting data = apList.isEmpty() ? null : (RouterSetting) apList.get(0);
            if (data != null) {
                band = data.lanMacAddress;
                wifiShareInfo.apName = data.modelName;
            } else {
                wifiShareInfo.apName = "ZaldeNo";
                band = "";
            }
        }
        wlInfoDB.close();
        apDB.close();
        // Colons are stripped and letters are upper-cased, so aa:bb:cc:dd:ee:0f becomes
        // AABBCCDDEE0F.
        wifiShareInfo.bssid = band.replace(":", "").toUpperCase();

        // SSID
        wifiShareInfo.ssid = ssidSetting.getSsid();

        // 暗号化モード
        wifiShareInfo.encryption = ssidSetting.getEncryption();
        // All WPA PSK variants share the PSK key, and OPEN shares an empty key; any encryption not
        // listed here leaves password null.
        switch (ssidSetting.getEncryption()) {

            case ENCRYPT_WPA1_PSK_TKIP:
            case ENCRYPT_WPA2_PSK_TKIP:
            case ENCRYPT_WPA1_PSK_AES:
            case ENCRYPT_WPA2_PSK_AES:
            case ENCRYPT_WPA12_PSK_MIXED:
                wifiShareInfo.password = ssidSetting.getPsk_key();
                break;
            case ENCRYPT_OPEN:
                wifiShareInfo.password = "";
                break;
            case ENCRYPT_WEP64:
            case ENCRYPT_WEP128:
                // wepkeyindex : 有効にされている暗号鍵
                switch (ssidSetting.getWepkeyindex()) {
                    // A wepkeyindex of 0 to 3 selects WEP key 1 to 4; any other index leaves
                    // password null.
                    case 0:
                        wifiShareInfo.password = ssidSetting.getWepkey1();
                        break;
                    case 1:
                        wifiShareInfo.password = ssidSetting.getWepkey2();
                        break;
                    case 2:
                        wifiShareInfo.password = ssidSetting.getWepkey3();
                        break;
                    case 3:
                        wifiShareInfo.password = ssidSetting.getWepkey4();
                        break;
                }
                break;
        }

        return wifiShareInfo;
    }

    /**
     * QRコードを生成するローダーを作成する.
     * @param  bundle      ローダー初期化後に使用する値
     * @return qrLoader    ローダー初期化したオブジェクト
     */
    public final QrCodeLoader createQrLoader(final Bundle bundle) {
        WindowManager wm = (WindowManager)
                getActivity().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        Display display = wm.getDefaultDisplay();
        display.getMetrics(metrics);
        int sizePixels = Math.min(metrics.widthPixels, metrics.heightPixels);
        float sizeDpi = Math.max(metrics.xdpi, metrics.ydpi);
        // The QR text arrives under the key contents, which showShareInfo puts in the bundle.
        String contents  = bundle.getString("contents");

        // Start loader
        QrCodeLoader qrLoader = new QrCodeLoader(getContext());
        qrLoader.data = contents;
        qrLoader.size = sizeDpi;
        // forceLoad requests the load at once; the resulting Bitmap arrives in onLoadFinished.
        qrLoader.forceLoad();

        return qrLoader;
    }

    /**
     * 画面にSSID, 暗号化方式, Keyを表示し, QRコードのローダーを開始する.
     * @param  wifiShareInfo   接続してもらう機器に伝えるSSID, Keyの情報を取得
     */
    public final void showShareInfo(final WifiShareInfo wifiShareInfo) {
        // A detached fragment shows nothing. Otherwise all view updates and the loader restart run
        // on the UI thread, so callers may be on background threads.
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ssidText.setText(wifiShareInfo.ssid);
                passwordText.setText(wifiShareInfo.password);
                // QRコードのWIFI:T:に指定する認証タイプ
                String type = "WEP";
                // QRコードのE=に指定する暗号化方式
                String encryptionSt;
                // Each listed encryption sets the label text, the E= code and the T: type; type
                // stays WEP for the two WEP cases.
                switch (wifiShareInfo.encryption) {

                    case ENCRYPT_WPA2_PSK_AES:
                        encryptionText.setText(getString(R.string.label_WPA2_PSK_AES));
                        encryptionSt = "WPA2PSKAES";
                        type = "WPA";
                        break;
                    case ENCRYPT_WPA1_PSK_AES:
                        encryptionText.setText(getString(R.string.label_WPA1_PSK_AES));
                        encryptionSt = "WPAPSKAES";
                        type = "WPA";
                        break;
                    case ENCRYPT_WPA12_PSK_MIXED:
                        encryptionText.setText(getString(
                                R.string.label_WPA1_PSK_TKIP_AES));
                        encryptionSt = "MIXED";
                        type = "WPA";
                        break;
                    case ENCRYPT_WEP128:
                        encryptionText.setText(getString(
                                R.string.label_WEP64_WEP128));
                        encryptionSt = "WEP128";
                        break;
                    case ENCRYPT_WEP64:
                        encryptionText.setText(getString(
                                R.string.label_WEP64_WEP128));
                        encryptionSt = "WEP64";
                        break;
                    case ENCRYPT_OPEN:
                        encryptionText.setText(getString(R.string.label_OPEN_NoKey));
                        encryptionSt = "OPEN";
                        type = "nopass";
                        break;
                    case ENCRYPT_WPA2_PSK_TKIP:
                        encryptionText.setText(getString(R.string.label_WPA2_PSK_AES));
                        encryptionSt = "WPA2PSKTKIP";
                        type = "WPA";
                        break;
                    case ENCRYPT_WPA1_PSK_TKIP:
                        encryptionText.setText(getString(R.string.label_WPA1_PSK_AES));
                        encryptionSt = "WPAPSKTKIP";
                        type = "WPA";
                        break;
                    // Any other encryption shows an error toast and returns before QR content is
                    // built or a loader is started.
                    default:
                        Toast.makeText(getContext(),
                                "Error.",
                                Toast.LENGTH_LONG)
                                .show();
                        return;
                }

                // 16進数表記のキーはKH、文字列のキーはKAとして出力する
                // (WPAは64文字、WEPは5文字と13文字以外を16進数とみなす)
                String keyTag;
                // Example: a 10-character WEP64 key is neither 5 nor 13 characters long, so it is
                // tagged KH; an 11-character WPA key is not 64 long, so it is tagged KA.
                if (!wifiShareInfo.encryption.equals(
                        SettingExSSID.WirelessEncryption.ENCRYPT_WEP64)
                        && !wifiShareInfo.encryption.equals(
                        SettingExSSID.WirelessEncryption.ENCRYPT_WEP128)) {
                    if (wifiShareInfo.password.length() == 64) {
                        keyTag = "\nKH=";
                    } else {
                        keyTag = "\nKA=";
                    }
                } else {
                    int length = wifiShareInfo.password.length();
                    if (length != 5 && length != 13) {
                        keyTag = "\nKH=";
                    } else {
                        keyTag = "\nKA=";
                    }
                }

                // The first part follows the common WIFI: QR payload format, ending in ;; with the
                // SSID and key escaped, followed by a newline.
                StringBuilder content = new StringBuilder();
                content.append("WIFI:T:");
                content.append(type);
                content.append(";S:");
                content.append(escapeWifiField(wifiShareInfo.ssid));
                content.append(";P:");
                content.append(escapeWifiField(wifiShareInfo.password));
                content.append(";;\n");

                // The second part repeats the SSID and key unescaped as S= and KA/KH lines, then
                // E=, then M= with the BSSID, then P= with the model name, one per line.
                content.append("S=");
                content.append(wifiShareInfo.ssid);
                content.append(keyTag);
                content.append(wifiShareInfo.password);
                content.append("\nE=");
                content.append(encryptionSt);
                content.append("\nM=");
                content.append(wifiShareInfo.bssid);
                content.append("\nP=");
                content.append(wifiShareInfo.apName);

                final Bundle bundle = new Bundle();
                // Example: the SSID my;net with WPA2 PSK AES starts the text as
                // WIFI:T:WPA;S:my\;net;P: followed by the escaped key.
                bundle.putString("contents", content.toString());

                // Loader id 0 is restarted: createQrLoader makes one for this content.
                LoaderManager.getInstance(activity).restartLoader(0, bundle, WifiShareFragment.this);
            }
        });
    }


    /**
     * Puts a backslash before each backslash, semicolon, comma, colon and double quote, so a:b
     * becomes a\:b; null passes through as null.
     */
    private static String escapeWifiField(final String value) {
        if (value == null) {
            return null;
        }
        StringBuilder escaped = new StringBuilder();
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if ("\\;,:\"".indexOf(c) >= 0) {
                escaped.append('\\');
            }
            escaped.append(c);
        }
        return escaped.toString();
    }

    @Override
    public final Loader<Bitmap> onCreateLoader(int id, Bundle args) {
        // Every loader id is served by createQrLoader; showShareInfo always restarts id 0 with a
        // bundle holding contents.
        return createQrLoader(args);
    }

    /**
     * The QR code is drawn; the progress dialog of the scan closes.
     */
    @Override
    public final void onLoadFinished(Loader<Bitmap> loader, Bitmap data) {
        // The QR image being ready ends the progress dialog shown since the scan started.
        finishHost();
        qrImage.setImageBitmap(data);
    }

    @Override
    public final void onLoaderReset(Loader<Bitmap> loader) {
        // Clears the image so the view no longer holds the Bitmap of the reset loader.
        qrImage.setImageBitmap(null);
    }
}
