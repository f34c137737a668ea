/*
 * Base activity that keeps the process bound to Wi-Fi, holds a multicast lock while in the
 * foreground, and gives subclasses a progress dialog and a tap-blocking overlay. onResume clears
 * the paused flag, starts a background bind check, takes the lock and registers a Wi-Fi state
 * receiver that repeats the bind check on each broadcast. onPause reverses the flag, the lock and
 * the receiver. The progress-dialog helpers act through runOnUiThread and do nothing while paused,
 * and the overlay is built in onStart.
 */
package jp.belviren.airstationconnect.common;

import jp.belviren.airstationconnect.R;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import app.dialog.ProgressDialogFragment;

import util.ImageUtils;

public class BaseActivity extends AppCompatActivity {
    public static final int NO_ID = 0;
    public WifiManager.MulticastLock multicastLock;
    public ProgressDialogFragment progressDialog;
    public View overlayView = null;
    /**
     * Starts true so dialog calls are ignored until the first onResume; onPause sets it back.
     */
    public boolean paused = true;
    public WifiStateReceiver wifiStateReceiver = null;

    // Whether the process is currently bound to a Wi-Fi network.
    public static boolean isBoundToWifi(BaseActivity baseActivity) {
        Network boundNetworkForProcess;
        NetworkInfo networkInfo;
        ConnectivityManager connectivityManager = (ConnectivityManager) baseActivity.getApplicationContext().getSystemService("connectivity");
        // Type 1 is ConnectivityManager.TYPE_WIFI; a missing bound network or missing network info
        // both count as not bound.
        if ((boundNetworkForProcess = connectivityManager.getBoundNetworkForProcess()) == null || (networkInfo = connectivityManager.getNetworkInfo(boundNetworkForProcess)) == null || networkInfo.getType() != 1) {
            return false;
        }
        return true;
    }

    public final void bindToWifiNetwork() {
        final BaseActivity baseActivity = this;
        // Runs off the main thread because the attempts below sleep between tries.
        new Thread(new Runnable() {
            @Override // java.lang.Runnable
            public final void run() {
                ImageUtils.WifiConnectStatus state = ImageUtils.getWifiConnectStatus(baseActivity);
                state.toString();
                int ordinal = state.ordinal();
                // Wi-Fi status ordinals 1 and 2 mean no Wi-Fi connection, so the process should not
                // stay bound to Wi-Fi; any other state wants a Wi-Fi binding.
                boolean checkBound = ordinal != 1 && ordinal != 2;
                boolean needsChange;
                boolean bindWifi;
                // Three outcomes: Wi-Fi wanted and not bound means bind; Wi-Fi not wanted but
                // bound means unbind; any other combination changes nothing.
                if (checkBound) {
                    needsChange = !BaseActivity.isBoundToWifi(baseActivity);
                    bindWifi = needsChange;
                } else if (BaseActivity.isBoundToWifi(baseActivity)) {
                    // Release the current Wi-Fi binding.
                    needsChange = true;
                    bindWifi = false;
                } else {
                    needsChange = false;
                    bindWifi = false;
                }
                if (needsChange) {
                    // At most five attempts, stopping at the first one that reports success; if
                    // all fail, the thread ends after about 2.5 seconds of sleeps.
                    for (int attempt = 0; attempt < 5; attempt++) {
                        ConnectivityManager connectivityManager = (ConnectivityManager) baseActivity.getApplicationContext().getSystemService("connectivity");
                        boolean bindProcessToNetwork = false;
                        if (connectivityManager != null) {
                            if (!bindWifi) {
                                // Passing null clears the process binding so traffic uses the
                                // default network again.
                                bindProcessToNetwork = connectivityManager.bindProcessToNetwork(null);
                            } else {
                                Network[] allNetworks = connectivityManager.getAllNetworks();
                                if (allNetworks != null) {
                                    for (Network network : allNetworks) {
                                        NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(network);
                                        // Transport 1 is NetworkCapabilities.TRANSPORT_WIFI; the
                                        // first Wi-Fi network in the list is bound and the scan
                                        // stops, whether or not that bind succeeded.
                                        if (networkCapabilities != null && networkCapabilities.hasTransport(1)) {
                                            bindProcessToNetwork = connectivityManager.bindProcessToNetwork(network);
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                        if (bindProcessToNetwork) {
                            return;
                        }
                        try {
                            Thread.sleep(500L);
                        } catch (InterruptedException unused) {
                        }
                    }
                }
            }
        }).start();
    }

    public final void dismissProgressDialog() {
        // Does nothing when no dialog is up or while paused; the field is cleared on the UI thread
        // after dismissing.
        if (this.progressDialog != null && !this.paused) {
            runOnUiThread(new Runnable() {
                @Override // java.lang.Runnable
                public final void run() {
                    ProgressDialogFragment progressDialogFragment = BaseActivity.this.progressDialog;
                    if (progressDialogFragment != null) {
                        progressDialogFragment.dismiss();
                    }
                    BaseActivity.this.progressDialog = null;
                }
            });
        }
    }

    /**
     * Needs onStart to have created overlayView. It shows the overlay (0 is VISIBLE) and hides it
     * again (8 is GONE) 500 ms later on the main looper.
     */
    public final void flashOverlay() {
        this.overlayView.setVisibility(0);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override // java.lang.Runnable
            public final void run() {
                BaseActivity.this.overlayView.setVisibility(8);
            }
        }, 500L);
    }

    public final void updateProgress(final int progress) {
        // Only the dialog's presence is checked here; its progressView must hold a view with the
        // progress id.
        if (this.progressDialog == null) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override // java.lang.Runnable
            public final void run() {
                ((ProgressBar) BaseActivity.this.progressDialog.progressView.findViewById(R.id.progress)).setProgress(progress);
            }
        });
    }

    @Override // androidx.activity.ComponentActivity, android.app.Activity
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Created here so onResume and onPause always have a lock to acquire and release.
        this.multicastLock = ((WifiManager) getApplicationContext().getSystemService("wifi")).createMulticastLock("lock");
    }

    @Override // android.app.Activity
    public void onDestroy() {
        super.onDestroy();
        this.multicastLock = ((WifiManager) getApplicationContext().getSystemService("wifi")).createMulticastLock("lock");
    }

    @Override // android.app.Activity
    public final void onPause() {
        super.onPause();
        this.paused = true;
        // Released only when held, since releasing a lock that is not held throws.
        if (this.multicastLock.isHeld()) {
            this.multicastLock.release();
        }
        // Unregistering a receiver that is not registered throws IllegalArgumentException, which
        // is swallowed here.
        try {
            unregisterReceiver(this.wifiStateReceiver);
        } catch (IllegalArgumentException unused) {
        }
    }

    @Override // android.app.Activity
    public void onResume() {
        super.onResume();
        this.paused = false;
        bindToWifiNetwork();
        if (!this.multicastLock.isHeld()) {
            this.multicastLock.acquire();
        }
        // A fresh receiver is registered each time; the action string is
        // WifiManager.NETWORK_STATE_CHANGED_ACTION, so it fires on each Wi-Fi connection state
        // change.
        this.wifiStateReceiver = new WifiStateReceiver();
        IntentFilter intentFilter = new IntentFilter("android.net.wifi.STATE_CHANGE");
        registerReceiver(this.wifiStateReceiver, intentFilter);
    }

    @Override // android.app.Activity
    public final void onStart() {
        super.onStart();
        // Built once per activity and kept across stop and start. It is added to the content
        // frame, so it covers the content. Setting a click listener, even null, makes the view
        // clickable, so while visible it swallows taps meant for the views underneath.
        if (this.overlayView == null) {
            View view = new View(this);
            this.overlayView = view;
            view.setVisibility(8);
            this.overlayView.setOnClickListener(null);
            ((ViewGroup) findViewById(android.R.id.content)).addView(this.overlayView);
        }
    }

    public final void showProgressDialog(final boolean show) {
        final FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager != null && !this.paused) {
            runOnUiThread(new Runnable() {
                @Override // java.lang.Runnable
                public final void run() {
                    // Any dialog already showing is dismissed first, so only one is tracked. The
                    // new one has an empty message and shows progress according to the show flag.
                    ProgressDialogFragment progressDialogFragment = BaseActivity.this.progressDialog;
                    if (progressDialogFragment != null) {
                        progressDialogFragment.dismiss();
                        BaseActivity.this.progressDialog = null;
                    }
                    BaseActivity.this.progressDialog = new ProgressDialogFragment();
                    BaseActivity.this.progressDialog.message = "";
                    BaseActivity.this.progressDialog.showProgress = show;
                    BaseActivity.this.progressDialog.show(fragmentManager, "progress_dialog");
                }
            });
        }
    }

    /**
     * Every broadcast leads to exactly one bindToWifiNetwork call. The connected branch makes it
     * when the link is CONNECTED and the supplicant is COMPLETED; the fallback makes it otherwise,
     * including when WifiManager is unavailable. The bind thread itself decides whether to bind or
     * unbind.
     */
    public final class WifiStateReceiver extends BroadcastReceiver {
        @Override // android.content.BroadcastReceiver
        public final void onReceive(Context context, Intent intent) {
            boolean connected = false;
            // For this broadcast, "networkInfo" is WifiManager.EXTRA_NETWORK_INFO.
            NetworkInfo networkInfo = (NetworkInfo) intent.getParcelableExtra("networkInfo");
            BaseActivity baseActivity = BaseActivity.this;
            WifiManager wifiManager = (WifiManager) baseActivity.getApplicationContext().getSystemService("wifi");
            if (wifiManager != null) {
                WifiInfo connectionInfo = wifiManager.getConnectionInfo();
                NetworkInfo.DetailedState detailedState = networkInfo.getDetailedState();
                SupplicantState supplicantState = connectionInfo.getSupplicantState();
                new StringBuilder("NetworkStateChangeReceiver::onReceive detailState = ").append(detailedState).append(", SupplicantState = ").append(supplicantState);
                if (detailedState == NetworkInfo.DetailedState.CONNECTED && connectionInfo.getSupplicantState() == SupplicantState.COMPLETED) {
                    baseActivity.bindToWifiNetwork();
                    connected = true;
                }
            }
            if (!connected) {
                baseActivity.bindToWifiNetwork();
            }
        }
    }
}
