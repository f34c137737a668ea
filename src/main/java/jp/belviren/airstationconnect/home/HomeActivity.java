/*
 * Runs the home screen. A bottom navigation bar swaps fragments in fragmentContainer, while a
 * progress bar and an overlay follow the connection progress reported through ConnectionListener.
 * onCreate wires the bar, decides whether the security tab exists and sizes the tab labels. It
 * then selects the starting tab, which makes the listener load the first fragment, and registers a
 * broadcast receiver that onDestroy unregisters. onResume refreshes the tab badges from ShareData
 * and preferences, and onSaveInstanceState stores the selected tab for the next onCreate.
 */
package jp.belviren.airstationconnect.home;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationBarItemView;

import java.util.ArrayList;

import app.database.AccessPointDatabase;
import app.home.ui.NoOpClickListener;
import app.home.ui.ResetConfirmListener;
import jp.belviren.airstationconnect.R;
import jp.belviren.airstationconnect.ShareData;
import jp.belviren.airstationconnect.common.AppEventReceiver;
import jp.belviren.airstationconnect.common.BaseActivity;
import jp.belviren.bufpkt2.JNIInterface.SecurityStatusLicense;
import app.dialog.ConnectionListener;
import app.dialog.InsetsUtilsKt;

/**
 *HOME 画面
 *
 */
public class HomeActivity extends BaseActivity implements ConnectionListener,
                                                          View.OnClickListener {

    /**
     * Navigationアイテム選択リスナ
     */
    @SuppressWarnings("deprecation")
    public final BottomNavigationView.OnNavigationItemSelectedListener navigationListener = new BottomNavigationView.OnNavigationItemSelectedListener() {
        /**
         * Navigationアイテム選択時の処理
         */
        @Override
        public boolean onNavigationItemSelected(@NonNull final MenuItem item) {

            // Security and menu return at once. Every other id, including unknown ones, opens
            // either ZaldeNo search or device settings.
            int menuSelectedId = item.getItemId();
            if (menuSelectedId == R.id.action_security_settings) {
                // 電波分析・セキュリティー画面
                changeMainFragment(R.id.action_security_settings);
                return true;
            }

            if (menuSelectedId == R.id.action_setting) {
                // メニュー画面
                changeMainFragment(R.id.action_setting);
                return true;
            }

            if (menuSelectedId == R.id.action_zaldeno_server_setting) {
                // AirStation検索画面
                changeMainFragment(R.id.action_zaldeno_server_setting);
            } else {
                // 本体設定画面
                changeMainFragment(R.id.action_device_setting);
            }

            return true;
        }

        // The home tab reuses the single homeFragment and skips the transaction when a
        // HomeFragment is already shown, so reselecting it keeps its state. The other three tabs
        // build a fresh fragment on every selection.
        private void changeMainFragment(final int menuSelectedId) {
            switch (menuSelectedId) {
                case R.id.action_zaldeno_server_setting:
                    androidx.fragment.app.Fragment f = getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
                    if (!(f instanceof HomeFragment)) {
                        replaceFragment(homeFragment);
                    }
                    break;
                case R.id.action_device_setting:
                    replaceFragment(new jp.belviren.airstationconnect.usermgt.UserListFragment());
                    break;
                case R.id.action_setting:
                    replaceFragment(MenuFragment.newInstance(HomeActivity.this, new Bundle()));
                    break;
                case R.id.action_security_settings:
                    replaceFragment(SecuritySettingFragment.newInstance(HomeActivity.this, new Bundle()));
                    break;
                default:
                    break;
            }
        }
    };

    /**
     *　共通レシーバ
     */
    public AppEventReceiver appEventReceiver;
    /**
     * Home 画面フラグメント
     */
    public HomeFragment homeFragment;

    /**
     * ProgressBar
     */
    public ProgressBar progressBar;

    /**
     * ディセーブルオーバレイ
     */
    public View loadingOverlay;

    /**
     * ボトムナビゲーション
     */
    public BottomNavigationView bottomNavigation;
    /**
     * Serves as child index 0, menu group id 0 and loop start, and each of those uses needs zero.
     */
    public static final int DEFAULT_FLAG = 0;

    /**
     * 終了確認の OK で閉じる画面 (ResetConfirmListener)
     */
    public final class ExitCallback {
        /**
         * As an inner class instance, the callback carries the enclosing activity. That activity
         * is what ResetConfirmListener receives through this field.
         */
        public final HomeActivity activity = HomeActivity.this;
    }

    /**
     * メイン領域のフラグメントを差し替える
     */
    public final void replaceFragment(androidx.fragment.app.Fragment fragment) {
        // commit only schedules the transaction, so findFragmentById may not return the new
        // fragment straight after this call returns.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainer, fragment).commit();
    }

    /**
     * ナビゲーション選択の変更
     *
     * @param enabled 有効の場合：true、無効の場合：false
     */
    public final void setMenuEnabled(boolean enabled) {
        // Enables or disables every tab at once, including the security tab when it is present.
        for (int i = 0; i < bottomNavigation.getMenu().size(); i++) {
            bottomNavigation.getMenu().getItem(i).setEnabled(enabled);
        }
    }

    /**
     * メニューバッジの表示切替
     */
    public final void setTabBadgeVisible(@IdRes final int itemId, final boolean visible) {
        // Relies on the first child of bottomNavigation being a BottomNavigationMenuView; otherwise
        // the cast throws. Adds at most one badge per item, and calling again with the same value
        // changes nothing.
        final BottomNavigationMenuView topNavigationView = (BottomNavigationMenuView)bottomNavigation.getChildAt(DEFAULT_FLAG);
        final NavigationBarItemView itemView = topNavigationView.findViewById(itemId);
        // If the id is not in the bar, for example when the security tab was removed, itemView is
        // null and nothing changes.
        if (itemView != null) {
            View badgeView = itemView.findViewById(R.id.tab_badge);
            if (visible && badgeView == null) {
                itemView.addView(LayoutInflater.from(this).inflate(R.layout.view_topologyfragment_badgetab, itemView, false));
            } else if (!visible && badgeView != null) {
                itemView.removeView(badgeView);
            }
        }
    }

    /**
     * This activity is set as loadingOverlay's click listener, which makes the overlay clickable.
     * While the overlay is visible it absorbs taps instead of passing them to the views beneath.
     */
    @Override
    public void onClick(View v) {
        // Stop further click propagation on this screen.
    }

    /**
     * 進捗状態報告
     */
    @Override
    public final void onStateChanged(int stete) {
        // The value goes straight to the bar, so it is read on the bar's scale, which is 0 to 100
        // unless the layout sets another maximum.
        progressBar.setProgress(stete);
    }

    /**
     * 接続完了
     */
    @Override
    public final void onConnected() {
        // Finishing a connection resets the bar to 0 and shows the blocking overlay.
        // onDisconnected reverses both, setting the bar to 100 and the overlay to GONE.
        progressBar.setProgress(0);
        loadingOverlay.setVisibility(View.VISIBLE);
    }

    /**
     * 切断完了
     */
    @Override
    public final void onDisconnected() {
        progressBar.setProgress(100);
        loadingOverlay.setVisibility(View.GONE);
    }

    @Override
    public final void onError(int buttonVisibility) {
        // The argument is a View visibility constant such as View.VISIBLE or View.GONE, and it is
        // applied to the progress bar.
        progressBar.setVisibility(buttonVisibility);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only these two request codes flag homeFragment that a result arrived; any other code
        // leaves the flag untouched.
        if (requestCode == 1001 || requestCode == 1002) {
            homeFragment.activityResultReceived = true;
        }
    }

    /**
     * アクティビティ生成時の処理
     */
    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // getExtras returns null when the launching intent carried no extras, so every read from
        // bundle below checks it first.
        @Nullable Bundle bundle = getIntent().getExtras();

        // bottom navigation
        bottomNavigation = (BottomNavigationView)findViewById(R.id.bottomNavigation);
        // The listener must be set before setSelectedItemId further down, because that call fires
        // it and loads the first fragment.
        bottomNavigation.setOnNavigationItemSelectedListener(navigationListener);

        // Security Monitoringの表示制御
        AccessPointDatabase database = new AccessPointDatabase(this);
        // This one check decides both whether the security tab exists and which label size every
        // tab uses.
        boolean isSecuritySupport = database.isSecuritySupported();
        MenuItem menuItem = bottomNavigation.getMenu().findItem(R.id.action_security_settings);
        if (isSecuritySupport) {
            if (menuItem == null) {
                // The null check stops the tab from being added twice. The order value 2 decides
                // where it sits among the other items.
                bottomNavigation.getMenu().add(DEFAULT_FLAG, R.id.action_security_settings, 2, R.string.security_monitoring_tab_name);
            }
        } else {
            if (menuItem != null) {
                bottomNavigation.getMenu().removeItem(R.id.action_security_settings);
            }
        }
        // bottom navigation label size change
        final BottomNavigationMenuView topNavigationView = (BottomNavigationMenuView)bottomNavigation.getChildAt(DEFAULT_FLAG);
        // This loop runs after the security tab is added or removed, so it reaches the final set
        // of item views. A separate dimension is used when the extra tab is present.
        for (int count = DEFAULT_FLAG; count < topNavigationView.getChildCount(); count++) {
            final NavigationBarItemView itemView = (NavigationBarItemView)topNavigationView.getChildAt(count);
            View labelView = itemView.findViewById(com.google.android.material.R.id.navigation_bar_item_large_label_view);
            View smallLabelView = itemView.findViewById(com.google.android.material.R.id.navigation_bar_item_small_label_view);
            float textSize = getResources().getDimensionPixelSize(R.dimen.bottom_navigation_text_size);
            if (isSecuritySupport) {
                textSize = getResources().getDimensionPixelSize(R.dimen.bottom_navigation_text_size_security);
            }
            if (labelView != null && labelView instanceof TextView && smallLabelView != null && smallLabelView instanceof TextView) {
                // large
                ((TextView)labelView).setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                ((TextView)labelView).setSingleLine(true);
                // small
                ((TextView)smallLabelView).setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                ((TextView)smallLabelView).setSingleLine(true);
                // The small label copies the large label's padding so both labels line up when an
                // item switches between them.
                smallLabelView.setPadding(labelView.getPaddingLeft(), labelView.getPaddingTop(), labelView.getPaddingRight(), labelView.getPaddingBottom());
            }
        }
        // The database is needed only for the support check, so it is closed once the bar is
        // built.
        database.close();

        boolean isEvent = false;
        // Only the value 1 marks an event launch, since a missing key reads as 0.
        if ((bundle != null) && bundle.getInt("KEY_ARG_EVENT") == 1) {
            isEvent = true;
        }
        // Without extras, the animation flag is false and the AP list is null.
        boolean animeTopology = bundle != null && bundle.getBoolean("KEY_ARG_TOPOLOGY_ANIME");
        ArrayList<String> apList = bundle != null ? bundle.getStringArrayList("KEY_ARG_LIST_AP_WITH_DIFFERENT_SEGMENT") : null;

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // On API 35 and above, the toolbar and the bar get padding insets through
        // applyPaddingInsets. Below that, no insets are applied.
        if (Build.VERSION.SDK_INT >= 35) {
            InsetsUtilsKt.applyPaddingInsets(toolbar, 7, false);
            InsetsUtilsKt.applyPaddingInsets(bottomNavigation, 13, false);
        }

        loadingOverlay = findViewById(R.id.loadingOverlay);
        loadingOverlay.setOnClickListener(this);

        progressBar = (ProgressBar)findViewById(R.id.progressBarApps);
        progressBar.setProgress(0);

        androidx.fragment.app.Fragment current = getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        // After recreation the fragment manager has already restored the HomeFragment, so that
        // instance is reused instead of creating a second one.
        homeFragment = current instanceof HomeFragment ? (HomeFragment)current : new HomeFragment();
        Bundle data = new Bundle();
        data.putBoolean("ANIMETOPOLOGY", animeTopology);
        data.putStringArrayList("LIST_AP_WITH_DIFFERENT_SEGMENT", apList);
        // Only a newly created fragment receives these arguments. A restored fragment keeps the
        // arguments it was saved with.
        if (homeFragment != current) {
            homeFragment.setArguments(data);
        }

        // Defaults to the ZaldeNo search tab, then the tab saved in onSaveInstanceState. An
        // event launch while logged in overrides both with the security tab.
        int savedSelectedTab = R.id.action_zaldeno_server_setting;
        if (savedInstanceState != null) {
            // The id was written by onSaveInstanceState. A bundle without that key yields 0.
            savedSelectedTab = savedInstanceState.getInt("KEY_SAVE_INSTANCE_STAET_SELECTED_TAB");
        }

        if (isEvent && ShareData.instance.loggedIn) {
            savedSelectedTab = R.id.action_security_settings;
        }
        // This call fires navigationListener, which shows the matching fragment. With the default
        // id, that fragment is homeFragment.
        bottomNavigation.setSelectedItemId(savedSelectedTab);

        // Broadcast Receiver
        final AppEventReceiver receiver = new AppEventReceiver();
        // The receiver keeps a reference to this activity so onDestroy can unregister it through
        // that reference.
        receiver.activity = this;
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("jp.belviren.airstationconnect.ACTION_INVOKED");
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            // From Android 14, a receiver registered at runtime must state whether it is exported.
            // RECEIVER_NOT_EXPORTED keeps out broadcasts from other apps.
            registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, intentFilter);
        }
        appEventReceiver = receiver;

        // The messaging token request for a logged-in user is left out: it needs the push
        // service's backend (a configured default FirebaseApp), which is not rebuilt here; a new
        // token reaches PacketApi.handle through ServiceFCMReceiver.onNewToken.
    }

    /**
     * アクティビティ破棄時の処理
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();

        // Clearing the field after unregistering means the same receiver is never unregistered a
        // second time.
        if (appEventReceiver != null) {
            if (appEventReceiver.activity != null) {
                appEventReceiver.activity.unregisterReceiver(appEventReceiver);
            }
            appEventReceiver = null;
        }
    }

    /**
     * KeyDown イベントの処理
     */
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back on any tab other than home switches to the home tab. Back on the home tab opens a
        // confirmation dialog, whose OK button passes this activity to ResetConfirmListener.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            androidx.fragment.app.Fragment f = getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
            if (f == null || !(f instanceof HomeFragment)) {
                bottomNavigation.setSelectedItemId(R.id.action_zaldeno_server_setting);
            } else {
                AlertDialog restoreMessageDialog = new AlertDialog.Builder(this)
                .setTitle(getText(R.string.HOME_TXT_DLG_RESET))
                .setMessage(getText(R.string.HOME_TXT_DLG_INITIALIZE_MESSAGE))
                .setPositiveButton(getText(R.string.OK), new ResetConfirmListener(new ExitCallback()))
                .setNegativeButton(getText(R.string.CANCEL), new NoOpClickListener())
                .create();
                restoreMessageDialog.show();
            }
        }
        // Returns false for every key, including back.
        return false;
    }

    /**
     * フォーカス状態変更時の処理
     */
    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (homeFragment != null) {
            homeFragment.getClass();
        }
    }

    /**
     * 画面復帰時の処理
     */
    @Override
    public final void onResume() {
        // The settings badge follows rebootMessageStatus both ways, so it is added or removed on
        // every resume.
        super.onResume();
        // リブートタグを表示制御
        setTabBadgeVisible(R.id.action_setting, ShareData.instance.rebootMessageStatus);

        // セキュリティーライセンスを表示制御
        SecurityStatusLicense securityLicense = ShareData.instance.licenseStatus;
        // && binds tighter than ||, so the badge shows in two cases. Either the user is licensed,
        // the license state is DISABLED and SECURITY_NOTIFY_NOT_ACTIVATION is set, or
        // IS_NOTIFICATION is true on its own. Nothing in this method removes the security badge.
        if ((ShareData.instance.licensed) &&
            securityLicense.getState() == SecurityStatusLicense.State.DISABLED &&
            PreferenceManager.getDefaultSharedPreferences(this).getBoolean("SECURITY_NOTIFY_NOT_ACTIVATION", false) ||
            PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("IS_NOTIFICATION", false)) {
            setTabBadgeVisible(R.id.action_security_settings, true);
        }
    }

    /**
     * 中断時処理
     */
    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // The tab id is written before super so it is in the bundle that onCreate later receives
        // as savedInstanceState.
        outState.putInt("KEY_SAVE_INSTANCE_STAET_SELECTED_TAB", bottomNavigation.getSelectedItemId());
        super.onSaveInstanceState(outState);
    }
}
